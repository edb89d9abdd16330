/* Stand-in for AndEngine's TextureManager (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture;

import java.util.ArrayList;

/** Keeps the loaded textures in load order. */
public class TextureManager {
	private final ArrayList<ITexture> mTexturesLoaded = new ArrayList<ITexture>();

	/** @return false if it was already loaded. */
	public synchronized boolean loadTexture(final ITexture pTexture) {
		if (this.mTexturesLoaded.contains(pTexture)) {
			return false;
		}
		return this.mTexturesLoaded.add(pTexture);
	}

	public synchronized boolean unloadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.remove(pTexture);
	}
}
