/* Stand-in for AndEngine's BitmapTextureSource (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

/** A source over an in-memory bitmap, sized from it. */
public class BitmapTextureSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final Bitmap mBitmap;

	public BitmapTextureSource(final Bitmap pBitmap) {
		super(0, 0, pBitmap.getWidth(), pBitmap.getHeight());
		this.mBitmap = pBitmap;
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		return this.mBitmap.copy(pBitmapConfig, false);
	}

	@Override
	public String toString() {
		return "bitmap " + this.mTextureWidth + "x" + this.mTextureHeight;
	}
}
