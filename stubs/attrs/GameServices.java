// Stand-in for the sign-in service: never signed in, so the app starts on its loading screen; starting it does nothing.
package attrs;

import android.app.Activity;
import android.content.Context;

public class GameServices {

	public static boolean isAvailable(Context context) {
		return false;
	}

	public static void start(Activity activity) {
	}
}
