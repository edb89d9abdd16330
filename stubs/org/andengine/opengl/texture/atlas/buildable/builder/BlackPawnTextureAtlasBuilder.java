/* Stand-in for AndEngine's BlackPawnTextureAtlasBuilder (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Simple shelf packing (tallest first, left to right, rows bottom to top of the atlas space):
 * pBorder keeps sources off the atlas edges, pSpacing separates neighbouring cells and pPadding
 * pads each source inside its cell.
 */
public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, T extends ITexture> implements ITextureAtlasBuilder<S, T> {
	private final int mBorder;
	private final int mSpacing;
	private final int mPadding;

	public BlackPawnTextureAtlasBuilder(final int pBorder, final int pSpacing, final int pPadding) {
		this.mBorder = pBorder;
		this.mSpacing = pSpacing;
		this.mPadding = pPadding;
	}

	@Override
	public void build(final T pTextureAtlas, final List<S> pSources) throws TextureAtlasBuilderException {
		final List<S> sorted = new ArrayList<S>(pSources);
		Collections.sort(sorted, new Comparator<S>() {
			@Override
			public int compare(final S a, final S b) {
				return b.getTextureHeight() - a.getTextureHeight();
			}
		});
		final int right = pTextureAtlas.getWidth() - this.mBorder;
		final int top = pTextureAtlas.getHeight() - this.mBorder;
		int x = this.mBorder;
		int y = this.mBorder;
		int rowHeight = 0;
		for (final S source : sorted) {
			final int cellWidth = source.getTextureWidth() + 2 * this.mPadding;
			final int cellHeight = source.getTextureHeight() + 2 * this.mPadding;
			if (x + cellWidth > right && x > this.mBorder) {
				x = this.mBorder;
				y += rowHeight + this.mSpacing;
				rowHeight = 0;
			}
			if (x + cellWidth > right || y + cellHeight > top) {
				throw new TextureAtlasBuilderException("Could not build: '" + source + "' (" + source.getTextureWidth() + "x" + source.getTextureHeight() + ") into " + pTextureAtlas.getWidth() + "x" + pTextureAtlas.getHeight() + ".");
			}
			source.setTextureX(x + this.mPadding);
			source.setTextureY(y + this.mPadding);
			x += cellWidth + this.mSpacing;
			rowHeight = Math.max(rowHeight, cellHeight);
		}
	}
}
