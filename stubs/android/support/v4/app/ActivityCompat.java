/* Stand-in for the support library's ActivityCompat (not served here): only the members this game calls, handed on to the platform. */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
	protected ActivityCompat() {
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
