/*
 * Builds the game's AlertDialogs on the given context: a five-star rating dialog and plain,
 * uncancellable messages for hints and extra time. In the rating dialog, a positive answer opens
 * the app's store page or starts a mail to supportEmail, and "never" writes a disabled flag into
 * the private "fivestars" preferences. Each dialog built is kept in the one dialog field, so
 * hideHint closes whichever one was shown last, the rating dialog included. Only show() reads the
 * disabled flag; showStandard and showByClick always build the rating dialog. Store and mail
 * intents are started through the gameActivity, not through the context.
 */
package com.us.only.genius.can.solve.fivestars;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.us.only.genius.can.solve.R;
import com.us.only.genius.can.solve.gameActivity;
import com.us.only.genius.can.solve.manager.sceneManager;

/**
 * The rating dialog (four or five stars open the store page, fewer write to supportEmail, "never"
 * turns it off for good) and the plain hint and more-time messages of the game.
 */
public class FiveStarsDialog {

	private static final String PREFS_NAME = "fivestars";
	private static final String KEY_DISABLED = "disabled";
	/**
	 * Ratings at or above this count as happy. With whole-star steps, 4 or 5 stars open the store
	 * and 1 to 3 send mail.
	 */
	private static final int UPPER_BOUND = 4;

	private final Context context;
	private final String supportEmail;
	private final boolean backToMenu;
	private final gameActivity activity;
	/**
	 * All instances read the same preferences file and key, so a "never" set through one instance
	 * is seen by isDisabled on any instance built later.
	 */
	private final SharedPreferences prefs;
	/**
	 * Holds the last dialog built by showRating or showMessage, and is null until the first one.
	 */
	private AlertDialog dialog;

	/**
	 * With backToMenu true (the game's back key) any way of closing the rating dialog loads the
	 * menu scene.
	 */
	public FiveStarsDialog(Context context, String supportEmail, boolean backToMenu, gameActivity activity) {
		this.context = context;
		this.supportEmail = supportEmail;
		this.backToMenu = backToMenu;
		this.activity = activity;
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isDisabled() {
		return prefs.getBoolean(KEY_DISABLED, false);
	}

	/**
	 * Shows the rating dialog unless the player chose "never".
	 */
	public void show() {
		if (!isDisabled())
			showRating();
	}

	/**
	 * Unlike show(), this ignores the disabled flag, as showByClick below does.
	 */
	public void showStandard() {
		showRating();
	}

	public void showByClick() {
		showRating();
	}

	private void showRating() {
		final RatingBar ratingBar = new RatingBar(context);
		// With five stars and a step size of 1, getRating only returns whole values from 0 to 5.
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(1);
		LinearLayout layout = new LinearLayout(context);
		layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_text)
				.setView(layout)
				.setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Pressing OK without touching a star leaves the rating at 0, and nothing
						// happens. For example, 3 stars sends mail and 4 opens the store.
						if (ratingBar.getRating() >= UPPER_BOUND)
							openStore();
						else if (ratingBar.getRating() > 0)
							sendEmail();
					}
				})
				.setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// apply writes to disk later, but isDisabled reads the in-memory value at
						// once.
						prefs.edit().putBoolean(KEY_DISABLED, true).apply();
					}
				})
				.setNeutralButton(R.string.rate_later, null)
				.create();
		// The listener runs on every dismissal, whether from OK, never, later, the back key or
		// hideHint. With backToMenu, each of them loads the menu scene.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (backToMenu)
					sceneManager.getSceneInstance().loadMenuScene();
			}
		});
		dialog.show();
	}

	private void openStore() {
		final String appPackageName = context.getPackageName();
		try {
			// The market: scheme needs a store app. Without one, ActivityNotFoundException falls
			// back to the web store page for the same package name.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	private void sendEmail() {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", supportEmail, null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		try {
			// If no app handles mailto, the exception is caught and nothing else happens.
			activity.startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
		}
	}

	public void showHint() {
		showMessage(R.string.hint_text);
	}

	public void showNoHintAvailable() {
		showMessage(R.string.no_hint_text);
	}

	public void showMoreTime() {
		showMessage(R.string.more_time_text);
	}

	public void showNoMoreTimeAvailable() {
		showMessage(R.string.no_more_time_text);
	}

	/**
	 * Closes whichever message this dialog shows; hint and more-time messages share it.
	 */
	public void hideHint() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	private void showMessage(int text) {
		// With no buttons and setCancelable(false), back and outside taps don't close this
		// message; it stays until hideHint dismisses it.
		dialog = new AlertDialog.Builder(context)
				.setMessage(text)
				.setCancelable(false)
				.create();
		dialog.show();
	}
}
