/* Stand-in for Lottie's animation view (not served here): only the members this game calls; nothing is drawn. */
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * setAnimation reads and parses the JSON asset (a missing or bad one throws IllegalStateException)
 * and keeps its asset name as the content description, for screen printers.
 */
public class LottieAnimationView extends ImageView {

	public LottieAnimationView(Context context) {
		super(context);
	}

	public LottieAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimation(String assetName) {
		try (InputStream in = getContext().getAssets().open(assetName)) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
			new JSONObject(new String(b.toByteArray(), "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("Unable to find file " + assetName, e);
		} catch (JSONException e) {
			throw new IllegalStateException("Unable to parse composition " + assetName, e);
		}
		setContentDescription(assetName);
	}

	public void playAnimation() {
		setVisibility(VISIBLE);
	}

	public void cancelAnimation() {
	}
}
