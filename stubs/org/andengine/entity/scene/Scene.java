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
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private Background mBackground = new Background(0, 0, 0);
	private boolean mBackgroundEnabled = true;

	public Background getBackground() { return this.mBackground; }
	public void setBackground(final Background pBackground) { this.mBackground = pBackground; }
	public boolean isBackgroundEnabled() { return this.mBackgroundEnabled; }
	public void setBackgroundEnabled(final boolean pEnabled) { this.mBackgroundEnabled = pEnabled; }

	public IOnSceneTouchListener getOnSceneTouchListener() { return this.mOnSceneTouchListener; }
	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { this.mOnSceneTouchListener = pListener; }

	public boolean isTouchAreaBindingOnActionDownEnabled() { return this.mTouchAreaBindingOnActionDownEnabled; }

	/** Only stored: events are not bound to the area that took ACTION_DOWN. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	/** Duplicates are kept, as in AndEngine; unregistering removes one registration. */
	public void registerTouchArea(final ITouchArea pTouchArea) {
		if (pTouchArea != null) {
			this.mTouchAreas.add(pTouchArea);
		}
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return pTouchArea != null && this.mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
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
