package com.us.only.genius.can.solve;

public class gameConstants {

	/**
	 * Set by gameScene.startGame to the size of the puzzle list; the used-puzzle walk wraps there.
	 */
	public static int numberOfCunundrums;
}
