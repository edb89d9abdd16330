/* Stand-in for Google Mobile Ads' rewarded video ad (not served here): only the members this game calls. */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

/**
 * Fills by default; set noFill to make every load end in onRewardedVideoAdFailedToLoad(3) (no fill).
 * Callbacks are posted on the main looper. show() on a loaded ad rewards, then closes.
 */
public class RewardedVideoAd {
	public static final int ERROR_CODE_NO_FILL = 3;
	public static boolean noFill = false;
	private final Handler main = new Handler(Looper.getMainLooper());
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId) {
		final boolean fill = !noFill;
		main.post(new Runnable() {
			public void run() {
				loaded = fill;
				if (listener == null) return;
				if (fill) listener.onRewardedVideoAdLoaded();
				else listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		main.post(new Runnable() {
			public void run() {
				if (listener == null) return;
				listener.onRewarded(new RewardItem("reward", 1));
				listener.onRewardedVideoAdClosed();
			}
		});
	}
}
