/* Stand-in for AndEngine's BuildableBitmapTextureAtlas (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.TextureRegion;

/** Collects sources (with their regions) until build() packs them and moves the regions to their places. */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	private final ArrayList<IBitmapTextureAtlasSource> mPendingSources = new ArrayList<IBitmapTextureAtlasSource>();
	private final ArrayList<TextureRegion> mPendingRegions = new ArrayList<TextureRegion>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		super(pTextureManager, pWidth, pHeight);
	}

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	void addPending(final IBitmapTextureAtlasSource pSource, final TextureRegion pRegion) {
		this.mPendingSources.add(pSource);
		this.mPendingRegions.add(pRegion);
	}

	public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder) throws TextureAtlasBuilderException {
		pBuilder.build(this, new ArrayList<IBitmapTextureAtlasSource>(this.mPendingSources));
		for (int i = 0; i < this.mPendingSources.size(); i++) {
			final IBitmapTextureAtlasSource source = this.mPendingSources.get(i);
			this.addTextureAtlasSource(source, source.getTextureX(), source.getTextureY());
			this.mPendingRegions.get(i).setTexturePosition(source.getTextureX(), source.getTextureY());
		}
		this.mPendingSources.clear();
		this.mPendingRegions.clear();
		return this;
	}
}
