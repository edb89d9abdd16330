/* Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;

/** Regions are sized from the real image (bounds decoded); their toString() is the asset name as passed. */
public final class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	/** @param pAssetBasePath must end with '/' or be empty. */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be of length zero.");
		}
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		return createFromSource(pAtlas, AssetBitmapTextureAtlasSource.create(pContext.getAssets(), sAssetBasePath + pAssetPath, pAssetPath), pTextureX, pTextureY);
	}

	/** Placed by the atlas' build(). */
	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath) {
		final IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pContext.getAssets(), sAssetBasePath + pAssetPath, pAssetPath);
		final TextureRegion region = TextureRegionFactory.createFromSource(pAtlas, source, 0, 0);
		pAtlas.addPending(source, region);
		return region;
	}

	/** Adds the source to the atlas (bounds checked) and returns its region. */
	public static TextureRegion createFromSource(final BitmapTextureAtlas pAtlas, final IBitmapTextureAtlasSource pSource, final int pTextureX, final int pTextureY) {
		pAtlas.addTextureAtlasSource(pSource, pTextureX, pTextureY);
		return TextureRegionFactory.createFromSource(pAtlas, pSource, pTextureX, pTextureY);
	}
}
