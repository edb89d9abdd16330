/* Stand-in for AndEngine's BaseTextureAtlasSource (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.atlas.source;

/** Position (in its atlas) and size of a texture source. */
public abstract class BaseTextureAtlasSource {
	protected int mTextureX;
	protected int mTextureY;
	protected final int mTextureWidth;
	protected final int mTextureHeight;

	protected BaseTextureAtlasSource(final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
	}

	public int getTextureX() { return this.mTextureX; }
	public int getTextureY() { return this.mTextureY; }
	public void setTextureX(final int pTextureX) { this.mTextureX = pTextureX; }
	public void setTextureY(final int pTextureY) { this.mTextureY = pTextureY; }
	public int getTextureWidth() { return this.mTextureWidth; }
	public int getTextureHeight() { return this.mTextureHeight; }
}
