/* Stand-in for AndEngine's BitmapTextureAtlas (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/** Keeps its sources and checks they fit; nothing is decoded or uploaded. */
public class BitmapTextureAtlas implements ITexture {
	private final int mWidth;
	private final int mHeight;
	private final ArrayList<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
	}

	/**
	 * The TextureManager and TextureOptions are ignored, whereas AndEngine's atlas keeps them for
	 * filtering and loading.
	 */
	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** @throws IllegalArgumentException if the source at pTextureX/pTextureY leaves the atlas. */
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final int pTextureX, final int pTextureY) throws IllegalArgumentException {
		if (pTextureX < 0 || pTextureY < 0 || pTextureX + pSource.getTextureWidth() > this.mWidth || pTextureY + pSource.getTextureHeight() > this.mHeight) {
			throw new IllegalArgumentException("Supplied pTextureAtlasSource must not exceed bounds of Texture: '" + pSource + "' (" + pSource.getTextureWidth() + "x" + pSource.getTextureHeight() + " at " + pTextureX + "," + pTextureY + ") in " + this.mWidth + "x" + this.mHeight);
		}
		pSource.setTextureX(pTextureX);
		pSource.setTextureY(pTextureY);
		this.mSources.add(pSource);
	}

	@Override public int getWidth() { return this.mWidth; }
	@Override public int getHeight() { return this.mHeight; }
	/**
	 * load and unload do nothing here, while AndEngine's versions hand the texture to its
	 * TextureManager for upload or release.
	 */
	@Override public void load() { }
	@Override public void unload() { }

	@Override
	public String toString() { return this.getClass().getSimpleName() + "(" + this.mWidth + "x" + this.mHeight + ", " + this.mSources + ")"; }
}
