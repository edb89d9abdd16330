/* Stand-in for AndEngine's FileBitmapTextureAtlasSource (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

/** An image file, sized by decoding its bounds; a missing or undecodable file throws IllegalArgumentException. */
public class FileBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final File mFile;

	private FileBitmapTextureAtlasSource(final File pFile, final int[] pSize) {
		super(0, 0, pSize[0], pSize[1]);
		this.mFile = pFile;
	}

	public static FileBitmapTextureAtlasSource create(final File pFile) {
		// A missing file, or one that does not read as an image, throws IllegalArgumentException
		// here; AndEngine's class logs the failure and goes on with a zero-sized source.
		if (!pFile.isFile()) {
			throw new IllegalArgumentException("No such file: " + pFile);
		}
		InputStream in = null;
		try {
			in = new FileInputStream(pFile);
			return new FileBitmapTextureAtlasSource(pFile, AssetBitmapTextureAtlasSource.decodeBounds(in, pFile.toString()));
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed reading file: " + pFile, e);
		} finally {
			AssetBitmapTextureAtlasSource.close(in);
		}
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = pBitmapConfig;
		return BitmapFactory.decodeFile(this.mFile.getAbsolutePath(), options);
	}


	@Override
	public String toString() { return this.mFile.getName(); }
}
