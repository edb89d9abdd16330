/*
 * Robolectric tests of a round. They pin which puzzle comes next by marking every other id in
 * resourceManager's usedCunundrums, and tap answers by position. They move the phone's clock with
 * waitSeconds and waitUntil, and read gameScene's private fields by reflection: the current
 * puzzle, the countdown text and the puzzle lists. seed() changes the config or a question row by
 * test-name prefix or suffix. Timing is checked on both sides: just before a moment nothing has
 * happened, and just after it has.
 */
package com.us.only.genius.can.solve;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.us.only.genius.can.solve.scenes.gameScene;
import com.us.only.genius.can.solve.scenes.menuScene;
import com.us.only.genius.can.solve.sprites.cunundrum;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game play: jobs 6 (play), 7 (answer), 8 (find the spot), 9 (lose), 13 (back in the game), 17 (rotation). */
public class PlayTest extends GameTestBase {

	@Rule
	public TestName name = new TestName();

	@Override
	protected void seed(JSONObject seed) throws Exception {
		JSONObject config = seed.getJSONObject("config");
		String test = name.getMethodName();
		// A threshold of 1 makes the game-over in that test lead to the five-stars screen.
		if (test.startsWith("atTheThreshold"))
			config.put("numberOfQuestionsForFiveStars", 1);
		if (test.startsWith("backWithCrossPromotion"))
			config.put("crossPromotionEnabled", true);
		// A name can match two rules. "backWithCrossPromotionAfterTheRatingDialogShowsTheSplash"
		// gets both cross promotion and the splash image.
		if (test.endsWith("Splash"))
			config.put("showCrossPromoImage", true);
		if (test.startsWith("aServerRow")) {
			// This row of the questions class gets a two-character third answer; the test then
			// reaches it as id 102.
			JSONObject row = seed.getJSONObject("classes").getJSONArray("questions").getJSONObject(1);
			row.put("questionA3", "ab").put("questionA4", "cd");
		}
	}

	/**
	 * Marks every puzzle used but the given ids, so the walk must pick one of them. Built-in puzzles
	 * carry ids 1..71 (puzzle 52 has id 53 and so on up to puzzle 70 with 71), server rows their idQ.
	 */
	private void force(int... keep) {
		// Built-in ids 1..71 and server ids 101..103 are all marked first, so after removing keep
		// exactly those ids stay free. force() with no ids marks everything.
		for (int id = 1; id <= 71; id++)
			res.usedCunundrums.put(id, id);
		for (int id = 101; id <= 103; id++)
			res.usedCunundrums.put(id, id);
		for (int id : keep)
			res.usedCunundrums.remove(id);
	}

	/** Taps play on the menu and waits for the first puzzle (it comes 3 s after the server rows). */
	private cunundrum play() throws Exception {
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		phone.tap(400, 265);
		phone.waitUntil(() -> scene() instanceof gameScene && puzzle() != null && puzzle().hasParent());
		return puzzle();
	}

	private IEntity scene() {
		return activity.getEngine().getScene();
	}

