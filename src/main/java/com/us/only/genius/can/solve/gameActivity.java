/*
 * Android activity hosting the AndEngine surface with an 800×480 fixed-landscape camera, plus the
 * Android views laid over it. onCreate finds the overlay views and starts Parse, a
 * GoogleApiClient, the billing service bind and the rewarded-video listener. The engine's
 * callbacks then run in order: onCreateResources hands the engine and views to resourceManager,
 * onCreateScene builds the menu, and onPopulateScene loads it and fetches the Parse config in the
 * background. Scenes call back through public fields and methods for the Lottie overlay, the
 * circular countdown bar, the percentage texts and the ads. A rewarded ad takes two steps: a scene
 * sets rewardType, then showAdMobReward loads the video, and the listener shows it and pays on
 * close.
 */
package com.us.only.genius.can.solve;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.parse.ConfigCallback;
import com.parse.Parse;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.us.only.genius.can.solve.manager.resourceManager;
import com.us.only.genius.can.solve.manager.sceneManager;
import com.us.only.genius.can.solve.network.AdNetwork;
import com.us.only.genius.can.solve.scenes.gameScene;
import com.us.only.genius.can.solve.scenes.menuScene;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.LayoutGameActivity;

/**
 * The launcher: builds the engine and the menu, talks to Parse, and owns the Android views drawn
 * over the engine (animation, countdown, percentages, banner) and the ads.
 */
public class gameActivity extends LayoutGameActivity {

	/**
	 * This is the camera's world size. RatioResolutionPolicy keeps the surface at the 800:480
	 * aspect, so scene coordinates stay in this range on any screen.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	/**
	 * Animation n of setAnimation/removeAnimation: 1 correct, 2 loading, 3 menu play, 4 game over,
	 * 5 five stars, 6 champion.
	 */
	private static final String[] ANIMATIONS = {"correct", "loading", "play", "gameover", "fivestars", "champion"};

	public boolean houseAds = false;
	public boolean sound = true;
	/**
	 * What a rewarded ad pays for: 1 a hint, 2 more time.
	 */
	public int rewardType;
	/**
	 * The billing binder is null until the store service connects and becomes null again after a
	 * disconnect, so every reader has to check it for null.
	 */
	public IInAppBillingService mService;
	public LottieAnimationView currentAnimationView;
	/**
	 * Set just before finish() when back is pressed on the bare menu.
	 */
	public boolean onExit = false;
	public boolean adsEnabled = true;
	public EditText edText;
	public GoogleApiClient mGoogleApiClient;
	public int secondsOnPause;
	public ProgressBar p1CircularProgressBar;
	public int gameOverNumber = 0;
	public boolean fiveStarsGPOpened = false;

	/**
	 * Holds the number of the animation on screen (1 to 6, as in ANIMATIONS), or 0 when none is
	 * shown; removeAnimation compares against it.
	 */
	private int currentAnimation;
	private MoPubView moPubView;
	private TextView firstPercentage, secondPercentage;
	private CountDownTimer countDownTimer;
	private AdNetwork houseAdsNetwork;
	private RewardedVideoAd rewardedVideoAd;
	/**
	 * Cleared by showAdMobReward and set by onRewarded, then read when the video closes, so
	 * closing a video before the reward event pays nothing.
	 */
	private boolean rewarded;

	/**
	 * Bound in onCreate and unbound in onDestroy. Its callbacks only swap mService.
	 */
	private final ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentAnimationView = findViewById(R.id.animationView);
		p1CircularProgressBar = findViewById(R.id.countDownProgress);
		firstPercentage = findViewById(R.id.firstPercentage);
		secondPercentage = findViewById(R.id.secondPercentage);
		moPubView = findViewById(R.id.adview);
		edText = findViewById(R.id.edText);
		// Built once here and handed out unchanged by gethouseAdsNetwork.
		houseAdsNetwork = new AdNetwork(getString(R.string.houseAds), 0, 1, 0, null, null, 0, null);

