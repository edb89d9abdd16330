/* Stand-in for AndEngine's TouchEvent (not served by any registry): only the members this game calls. */
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch in scene coordinates (y up). The action constants equal MotionEvent's. */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

	private final float mX;
	private final float mY;
	private final int mAction;

	public TouchEvent(final float pX, final float pY, final int pAction) {
		this(pX, pY, pAction, 0, null);
	}

	/**
	 * Pointer ID and MotionEvent are dropped here, whereas AndEngine's TouchEvent keeps both.
	 */
	public TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
	}

	/**
	 * Always allocates a new event, where AndEngine takes one from a pool.
	 */
	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		return new TouchEvent(pX, pY, pAction, pPointerID, pMotionEvent);
	}

	public float getX() { return this.mX; }
	public float getY() { return this.mY; }
	public boolean isActionDown() { return this.mAction == ACTION_DOWN; }
	public boolean isActionUp() { return this.mAction == ACTION_UP; }
	public boolean isActionMove() { return this.mAction == ACTION_MOVE; }

	@Override
	public String toString() {
		return "TouchEvent(" + this.mX + ", " + this.mY + ", action " + this.mAction + ")";
	}
}
