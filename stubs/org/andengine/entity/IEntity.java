/* Stand-in for AndEngine's IEntity (not served by any registry): only the members this game calls. */
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.color.Color;

/**
 * A node of the scene tree. Position is the entity's centre in its parent's local coordinates,
 * whose origin is the parent's lower-left corner (y up); scale and rotation act about the centre.
 */
public interface IEntity extends IUpdateHandler {
	float getX();
	float getY();
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);
	float getWidth();
	float getHeight();
	float getWidthScaled();
	float getHeightScaled();
	void setSize(float pWidth, float pHeight);
	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
	void setScale(float pScaleX, float pScaleY);
	float getRotation();
	void setRotation(float pRotation);
	float getRed();
	float getGreen();
	float getBlue();
	float getAlpha();
	Color getColor();
	void setColor(float pRed, float pGreen, float pBlue);
	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
	void setColor(Color pColor);
	void setAlpha(float pAlpha);
	boolean isVisible();
	void setVisible(boolean pVisible);
	int getTag();
	void setTag(int pTag);

	IEntity getParent();
	void setParent(IEntity pEntity);
	boolean hasParent();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	void attachChild(IEntity pEntity) throws IllegalStateException;
	boolean detachChild(IEntity pEntity);
	boolean detachSelf();
	void detachChildren();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	void unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	void clearUpdateHandlers();
	void registerEntityModifier(IEntityModifier pEntityModifier);
	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();

	float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);
	float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY);
	float[] getSceneCenterCoordinates();

	void dispose();
	boolean isDisposed();
}
