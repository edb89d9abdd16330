/* Stand-in for AndEngine's IEntityModifier (not served by any registry): only the members this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Registered on an entity, stepped by its updates and removed from it once finished. */
public interface IEntityModifier {
	/** @return the seconds of pSecondsElapsed that were used. */
	float onUpdate(float pSecondsElapsed, IEntity pEntity);
	boolean isFinished();
	float getDuration();
	float getSecondsElapsed();
	void reset();
}
