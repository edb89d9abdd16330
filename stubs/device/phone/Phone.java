/* Stand-in for the phone (the device the game runs on): plays user actions on gameActivity under Robolectric and prints the screen. */
package phone;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.parse.ParseTestHelper;
import com.us.only.genius.can.solve.gameActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import parseserver.ParseServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Run as: mvn -q test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false -Dphone.script=FILE
 * (see the README). The tests drive the same phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	/** The port of the shipped Parse server setting (res/values/strings.xml). */
	public static final int PORT = 1337;

	public ActivityController<gameActivity> controller;
	public gameActivity activity;
	private final List<Intent> intents = new ArrayList<Intent>();

	@Test
	public void play() throws Exception {
		File script = new File(System.getProperty("phone.script", "stubs/device/example.txt"));
		ParseServer server = ParseServer.start(PORT, new File(System.getProperty("phone.seed", "stubs/seed/seed.json")));
		try {
			Phone phone = start();
			phone.waitSeconds(1);
			System.out.println("== start\n" + phone.screen());
			for (String line : Files.readAllLines(script.toPath())) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] a = line.split("\\s+");
				if (a[0].equals("tap"))
					phone.tap(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
				else if (a[0].equals("wait"))
					phone.waitSeconds(Double.parseDouble(a[1]));
				else if (a[0].equals("back"))
					phone.back();
				else if (a[0].equals("grant") || a[0].equals("deny"))
					phone.answerPermission(a[0].equals("grant"));
				else
					throw new IllegalArgumentException("unknown action: " + line);
				System.out.println("== " + line + "\n" + phone.screen());
			}
			phone.controller.pause().stop().destroy();
		} finally {
			server.stop();
			ParseTestHelper.reset();
		}
	}

	/** Turns the phone on (its media store included) and launches the game. */
	public static Phone start() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		ParseTestHelper.shortRetries();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Phone phone = new Phone();
		phone.controller = Robolectric.buildActivity(gameActivity.class).setup();
		phone.activity = phone.controller.get();
		return phone;
	}

	/** A finger down and up at scene coordinates (800x480, y up). */
	public void tap(float x, float y) {
		// The touch goes straight to the engine at scene coordinates, with no view and no
		// screen-to-scene conversion, unlike a device, where the touch reaches the engine through
		// its render view.
		activity.getEngine().onTouchEvent(new TouchEvent(x, y, TouchEvent.ACTION_DOWN));
		waitSeconds(0.05);
		activity.getEngine().onTouchEvent(new TouchEvent(x, y, TouchEvent.ACTION_UP));
		waitSeconds(0.05);
	}

	/** Lets game time pass in engine frames; the network answers meanwhile in real time. */
	public void waitSeconds(double seconds) {
		long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
		while (SystemClock.uptimeMillis() < end) {
			// Game time passes only while the paused main looper is idled here, unlike a device,
			// whose clock runs by itself. The steps are at most 16 ms, so every engine tick
			// (TICK_MILLIS) gets its turn, and the 1 ms real sleep gives the network threads time
			// to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, end - SystemClock.uptimeMillis())));
			sleep(1);
		}
		collectIntents();
	}

	/** Waits (game time and real time) until the condition holds, at most 20 s of real time. */
	public void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the phone waited in vain");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			sleep(5);
		}
		collectIntents();
	}

	/** The back key closes a shown dialog first, as on a device. */
	public void back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			dialog.onBackPressed();
		else
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitSeconds(0.1);
	}

	/** Answers the last permission request. */
	public void answerPermission(boolean granted) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		String[] permissions = request.requestedPermissions;
		int[] results = new int[permissions.length];
		for (int i = 0; i < results.length; i++)
			results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		// No system permission prompt is shown; the answer goes straight to the activity's
		// callback, unlike a device, where the user answers a system dialog.
		activity.onRequestPermissionsResult(request.requestCode, permissions, results);
		waitSeconds(0.1);
	}

	/** Every activity started so far, oldest first. */
	public List<Intent> startedIntents() {
		collectIntents();
		return intents;
	}

	private void collectIntents() {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
			intents.add(intent);
	}

	/** What a person sees: the scene, the Android views over it, dialogs, toasts, intents. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		IEntity scene = activity.getEngine().getScene();
		out.append(String.format(Locale.US, "at %.2f s, scene ", SystemClock.uptimeMillis() / 1000.0)).append(scene == null ? "none" : scene.getClass().getSimpleName()).append('\n');
		if (scene != null)
			describe(scene, "  ", out);
		views(activity.getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog");
			texts(dialog.getWindow().getDecorView(), out);
			out.append('\n');
		}
		if (ShadowToast.getLatestToast() != null)
			out.append("toast '").append(ShadowToast.getTextOfLatestToast()).append("'\n");
		for (Intent intent : startedIntents())
			out.append("intent ").append(intent.getAction()).append(' ').append(intent.getDataString() == null ? "" : intent.getDataString()).append('\n');
		return out.toString();
	}

	private static void describe(IEntity entity, String indent, StringBuilder out) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			if (!child.isVisible())
				continue;
			float[] at = ((Entity) child).getSceneCenterCoordinates();
			String what;
			if (child instanceof Text)
				what = "text '" + ((Text) child).getText() + "'";
			else if (child instanceof Sprite)
				what = "sprite " + ((Sprite) child).getTextureRegion();
			else if (child instanceof Rectangle)
				what = "box " + Math.round(child.getWidth()) + "x" + Math.round(child.getHeight());
			else
				what = child.getClass().getSimpleName();
			out.append(indent).append(what).append(String.format(Locale.US, " at %.0f,%.0f", at[0], at[1]));
			if (child.getAlpha() < 1)
				out.append(String.format(Locale.US, " alpha %.2f", child.getAlpha()));
			out.append('\n');
			describe(child, indent + "  ", out);
		}
	}

	private static void views(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof ProgressBar)
			out.append("countdown ").append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax()).append('\n');
		else if (view.getContentDescription() != null)
			out.append("animation ").append(view.getContentDescription()).append('\n');
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append("view '").append(((TextView) view).getText()).append("'\n");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				views(((ViewGroup) view).getChildAt(i), out);
	}

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0)
			out.append(" '").append(((TextView) view).getText()).append('\'');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
