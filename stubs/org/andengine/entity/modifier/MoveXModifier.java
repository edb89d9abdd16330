/* Stand-in for AndEngine's MoveXModifier (not served by any registry): only the members this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends SingleValueSpanEntityModifier {
	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		super(pDuration, pFromX, pToX);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pX) {
		pEntity.setX(pX);
	}
}
