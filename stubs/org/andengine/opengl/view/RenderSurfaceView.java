/* Stand-in for AndEngine's RenderSurfaceView (not served by any registry): only the members this game calls. */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

/**
 * Draws nothing. Turns view touches into scene touches for the engine: sceneX = x * cameraWidth /
 * viewWidth, sceneY = cameraHeight - y * cameraHeight / viewHeight (y up); with a zero-sized view,
 * x and cameraHeight - y.
 */
public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/**
	 * The renderer listener is ignored and no GL renderer is set up; AndEngine's view is a GL
	 * surface that draws the engine's scene and reports surface events to that listener.
	 */
	public void setRenderer(final Engine pEngine, final Object pRendererListener) {
		this.mEngine = pEngine;
	}

	public Engine getEngine() { return this.mEngine; }

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		if (this.mEngine == null) {
			return false;
		}
		final int action;
		switch (pEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				action = TouchEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				action = TouchEvent.ACTION_UP;
				break;
			case MotionEvent.ACTION_MOVE:
				action = TouchEvent.ACTION_MOVE;
				break;
			case MotionEvent.ACTION_CANCEL:
				action = TouchEvent.ACTION_CANCEL;
				break;
			default:
				return false;
		}
		boolean handled = false;
		if (action == TouchEvent.ACTION_MOVE) {
			for (int i = 0; i < pEvent.getPointerCount(); i++) {
				handled |= this.dispatch(pEvent, i, action);
			}
		} else {
			handled = this.dispatch(pEvent, pEvent.getActionIndex(), action);
		}
		return handled;
	}

	private boolean dispatch(final MotionEvent pEvent, final int pPointerIndex, final int pAction) {
		final Camera camera = this.mEngine.getCamera();
		final float x = pEvent.getX(pPointerIndex);
		final float y = pEvent.getY(pPointerIndex);
		final float sceneX = this.getWidth() == 0 ? x : x * camera.getWidth() / this.getWidth();
		final float sceneY = camera.getHeight() - (this.getHeight() == 0 ? y : y * camera.getHeight() / this.getHeight());
		return this.mEngine.onTouchEvent(TouchEvent.obtain(sceneX, sceneY, pAction, pEvent.getPointerId(pPointerIndex), pEvent));
	}
}
