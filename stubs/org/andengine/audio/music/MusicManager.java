/* Stand-in for AndEngine's MusicManager (not served by any registry): only the members this game calls. */
package org.andengine.audio.music;

/** Nothing is played, so there is nothing to manage. */
public class MusicManager {
}
