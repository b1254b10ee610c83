// Stand-in for the ad SDK's full-screen content callback: dismissed, failed to show, shown.
package k0;

public interface k_2 {

	void b();

	void c(b_2 adError);

	void e();
}
