/* Stand-in for AndEngine's ITimerCallback (not served by any registry): only the members this game calls. */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
