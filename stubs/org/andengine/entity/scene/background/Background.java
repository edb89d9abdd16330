/* Stand-in for AndEngine's Background (not served by any registry): only the members this game calls. */
package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

public class Background {
	private Color mColor;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mColor = new Color(pRed, pGreen, pBlue);
	}

	public Color getColor() { return this.mColor; }

	public void setColor(final Color pColor) {
		this.mColor = pColor;
	}
}