		// Parse must be initialized before the ParseConfig.getInBackground call in
		// onPopulateScene, which the engine runs later.
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server_url))
				.build());

		mGoogleApiClient = new GoogleApiClient.Builder(this).build();
		mGoogleApiClient.connect();

		// No store answers on a machine without one: mService then stays null and getInApp shows
		// nothing.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Pinning the package makes the intent explicit; newer Android versions refuse implicit
		// intents in bindService.
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				// Videos are only loaded through showAdMobReward, so a video is shown as soon as
				// it arrives.
				rewardedVideoAd.show();
			}

			@Override
			public void onRewarded(RewardItem reward) {
				rewarded = true;
			}

			@Override
			public void onRewardedVideoAdClosed() {
				// onRewarded fires before the close only when the video earned its reward.
				// Otherwise rewarded stays false and nothing is given.
				if (rewarded)
					giveReward();
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				// When no video loads, the game is told which reward is unavailable. A rewardType
				// other than 1 or 2 does nothing.
				gameScene game = resourceManager.getInstance().getmMain();
				if (rewardType == 1)
					game.noHintAvailable();
				else if (rewardType == 2)
					game.noMoreTimeAvailable();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Matches the bindService call in onCreate.
		unbindService(mServiceConn);
		super.onDestroy();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_game;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.gameSurfaceView;
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument requests full screen.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		// Without these flags, AndEngine creates no music or sound manager for loading audio.
		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// resourceManager receives the engine, the VBO manager and all the overlay views here,
		// before onCreateScene builds the menu.
		resourceManager.prepareResourceManager(this, mEngine, getVertexBufferObjectManager(), moPubView, edText,
				findViewById(R.id.edText2), findViewById(R.id.edText3), findViewById(R.id.edText4),
				findViewById(R.id.nativeAdContainer), findViewById(R.id.nativeAdContainer2), findViewById(R.id.nativeAdContainer3));
		// The engine only moves on to onCreateScene once this callback is called.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		sceneManager.getSceneInstance().createMenuScene(pOnCreateSceneCallback);
	}

	/**
	 * The menu shows its loading overlay until the first config answer (or error) arrives.
	 */
	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		sceneManager.getSceneInstance().loadMenuScene();
		ParseConfig.getInBackground(new ConfigCallback() {
			@Override
			public void done(ParseConfig config, ParseException e) {
				menuScene menu = resourceManager.getInstance().getMenuScene();
				// hideLoading receives true when the fetch failed. getConfig then runs on success
				// and on error alike, so the menu drops its overlay even with no server.
				menu.hideLoading(e != null);
				menu.getConfig();
			}
		});
		// Population is reported finished at once; the config answer arrives later on Parse's
		// callback.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * On the bare menu the back key leaves the app; with a splash or house ads up it only closes
	 * that layer.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseScene current = sceneManager.getSceneInstance().getCurrentScene();
			if (current == null)
				return super.onKeyDown(keyCode, event);
			// leaving is decided before onBackKeyPressed because that call may close the splash or
			// house-ads layer and clear those flags. Computed afterwards, the same press would
			// also quit the app.
			boolean leaving = current instanceof menuScene
					&& !((menuScene) current).splashScreenOn && !((menuScene) current).splashScreenTextOn;
			current.onBackKeyPressed();
			if (leaving) {
				onExit = true;
				finish();
			}
			// While a scene exists, back is always consumed; the scene decides what it means.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Request code 1 is the storage permission asked for before sharing a won run.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An interrupted request arrives with an empty grantResults. That and a denial both do
		// nothing.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			resourceManager.getInstance().getmMain().share();
	}

	public AdNetwork gethouseAdsNetwork() {
		return houseAdsNetwork;
	}

	public boolean getAds() {
		return adsEnabled;
	}

	public void setAnimation(int animation) {
		currentAnimation = animation;
		// animation is 1-based, so it must be 1 to 6. For example, 2 loads anim/loading.json.
		currentAnimationView.setAnimation("anim/" + ANIMATIONS[animation - 1] + ".json");
		currentAnimationView.setVisibility(View.VISIBLE);
		currentAnimationView.playAnimation();
	}

	/**
	 * Hides the view only while it shows that animation.
	 */
	public void removeAnimation(int animation) {
		// A late remove for an animation that was already replaced does nothing. For example,
		// removeAnimation(2) after setAnimation(4) leaves the game-over animation playing.
		if (currentAnimation != animation)
			return;
		currentAnimation = 0;
		currentAnimationView.cancelAnimation();
		currentAnimationView.setVisibility(View.GONE);
	}

	public void loadMoPubBanner() {
		moPubView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		moPubView.loadAd();
	}

	public void decideNextAdNetwork() {
		// A new interstitial is created on every call and asked to load and show straight away.
		MoPubInterstitial interstitial = new MoPubInterstitial(this, getString(R.string.interstitial_ad_unit_id));
		interstitial.load();
		interstitial.show();
	}

	public void showAdMobReward() {
		rewarded = false;
		rewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id));
	}

	private void giveReward() {
		gameScene game = resourceManager.getInstance().getmMain();
		// Type 1 shows the hint and type 2 calls doReward; in both cases the game then resumes.
		if (rewardType == 1) {
			game.showHint();
			game.resumeGame();
		} else if (rewardType == 2) {
			game.doReward();
			game.resumeGame();
		}
	}

	public void hideFirstPercentage() {
		firstPercentage.setVisibility(View.GONE);
	}

	public void hideSecondPercentage() {
		secondPercentage.setVisibility(View.GONE);
	}

	/**
	 * The bar runs down from max to 0 over the given seconds.
	 */
	public void setCountDown(final int max, int seconds) {
		// Any running timer is cancelled first, so two calls never leave two timers writing to the
		// bar.
		removeCountDown();
		p1CircularProgressBar.setMax(max);
		p1CircularProgressBar.setProgress(max);
		p1CircularProgressBar.setVisibility(View.VISIBLE);
		// The long literal keeps seconds × 1000 from overflowing int. For example, 15 seconds
		// gives 15000 ms.
		final long total = seconds * 1000L;
		countDownTimer = new CountDownTimer(total, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Progress falls linearly, checked every 100 ms. For example, with max 100, 15000
				// ms total and 6000 ms left, the bar shows 100 × 6000 / 15000 = 40. The
				// multiplication is done in long before the division.
				p1CircularProgressBar.setProgress((int) (max * millisUntilFinished / total));
			}

			@Override
			public void onFinish() {
				// The last onTick can come before zero, so onFinish sets the bar to exactly 0.
				p1CircularProgressBar.setProgress(0);
			}
		}.start();
	}

	public float getCountDownProgress() {
		// Returns the bar's whole-number progress, which updateCountDown can later put back.
		return p1CircularProgressBar.getProgress();
	}

	/**
	 * Stops the run and holds the bar at progress.
	 */
	public void updateCountDown(float progress) {
		// Cancelling here leaves the bar visible at the given progress. A cancelled timer can't
		// resume, so only a new setCountDown starts it running again.
		if (countDownTimer != null)
			countDownTimer.cancel();
		p1CircularProgressBar.setProgress((int) progress);
	}

	public void removeCountDown() {
		if (countDownTimer != null)
			countDownTimer.cancel();
		p1CircularProgressBar.setVisibility(View.GONE);
	}
}
