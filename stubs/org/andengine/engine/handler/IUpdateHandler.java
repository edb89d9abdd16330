/* Stand-in for AndEngine's IUpdateHandler (not served by any registry): only the members this game calls. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
	void reset();
}
