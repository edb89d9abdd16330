/* Stand-in for AndEngine's TextureManager (not served by any registry): only the members this game calls. */
package org.andengine.opengl.texture;

/** Nothing is uploaded, so there is nothing to manage. */
public class TextureManager {
}
