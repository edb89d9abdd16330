/* Stand-in for AndEngine's AssetBitmapTextureAtlasSource (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

/** An image asset, sized by decoding its bounds; a missing or undecodable asset throws IllegalArgumentException. */
public class AssetBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final AssetManager mAssetManager;
	private final String mAssetPath;
	private final String mName;

	private AssetBitmapTextureAtlasSource(final AssetManager pAssetManager, final String pAssetPath, final String pName, final int[] pSize) {
		super(0, 0, pSize[0], pSize[1]);
		this.mAssetManager = pAssetManager;
		this.mAssetPath = pAssetPath;
		this.mName = pName;
	}

	/** @param pName how toString() names it (the name without the base path). */
	public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath, final String pName) {
		InputStream in = null;
		try {
			in = pAssetManager.open(pAssetPath);
			return new AssetBitmapTextureAtlasSource(pAssetManager, pAssetPath, pName, decodeBounds(in, pAssetPath));
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
		} finally {
			close(in);
		}
	}

	/** Checks the signature first (PNG, JPEG, GIF, BMP, WebP): Robolectric's legacy graphics would size anything. */
	static int[] decodeBounds(final InputStream pIn, final String pWhat) throws IOException {
		final BufferedInputStream in = new BufferedInputStream(pIn);
		in.mark(16);
		final byte[] head = new byte[12];
		int n = 0;
		for (int r; n < head.length && (r = in.read(head, n, head.length - n)) > 0; n += r) {
			/* read the signature */
		}
		in.reset();
		final String h = new String(head, 0, n, "ISO-8859-1");
		final boolean image = h.startsWith("\u0089PNG") || h.startsWith("\u00FF\u00D8") || h.startsWith("GIF8") || h.startsWith("BM") || (h.startsWith("RIFF") && h.startsWith("WEBP", 8));
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (image) {
			BitmapFactory.decodeStream(in, null, options);
		}
		if (!image || options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Not a decodable image: " + pWhat);
		}
		return new int[] { options.outWidth, options.outHeight };
	}

	static void close(final InputStream pIn) {
		if (pIn != null) {
			try {
				pIn.close();
			} catch (final IOException ignored) {
				/* nothing to do */
			}
		}
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		InputStream in = null;
		try {
			in = this.mAssetManager.open(this.mAssetPath);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = pBitmapConfig;
			return BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + this.mAssetPath, e);
		} finally {
			close(in);
		}
	}

	@Override
	public String toString() { return this.mName; }
}
