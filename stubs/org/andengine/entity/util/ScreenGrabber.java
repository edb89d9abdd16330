/* Stand-in for AndEngine's ScreenGrabber (not served by any registry): only the members this game calls. */
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.andengine.entity.Entity;

/** Nothing is rendered, so a capture delivers a blank ARGB_8888 bitmap of the requested size, posted on the main looper. */
public class ScreenGrabber extends Entity {
	public void capture(final int pCaptureWidth, final int pCaptureHeight, final IScreenGrabberCallback pCallback) {
		this.capture(0, 0, pCaptureWidth, pCaptureHeight, pCallback);
	}

	public void capture(final int pCaptureX, final int pCaptureY, final int pCaptureWidth, final int pCaptureHeight, final IScreenGrabberCallback pCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					bitmap = Bitmap.createBitmap(pCaptureWidth, pCaptureHeight, Bitmap.Config.ARGB_8888);
				} catch (final Exception e) {
					pCallback.onScreenGrabFailed(e);
					return;
				}
				pCallback.onScreenGrabbed(bitmap);
			}
		});
	}

	public interface IScreenGrabberCallback {
		void onScreenGrabbed(Bitmap pBitmap);
		void onScreenGrabFailed(Exception pException);
	}
}