	private cunundrum puzzle() {
		return get(game(), "currentCunundrum");
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String field) {
		try {
			Field f = o.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private String countdown() {
		return ((Text) get(game(), "txtCountDown")).getText().toString();
	}

	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private void disableRating() {
		// commit writes synchronously, using the same file and key that FiveStarsDialog reads, so
		// the flag is in place before the game reads it.
		activity.getSharedPreferences("fivestars", Context.MODE_PRIVATE).edit().putBoolean("disabled", true).commit();
	}

	// job 6 --------------------------------------------------------------------------------------

	@Test
	public void playOpensTheGameAndAServerQuestionFadesInWithItsCountdown() throws Exception {
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		// Forcing after the menu is ready but before play makes 101 the first pick.
		force(101);
		phone.tap(400, 265);
		phone.waitSeconds(0.85);
		// The switch to the game scene lands between 0.85 and 1.0 s after the tap.
		assertTrue(scene() instanceof menuScene);
		phone.waitSeconds(0.15);
		assertTrue(scene() instanceof gameScene);
		phone.waitUntil(() -> get(game(), "fetchingData"));
		phone.waitSeconds(2.9);
		// The puzzle arrives about 3 s after fetching starts: it is absent at 2.9 s and present at
		// 3.1 s.
		assertNull(puzzle());
		assertTrue(shows("PLEASE WAIT"));
		phone.waitSeconds(0.2);

		cunundrum c = puzzle();
		assertEquals(101, c.getId());
		// the server row's text, wrapped at 40 characters (the first line is exactly 40)
		assertTrue(shows("Which is heavier: a kilo of feathers or \na kilo of iron? "));
		for (String answer : new String[] {"Iron", "Feathers", "Same weight", "Can't tell"})
			assertTrue(answer, shows(answer));
		assertFalse(shows("PLEASE WAIT"));
		// The puzzle is just shown at under half alpha and is above 0.9 two seconds later, so it
		// fades in.
		assertTrue(c.getAlpha() < 0.5f);
		assertEquals("15", countdown());
		assertEquals(View.VISIBLE, activity.p1CircularProgressBar.getVisibility());
		assertEquals(100, activity.p1CircularProgressBar.getMax());
		int progress = activity.p1CircularProgressBar.getProgress();

		phone.waitSeconds(2);
		assertTrue(c.getAlpha() > 0.9f);
		assertEquals("13", countdown());
		// The bar's max is 100, and 2 s of a 15 s countdown should take about 13, so a drop of
		// more than 10 is expected.
		assertTrue(activity.p1CircularProgressBar.getProgress() < progress - 10);
	}

	@Test
	public void playTappedTwiceLoadsOneGameAndNoneLaterOnTheMenu() throws Exception {
		disableRating();
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		force(101);
		phone.tap(400, 265);
		phone.waitSeconds(0.5);
		phone.tap(400, 265);
		phone.waitUntil(() -> scene() instanceof gameScene);
		phone.back();
		assertTrue(scene() instanceof menuScene);
		phone.waitSeconds(1.5);
		assertTrue(scene() instanceof menuScene);
	}

	// job 7 --------------------------------------------------------------------------------------

	@Test
	public void rightAnswersInEachLayoutScoreAndBringTheNextPuzzleAfterTwoSeconds() throws Exception {
		// id, the right box's centre in the scene, a text of that puzzle
		Object[][] layouts = {
				{102, 250, 170, "Is a year longer than 360 days? "}, // question, two answers
				{58, 300, 60, "THAILAND"}, // image, four answers (puzzle 57, right answer 3)
				{101, 250, 90, "Same weight"}, // question, four answers
		};
		// Only the first puzzle is forced here. Each next one is forced during the 2 s pause, so
		// the loop sets its own order.
		force(102);
		play();
		for (int i = 0; i < layouts.length; i++) {
			Object[] l = layouts[i];
			phone.waitSeconds(1);
			assertEquals(l[0], puzzle().getId());
			assertTrue((String) l[3], shows((String) l[3]));
			phone.tap((Integer) l[1], (Integer) l[2]);

			Text correct = findText(scene(), "CORRECT !!");
			assertNotNull(correct);
			IEntity green = correct.getParent();
			assertTrue(green.getGreen() > green.getRed() && green.getGreen() > green.getBlue());
			// The score counts up, from 1/10 after the first layout to 3/10 after the third.
			assertTrue(shows((i + 1) + "/10"));
			assertFalse(shows("GAME OVER"));
			if (i + 1 < layouts.length)
				force((Integer) layouts[i + 1][0]);
			// CORRECT is still shown at 1.8 s and gone at 2.0 s, when the next puzzle replaces it.
			phone.waitSeconds(1.8);
			assertTrue(shows("CORRECT !!"));
			phone.waitSeconds(0.2);
			assertFalse(shows("CORRECT !!"));
		}
	}

	@Test
	public void aWrongAnswerShowsRedGameOver() throws Exception {
		force(103);
		play();
		phone.tap(250, 190); // "One"; the right answer is box 4
		Text over = findText(scene(), "GAME OVER");
		assertNotNull(over);
		IEntity red = over.getParent();
		assertTrue(red.getRed() > red.getGreen() && red.getRed() > red.getBlue());
		assertFalse(shows("CORRECT !!"));
		// The score stays at 0/10.
		assertTrue(shows("0/10"));
	}

	// job 8 --------------------------------------------------------------------------------------

	@Test
	public void aSpotTapWithinSeventyIsCorrectAndTapsOnTheLeftColumnNeverDecide() throws Exception {
		force(1); // point 594,146, compared with the tap's scene coordinates
		play();
		// Taps at x 47 and x 90 bring no verdict, while the next test shows that x 91 already
		// loses.
		phone.tap(47, 146);
		phone.tap(90, 146);
		assertFalse(shows("GAME OVER"));
		assertFalse(shows("CORRECT !!"));
		// 69 off on each axis is still inside the spot.
		phone.tap(594 - 69, 146 + 69);
		assertTrue(shows("CORRECT !!"));
		assertTrue(shows("1/10"));
		// taps during the correct-answer screen decide nothing
		phone.tap(594, 146);
		phone.tap(300, 300);
		assertTrue(shows("1/10"));
		assertFalse(shows("GAME OVER"));
	}

	@Test
	public void aSpotTapElsewhereRightOfNinetyIsGameOver() throws Exception {
		force(1);
		play();
		phone.tap(91, 146);
		assertTrue(shows("GAME OVER"));
	}

	// job 9 --------------------------------------------------------------------------------------

	@Test
	public void theCountdownLosesOnTheTickAfterZeroThenTheMenuAndAnAdComeAfterThreeSeconds() throws Exception {
		force(101);
		play();
		// After 14.5 s and the wait for "0", game over comes on the next one-second tick, between
		// 0.9 and 1.1 s after zero.
		phone.waitSeconds(14.5);
		phone.waitUntil(() -> "0".equals(countdown()));
		phone.waitSeconds(0.9);
		assertFalse(shows("GAME OVER"));
		phone.waitSeconds(0.2);
		assertTrue(shows("GAME OVER"));
		assertEquals(1, activity.gameOverNumber);

		// The menu and the "Ad" dialog come between 2.8 and 3.1 s after game over was seen.
		phone.waitSeconds(2.8);
		assertTrue(scene() instanceof gameScene);
		assertNull(dialog());
		phone.waitSeconds(0.3);
		assertTrue(scene() instanceof menuScene);
		assertNotNull(dialog());
		assertEquals("Ad", shadowOf(dialog()).getTitle());
	}

	@Test
	public void atTheThresholdTheFiveStarsScreenShowsNotNowGoesToTheMenuAndRateOpensTheStore() throws Exception {
		String fiveStars = activity.getString(R.string.fivestarstxt);
		for (int game = 1; game <= 2; game++) {
			force(103);
			play();
			phone.tap(250, 190); // wrong
			phone.waitSeconds(3.1);
			assertTrue(scene() instanceof gameScene);
			assertTrue(shows(fiveStars));
			// At the threshold, game over leads to the five-stars screen in place of the menu, and
			// gameOverNumber stays 0.
			assertEquals(0, activity.gameOverNumber);
			if (game == 1) {
				phone.tap(400, 40); // not now
				assertTrue(scene() instanceof menuScene);
				assertTrue(phone.startedIntents().isEmpty());
			} else {
				phone.tap(400, 100); // rate
				assertTrue(scene() instanceof menuScene);
				List<Intent> intents = phone.startedIntents();
				// Rate opens the store exactly once, with the market URI for this package.
				assertEquals(1, intents.size());
				assertEquals(Intent.ACTION_VIEW, intents.get(0).getAction());
				assertEquals("market://details?id=" + activity.getPackageName(), intents.get(0).getDataString());
			}
		}
	}

	// job 13 -------------------------------------------------------------------------------------

	@Test
	public void backInTheGameStopsTheCountdownBringsTheMenuMusicAndTheRatingDialogWhoseCloseGoesToTheMenu() throws Exception {
		force(101);
		play();
		phone.waitSeconds(1.5);
		assertTrue(res.backgroundMusicGame.isPlaying());
		String left = countdown();
		int progress = activity.p1CircularProgressBar.getProgress();
		phone.back();
		assertTrue(res.backgroundMusic.isPlaying());
		assertFalse(res.backgroundMusicGame.isPlaying());
		Dialog rating = dialog();
		assertTrue(rating instanceof AlertDialog);
		assertEquals(activity.getString(R.string.rate_title), shadowOf((AlertDialog) rating).getTitle());
		assertTrue(scene() instanceof gameScene);

		phone.waitSeconds(2);
		// Back pauses the round: for 2 s neither the countdown text nor the bar moves.
		assertEquals(left, countdown());
		assertEquals(progress, activity.p1CircularProgressBar.getProgress());
		phone.back(); // closes the dialog
		assertTrue(scene() instanceof menuScene);
		// 16 s on the menu, longer than the 15 s countdown, bring no game over and no dialog.
		phone.waitSeconds(16);
		assertEquals(0, activity.gameOverNumber);
		assertNull(dialog());
	}

	@Test
	public void backInTheGameLeavesNoBarOnTheMenuAndTheNextGamesBarRunsDown() throws Exception {
		force(101);
		play();
		phone.waitSeconds(1.5);
		phone.back();
		phone.back(); // closes the rating dialog
		assertTrue(scene() instanceof menuScene);
		// Leaving the game hides the bar on the menu.
		assertEquals(View.GONE, activity.p1CircularProgressBar.getVisibility());

		force(102);
		play();
		phone.waitSeconds(1);
		int progress = activity.p1CircularProgressBar.getProgress();
		phone.waitSeconds(2);
		assertEquals(View.VISIBLE, activity.p1CircularProgressBar.getVisibility());
		// In the next game, the bar runs down again from a fresh timer.
		assertTrue(activity.p1CircularProgressBar.getProgress() < progress);
	}

	@Test
	public void backDuringTheCorrectOrGameOverScreenLeavesNothingPendingOnTheMenu() throws Exception {
		disableRating();
		force(1);
		play();
		phone.tap(594, 146);
		assertTrue(shows("CORRECT !!"));
		phone.back();
		assertTrue(scene() instanceof menuScene);
		// 2.5 s is past the 2 s next-puzzle delay, and the bar stays hidden, so no next puzzle was
		// pending.
		phone.waitSeconds(2.5);
		assertEquals(View.GONE, activity.p1CircularProgressBar.getVisibility());

		force(103);
		play();
		phone.tap(250, 190); // wrong
		assertTrue(shows("GAME OVER"));
		phone.back();
		assertTrue(scene() instanceof menuScene);
		// 3.5 s is past the 3 s menu-and-ad moment, and no ad dialog appears.
		phone.waitSeconds(3.5);
		assertNull(dialog());
	}

	@Test
	public void backInTheGameWithTheRatingDisabledGoesStraightToTheMenu() throws Exception {
		disableRating();
		force(101);
		play();
		phone.back();
		assertTrue(scene() instanceof menuScene);
		assertNull(dialog());
	}

	@Test
	public void backWithCrossPromotionShowsTheBackScreenWhoseXGoesToTheMenuWithHouseAds() throws Exception {
		disableRating();
		// The wait for cross promotion ensures the game builds its back screen.
		phone.waitUntil(() -> menu().getCrossEnabled());
		force(101);
		play();
		phone.waitUntil(() -> get(game(), "crossIconBack") != null);
		phone.back();
		assertTrue(scene() instanceof gameScene);
		assertTrue(shows("X"));
		assertTrue(menu().splashScreenTextOn);
		phone.tap(660, 390); // the X
		assertTrue(scene() instanceof menuScene);
		// The house-ads flag is still on after X, now on the menu.
		assertTrue(menu().splashScreenTextOn);
		assertTrue(phone.startedIntents().isEmpty());
	}

	@Test
	public void backWithCrossPromotionAfterTheRatingDialogShowsTheSplash() throws Exception {
		phone.waitUntil(() -> menu().splashScreenOn);
		phone.back(); // closes the splash the menu opened with
		assertFalse(menu().splashScreenOn);
		force(101);
		play();
		phone.back();
		assertNotNull(dialog());
		// Back in the game shows the rating dialog and re-opens the splash under it. Closing the
		// dialog then goes to the menu with the splash on.
		assertTrue(menu().splashScreenOn);
		phone.back();
		assertTrue(scene() instanceof menuScene);
		assertTrue(menu().splashScreenOn);
	}

	// job 17 (the mended slip) ------------------------------------------------------------------

	@Test
	public void aGameWithEveryPuzzleUsedClearsTheRecordAndStartsTheWalkAgainAtZero() throws Exception {
		// With every id marked, the walk finds nothing free, clears the record and takes
		// listOfValues[0]; afterwards only that id is marked.
		force();
		cunundrum first = play();
		List<cunundrum> walk = get(game(), "listOfValues");
		assertSame(walk.get(0), first);
		assertEquals(Collections.singleton(first.getId()), res.usedCunundrums.keySet());

		// the same on the way to the next puzzle
		force();
		// hasWin is called directly, and 2.1 s is past the 2 s next-puzzle delay.
		game().hasWin();
		phone.waitSeconds(2.1);
		cunundrum next = puzzle();
		assertTrue(next.hasParent());
		assertSame(walk.get(0), next);
		assertEquals(Collections.singleton(next.getId()), res.usedCunundrums.keySet());
		assertTrue(shows("1/10"));
		assertEquals(View.VISIBLE, activity.p1CircularProgressBar.getVisibility());
	}

	// rules --------------------------------------------------------------------------------------

	@Test
	public void theSpotHitNeedsEachAxisUnderSeventy() throws Exception {
		force(1);
		cunundrum spot = play();
		// Each axis is checked on its own with a strict limit under 70, so the hit area is a
		// square. Hence (69.9, 69.9), about 98.9 away, still hits, while 70 on either axis misses.
		assertTrue(spot.checkCollision(594 + 69.9f, 146 - 69.9f));
		assertFalse(spot.checkCollision(594 + 70, 146));
		assertFalse(spot.checkCollision(594, 146 - 70));
		assertFalse(spot.checkCollision(594 - 69, 146 + 70));
	}

	@Test
	public void aServerRowWhoseThirdAnswerHasTwoCharsGetsTheTwoAnswerLayout() throws Exception {
		force(102); // questionA3 "ab" (seeded)
		play();
		Map<Integer, cunundrum> all = get(game(), "listOfCunundrums");
		// Type 2 is the two-answer layout, so "ab" is never drawn.
		assertEquals(2, all.get(102).getCunundrumType());
		assertFalse(shows("ab"));
		assertEquals(3, all.get(103).getCunundrumType()); // "Six": three chars, four answers
	}
}
