/* Stand-in for AndEngine's IFont (not served by any registry): only the members this game calls. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public interface IFont {
	ITexture getTexture();
	float getLineHeight();
	void load();
	void unload();
}
