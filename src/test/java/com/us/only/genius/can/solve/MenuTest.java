/*
 * Robolectric tests that drive the menu by tapping positions and pressing back on the phone, then
 * check the results. They read menuScene's private fields by reflection, and read the intents and
 * dialogs Android recorded. seed() adds the two cross-promotion links to every test's config, and
 * serverUp() keeps the server off for names starting with "serverDown". A leave is told apart from
 * a stay by three signs together: the saving text on screen, onExit and isFinishing.
 */
package com.us.only.genius.can.solve;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.us.only.genius.can.solve.fivestars.FiveStarsDialog;
import com.us.only.genius.can.solve.scenes.gameScene;
import com.us.only.genius.can.solve.scenes.menuScene;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The menu's jobs: cross promotion, sound, rating, leaving, house ads, the ad banner, the premium
 * price, and the rules under them. The seed follows the test's name: "cross..." turns cross
 * promotion on ("...Splash..." with the splash image), "serverDown..." starts with no server.
 */
public class MenuTest extends GameTestBase {

	/**
	 * These links go into the seeded config, so lastView can show which link a tap opened.
	 */
	private static final String SPLASH_LINK = "https://example.com/splash";
	private static final String BANNER_LINK = "https://example.com/banner";
	/**
	 * The menu shows this text as it is left; assertLeaves and assertStays look for it.
	 */
	private static final String SAVING = "Saving state . . ";

	@Rule
	public TestName name = new TestName();

	@Override
	protected void seed(JSONObject seed) throws Exception {
		// The links are put in for every test, so they exist even where cross promotion stays off.
		JSONObject config = seed.getJSONObject("config");
		config.put("crossPromotionSplashScreenLink", SPLASH_LINK).put("CrossPromotionIconMenuScreenLink", BANNER_LINK);
		String test = name.getMethodName();
		if (test.startsWith("cross"))
			config.put("crossPromotionEnabled", true).put("showCrossPromoImage", test.contains("Splash"));
	}

	@Override
	protected boolean serverUp() {
		return !name.getMethodName().startsWith("serverDown");
	}

	@Test
	public void crossSplashAndBannerOpenTheirLinksAndXBringsTheBanner() throws Exception {
		// The wait covers both the splash on screen and the downloaded icon, which the banner
		// needs.
		phone.waitUntil(() -> attached("crossPromoSprite") && menu().crossIcon != null);
		// The splash is as wide as the 800-wide scene.
		assertEquals(800, this.<Sprite>field("crossPromoSprite").getWidth(), 0);
		assertFalse("the banner waits for the splash", attached("crossBannerSprite"));

		phone.tap(200, 300);
		assertEquals(SPLASH_LINK, lastView());
		// The intent count saved after the splash tap lets the X tap prove that it starts nothing.
		int opened = phone.startedIntents().size();

		phone.tap(770, 450);
		assertFalse("X closes the splash", attached("crossPromoSprite"));
		assertFalse(menu().splashScreenOn);
		assertEquals("X opens nothing", opened, phone.startedIntents().size());
		assertTrue(attached("crossBannerSprite"));
		// Waiting 0.6 s lets the banner's slide finish before its position is read; x is checked
		// to within 1.
		phone.waitSeconds(0.6);
		Sprite banner = field("crossBannerSprite");
		assertEquals("the downloaded icon", 128, banner.getWidth(), 0);
		assertEquals("slid in at the bottom", 400, banner.getX(), 1);
		assertEquals(55, banner.getY(), 0);

		phone.tap(400, 40);
		assertEquals(BANNER_LINK, lastView());
	}

	@Test
	public void crossSplashBackClosesTheLayerOnTopThenLeaves() throws Exception {
		phone.waitUntil(() -> attached("crossPromoSprite") && menu().crossIcon != null);
		// Each back closes one layer. The first closes the splash and brings the banner, the
		// second closes the house ads, and only the third, on the bare menu, leaves.
		phone.back();
		assertFalse(attached("crossPromoSprite"));
		assertTrue("back brings the banner", attached("crossBannerSprite"));
		assertStays();

		menu().showHouseAds();
		// A short wait lets the house-ads layer attach before back is pressed.
		phone.waitSeconds(0.1);
		phone.back();
		assertFalse(attached("rct_houseAds"));
		assertFalse(menu().splashScreenTextOn);
		assertStays();

		phone.back();
		assertLeaves();
		assertFalse("the banner goes with the menu", attached("crossBannerSprite"));
	}

