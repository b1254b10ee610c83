// Stand-in for the consent SDK's consent information: an update always succeeds, no form is available and consent is not required.
package com.google.android.ump;

import android.app.Activity;

import a1.c_2;
import a1.d_2;

public class ConsentInformation {

	public void a(Activity activity, c_2 params, b_2 success, a_2 failure) {
		success.a();
	}

	// consent status: 1 = not required (2 = required)
	public int b() {
		// Always 1 here; the real one reflects stored consent.
		return 1;
	}

	// whether a consent form is available
	public boolean c() {
		return false;
	}

	public interface b_2 {

		void a();
	}

	public interface a_2 {

		void a(d_2 formError);
	}
}
