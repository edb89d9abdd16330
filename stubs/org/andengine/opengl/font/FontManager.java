/* Stand-in for AndEngine's FontManager (not served by any registry): only the members this game calls. */
package org.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<IFont> mFontsLoaded = new ArrayList<IFont>();

	public synchronized void loadFont(final IFont pFont) {
		if (!this.mFontsLoaded.contains(pFont)) {
			this.mFontsLoaded.add(pFont);
		}
	}

	public synchronized void unloadFont(final IFont pFont) {
		this.mFontsLoaded.remove(pFont);
	}

	public synchronized boolean hasLoadedFont(final IFont pFont) {
		return this.mFontsLoaded.contains(pFont);
	}
}
