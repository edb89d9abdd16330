/* Stand-in for AndEngine's IBitmapTextureAtlasSource (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/** toString() names the source (asset name, file name, or "bitmap WxH"). */
public interface IBitmapTextureAtlasSource {
	int getTextureX();
	int getTextureY();
	void setTextureX(int pTextureX);
	void setTextureY(int pTextureY);
	int getTextureWidth();
	int getTextureHeight();
	Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
