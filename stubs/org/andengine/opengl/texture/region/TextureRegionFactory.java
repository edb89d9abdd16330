/* Stand-in for AndEngine's TextureRegionFactory (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public final class TextureRegionFactory {
	private TextureRegionFactory() {
	}

	/** A region of the source's size at the given position; the source is not added to the texture. */
	public static TextureRegion createFromSource(final ITexture pTexture, final IBitmapTextureAtlasSource pSource, final int pTextureX, final int pTextureY) {
		return new TextureRegion(pTexture, pTextureX, pTextureY, pSource.getTextureWidth(), pSource.getTextureHeight(), String.valueOf(pSource));
	}
}
