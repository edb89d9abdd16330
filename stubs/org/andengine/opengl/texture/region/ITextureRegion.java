/* Stand-in for AndEngine's ITextureRegion (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	float getTextureX();
	float getTextureY();
	float getWidth();
	float getHeight();
	ITexture getTexture();
}