	@Test
	public void crossHouseAdsXAndOkRestoreBannerAndRateUs() throws Exception {
		phone.waitUntil(() -> attached("crossBannerSprite"));
		menu().showHouseAds();
		phone.waitSeconds(0.1);
		assertTrue(attached("rct_houseAds"));
		// This tap falls where rate-us sits, and it must open no dialog while the house ads cover
		// the menu.
		phone.tap(400, 150);
		assertNull("rate-us is off under the house ads", shownDialog());
		int opened = phone.startedIntents().size();

		phone.tap(750, 430);
		assertEquals("X opens nothing", opened, phone.startedIntents().size());
		assertRestored();

		menu().showHouseAds();
		phone.waitSeconds(1);
		// The house ads' link button opens the splash link and then restores the menu, just as X
		// does.
		phone.tap(540, 50);
		assertEquals(SPLASH_LINK, lastView());
		assertRestored();
	}

	@Test
	public void soundButtonPausesAndPlaysTheMusicAndTintsWhenMuted() throws Exception {
		// PLEASE WAIT is the loading overlay; once it is gone, the config answer has arrived.
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		Sprite button = field("noSound");
		assertTrue(res.backgroundMusic.isPlaying());

		phone.tap(500, 200);
		assertFalse(res.backgroundMusic.isPlaying());
		assertFalse(activity.sound);
		// When muted, the button tints red (red 1, green 0), and green goes back to 1 once music
		// plays again.
		assertEquals(1, button.getRed(), 0);
		assertEquals(0, button.getGreen(), 0);

		phone.tap(500, 200);
		assertTrue(res.backgroundMusic.isPlaying());
		assertTrue(activity.sound);
		assertEquals(1, button.getGreen(), 0);
	}

	@Test
	public void rateUsWithFiveStarsOpensTheStorePage() throws Exception {
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		phone.tap(400, 150);
		AlertDialog dialog = shownDialog();
		assertNotNull("rate-us shows the rating dialog", dialog);
		RatingBar stars = find(dialog.getWindow().getDecorView(), RatingBar.class);
		stars.setRating(5);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.waitSeconds(0.1);
		// Robolectric records the market intent without resolving it, so the web fallback never
		// runs.
		assertEquals("market://details?id=com.us.only.genius.can.solve", lastView());
	}

	@Test
	public void sendButtonShowsTheRatingDialogAndNeverDisablesIt() throws Exception {
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		// A fresh instance reads the stored preference, so this checks the saved flag rather than
		// one dialog's state.
		assertFalse(new FiveStarsDialog(activity, "x", false, activity).isDisabled());
		phone.tap(300, 200);
		AlertDialog dialog = shownDialog();
		assertNotNull("send shows the rating dialog", dialog);
		assertNotNull(find(dialog.getWindow().getDecorView(), RatingBar.class));
		// The negative button is "never".
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		phone.waitSeconds(0.1);
		assertTrue(new FiveStarsDialog(activity, "x", false, activity).isDisabled());
	}

	@Test
	public void backOnTheBareMenuSavesAndLeaves() throws Exception {
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		phone.back();
		assertLeaves();
		// With play detached, the menu was torn down as the app was left.
		assertFalse("the menu is stripped", attached("play"));
	}

	@Test
	public void playLoadsTheAdBannerWhenAdsAreOnAndCrossPromotionOff() throws Exception {
		View banner = activity.findViewById(R.id.adview);
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		assertEquals(View.GONE, banner.getVisibility());
		// The banner only turns visible once the game scene is up.
		phone.tap(400, 265);
		phone.waitUntil(() -> activity.getEngine().getScene() instanceof gameScene && banner.getVisibility() == View.VISIBLE);
	}

