/* Stand-in for the MoPub SDK's interstitial (not served here): only the members this game calls. */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

/** Always fills: load() makes it ready; show() puts up a full-screen Dialog titled "Ad" in place of the ad. */
public class MoPubInterstitial {
	private final Activity activity;
	private final String adUnitId;
	private boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void load() {
		ready = true;
	}

	/** Shows the stand-in ad once per load; false when not ready. */
	public boolean show() {
		if (!ready) return false;
		ready = false;
		Dialog d = new Dialog(activity);
		d.setTitle("Ad");
		TextView t = new TextView(activity);
		t.setText("Ad " + adUnitId);
		d.setContentView(t);
		d.show();
		d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return true;
	}
}
