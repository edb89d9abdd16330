/* Stand-in for AndEngine's FontManager (not served by any registry): only the members this game calls. */
package org.andengine.opengl.font;

public class FontManager {
}
