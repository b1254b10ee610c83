// Stand-in for the ad SDK's interstitial load callback: loaded, or failed to load.
package x0;

import k0.l_2;

public interface b_2 {

	void b(a_2 ad);

	void a(l_2 loadError);
}
