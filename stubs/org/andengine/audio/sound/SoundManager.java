/* Stand-in for AndEngine's SoundManager (not served by any registry): only the members this game calls. */
package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
	private final ArrayList<Sound> mSounds = new ArrayList<Sound>();

	public synchronized void add(final Sound pSound) {
		this.mSounds.add(pSound);
	}

	/** A copy, in creation order. */
	public synchronized List<Sound> getSounds() {
		return new ArrayList<Sound>(this.mSounds);
	}
}
