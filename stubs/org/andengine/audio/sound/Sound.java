/* Stand-in for AndEngine's Sound (not served by any registry): only the members this game calls. */
package org.andengine.audio.sound;

/** Silent. */
public class Sound {
	private final String mName;

	public Sound(final String pName) {
		this.mName = pName;
	}

	public void play() { }

	@Override
	public String toString() {
		return this.mName;
	}
}
