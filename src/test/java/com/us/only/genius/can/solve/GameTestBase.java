package com.us.only.genius.can.solve;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.parse.ParseTestHelper;
import com.us.only.genius.can.solve.manager.resourceManager;
import com.us.only.genius.can.solve.scenes.gameScene;
import com.us.only.genius.can.solve.scenes.menuScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import parseserver.ParseServer;
import phone.Phone;

/**
 * Starts the Parse stand-in with the test's seed (the shipped seed, changed by seed()) and the game
 * on the phone stand-in; a test taps, waits and reads the screen through the phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected ParseServer server;
	protected Phone phone;
	protected gameActivity activity;
	protected final resourceManager res = resourceManager.getInstance();

	/** Changes the shipped seed (stubs/seed/seed.json) before the server starts. */
	protected void seed(JSONObject seed) throws Exception {
	}

	/** False to start the game with no server at all. */
	protected boolean serverUp() {
		return true;
	}

	@Before
	public void startGame() throws Exception {
		res.usedCunundrums.clear();
		if (serverUp()) {
			JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed/seed.json").toPath()), "UTF-8"));
			seed(seed);
			File dir = folder.newFolder("seed");
			Files.write(new File(dir, "seed.json").toPath(), seed.toString().getBytes("UTF-8"));
			File files = new File(dir, "files");
			files.mkdir();
			for (File f : new File("stubs/seed/files").listFiles())
				Files.copy(f.toPath(), new File(files, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			server = ParseServer.start(Phone.PORT, new File(dir, "seed.json"));
		}
		phone = Phone.start();
		activity = phone.activity;
	}

	@After
	public void stopGame() {
		phone.controller.pause().stop().destroy();
		if (server != null)
			server.stop();
		ParseTestHelper.reset();
		RewardedVideoAd.noFill = false;
	}

	protected menuScene menu() {
		return res.getMenuScene();
	}

	protected gameScene game() {
		return res.getmMain();
	}

	/** The first Text under entity (depth first) whose text is s, or null. */
	protected static Text findText(IEntity entity, String s) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			if (child instanceof Text && s.contentEquals(((Text) child).getText()))
				return (Text) child;
			Text found = findText(child, s);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Whether the current scene shows the text s. */
	protected boolean shows(String s) {
		return findText(activity.getEngine().getScene(), s) != null;
	}
}
