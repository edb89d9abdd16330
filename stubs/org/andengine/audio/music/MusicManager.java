/* Stand-in for AndEngine's MusicManager (not served by any registry): only the members this game calls. */
package org.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	public synchronized void add(final Music pMusic) {
		this.mMusics.add(pMusic);
	}
}
