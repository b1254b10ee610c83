// Stand-in for the ad SDK's entry point: initializing does nothing and completes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void a(Context context, q0.b_2 listener) {
		listener.a(new q0.a_2());
	}
}
