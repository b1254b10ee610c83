// Stand-in for the share service: it keeps the app's package and name; registering does nothing.
package share;

import android.app.Activity;

public class ShareHelper {

	String packageName, appName;

	public ShareHelper(String packageName, String appName) {
		this.packageName = packageName;
		this.appName = appName;
	}

	public static void register(Activity activity) {
	}
}
