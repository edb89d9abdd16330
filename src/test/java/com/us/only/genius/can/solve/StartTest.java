/*
 * Checks that the app opens on the menu scene, drops the PLEASE WAIT overlay once its
 * configuration arrives, then shows the play animation without being in its exit state.
 */
package com.us.only.genius.can.solve;

import com.us.only.genius.can.solve.scenes.menuScene;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTestBase {

	@Test
	public void startShowsTheMenuAndDropsTheLoadingOverlayWhenTheConfigArrives() throws Exception {
		assertTrue(activity.getEngine().getScene() instanceof menuScene);
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		assertEquals("anim/play.json", activity.currentAnimationView.getContentDescription());
		assertFalse(activity.onExit);
	}
}
