/*
 * Drives the game on a simulated phone to check a ten-puzzle win with its champion and five-stars
 * screens, the hint and more-time ads, photos turned into PNG textures, and vote counts. The game
 * tests start in play, which leaves only the kept puzzle ids unused, so the puzzles that come up
 * are known. Each ad test pauses through assertPausedWith, then either waits for the reward or,
 * with RewardedVideoAd.noFill set, goes through assertNoAdSaysThenResumes. Both paths end in
 * assertResumedFrom, which reads the game's private countdown text by reflection.
 */
package com.us.only.genius.can.solve;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.us.only.genius.can.solve.scenes.gameScene;
import com.us.only.genius.can.solve.sprites.cunundrum;
import com.us.only.genius.can.solve.sprites.pictures;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The won run and its champion screen, the hint and more-time rewards, photos made textures, votes. */
public class RewardTest extends GameTestBase {

	// job 10: win a run

	@Test
	public void tenRightSpotsReachTheChampionScreenWhoseShareAsksStorageAndOpensTheChooser() throws Exception {
		// The phone's media store numbers its images from 1.
		Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
		// The champion screen's share button is at (400, 130); tapping it asks for storage before
		// anything is written.
		winRun();
		phone.tap(400, 130);
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertNotNull("share asks for a permission", asked);
		assertEquals(1, asked.requestCode);
		assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
		// The share tap has already moved on to the five-stars screen before the permission is
		// answered.
		assertFiveStarsScreen();

		// No content-resolver insert yet, so the image is stored only after the grant.
		assertTrue("nothing stored before the grant", shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
		// The grant stores the image, id 1 per the note above, and starts the share chooser.
		phone.answerPermission(true);
		Intent chooser = null;
		// If several choosers were started, the last one is kept.
		for (Intent i : phone.startedIntents())
			if (Intent.ACTION_CHOOSER.equals(i.getAction()))
				chooser = i;
		assertNotNull("granting opens the share chooser", chooser);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(stored, send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] jpeg = activity.getContentResolver().openInputStream(stored).readAllBytes();
		// A JPEG starts with the bytes FF D8; & 0xff turns Java's signed bytes into 0..255 first,
		// so 0xFF is compared as 255 and not as -1.
		assertTrue("the congrats image is stored as a JPEG", jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
	}

	@Test
	public void nextTrophyLeavesTheChampionScreenForTheFiveStarsScreen() throws Exception {
		winRun();
		// The next-trophy button at (400, 40) reaches the same five-stars screen without asking
		// for storage.
		phone.tap(400, 40);
		assertFiveStarsScreen();
		assertNull("no share, no permission asked", shadowOf(activity).getLastRequestedPermission());
	}

	// job 11: hint

	@Test
	public void hintPausesWithItsDialogThenTheRewardedAdShowsTheHintBoxAndResumes() throws Exception {
		play(1);
		// (47, 200) is the hint button.
		phone.tap(47, 200);
		String paused = assertPausedWith(R.string.hint_text);
		assertNull(hintBox());

		// This 0.7 s, after the 3.6 s in assertPausedWith, takes the run past the 4 s point where
		// the ad is asked for; the ad's load, reward and close arrive in this wait.
		phone.waitSeconds(0.7);
		Rectangle box = hintBox();
		assertNotNull("the rewarded hint box", box);
		assertEquals(594, box.getX(), 0.01);
		assertEquals(120, box.getY(), 0.01);
		assertEquals(0.5f, box.getAlpha(), 0.01);
		assertFalse(dialogShowing());
		assertResumedFrom(paused);
	}

	@Test
	public void hintWithNoAdSaysNoHintAndResumesThreeSecondsLater() throws Exception {
		// From here every ad load fails with error code 3, so no reward comes.
		RewardedVideoAd.noFill = true;
		play(1);
		phone.tap(47, 200);
		// assertPausedWith runs first, as an argument, so the 3.6 s pause check comes before the
		// no-ad checks.
		assertNoAdSaysThenResumes(R.string.no_hint_text, assertPausedWith(R.string.hint_text));
		assertNull(hintBox());
	}

	// job 12: more time

	@Test
	public void moreTimeRewardAddsThirtySecondsAndResumes() throws Exception {
		play(1);
		// (47, 300) is the more-time button.
		phone.tap(47, 300);
		String paused = assertPausedWith(R.string.more_time_text);
		// secondsOnPause holds the seconds left when the game paused.
		int left = Integer.parseInt(paused);
		assertEquals(left, activity.secondsOnPause);

		phone.waitSeconds(0.7);
		// The reward adds 30 to them, e.g. 42 left becomes 72.
		assertEquals(left + 30, activity.secondsOnPause);
		assertFalse(game().isPaused);
		assertEquals(View.VISIBLE, activity.p1CircularProgressBar.getVisibility());
		phone.waitUntil(() -> !paused.equals(countdown()));
		// The first tick after resuming shows one below the new total, e.g. 72 then 71.
		assertEquals(String.valueOf(left + 29), countdown());
	}

	@Test
	public void moreTimeWithNoAdSaysNoMoreTimeAndAddsNothing() throws Exception {
		RewardedVideoAd.noFill = true;
		play(1);
		phone.tap(47, 300);
		String paused = assertPausedWith(R.string.more_time_text);
		assertNoAdSaysThenResumes(R.string.no_more_time_text, paused);
		// With no reward the held seconds stay unchanged.
		assertEquals(Integer.parseInt(paused), activity.secondsOnPause);
	}

	// job 18: photo to texture

	@Test
	public void aWidePhotoBecomesA520x350PngUnderImagesToShare() throws Exception {
		// An 800x500 JPEG comes back as the path of a PNG written under imagesToShare on external
		// storage.
		String path = res.createDynamicTextureFromSource(photo(800, 500, 0));
		File dir = new File(Environment.getExternalStorageDirectory(), "imagesToShare");
		File png = new File(path);
		assertEquals(dir.getAbsolutePath(), png.getParentFile().getAbsolutePath());
		assertTrue(path.endsWith(".png"));
		assertTrue("the PNG is written", png.isFile());
		byte[] head = Arrays.copyOf(Files.readAllBytes(png.toPath()), 8);
		// The eight-byte signature every PNG file starts with.
		assertArrayEquals("a PNG", new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);
		assertSize(520, 350, path);
		assertEquals("the texture is kept", 520, res.photoTxte.getWidth(), 0);
		assertEquals(350, res.photoTxte.getHeight(), 0);
	}

	@Test
	public void tallAndExifTurnedPhotosAreScaledThenTurned() throws Exception {
		// Expected PNG sizes: a tall 500x800 photo gives 400x520, a wide 800x500 photo tagged
		// ROTATE_90 also gives 400x520, and a tall photo tagged ROTATE_180 gives 520x400.
		assertTexture(400, 520, photo(500, 800, 0));
		assertTexture(400, 520, photo(800, 500, ExifInterface.ORIENTATION_ROTATE_90));
		assertTexture(520, 400, photo(500, 800, ExifInterface.ORIENTATION_ROTATE_180));
	}

	// job 19: votes

	@Test
	public void votesCountIntoDislikesAndLikesWithSharesSummingTo100() {
		// After one op1 vote, dislikes are 2 and likes 3, so the shares are 2/5 = 40% and 3/5 =
		// 60%.
		pictures p = new pictures("p", null, 3, 1, "a", "cc", "link", "n", 1);
		p.incrementOp1_votes();
		assertEquals(3, p.getLikes().intValue());
		assertEquals(2, p.getDislikes().intValue());
		assertEquals(40f, p.getPercentage1(), 0.01);
		assertEquals(60f, p.getPercentage2(), 0.01);
		// An op2 vote makes likes 4, so op1's share drops to 2/6 ≈ 33.3%.
		p.incrementOp2_votes();
		assertEquals(4, p.getLikes().intValue());
		assertEquals(100f / 3, p.getPercentage1(), 0.01);
		assertEquals(100f, p.getPercentage1() + p.getPercentage2(), 0.01);
	}

	@Test
	public void aQuestionsVotesAddToItsCountsAndNullCountsRestartAtTheOneVoteJustCast() {
		// Starting from op1 5 and op2 7, an op1 vote gives 6 against 7, a share of 6/13 ≈ 46.15%.
		pictures q = new pictures("q", "op1", "op2", 5, 7, 101, 0, 0, 0);
		assertEquals("op1", q.getOp1());
		assertEquals(7, q.getOp2_votes().intValue());
		q.incrementOp1_votes();
		assertEquals(6, q.getDislikes().intValue());
		assertEquals(7, q.getLikes().intValue());
		assertEquals(600f / 13, q.getPercentage1(), 0.01);

		// With null counts, the first vote counts as 1 and the other side as 0, so the shares are
		// 100 and 0.
		pictures first1 = new pictures("q", "op1", "op2", null, null, 101, 0, 0, 0);
		first1.incrementOp1_votes();
		assertEquals(1, first1.getDislikes().intValue());
		assertEquals(0, first1.getLikes().intValue());
		assertEquals(100f, first1.getPercentage1(), 0.01);
		assertEquals(0f, first1.getPercentage2(), 0.01);

		pictures first2 = new pictures("q", "op1", "op2", null, null, 101, 0, 0, 0);
		first2.incrementOp2_votes();
		assertEquals(1, first2.getLikes().intValue());
		assertEquals(0, first2.getDislikes().intValue());
		assertEquals(0f, first2.getPercentage1(), 0.01);
		assertEquals(100f, first2.getPercentage2(), 0.01);
	}

	// helpers

	/** Taps play with only the given built-in puzzles unused and waits until the first has faded in. */
	private void play(int... keep) throws Exception {
		// Marks ids 1 through 103 used, then frees the kept ones, so only those can be picked.
		for (int id = 1; id <= 103; id++)
			res.usedCunundrums.put(id, id);
		for (int id : keep)
			res.usedCunundrums.remove(id);
		// Play at (400, 265) is tapped only after the loading overlay is gone.
		phone.waitUntil(() -> !shows("PLEASE WAIT"));
		phone.tap(400, 265);
		phone.waitUntil(() -> activity.getEngine().getScene() instanceof gameScene && current() != null);
		// 1.2 s lets the first puzzle fade in before any tap.
		phone.waitSeconds(1.2);
	}

	/** Ten type-1 puzzles, each answered by a tap on its point, up to the champion screen. */
	private void winRun() throws Exception {
		play(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		for (int i = 1; i <= 10; i++) {
			cunundrum c = current();
			assertEquals(1, c.getCunundrumType());
			// A type-1 puzzle is answered by tapping its own point.
			phone.tap(c.getPointX(), c.getPointY());
			// The score text i/10 confirms each right answer.
			assertTrue("answer " + i + " is right", shows(i + "/10"));
			// 2 s lets the next puzzle come in; after the tenth, the champion screen shows
			// instead.
			phone.waitSeconds(2);
			if (i < 10)
				assertTrue("2 s later the next puzzle", current() != c);
		}
		assertTrue(shows("CONGRATULATIONS !"));
		assertEquals("anim/champion.json", activity.currentAnimationView.getContentDescription());
	}

	private void assertFiveStarsScreen() {
		assertFalse(shows("CONGRATULATIONS !"));
		assertTrue(shows(activity.getString(R.string.fivestarstxt)));
		assertTrue(shows(activity.getString(R.string.fivestarsnotnow)));
		assertEquals("anim/fivestars.json", activity.currentAnimationView.getContentDescription());
	}

	/**
	 * Checks the game paused with the dialog of text up and the countdown held until just before
	 * the ad is asked for (4 s); returns the held countdown.
	 */
	private String assertPausedWith(int text) throws Exception {
		assertTrue(game().isPaused);
		assertEquals(activity.getString(text), dialogText());
		String held = countdown();
		// 3.6 s stays under the 4 s ad request, so the pause, the dialog text and the countdown
		// are checked still held there.
		phone.waitSeconds(3.6);
		assertTrue(game().isPaused);
		assertEquals(activity.getString(text), dialogText());
		assertEquals(held, countdown());
		return held;
	}

	/** With no ad the message of text shows; 3 s later it goes and the game resumes. */
	private void assertNoAdSaysThenResumes(int text, String held) throws Exception {
		// 0.6 s more passes 4 s, by which time the failed load has put up the no-ad message.
		phone.waitSeconds(0.6);
		assertEquals(activity.getString(text), dialogText());
		phone.waitSeconds(2.4);
		// At about 6.6 s, still under three seconds after the message, the game stays paused.
		assertTrue("still paused before 3 s", game().isPaused);
		assertEquals(held, countdown());
		// 0.7 s more passes the three-second mark, so the dialog is gone.
		phone.waitSeconds(0.7);
		assertFalse(dialogShowing());
		assertResumedFrom(held);
	}

	/** The countdown runs on from where it was held. */
	private void assertResumedFrom(String held) throws Exception {
		assertFalse(game().isPaused);
		phone.waitUntil(() -> !held.equals(countdown()));
		// The countdown steps by one, e.g. held 42 resumes at 41.
		assertEquals(String.valueOf(Integer.parseInt(held) - 1), countdown());
	}

	private String countdown() throws Exception {
		return ((Text) field(game(), "txtCountDown")).getText().toString();
	}

	private cunundrum current() throws Exception {
		return (cunundrum) field(game(), "currentCunundrum");
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones; setAccessible opens private ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The 400x240 box showHint adds to the scene, or null. */
	private Rectangle hintBox() {
		IEntity scene = game();
		// Only the scene's direct children are scanned; the first 400x240 Rectangle counts as the
		// hint box.
		for (int i = 0; i < scene.getChildCount(); i++)
			if (scene.getChildByIndex(i) instanceof Rectangle && scene.getChildByIndex(i).getWidth() == 400 && scene.getChildByIndex(i).getHeight() == 240)
				return (Rectangle) scene.getChildByIndex(i);
		return null;
	}

	private static boolean dialogShowing() {
		Dialog d = ShadowDialog.getLatestDialog();
		// False when no dialog was ever shown or the latest one was dismissed.
		return d != null && d.isShowing();
	}

	private static String dialogText() {
		assertTrue("a dialog shows", dialogShowing());
		// android.R.id.message is the message view of the platform's alert dialog layout.
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		return message.getText().toString();
	}

	/** A JPEG photo of w x h, with the EXIF orientation tag when orientation is not 0. */
	private String photo(int w, int h, int orientation) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 120, 40));
		File f = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(f)) {
			assertTrue(b.compress(Bitmap.CompressFormat.JPEG, 90, out));
		}
		// The tag is added after compressing, since Bitmap.compress writes no EXIF, and then read
		// back to prove it was saved.
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(f.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
			assertEquals("the EXIF tag is written", orientation, new ExifInterface(f.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		}
		return f.getAbsolutePath();
	}

	private void assertTexture(int w, int h, String photo) {
		assertSize(w, h, res.createDynamicTextureFromSource(photo));
	}

	private static void assertSize(int w, int h, String png) {
		Bitmap b = BitmapFactory.decodeFile(png);
		// The sizes are joined into one string, so a failure shows both dimensions.
		assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
	}
}
