/* Stand-in for AndEngine's Entity (not served by any registry): only the members this game calls. */
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.color.Color;

/** See {@link IEntity} for the coordinate rules. Nothing is drawn. */
public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mRotation;
	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;
	protected boolean mVisible = true;
	protected boolean mDisposed;
	protected int mTag;
	protected IEntity mParent;
	protected final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this(pX, pY, 0, 0);
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// ---- geometry ----

	@Override public float getX() { return this.mX; }
	@Override public float getY() { return this.mY; }
	@Override public void setX(final float pX) { this.mX = pX; }
	@Override public void setY(final float pY) { this.mY = pY; }

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override public float getWidth() { return this.mWidth; }
	@Override public float getHeight() { return this.mHeight; }
	@Override public float getWidthScaled() { return this.mWidth * this.mScaleX; }
	@Override public float getHeightScaled() { return this.mHeight * this.mScaleY; }

	@Override
	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override public float getScaleX() { return this.mScaleX; }
	@Override public float getScaleY() { return this.mScaleY; }

	@Override
	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	/** Degrees, clockwise. */
	@Override public float getRotation() { return this.mRotation; }
	@Override public void setRotation(final float pRotation) { this.mRotation = pRotation; }

	// ---- colour and visibility ----

	@Override public float getRed() { return this.mRed; }
	@Override public float getGreen() { return this.mGreen; }
	@Override public float getBlue() { return this.mBlue; }
	@Override public float getAlpha() { return this.mAlpha; }
	@Override public void setAlpha(final float pAlpha) { this.mAlpha = pAlpha; }

	@Override
	public Color getColor() {
		return new Color(this.mRed, this.mGreen, this.mBlue, this.mAlpha);
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	@Override
	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	/** An android.graphics.Color int (ARGB); sets all four channels. */
	public void setColor(final int pARGB) {
		this.setColor(((pARGB >> 16) & 0xFF) / 255f, ((pARGB >> 8) & 0xFF) / 255f, (pARGB & 0xFF) / 255f, ((pARGB >>> 24) & 0xFF) / 255f);
	}

	@Override public boolean isVisible() { return this.mVisible; }
	@Override public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }
	@Override public int getTag() { return this.mTag; }
	@Override public void setTag(final int pTag) { this.mTag = pTag; }

	// ---- tree ----

	@Override public IEntity getParent() { return this.mParent; }
	@Override public void setParent(final IEntity pEntity) { this.mParent = pEntity; }
	@Override public boolean hasParent() { return this.mParent != null; }
	@Override public int getChildCount() { return this.mChildren.size(); }
	@Override public IEntity getChildByIndex(final int pIndex) { return this.mChildren.get(pIndex); }

	@Override
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (pEntity == null || pEntity.getParent() != this || !this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		return true;
	}

	@Override
	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	@Override
	public void detachChildren() {
		for (final IEntity child : this.mChildren) {
			child.setParent(null);
		}
		this.mChildren.clear();
	}

	// ---- updates ----

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		if (pUpdateHandler != null) {
			this.mUpdateHandlers.add(pUpdateHandler);
		}
	}

	@Override
	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		if (pUpdateHandler != null) {
			this.mUpdateHandlers.remove(pUpdateHandler);
		}
	}

	@Override public void clearUpdateHandlers() { this.mUpdateHandlers.clear(); }

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		if (pEntityModifier != null) {
			this.mEntityModifiers.add(pEntityModifier);
		}
	}

	@Override
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return this.mEntityModifiers.remove(pEntityModifier);
	}

	@Override public void clearEntityModifiers() { this.mEntityModifiers.clear(); }

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	/** Per tick: entity modifiers (finished ones are removed), update handlers, then children. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			if (this.mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					this.mEntityModifiers.remove(modifier);
				}
			}
		}
		this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void reset() {
		// Only the update handlers are reset here, whereas AndEngine's Entity.reset also restores
		// visibility, position, rotation, scale and colour and resets its entity modifiers and
		// children.
		this.mUpdateHandlers.reset();
	}

	// ---- coordinates ----

	@Override
	public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY) {
		final double rad = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		final float dx = (pX - this.mWidth * 0.5f) * this.mScaleX;
		final float dy = (pY - this.mHeight * 0.5f) * this.mScaleY;
		final float parentX = this.mX + dx * cos + dy * sin;
		final float parentY = this.mY - dx * sin + dy * cos;
		// Each call returns a new array, whereas AndEngine's Entity fills and returns a shared
		// buffer that the next conversion overwrites.
		return this.mParent == null ? new float[] { parentX, parentY } : this.mParent.convertLocalCoordinatesToSceneCoordinates(parentX, parentY);
	}

	/** An entity without a parent is treated as if its parent were the scene. */
	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY) {
		final float[] parent = this.mParent == null ? new float[] { pX, pY } : this.mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		final double rad = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		final float dx = parent[0] - this.mX;
		final float dy = parent[1] - this.mY;
		return new float[] { (dx * cos - dy * sin) / this.mScaleX + this.mWidth * 0.5f, (dx * sin + dy * cos) / this.mScaleY + this.mHeight * 0.5f };
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalCoordinatesToSceneCoordinates(this.mWidth * 0.5f, this.mHeight * 0.5f);
	}

	@Override public void dispose() { this.mDisposed = true; }
	@Override public boolean isDisposed() { return this.mDisposed; }

	@Override
	public String toString() {
		final String name = this.getClass().getSimpleName();
		return (name.length() > 0 ? name : this.getClass().getSuperclass().getSimpleName()) + "(" + this.mX + ", " + this.mY + ", " + this.mWidth + "x" + this.mHeight + ")";
	}
}
