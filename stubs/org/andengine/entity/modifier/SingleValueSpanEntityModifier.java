/* Stand-in for AndEngine's SingleValueSpanEntityModifier (not served by any registry): only the members this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves one value linearly from a start to an end value over a duration, ending exactly on the end value. */
public abstract class SingleValueSpanEntityModifier implements IEntityModifier {
	private final float mDuration;
	private final float mFromValue;
	private final float mToValue;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		this.mDuration = pDuration;
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	protected abstract void onSetValue(IEntity pEntity, float pValue);

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onSetValue(pEntity, this.mFromValue);
		}
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			this.onSetValue(pEntity, this.mToValue);
		} else {
			this.onSetValue(pEntity, this.mFromValue + (this.mToValue - this.mFromValue) * (this.mSecondsElapsed / this.mDuration));
		}
		return used;
	}

	@Override public boolean isFinished() { return this.mFinished; }
	@Override public float getDuration() { return this.mDuration; }
	@Override public float getSecondsElapsed() { return this.mSecondsElapsed; }

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}
}
