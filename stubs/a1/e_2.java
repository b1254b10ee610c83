// Stand-in for the consent SDK's entry point: it gives the consent information, and a form load always fails, as no form is available.
package a1;

import android.content.Context;

import com.google.android.ump.ConsentInformation;

public class e_2 {

	public static ConsentInformation a(Context context) {
		return new ConsentInformation();
	}

	public static void b(Context context, b_2 success, a_2 failure) {
		failure.a(new d_2());
	}

	public interface b_2 {

		void b(a1.b_2 consentForm);
	}

	public interface a_2 {

		void a(d_2 formError);
	}
}
