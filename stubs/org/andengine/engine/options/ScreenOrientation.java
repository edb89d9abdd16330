/* Stand-in for AndEngine's ScreenOrientation (not served by any registry): only the members this game calls. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED, LANDSCAPE_SENSOR, PORTRAIT_FIXED, PORTRAIT_SENSOR
}
