// Stand-in for the ad SDK's interstitial ad: there is no ad here; a load always answers with the failure callback.
package x0;

import android.app.Activity;
import android.content.Context;

import k0.f_2;
import k0.k_2;
import k0.l_2;

public abstract class a_2 {

	public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
		callback.a(new l_2());
	}

	public abstract void c(k_2 callback);

	public abstract void e(Activity activity);
}
