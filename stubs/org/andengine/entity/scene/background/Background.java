/* Stand-in for AndEngine's Background (not served by any registry): only the members this game calls. */
package org.andengine.entity.scene.background;

/** Nothing is drawn, so a background keeps nothing. */
public class Background {
}