	@Test
	public void premiumPriceStaysUnsetAndNothingShowsWithoutAStore() throws Exception {
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		int children = menu().getChildCount();
		// The 2.5 s wait gives a billing answer time to arrive. Without one, the menu adds no
		// child and shows no dialog.
		phone.waitSeconds(2.5);
		// Robolectric offers no store service, so the bind never connects.
		assertNull(activity.mService);
		assertNull(menu().premiumPrice);
		assertNull(menu().premiumId);
		assertEquals(children, menu().getChildCount());
		assertNull(shownDialog());
	}

	@Test
	public void languageCodesFollowTheLocale() throws Exception {
		Method getLanguage = menuScene.class.getDeclaredMethod("getLanguage");
		getLanguage.setAccessible(true);
		String[] locales = {"es", "en", "pt_BR", "de", "fr", "it", "ja"};
		// The expected codes are es 1, en 2, pt_BR 3, de 4, fr 5 and it 6. ja, which has no code
		// of its own, gets 2 like English.
		int[] codes = {1, 2, 3, 4, 5, 6, 2};
		Locale saved = Locale.getDefault();
		try {
			for (int i = 0; i < locales.length; i++) {
				// The added "_" makes every entry splittable. "es_" splits to [es], leaving the
				// country empty, and "pt_BR_" to [pt, BR], because split drops trailing empty
				// strings.
				String[] parts = (locales[i] + "_").split("_");
				Locale.setDefault(new Locale(parts[0], parts.length > 1 ? parts[1] : ""));
				getLanguage.invoke(menu());
				assertEquals(locales[i], codes[i], res.language);
			}
		} finally {
			// The default locale is restored so later tests see the one they started with.
			Locale.setDefault(saved);
		}
	}

	@Test
	public void serverDownStillDropsTheOverlayAndTheMenuPlays() throws Exception {
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		// With no server, no config turns cross promotion on.
		assertFalse(menu().getCrossEnabled());
		phone.tap(400, 265);
		phone.waitUntil(() -> activity.getEngine().getScene() instanceof gameScene);
	}

	private void assertRestored() throws Exception {
		assertFalse(attached("rct_houseAds"));
		assertFalse(menu().splashScreenTextOn);
		assertTrue(attached("crossBannerSprite"));
		// Restored means the banner is registered again as a touch area, not just attached.
		assertTrue(menu().getTouchAreas().contains(field("crossBannerSprite")));
		phone.tap(400, 150);
		Dialog dialog = shownDialog();
		assertNotNull("rate-us works again", dialog);
		// Dismissing here lets the next check start with no dialog showing.
		dialog.dismiss();
		phone.waitSeconds(0.1);
	}

	private void assertStays() {
		assertFalse(shows(SAVING));
		assertFalse(activity.onExit);
		assertFalse(activity.isFinishing());
	}

	private void assertLeaves() {
		assertTrue(shows(SAVING));
		assertTrue(activity.onExit);
		assertTrue(activity.isFinishing());
	}

	/** The data of the last ACTION_VIEW intent started. */
	private String lastView() {
		List<Intent> intents = phone.startedIntents();
		// If no intent was started, the test fails with a clear message rather than an index
		// error.
		assertFalse("no intent started", intents.isEmpty());
		Intent last = intents.get(intents.size() - 1);
		assertEquals(Intent.ACTION_VIEW, last.getAction());
		return last.getDataString();
	}

	private static AlertDialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Robolectric keeps the latest dialog even after it is dismissed, so only a showing one
		// counts. The cast expects an AlertDialog.
		return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	private static <T> T find(View view, Class<T> type) {
		// The search is depth-first and returns the first match, the root included.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String field) throws Exception {
		// getDeclaredField only looks in menuScene itself, not in its superclasses.
		Field f = menuScene.class.getDeclaredField(field);
		f.setAccessible(true);
		return (T) f.get(menu());
	}

	/** Whether the menu's entity in that field is on screen. */
	private boolean attached(String field) throws Exception {
		Entity entity = field(field);
		// A null field and a detached entity both count as not on screen.
		return entity != null && entity.hasParent();
	}
}
