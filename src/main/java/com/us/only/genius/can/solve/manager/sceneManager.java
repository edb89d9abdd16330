/*
 * Keeps one shared instance that switches the engine between a menu scene and a game scene, and
 * records the current scene and a text label for it. createMenuScene must run before
 * loadMenuScene, because loadMenuScene shows the menu scene that createMenuScene builds.
 * loadAndCreateGameScene loads game resources and builds the game scene one second later through
 * an engine timer. loadGameScene builds it at once from the stored level.
 */
package com.us.only.genius.can.solve.manager;

import com.us.only.genius.can.solve.BaseScene;
import com.us.only.genius.can.solve.scenes.gameScene;
import com.us.only.genius.can.solve.scenes.menuScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class sceneManager {
	
	public enum sceneType {
		SCENE_MENU,
		SCENE_LEVEL,
		SCENE_MAINGAME
	}
	
	public static final sceneManager sManager = new sceneManager();
	
	BaseScene currentScene;
	menuScene mMenuScene;
	gameScene mGameScene;
	public String nameScene;
	/**
	 * Starts at 1. loadAndCreateGameScene overwrites it, and loadGameScene reads it.
	 */
	int level=1;
	
	/**
	 * Set to true only inside the timer callback. Nothing in this class sets it back to false.
	 */
	public boolean gameResourcesLoaded=false;
	
	public void createMenuScene(IGameInterface.OnCreateSceneCallback funct){		
		resourceManager.getInstance().loadMenuResources();		
		mMenuScene = new menuScene();
		funct.onCreateSceneFinished(mMenuScene);
	}
	
	public void loadMenuScene(){
		nameScene = "Menu";
		currentScene = mMenuScene;
		resourceManager.getInstance().mEngine.setScene(mMenuScene);	
		// The static cross is drawn only when crosses are enabled and the splash screen text is
		// not showing.
		if(mMenuScene.getCrossEnabled() && !mMenuScene.splashScreenTextOn)
			mMenuScene.createStaticCross();
	}
	
	public void loadAndCreateGameScene(int level){	
		resourceManager.getInstance().loadGameResources();	
		this.level = level;
		// Fires after 1.0 seconds, once the update handler registered below is running on the
		// engine.
		TimerHandler time = new TimerHandler(1.0f, new ITimerCallback()
		{
			@Override
			public void onTimePassed( TimerHandler pTimerHandler)
			{				
				gameResourcesLoaded = true;
				// Removes this timer from the engine after it fires, so it does no further work
				// there.
				resourceManager.getInstance().mEngine.unregisterUpdateHandler(pTimerHandler);

				nameScene = "Game";
				// Reads the outer field stored earlier in this method, not the method's parameter.
				mGameScene = new gameScene( sceneManager.this.level);
				currentScene = mGameScene;				
				resourceManager.getInstance().mEngine.setScene( mGameScene );		
				
			}
		});
		resourceManager.getInstance().mEngine.registerUpdateHandler(time);		
	}
		
	public void loadGameScene(){
		nameScene = "Game";
		// Uses whichever level was last stored, or 1 if loadAndCreateGameScene has not run yet.
		mGameScene = new gameScene(level);
		currentScene = mGameScene;
		resourceManager.getInstance().mEngine.setScene(mGameScene);
	}
	
	public BaseScene getCurrentScene(){
		return currentScene;
	}
	
	public String getNameScene(){
		return nameScene;
	}
	
	public void setNameScene(String s){
		nameScene = s;
	}
	
	public static final sceneManager getSceneInstance(){
		return sManager;
	}

}
