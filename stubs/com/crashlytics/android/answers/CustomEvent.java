/* Stand-in for Crashlytics Answers' custom event (not served here): only the members this game calls. */
package com.crashlytics.android.answers;

public class CustomEvent {
	private final String eventName;

	public CustomEvent(String eventName) {
		this.eventName = eventName;
	}

	String getEventName() {
		return eventName;
	}
}
