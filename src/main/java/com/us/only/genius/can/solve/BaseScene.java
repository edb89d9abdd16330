package com.us.only.genius.can.solve;

import com.us.only.genius.can.solve.manager.sceneManager;

import org.andengine.entity.scene.Scene;

/**
 * Every scene of the game; sceneManager keeps one as the current scene and gameActivity hands it
 * the back key.
 */
public abstract class BaseScene extends Scene {

	public abstract void onBackKeyPressed();

	public abstract sceneManager.sceneType getSceneType();

	public abstract void disposeScene();
}
