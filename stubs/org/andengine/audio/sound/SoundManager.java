/* Stand-in for AndEngine's SoundManager (not served by any registry): only the members this game calls. */
package org.andengine.audio.sound;

/** Nothing is played, so there is nothing to manage. */
public class SoundManager {
}
