/* Stand-in for Crashlytics Answers analytics (not served here): only the members this game calls; events go to the log. */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
	private static final Answers INSTANCE = new Answers();

	public static Answers getInstance() {
		return INSTANCE;
	}

	public void logCustom(CustomEvent event) {
		Log.d("Answers", "logCustom " + event.getEventName());
	}
}
