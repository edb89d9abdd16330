/* Stand-in for AndEngine's Debug (not served by any registry): only the members this game calls. */
package org.andengine.util.debug;

import android.util.Log;

/** Logs to android.util.Log under the tag "AndEngine". */
public final class Debug {
	public static final String TAG = "AndEngine";

	private Debug() {
	}

	public static void d(final String pMessage) { Log.d(TAG, pMessage); }
	public static void i(final String pMessage) { Log.i(TAG, pMessage); }
	public static void w(final String pMessage) { Log.w(TAG, pMessage); }
	public static void e(final String pMessage) { Log.e(TAG, pMessage); }
	public static void e(final Throwable pThrowable) { Log.e(TAG, String.valueOf(pThrowable), pThrowable); }
	public static void e(final String pMessage, final Throwable pThrowable) { Log.e(TAG, pMessage, pThrowable); }
}
