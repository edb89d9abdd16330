/* Stand-in for AndEngine's Font (not served by any registry): only the members this game calls. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

/** Keeps the size and colour; no glyphs are made. Line height is taken to be the size. */
public class Font implements IFont {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final String mName;
	private final float mSize;
	private final int mColor;

	public Font(final FontManager pFontManager, final ITexture pTexture, final String pName, final float pSize, final int pColor) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mName = pName;
		this.mSize = pSize;
		this.mColor = pColor;
	}

	@Override public ITexture getTexture() { return this.mTexture; }
	@Override public float getLineHeight() { return this.mSize; }
	public float getSize() { return this.mSize; }
	/** android.graphics.Color int. */
	public int getColor() { return this.mColor; }

	@Override
	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}

	@Override
	public void unload() {
		this.mTexture.unload();
		this.mFontManager.unloadFont(this);
	}

	@Override
	public String toString() {
		return this.mName + " " + this.mSize;
	}
}
