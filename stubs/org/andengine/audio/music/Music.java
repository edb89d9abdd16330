/* Stand-in for AndEngine's Music (not served by any registry): only the members this game calls. */
package org.andengine.audio.music;

/** Silent: only the playing/looping state is kept. */
public class Music {
	private final String mName;
	private boolean mPlaying;
	private boolean mLooping;

	public Music(final String pName) {
		this.mName = pName;
	}

	public void play() { this.mPlaying = true; }
	public void pause() { this.mPlaying = false; }
	public boolean isPlaying() { return this.mPlaying; }
	public boolean isLooping() { return this.mLooping; }
	public void setLooping(final boolean pLooping) { this.mLooping = pLooping; }

	@Override
	public String toString() {
		return this.mName;
	}
}
