/* Stand-in for AndEngine's Scene (not served by any registry): only the members this game calls. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/** The root entity; its local coordinates are scene (camera) coordinates. */
public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;

	/** Nothing is drawn: the background is not kept. */
	public void setBackground(final Background pBackground) { }

	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { this.mOnSceneTouchListener = pListener; }

	/** Duplicates are kept, as in AndEngine; unregistering removes one registration. */
	public void registerTouchArea(final ITouchArea pTouchArea) {
		if (pTouchArea != null) {
			this.mTouchAreas.add(pTouchArea);
		}
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return pTouchArea != null && this.mTouchAreas.remove(pTouchArea);
	}

	/** The live list, in registration order. */
	public List<ITouchArea> getTouchAreas() {
		return this.mTouchAreas;
	}

	/**
	 * Offers the event (scene coordinates) to the registered areas that contain it, first registered
	 * first (AndEngine's default back-to-front order), until one returns true; visibility and
	 * attachment are not checked. Only if none took it does the scene touch listener get it.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(this.mTouchAreas);
		for (int i = 0; i < areas.size(); i++) {
			final ITouchArea area = areas.get(i);
			if (this.mTouchAreas.contains(area) && area.contains(x, y)) {
				final float[] local = area.convertSceneCoordinatesToLocalCoordinates(x, y);
				if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
