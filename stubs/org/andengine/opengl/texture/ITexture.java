/* Stand-in for AndEngine's ITexture (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();
	int getHeight();
	/** Nothing is uploaded. */
	void load();
	/** Nothing was uploaded, so nothing is freed. */
	void unload();
}
