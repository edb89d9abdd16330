/* Test hook into the real Parse SDK (package com.parse) for the phone stand-in and the tests. */
package com.parse;

/**
 * Reaches Parse's package-private reset and retry delay, so each test starts a fresh SDK.
 */
public class ParseTestHelper {

	public static void reset() {
		Parse.destroy();
	}

	public static void shortRetries() {
		ParseRequest.setDefaultInitialRetryDelay(10);
	}
}
