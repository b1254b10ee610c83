// Stand-in for the ad SDK's initialization-complete listener.
package q0;

public interface b_2 {

	void a(a_2 initializationStatus);
}
