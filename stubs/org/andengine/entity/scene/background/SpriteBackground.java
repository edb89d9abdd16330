/* Stand-in for AndEngine's SpriteBackground (not served by any registry): only the members this game calls. */
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

/** Holds the sprite drawn behind the scene; it is not part of the entity tree. */
public class SpriteBackground extends Background {
	private final Sprite mSprite;

	public SpriteBackground(final Sprite pSprite) {
		this(0, 0, 0, pSprite);
	}

	public SpriteBackground(final float pRed, final float pGreen, final float pBlue, final Sprite pSprite) {
		super(pRed, pGreen, pBlue);
		this.mSprite = pSprite;
	}

	public Sprite getSprite() { return this.mSprite; }
}
