/* Stand-in for AndEngine's IFont (not served by any registry): only the members this game calls. */
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();
	void load();
}
