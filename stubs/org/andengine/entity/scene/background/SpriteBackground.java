/* Stand-in for AndEngine's SpriteBackground (not served by any registry): only the members this game calls. */
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

/** Nothing is drawn, so the sprite is not kept; it is not part of the entity tree. */
public class SpriteBackground extends Background {
	public SpriteBackground(final Sprite pSprite) {
	}
}
