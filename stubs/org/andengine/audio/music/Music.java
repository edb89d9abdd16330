/* Stand-in for AndEngine's Music (not served by any registry): only the members this game calls. */
package org.andengine.audio.music;

/** Silent: only the playing/looping/volume state is kept. */
public class Music {
	private final String mName;
	private boolean mPlaying;
	private boolean mLooping;
	private float mVolume = 1;

	public Music(final String pName) {
		this.mName = pName;
	}

	public void play() { this.mPlaying = true; }
	public void resume() { this.mPlaying = true; }
	public void pause() { this.mPlaying = false; }
	public void stop() { this.mPlaying = false; }
	public boolean isPlaying() { return this.mPlaying; }
	public boolean isLooping() { return this.mLooping; }
	public void setLooping(final boolean pLooping) { this.mLooping = pLooping; }
	public float getVolume() { return this.mVolume; }
	public void setVolume(final float pVolume) { this.mVolume = pVolume; }

	@Override
	public String toString() {
		return this.mName;
	}
}
