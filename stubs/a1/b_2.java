// Stand-in for the consent SDK's consent form; none is ever loaded here.
package a1;

import android.app.Activity;

public interface b_2 {

	void a(Activity activity, a_2 listener);

	interface a_2 {

		void a(d_2 formError);
	}
}
