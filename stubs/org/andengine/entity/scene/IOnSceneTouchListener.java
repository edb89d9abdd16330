/* Stand-in for AndEngine's IOnSceneTouchListener (not served by any registry): only the members this game calls. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
	boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
