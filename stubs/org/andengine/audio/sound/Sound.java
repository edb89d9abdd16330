/* Stand-in for AndEngine's Sound (not served by any registry): only the members this game calls. */
package org.andengine.audio.sound;

/** Silent: counts play() calls and keeps the volume. */
public class Sound {
	private final String mName;
	private int mPlayCount;
	private float mVolume = 1;

	public Sound(final String pName) {
		this.mName = pName;
	}

	public void play() { this.mPlayCount++; }
	public void stop() { }
	public int getPlayCount() { return this.mPlayCount; }
	public float getVolume() { return this.mVolume; }
	public void setVolume(final float pVolume) { this.mVolume = pVolume; }

	@Override
	public String toString() {
		return this.mName;
	}
}
