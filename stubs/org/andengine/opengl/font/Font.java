/* Stand-in for AndEngine's Font (not served by any registry): only the members this game calls. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

/** Keeps the size; no glyphs are made. Line height is taken to be the size. */
public class Font implements IFont {
	private final ITexture mTexture;
	private final String mName;
	private final float mSize;

	public Font(final ITexture pTexture, final String pName, final float pSize) {
		this.mTexture = pTexture;
		this.mName = pName;
		this.mSize = pSize;
	}

	@Override public float getLineHeight() { return this.mSize; }

	@Override
	public void load() {
		this.mTexture.load();
	}

	@Override
	public String toString() {
		return this.mName + " " + this.mSize;
	}
}
