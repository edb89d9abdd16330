/*
 * Builds and runs the game's main menu scene: the constructor detects the device language,
 * prepares a Looper, registers the scene with the resource manager, builds the background, buttons
 * and a loading overlay, then starts a 2-second timer that queries the in-app product. getConfig
 * fetches remote Parse config and, on the update thread, builds either a bottom cross-promotion
 * banner (createStaticCross) or a full-screen promotion image (createSplashCross) from downloaded
 * bitmaps. The public flags splashScreenOn and splashScreenTextOn record which overlay is up;
 * onBackKeyPressed, hideLoading and the close handlers read them to decide what to remove and
 * whether to restart the activity's animation 3. Opening an overlay unregisters the touch areas
 * beneath it and closing it registers them again, so only the top layer takes touches. Releasing
 * the play sprite schedules the game scene to load one second later.
 */
package com.us.only.genius.can.solve.scenes;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.ConfigCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.us.only.genius.can.solve.BaseScene;
import com.us.only.genius.can.solve.DataBase;
import com.us.only.genius.can.solve.R;
import com.us.only.genius.can.solve.fivestars.FiveStarsDialog;
import com.us.only.genius.can.solve.manager.resourceManager;
import com.us.only.genius.can.solve.manager.sceneManager;
import com.us.only.genius.can.solve.network.AdNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.BitmapTextureSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every entity it creates in fields so that later overlay and back-key handlers can detach
 * them and add or drop their touch areas.
 */
public class menuScene extends BaseScene
{

	//--------------------------------------
    // generic variables needed
    //--------------------------------------

    resourceManager res = resourceManager.getInstance();
    /**
     * Scene manager singleton, used by the play handler to name and load the game scene.
     */
    sceneManager scene = sceneManager.getSceneInstance();
    /**
     * Logical scene size of 800 by 480; layout is computed from it, so w/2 = 400 and h/2 = 240
     * mark the centre.
     */
    private int w = 800, h = 480;
    /**
     * A boolean copied from the activity when the scene is constructed; later changes to
     * res.activity.houseAds do not reach it. It picks rMore or tycoon, and whether rRemove is
     * touched, in the touch-area helpers.
     */
    boolean showHouseAds = res.activity.houseAds;

    //ads
    AdNetwork houseAds = res.activity.gethouseAdsNetwork();

    //--------------------------------------
    // entities
    //--------------------------------------

    private Sprite play, logo = new Sprite(w/2, h - 55, res.logoTxte, res.vbo), loading, noSound, noAds, rateUs, ready, yes, would18, tycoon, crossBannerSprite, crossPromoSprite, gameTitlePart1, gameTitlePart2, sHardPlay, sMediumPlay;
    private Text rSuggestText, rOverviewText, wouldText, selectLan, currentText, loadingTxt, yesPriority, infoPriority, noPriority;
    /**
     * no, ok and close are shared by several overlays: no is assigned both by showInApp and by
     * createSplashCross, so it refers to whichever of those built it last.
     */
    private Rectangle borderInApp, rct, rctFrench, rctSpanish, rctItalian, rctGerman, rctPortugese, rctEnglish, no
            , close, ok, firstQ, secondQ, send,rctLoading, later,rOverview, rPlay,rPlayInEnglish, rctwould18, fullrct, rMore, rRemove, rct_houseAds, rSuggest, rctStaticCross;
    private Text yesTxt, noTxt, firstQ_txt, secondQ_txt, englishTxt, spanishTxt, germanTxt, frenchTxt, italianTxt, portugueseTxt ;
    /**
     * Decoded from the config's banner image bytes; createStaticCross builds the banner only while
     * this is non-null.
     */
    public Bitmap crossIcon;
    /**
     * Decoded from the config's splash image bytes and read by createSplashCross, which shows
     * nothing while it is null.
     */
    private Bitmap crossSplashBitmap;

    //--------------------------------------
    // variables
    //--------------------------------------
    private boolean UserSendQuestion = false;
    /**
     * isPriority is written into a submitted question as "priority"; a value of 1 also sets
     * "approved" to 1 in getLastIdQAndInsert.
     */
    private boolean priorityIsApproved = false;
    private int isPriority = 0;
    /**
     * videoLeft and initialVideoLeft start at 3 and are both replaced by the "videoLeft" value
     * when getParseParams succeeds.
     */
    private int maxIdQ, videoLeft = 3, initialVideoLeft = 3;
    /**
     * Kept as a field so the save callback can read the saved object's id after saveInBackground
     * completes.
     */
    private ParseObject Message;
    /**
     * premiumId and premiumPrice stay null until getInApp parses a successful product query;
     * showInApp reads them through res.getMenuScene().
     */
    public String premiumId ;
    public String premiumPrice ;
    /**
     * crossEnabled is false until getConfig's callback sets it, so code that reads it before the
     * config arrives sees false.
     */
    private boolean crossEnabled, toAlpha = false, showCrossPromoImage = false, isLoading = true;
    /**
     * link and crossSplashLink are both read from the config key "crossPromotionSplashScreenLink";
     * link is opened by the house-ad OK button, crossLink by the banner and crossSplashLink by the
     * splash image.
     */
    private String link, crossLink, crossText, crossSplashLink, adverstisingId;
    /**
     * readyFactor is the alpha of the ready sprite, changed by its update handler every frame.
     */
    private float scaleLoading, readyFactor = 0;
    public boolean isFromGame = false;
    /**
     * showRateUs comes from config and decides whether closing the house-ad screen shows the rate
     * button again; inAppPurchaseEnabled is set by getParseParams.
     */
    private boolean inAppPurchaseEnabled = true, showRateUs = true;
    boolean rotationPositive = true;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Local database, opened only inside the question save callback to record the saved object's
     * id.
     */
    private DataBase db = new DataBase(res.activity);
    private static final int REQUEST_CODE_EMAIL = 1;
    /**
     * countdown is reused: first for the 2-second product query, then by each release of the play
     * sprite.
     */
    private TimerHandler countdown, playTimer;
    //--------------------------------------
    // scene types
    //--------------------------------------

    @Override
    public sceneManager.sceneType getSceneType() {
        return null;
    }

    @Override
    public void disposeScene() {

    }

    /**
     * The order matters: res.language is set before anything reads it, the scene is registered
     * before the buttons exist, and createLoading runs last so its full-screen rectangle is
     * attached after, and drawn over, the buttons.
     */
    public menuScene()
    {
        getLanguage();
        createAds();
        res.registerMenuScene(this);
        defineBackground();
        defineButtons();
        createLoading();

        // Fires on the update thread two seconds after construction. If the billing service is
        // still null then, getInApp skips the query and this timer does not try again.
        this.countdown = new TimerHandler(2f, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                // The handler removes itself before querying, so the product query runs once from
                // here.
                unregisterUpdateHandler(countdown);
                getInApp();
            }
        });
        this.registerUpdateHandler(countdown);
    }

    private void createLoading()
    {
        // With sound on, this toggles the menu music: playing music is paused, stopped music is
        // started.
        if (res.activity.sound) {
            if (res.backgroundMusic.isPlaying())
                res.backgroundMusic.pause();
            else
                res.backgroundMusic.play();

        }
        // A full-scene light grey panel holding "PLEASE WAIT"; hideLoading detaches it.
        rctLoading = new Rectangle(w/2,h/2,w, h,res.vbo);
        rctLoading.setColor(Color.rgb(240, 239, 239));

        Sprite logo = new Sprite(w/2 - 10,h/2 + 100,res.logoTxte,res.vbo);
        logo.setScale(1.5f);

        loading = new Sprite(w/2,h/2 - 50,res.loadingTxte,res.vbo);

        loadingTxt = new Text(w/2 + 5,h/2 - 150,res.menuFont,"PLEASE WAIT",res.vbo);
        loadingTxt.setScale(1.2f);
        loadingTxt.setColor(0.2f,0.2f,0.2f);

        // The activity's animation 2 is started on the Android UI thread, not on the engine thread
        // that builds this scene.
        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                res.activity.setAnimation(2);
            }
        });

        rctLoading.attachChild(loadingTxt);
        this.attachChild(rctLoading);

        gameTitlePart1 = new Sprite(w/2,h - 100,res.logoTxte,res.vbo);

        this.attachChild(gameTitlePart1);
        // Slides the title sprite from x = -100 to x = 400, the scene centre, over 2.5 seconds.
        MoveXModifier xMov = new MoveXModifier(2.5f,-100,w/2);
        gameTitlePart1.registerEntityModifier(xMov);
    }

    /**
     * Ends the loading state: stops animation 2, starts animation 3 unless an overlay is up or the
     * activity is exiting, then detaches the loading panel and the title sprites if they are
     * attached.
     */
    public void hideLoading(boolean WithError)
    {
        res.activity.removeAnimation(2);
        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flags are read when the runnable runs on the UI thread, so an overlay opened
                // before then prevents animation 3 from starting.
                if (!splashScreenTextOn && !res.activity.onExit)
                    res.activity.setAnimation(3);
            }
        });
        if (rctLoading.hasParent())
            detachChild(rctLoading);

        if (gameTitlePart1 != null)
        {
            // The title parts are detached only while the first one is still attached, so a
            // repeated call skips them.
            if (gameTitlePart1.hasParent())
            {
                detachChild(gameTitlePart1);
                detachChild(gameTitlePart2);
            }
        }
    }

    public void defineBackground()
    {
        // The background sprite is centred at (400, 240), the middle of the 800 by 480 scene.
        Sprite background = new Sprite(400,240,res.backgroundTxte,res.vbo);
        SpriteBackground back = new SpriteBackground(background);
        this.setBackground(back);
    }

    /**
     * Maps the device locale to res.language: es = 1, pt = 3, de = 4, fr = 5, it = 6, and every
     * other language to 2. getLastIdQAndInsert uses the same numbers to pick the question class,
     * with 2 mapping to "preguntasEN".
     */
    private void getLanguage()
    {
        if (Locale.getDefault().getLanguage().contentEquals("es"))
        {
            res.language = 1;
        } else if (Locale.getDefault().getLanguage().contentEquals("pt"))
        {
            res.language = 3;
        }else if (Locale.getDefault().getLanguage().contentEquals("de"))
        {
            res.language = 4;
        }else if (Locale.getDefault().getLanguage().contentEquals("fr"))
        {
            res.language = 5;
        }else if (Locale.getDefault().getLanguage().contentEquals("it"))
        {
            res.language = 6;
        }else
        {
            res.language = 2;
        }
    }

    // ads
    public void getConfig()
    {
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig config, ParseException e) {
                if (e == null)
                {
                    link = config.getString("crossPromotionSplashScreenLink");
                    crossLink = config.getString("CrossPromotionIconMenuScreenLink");
                    crossText = config.getString("CrossPromotionIconMenuScreenText");
                    crossEnabled = config.getBoolean("crossPromotionEnabled");
                    showRateUs = config.getBoolean("showRateUs");
                    showCrossPromoImage = config.getBoolean("showCrossPromoImage");

                    // The banner image is downloaded only when cross promotion is enabled;
                    // otherwise crossIcon stays null.
                    if (crossEnabled) {
                        ParseFile file = (ParseFile) config.get("CrossPromotionIconMenuScreen");
                        file.getDataInBackground(new GetDataCallback() {
                            @Override
                            public void done(byte[] data, ParseException e) {
                                if (e == null) {
                                    crossIcon = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    // The banner is built at once only when no house-ad screen is
                                    // open and no splash image is expected. In the other cases the
                                    // close handlers of those overlays call createStaticCross.
                                    if (!splashScreenTextOn && !showCrossPromoImage)
                                    {
                                        // This callback runs on the UI thread. The scene is changed
                                        // on the update thread, which walks it.
                                        res.activity.runOnUpdateThread(new Runnable() {
                                            public void run() {
                                                createStaticCross();
                                            }
                                        });
                                        Log.e("createStaticCross", "CreateStaticCross2");
                                    }
                                } else {
                                    Log.i("info", e.getMessage());
                                }
                            }
                        });
                    }
                    crossSplashLink = config.getString("crossPromotionSplashScreenLink");

                    // The splash image is fetched only when config asks for it; its arrival builds
                    // the overlay unless one is already up.
                    if (showCrossPromoImage) {
                        ParseFile file = (ParseFile) config.get("CrossPromotionSplashScreen");
                        file.getDataInBackground(new GetDataCallback() {
                            @Override
                            public void done(byte[] data, ParseException e) {
                                if (e == null) {
                                    crossSplashBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    Log.e("crossSplashBitmap", "crossSplashBitmap retrieved");
                                    // createSplashCross sets splashScreenOn, so an image arriving
                                    // while a splash is already shown does not build a second one.
                                    if (!splashScreenOn) {
                                        res.activity.runOnUpdateThread(new Runnable() {
                                            public void run() {
                                                createSplashCross();
                                            }
                                        });
                                    }
                                } else {
                                    Log.i("info", e.getMessage());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Creates the play, ready, no-ads, sound and rate-us controls and their touch handlers. Each
     * button returns true from onAreaTouched, so the scene treats the touch as handled.
     */
    public void defineButtons()
    {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(res.activity);

        // Play button at (400, 400); it may be moved lower further down when cross promotion is
        // off.
        play = new Sprite(w/2,400,res.manTxte,res.vbo)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY)
            {

                // A press enlarges the sprite to 1.1 and starts the activity's current animation
                // view on the UI thread.
                if (pTouchEvent.isActionDown())
                {
                    this.setScale(1.1f);
                    res.activity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            res.activity.currentAnimationView.playAnimation();
                        }
                    });

                } if (pTouchEvent.isActionUp())
            {
                // The scene switch runs one second after release, while the animation started on
                // press plays. The field countdown is reassigned here, and a switch still pending
                // from an earlier release is dropped, so the game loads once.
                unregisterUpdateHandler(countdown);
                countdown = new TimerHandler(1f, new ITimerCallback()
                {
                    public void onTimePassed(final TimerHandler pTimerHandler)
                    {
                        // Before the switch, the gender is set to "m", question registration is
                        // called with false, and the scene name becomes "Game".
                        res.gender = "m";
                        res.registerMyQuestions(false);
                        scene.setNameScene("Game");
                        // If the menu music is playing it is paused and the game music started; if
                        // it is not playing, the menu music is started.
                        if (res.activity.sound)
                        {
                            if (res.backgroundMusic.isPlaying()) {
                                res.backgroundMusic.pause();
                                res.backgroundMusicGame.play();
                            }
                            else
                                res.backgroundMusic.play();
                        }

                        // Animation 3 is removed before the game scene loads, so it does not carry
                        // over into the game.
                        res.activity.removeAnimation(3);

                        scene.loadGameScene();

                    }
                });
                registerUpdateHandler(countdown);

                this.setScale(1.0f);
            }
                return true;
            }
        };
        this.attachChild(play);
        // The play sprite starts fully transparent at scale 0.8, yet it is registered as a touch
        // area, so touches on it still work.
        play.setScale(0.8f);
        play.setAlpha(0);
        this.registerTouchArea(play);

        ready = new Sprite(w/2,440,res.readyTxte,res.vbo);
        this.attachChild(ready);

        // The rate button is attached here, at (400, 150), before the ready pulse starts.
        showRateUs();
        // pulse the alpha of the "ready" sprite between about 0.1 and 0.5
        ready.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Alpha changes by 0.005 per frame, not per second. From 0 it climbs for about 100
                // frames to pass 0.5, then falls back. At 60 frames per second that is roughly 1.7
                // seconds per rise.
                ready.setAlpha(readyFactor);

                // On the way down, once readyFactor reaches 0.005 or less this branch fails and
                // the next one flips toAlpha to false, so the direction reverses near zero.
                if (toAlpha && readyFactor > 0.005f)
                    readyFactor -= 0.005f;
                else if (readyFactor <= 0.1) {
                    toAlpha = false;
                    readyFactor += 0.005f;
                }
                else if (readyFactor < 0.5f)
                    readyFactor += 0.005f;
                else
                    toAlpha = true;
            }

            @Override
            public void reset() {

            }
        });

        // ready is drawn at twice its texture size.
        ready.setScale(2);

        Rectangle selectLanRct = new Rectangle(w/2,410,w,5,res.vbo);
        selectLanRct.setColor(Color.RED);

        // bottom
        Rectangle selectLanRctBottom = new Rectangle(w/2,195,w,5,res.vbo);
        selectLanRctBottom.setColor(Color.RED);

        Rectangle selectLanRctMoreBottom = new Rectangle(w/2,80,w,5,res.vbo);
        selectLanRctMoreBottom.setColor(Color.RED);

        // On the constructor's call crossEnabled still holds its default false, so ready moves to
        // y = 350 and play to y = h/2 + 25 = 265.
        if (!crossEnabled) {
            ready.setY(350);
            play.setY(h/2+25);
        }

        // No-ads button at (300, 200), drawn at scale 0.3 and grown to 0.35 while pressed. Release
        // sets rewardType 0 and opens the five-stars dialog in its standard mode on the UI thread.
        noAds = new Sprite(w/2 -100,200,res.noAdsTxte,res.vbo)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY)
            {

                if (pTouchEvent.isActionDown())
                {
                    this.setScale(0.35f);
                }
                if (pTouchEvent.isActionUp())
                {
                    res.activity.rewardType = 0;
                    this.setScale(0.3f);
                    res.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {



                            FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(res.activity,"no@no.com",false,res.activity);

                            fiveStarsDialog.showStandard();

                        }
                    });
                }
                return true;
            }
        };

        this.registerTouchArea(noAds);
        this.attachChild(noAds);
        noAds.setScale(0.3f);

        // Sound button at (500, 200). Release toggles the menu music and flips res.activity.sound,
        // tinting the sprite red when sound is off and white when it is on.
        noSound = new Sprite(w/2 + 100,200,res.soundTxte,res.vbo)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY)
            {

                if (pTouchEvent.isActionDown())
                {
                    this.setScale(0.35f);
                }
                if (pTouchEvent.isActionUp())
                {
                    this.setScale(0.3f);
                    // Any exception from the music calls is ignored, so the sound flag and the
                    // tint still change.
                    try
                    {
                        if(res.backgroundMusic.isPlaying())
                            res.backgroundMusic.pause();
                        else
                            res.backgroundMusic.play();
                    } catch(Exception e){}
                    if (res.activity.sound)
                    {
                        res.activity.sound = false;
                        this.setColor(Color.RED);
                    }
                    else
                    {
                        res.activity.sound = true;
                        this.setColor(Color.WHITE);
                    }
                }
                return true;
            }
        };

        this.registerTouchArea(noSound);
        this.attachChild(noSound);
        noSound.setScale(0.3f);
    }

    /**
     * Asks the billing service (API version 3, type "inapp") for details of one product id. On a
     * response code of 0 it parses each JSON entry of DETAILS_LIST; each entry overwrites
     * premiumId and premiumPrice, so the last entry wins. Remote and JSON errors are printed and
     * leave both fields as they were.
     */
    public void getInApp()
    {
        // Create a list of SKUs to check
        ArrayList<String> skuList = new ArrayList<String> ();
        skuList.add("freetopremium");

        // Pass the list to the querySkuDetails request
        if (res.activity.mService != null) {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    try {
                        Bundle skuDetails = res.activity.mService.getSkuDetails(3, res.activity.getPackageName(), "inapp", querySkus);


                        // Process the result.
                        int response = skuDetails.getInt("RESPONSE_CODE");

                        // A response code of 0 is the billing API's success code; any other value
                        // is only logged.
                        if (response == 0) {
                            ArrayList<String> responseList
                                    = skuDetails.getStringArrayList("DETAILS_LIST");

                            Log.e("responseList","responseList:" +responseList.toString());

                            for (String thisResponse : responseList) {
                                JSONObject object = new JSONObject(thisResponse);
                                premiumId = object.getString("productId");
                                premiumPrice = object.getString("price");
                            }
                        } else
                            Log.e("response inApp","The response is " + response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
        }

    }

    /**
     * The back key closes the top overlay first: the splash image, then the house-ad screen. Only
     * when neither is up does it show the "Saving state" screen. Animation 3 is removed in every
     * case.
     */
    @Override
    public void onBackKeyPressed()
    {
        res.activity.removeAnimation(3);
        if (splashScreenOn)
        {
            splashScreenOn = false;
            removeSplashCross();
            // Closing the splash image is the moment the banner appears, when promotion is
            // enabled.
            if (crossEnabled) {
                Log.e("createStaticCross", "CreateStaticCross3");
                createStaticCross();
            }
        }
        else if (splashScreenTextOn)
        {
            splashScreenTextOn = false;
            removeHouseAds();
        }
        else
        {
            // This branch removes the play button and lays the logo with "Saving state . ." over
            // the scene; it does not close the activity here.
            if (play.hasParent())
                detachChild(play);

            // The exit logo is centred at (400, 240), and its text sits 120 units below the logo's
            // local centre.
            Sprite exit = new Sprite(400,240,res.logoTxte,res.vbo);
            Text txt = new Text(exit.getWidth()/2f,exit.getHeight()/2f - 120,res.menuFont,"Saving state . . ",res.vbo);

            exit.attachChild(txt);
            this.attachChild(exit);
            exit.setScale(1);
            txt.setColor(0.2f,0.2f,0.2f);

            if (crossEnabled)
                hideStaticCross();

            // Checking noAds keeps a second back press from detaching the buttons again.
            if (noAds.hasParent())
            {
                detachChild(noAds);
                detachChild(ready);
                detachChild(noSound);
                detachChild(rateUs);
                detachChild(noAds);
            }
        }
    }
    /**
     * Does nothing until currentText has been created.
     */
    public void updateText(String s)
    {
        if (currentText != null)
        currentText.setText(s);
    }

    /**
     * Opens the full-scene house-ad screen. It sets splashScreenTextOn and takes touches away from
     * the menu buttons, so only its OK and close boxes respond until removeHouseAds restores them.
     */
    public void showHouseAds()
    {
        unregisterTouchArea(rateUs);
        unregisterTouchArea(noSound);
        unregisterTouchArea(noAds);
        splashScreenTextOn = true;

        unRegisterTouchAreas();

        rct_houseAds = new Rectangle(400,240,w, h,res.vbo);
        rct_houseAds.setColor(0.9f,0.9f,0.9f,1f);

        // A darker strip 300 wide, centred at x = 150, so it spans x = 0 to 300 behind the sliding
        // logo.
        Rectangle line = new Rectangle(400 - 250,240,300,h,res.vbo);
        line.setColor(0.85f,0.85f,0.85f);
        rct_houseAds.attachChild(line);

        Sprite crossIconTexture = new Sprite(w/2,h/2,res.logoTxte,res.vbo);
        rct_houseAds.attachChild(crossIconTexture);
        crossIconTexture.setScale(1.2f);

        // Slides the logo from x = -100 to x = 150 (w/2 - 250) in half a second, centring it on
        // the strip.
        MoveXModifier xMov = new MoveXModifier(0.5f,-100,w/2 - 250);
        crossIconTexture.registerEntityModifier(xMov);

        // Child coordinates are local to the logo: half its width centres the label, and y = -10
        // places it just below the logo's bottom edge.
        Text ads = new Text(crossIconTexture.getWidth() / 2f,-10,res.menuFont,"Sponsored",res.vbo);
        ads.setColor(0.2f, 0.2f, 0.2f);
        ads.setScale(0.6f);
        crossIconTexture.attachChild(ads);

        Text appName = new Text(w/2,h -50,res.questionsFont,res.activity.getResources().getString(R.string.app_name),res.vbo);

        Text welcome = new Text(w/2 + 120,h/2 + 90,res.houseAdsFont2,res.activity.getResources().getString(R.string.welcome) +" " + res.activity.getResources().getString(R.string.app_name),res.vbo);

        // A dark bar across the full width behind the app name, 70 units taller than the name
        // text.
        Rectangle rctAppName = new Rectangle(w/2,h - 50,w,appName.getHeight() + 70,res.vbo);
        rctAppName.setColor(0.15f,0.15f,0.15f);

        welcome.setColor(0.2f,0.2f,0.2f);
        appName.setColor(1,0.5f,1);
        appName.setColor(Color.YELLOW);
        Text info = new Text(w/2 + 110,h/2 - 50,res.menuFont,res.activity.getResources().getString(R.string.houseAds),res.vbo);
        info.setColor(0.3f,0.3f, 0.3f);
        info.setScale(0.9f);

        welcome.setScale(1.1f);

        // OK button, 150 by 50 at (510, 50). Release opens the config link in a browser or store,
        // closes the screen, clears the activity's houseAds flag, and shows the banner and rate
        // button when they are enabled.
        ok = new Rectangle(w/2 + 110,50,150,50,res.vbo)
        {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {

                if (pSceneTouchEvent.isActionDown())
                    ok.setScale(2.1f);

                if (pSceneTouchEvent.isActionUp())
                {
                    ok.setScale(2f);


                    res.activity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            try {
                                // The link is opened only when it is longer than 5 characters, so
                                // a null or short config value opens nothing.
                                if (link != null && link.length() > 5)
                                    res.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                            } catch (ActivityNotFoundException anfe) {

                                Toast.makeText(res.activity,
                                        "You don't have Google Play installed",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });


                    // The flag is cleared before removeHouseAds so the runnable that
                    // removeHouseAds posts sees it false and restarts animation 3.
                    splashScreenTextOn = false;
                    removeHouseAds();
                    res.activity.houseAds = false;

                    if (crossEnabled) {
                        Log.e("createStaticCross", "CreateStaticCross4");
                        createStaticCross();
                    }

                    // showRateUs returns early when the rate button is still attached, so no
                    // duplicate appears.
                    if (showRateUs)
                        showRateUs();
                }
                return true;
            }
        };

        Text yesTxt = new Text(ok.getWidth()/2,
                ok.getHeight()/2,
                res.menuFont,"OK",res.vbo);

        ok.attachChild(yesTxt);
        ok.setScale(1);
        ok.setColor(0.2f,0.2f,0.2f);

        // A 1-unit vertical divider at x = 300, between the logo strip and the text.
        Rectangle rctLine = new Rectangle(w/2 - 100,h/2 - 30,1,h - 50,res.vbo);
        rctLine.setColor(0.2f,0.2f,0.2f);

        rct_houseAds.attachChild(rctLine);
        rct_houseAds.attachChild(welcome);
        rct_houseAds.attachChild(rctAppName);
        rct_houseAds.attachChild(appName);
        rct_houseAds.attachChild(info);

        // Close box, 30 by 30 at (750, 430). It closes the screen like OK but opens no link.
        close = new Rectangle(w - 50,h - 50,30,30,res.vbo)
        {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {

                if (pSceneTouchEvent.isActionUp())
                {
                    splashScreenTextOn = false;
                    removeHouseAds();
                    res.activity.houseAds = false;
                    if (crossEnabled) {
                        Log.e("createStaticCross", "CreateStaticCross5");
                        createStaticCross();
                    }
                    if (showRateUs)
                        showRateUs();
                }
                return true;
            }
        };

        Text noTxt = new Text(close.getWidth()/2f,close.getHeight()/2f,res.menuFont,"X",res.vbo);
        noTxt.setScale(0.6f);
        noTxt.setColor(Color.WHITE);

        close.attachChild(noTxt);
        // The box's fill has alpha 0, so only the white X is visible while the full box still
        // takes touches.
        close.setColor(0, 0, 0,0);

        // ok and close are attached after the panel so they draw above it; only those two are
        // registered, so the panel swallows nothing.
        this.attachChild(rct_houseAds);
        this.attachChild(ok);
        this.attachChild(close);

        registerTouchArea(ok);
        registerTouchArea(close);
    }


    /**
     * A dark variant of the house-ad screen, 91% opaque. It does not create ok; it attaches the ok
     * rectangle built by showHouseAds, so that method must have run first or ok.getWidth() throws.
     */
    public void showHouseAds_inactive()
    {
        splashScreenTextOn = true;

        unRegisterTouchAreas();

        rct_houseAds = new Rectangle(400,240,w, h,res.vbo);
        rct_houseAds.setColor(0,0,0,0.91f);

        Rectangle line = new Rectangle(w/2,h - 120,600,2,res.vbo);
        line.setColor(Color.WHITE);

        rct_houseAds.attachChild(line);

        // A failure building the icon sprite is ignored and leaves the panel without an icon.
        try
        {
            Sprite crossIconTexture = new Sprite(100,h/2 + 120,res.iconTxte,res.vbo);
            rct_houseAds.attachChild(crossIconTexture);
        } catch (Exception e )
        {

        }

        Text welcome = new Text(w/2,h -70,res.menuFont,res.activity.getResources().getString(R.string.welcome),res.vbo);
        Text appName = new Text(w/2,h -100,res.menuFont,res.activity.getResources().getString(R.string.app_name),res.vbo);
        appName.setColor(1,0.5f,1);
        Text info = new Text(w/2,h/2 - 20,res.menuFont,res.activity.getResources().getString(R.string.houseAds),res.vbo);

        rct_houseAds.attachChild(welcome);
        rct_houseAds.attachChild(appName);
        rct_houseAds.attachChild(info);

        Text yesTxt = new Text(ok.getWidth()/2,
                ok.getHeight()/2,
                res.menuFont,"OK",res.vbo);

        ok.attachChild(yesTxt);

        ok.setScale(1);

        close = new Rectangle(w - 50,h - 50,30,30,res.vbo)
        {
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {

                // Close restores the three menu buttons and shows the banner when promotion is
                // enabled, but does not show the rate button.
                if (pSceneTouchEvent.isActionUp())
                {
                    splashScreenTextOn = false;
                    removeHouseAds();
                    res.activity.houseAds = false;

                    registerTouchArea(rateUs);
                    registerTouchArea(noSound);
                    registerTouchArea(noAds);

                    if (crossEnabled) {
                        Log.e("createStaticCross", "CreateStaticCross6");
                        createStaticCross();
                    }
                }
                return true;
            }
        };

        Text noTxt = new Text(close.getWidth()/2f,close.getHeight()/2f,res.menuFont,"X",res.vbo);
        noTxt.setScale(0.6f);

        close.attachChild(noTxt);
        close.setColor(1, 0.5f, 0, 0);

        this.attachChild(rct_houseAds);
        this.attachChild(ok);
        this.attachChild(close);



        registerTouchArea(ok);
        registerTouchArea(close);
    }


    /**
     * Takes touches away from the language, play and suggestion controls. Which promotion control
     * is dropped depends on showHouseAds: tycoon when it is false, rMore (and rRemove) when it is
     * true.
     */
    private void unRegisterTouchAreas()
    {
        unregisterTouchArea(rctEnglish);
        unregisterTouchArea(rctSpanish);
        unregisterTouchArea(rctGerman);
        unregisterTouchArea(rctFrench);
        unregisterTouchArea(rctItalian);
        unregisterTouchArea(rctPortugese);
        unregisterTouchArea(would18);

        unregisterTouchArea(rPlay);
        unregisterTouchArea(rPlayInEnglish);

        if (!showHouseAds)
            unregisterTouchArea(tycoon);
        else
            unregisterTouchArea(rMore);

        unregisterTouchArea(rSuggest);
        unregisterTouchArea(rOverview);
        if (showHouseAds)
        unregisterTouchArea(rRemove);
    }

    /**
     * splashScreenTextOn is true while the house-ad screen is up; splashScreenOn while the splash
     * image is up. Both are public and read by getConfig's callbacks, hideLoading and
     * onBackKeyPressed.
     */
    public boolean splashScreenTextOn = false;
    public boolean splashScreenOn = false;

    /**
     * Closes the house-ad screen: gives touches back to the rate, sound and no-ads buttons,
     * detaches the panel with its OK and close boxes, and drops their touch areas. Callers clear
     * splashScreenTextOn first when they want animation 3 to restart.
     */
    private void removeHouseAds()
    {
        res.activity.runOnUiThread(new Runnable() {
            public void run()
            {
                if (!splashScreenTextOn) {
                    res.activity.setAnimation(3);
                }
            }
        });

        registerTouchArea(rateUs);
        registerTouchArea(noSound);
        registerTouchArea(noAds);
        detachChild(rct_houseAds);
        detachChild(ok);
        detachChild(close);

        unregisterTouchArea(ok);
        unregisterTouchArea(close);
    }

    /**
     * Closes the suggestion panel and resets UserSendQuestion. It detaches the priority texts only
     * if they were created and attached, then gives touches back to the language and play
     * controls, and to rMore when house ads are on.
     */
    private void removeSuggest()
    {
        registerTouchArea(would18);
        UserSendQuestion = false;
        this.detachChild(fullrct);
        // yesPriority and infoPriority are assumed to exist whenever noPriority does.
        if (noPriority != null)
        {
            if (noPriority.hasParent())
            {
                fullrct.detachChild(noPriority);
                unregisterTouchArea(noPriority);
            }
            if (yesPriority.hasParent())
            {
                fullrct.detachChild(yesPriority);
                unregisterTouchArea(yesPriority);
            }
            if (infoPriority.hasParent())
            {
                fullrct.detachChild(infoPriority);
            }
        }

        registerTouchArea(rctEnglish);
        registerTouchArea(rctSpanish);
        registerTouchArea(rctGerman);
        registerTouchArea(rctFrench);
        registerTouchArea(rctItalian);
        registerTouchArea(rctPortugese);
        registerTouchArea(rPlay);
        registerTouchArea(rPlayInEnglish);

        if (showHouseAds)
            registerTouchArea(rMore);
    }
    /**
     * Shows the premium purchase panel: a 605 by 405 border under a 600 by 400 dark panel, a light
     * feature box, four text lines and a buy button showing the price. Menu controls lose touches
     * until removeSurveyAdvice.
     */
    private void showInApp()
    {
        unRegisterTouchAreas();

        borderInApp = new Rectangle(400,240,605,405,res.vbo);
        this.attachChild(borderInApp);

        rct = new Rectangle(400,240,600,400,res.vbo);
        rct.setColor(0.2f, 0.2f, 0.2f,0.95f);
        Rectangle rctFeatures = new Rectangle(300,180,580,200,res.vbo);
        rctFeatures.setColor(0.95f,0.95f,0.95f);

        rct.attachChild(rctFeatures);

        Text info = new Text(w/2 - 50,h - 130,res.menuFont,res.activity.getResources().getString(R.string.premiumTitle),res.vbo);
        // Text is positioned by its centre, so x = 125 + width/2 puts the left edge at 125; the
        // other lines use left edges 75, 50 and -10 the same way.
        info.setX(125f + info.getWidth()/2f);
        info.setColor(org.andengine.util.adt.color.Color.WHITE);
        info.setScale(1.8f);

        rct.attachChild(info);

        Text info4 = new Text(w/2,h - 170,res.menuFont,res.activity.getResources().getString(R.string.premiumDesc),res.vbo);
        info4.setX(75f + info4.getWidth()/2f);
        info4.setColor(org.andengine.util.adt.color.Color.WHITE);
        info4.setScale(1.2f);

        rct.attachChild(info4);

        Text info3 = new Text(w/2,h - 260,res.menuFont,res.activity.getResources().getString(R.string.premiumDescItems),res.vbo);
        info3.setX(50f + info3.getWidth()/2f);
        info3.setColor(0.2f, 0.2f, 0.2f);

        rct.attachChild(info3);

        Text info5 = new Text(w/2,h - 330,res.menuFont,res.activity.getResources().getString(R.string.premiumPriority),res.vbo);
        info5.setX(-10f + info5.getWidth()/2f);
        info5.setColor(142 / 255f, 142 / 255f, 142 / 255f);
        info5.setScale(0.8f);
        rct.attachChild(info5);

        // Buy button at (400, 80). Release closes the panel, then on the UI thread asks the
        // billing service for a buy intent for premiumId and launches it. The activity receives
        // the result with request code 1001.
        yes = new Sprite(w/2,80,res.noAdsTxte,res.vbo)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {

                if (pSceneTouchEvent.isActionDown())
                {
                    this.setScale(1.2f);
                }
                if (pSceneTouchEvent.isActionUp())
                {
                    this.setScale(1f);
                    removeSurveyAdvice();
                    res.activity.runOnUiThread(new Runnable()
                    {
                        public void run() {
                            try {
                                Bundle buyIntentBundle = res.activity.mService.getBuyIntent(3, res.activity.getPackageName(),
                                        res.getMenuScene().premiumId, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                                res.activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                                        1001, new Intent(), 0, 0, 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                return true;
            }

        };

        yes.setScale(0.8f);

        // The price label is added only when getInApp succeeded; otherwise the buy button shows no
        // text.
        if (res.getMenuScene().premiumPrice != null) {
            Text yesTxt = new Text(yes.getWidth()/2,
                    yes.getHeight()/2,
                    res.menuFont, res.getMenuScene().premiumPrice, res.vbo);

            yes.attachChild(yesTxt);
        }

        // Close box at (660, 390): w - 140 = 660 and the panel height 400 minus 10 = 390.
        no = new Rectangle(w - 140, rct.getHeight() - 10 ,30,30,res.vbo)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {

                if (pSceneTouchEvent.isActionUp())
                {
                    removeSurveyAdvice();
                }
                return true;
            }

        };

        Text noTxt = new Text(no.getWidth()/2f,no.getHeight()/2f,res.menuFont,"X",res.vbo);

        no.attachChild(noTxt);
        no.setColor(0.9f,0.9f,0.9f);

        this.attachChild(rct);
        this.attachChild(yes);
        this.attachChild(no);

        registerTouchArea(yes);
        registerTouchArea(no);
    }


    /**
     * Closes the purchase panel and gives touches back to the language controls, and to rMore and
     * rRemove when house ads are on. yes is not detached: it is moved to (10, 636), past the top
     * of the 480-high scene, and dimmed to 0.6.
     */
    private void removeSurveyAdvice()
    {
        this.detachChild(rct);
        if (borderInApp != null)
            this.detachChild(borderInApp);

        yes.setPosition(10,w - 164);
        yes.setAlpha(0.6f);
        this.detachChild(no);

        unregisterTouchArea(no);

        registerTouchArea(rctEnglish);
        registerTouchArea(rctSpanish);
        registerTouchArea(rctGerman);
        registerTouchArea(rctFrench);
        registerTouchArea(rctItalian);
        registerTouchArea(rctPortugese);

        if (showHouseAds)
        registerTouchArea(rMore);

        if (showHouseAds)
        registerTouchArea(rRemove);
    }

    /**
     * Gives touches back to rPlay and, depending on showHouseAds, to tycoon or rMore, mirroring
     * part of unRegisterTouchAreas.
     */
    private void registerTouchAreas()
    {
        registerTouchArea(rPlay);

        if (!showHouseAds)
            registerTouchArea(tycoon);
        else
            registerTouchArea(rMore);
    }


    /**
     * Reads the "params" class in the background. Each returned row overwrites the fields, so with
     * several rows the last one wins, and videoLeft is reset to the new initial value.
     */
    private void getParseParams()
    {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("params");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> Messages, ParseException e) {
                if (e == null) {

                    for (ParseObject msg : Messages)
                    {
                        inAppPurchaseEnabled = msg.getBoolean("inAppPurchaseEnabled");
                        initialVideoLeft = msg.getInt("videoLeft");
                        videoLeft = initialVideoLeft;
                    }


                } else {
                    Log.d("score", "Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Finds the question with the highest idQ in the current language's class, then saves a new
     * question with idQ one higher; for example a highest idQ of 41 gives the new one 42. Only the
     * null result is checked, so any failed lookup, including an empty class, saves nothing.
     */
    private void getLastIdQAndInsert()
    {
        maxIdQ = 0;

        ParseQuery<ParseObject> query;
        switch (res.language)
        {
            case 1:
                query = ParseQuery.getQuery("preguntas");
                break;
            case 2:
                query = ParseQuery.getQuery("preguntasEN");
                break;
            case 3:
                query = ParseQuery.getQuery("preguntasPT");
                break;
            case 4:
                query = ParseQuery.getQuery("preguntasDE");
                break;
            case 5:
                query = ParseQuery.getQuery("preguntasFR");
                break;
            case 6:
                query = ParseQuery.getQuery("preguntasIT");
                break;
            default:
                query = ParseQuery.getQuery("preguntasEN");

        }
        // Descending order plus getFirst returns the row with the largest idQ.
        query.orderByDescending("idQ");

        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject questions, ParseException e) {
                if (questions == null) {
                    Log.d("score", "The getFirst request failed.");
                } else {
                    maxIdQ = questions.getInt("idQ");
                    maxIdQ += 1;
                    switch (res.language)
                    {
                        case 1:
                            Message = new ParseObject("preguntas");
                            break;
                        case 2:
                            Message = new ParseObject("preguntasEN");
                            break;
                        case 3:
                            Message = new ParseObject("preguntasPT");
                            break;
                        case 4:
                            Message = new ParseObject("preguntasDE");
                            break;
                        case 5:
                            Message = new ParseObject("preguntasFR");
                            break;
                        case 6:
                            Message = new ParseObject("preguntasIT");
                            break;
                        default:
                            Message = new ParseObject("preguntasEN");

                    }
                    // The two question texts are read from firstQ_txt and secondQ_txt, which must
                    // exist when the lookup returns.
                    Message.put("first", firstQ_txt.getText().toString());
                    Message.put("second", secondQ_txt.getText().toString());
                    Message.put("priority", isPriority);
                    // A priority question is stored as already approved; others carry no
                    // "approved" field.
                    if (isPriority == 1)
                        Message.put("approved", 1);
                    Message.put("idQ", maxIdQ);

                    Message.saveInBackground(new SaveCallback() {
                        public void done(ParseException e) {
                            if (e == null) {
                                // After a successful save, the new object's id is recorded locally
                                // with the value 1. An exception from setRanking is ignored and
                                // the database is still closed.
                                db.open();
                                try
                                {
                                    db.setRanking(Message.getObjectId(), 1);
                                }
                                catch (Exception e9)
                                {

                                }

                                db.close();

                            }
                        }
                    });
                }
            }

        });
    }

    /**
     * Prepares a Looper on the calling thread. Looper.prepare throws if the thread already has
     * one, and that exception is ignored.
     */
    public void createAds()
    {
        try {
            Looper.prepare();
        }catch (Exception eee){

        }
    }

    /**
     * Replaces the bottom banner: detaches the old one and unloads its texture if it is attached,
     * then loads crossIcon into an 805 by 512 atlas. It creates a sprite at (400, 55) that slides
     * in from x = 1000 over half a second. Any exception while building the texture leaves the
     * region null, and then no banner is shown.
     */
    public void createStaticCross() {
        Log.e("createStaticCross", "CreateStaticCross");
        if (crossBannerSprite != null)
            if (crossBannerSprite.hasParent()) {
                this.detachChild(crossBannerSprite);
                unregisterTouchArea(crossBannerSprite);
                // A new atlas is built below, so the old banner's one is freed.
                crossBannerSprite.getTextureRegion().getTexture().unload();
            }

        TextureRegion textureRegion = null;
        if (crossIcon != null) {
            BitmapTextureSource bitmapSource = new BitmapTextureSource(crossIcon);
            BitmapTextureAtlas atlas = null;

            try
            {
                if (res.activity.getTextureManager() != null)
                {
                    atlas = new BitmapTextureAtlas(res.activity.getTextureManager(), 805, 512);
                    atlas.addTextureAtlasSource(bitmapSource, 0, 0);
                    atlas.load();
                    // The region's size comes from the bitmap source, placed at the atlas origin
                    // (0, 0).
                    textureRegion = TextureRegionFactory.createFromSource(atlas, bitmapSource, 0, 0);
                }

            } catch (Exception eee){

            }

            if (textureRegion != null)
            {
                crossBannerSprite = new Sprite(w/2, 55, textureRegion, res.vbo) {
                    public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY) {
                        if (pTouchEvent.isActionDown()) {
                            // The banner grows to 1.1 while pressed; release logs an analytics
                            // event, opens crossLink and restores scale 1.
                            this.setScale(1.1f);
                        } else if (pTouchEvent.isActionUp()) {
                            Answers.getInstance().logCustom(new CustomEvent("Cross MenuScene Clicked"));
                            res.activity.runOnUiThread(new Runnable() {
                                public void run()
                                {

                                    try {
                                        res.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(crossLink)));
                                    } catch (ActivityNotFoundException anfe) {

                                        Toast.makeText(res.activity,
                                                "You don't have Google Play installed",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                            this.setScale(1);
                        }

                        return true;
                    }

                };
                this.attachChild(crossBannerSprite);
                registerTouchArea(crossBannerSprite);

                MoveXModifier xmov = new MoveXModifier(0.5f, 1000, w/2);
                crossBannerSprite.registerEntityModifier(xmov);

                // Overlays drawn later sit on top. Rebuilding the house-ad screen after attaching
                // the banner keeps that screen above the banner. Its OK and close clear
                // res.activity.houseAds, so a closed screen is not rebuilt.
                if (res.activity.houseAds)
                {
                    removeHouseAds();
                    showHouseAds();
                }
            }
        }
    }

    private void showRateUs()
    {
        // A rate button already shown stays. Otherwise a new sprite is created, so rateUs always
        // refers to the latest one.
        if (rateUs != null && rateUs.hasParent())
            return;
        // Rate button at (400, 150), scale 0.3 and 0.35 while pressed. Release opens the
        // five-stars dialog through showByClick on the UI thread.
        rateUs = new Sprite(w/2,150,res.rateUsTxte,res.vbo){
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY) {

                if (pTouchEvent.isActionDown()) {
                    this.setScale(0.35f);
                }
                if (pTouchEvent.isActionUp()) {
                    this.setScale(0.3f);
                    res.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(res.activity,"no@no.com",false,res.activity);

                            fiveStarsDialog.showByClick();
                        }
                    });
                }
                return true;
            }
        };

        if (rateUs != null) {
            if (!rateUs.hasParent()) {
                this.attachChild(rateUs);
                registerTouchArea(rateUs);
            }
        }

        rateUs.setScale(0.3f);
    }

    // CROSS PROMOTION implementation for splash screen
    public void createSplashCross() {
        // The flag is set before the bitmap is checked, whether or not a sprite is built below;
        // onBackKeyPressed's splash branch and the banner check in getConfig read it.
        splashScreenOn = true;
        TextureRegion textureRegion = null;
        if (crossSplashBitmap != null) {
            try
            {
                if (res.activity.getTextureManager() != null)
                {
                    BitmapTextureSource bitmapSource = new BitmapTextureSource(crossSplashBitmap);
                    BitmapTextureAtlas atlas = new BitmapTextureAtlas(res.activity.getTextureManager(), 805, 512);
                    atlas.addTextureAtlasSource(bitmapSource, 0, 0);
                    atlas.load();
                    textureRegion = TextureRegionFactory.createFromSource(atlas, bitmapSource, 0, 0);
                }
            } catch (Exception exe)
            {

            }

            if (textureRegion != null)
            {
                // Full-scene promotion image centred at (400, 240). Release logs an analytics
                // event and opens crossSplashLink, showing a toast if no activity can handle it.
                crossPromoSprite = new Sprite(w/2,h/2, textureRegion, res.vbo) {
                    public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY) {

                        if (pTouchEvent.isActionDown()) {
                            this.setScale(1.1f);
                        } else if (pTouchEvent.isActionUp()) {

                            this.setScale(1.0f);
                            Answers.getInstance().logCustom(new CustomEvent("Cross SplashScreen Clicked"));
                            res.activity.runOnUiThread(new Runnable()
                            {
                                public void run() {

                                    try {
                                        res.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(crossSplashLink)));
                                    } catch (ActivityNotFoundException anfe) {

                                        Toast.makeText(res.activity,
                                                "You don't have Google Play installed",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                            this.setScale(1);
                        }

                        return true;
                    }

                };

                // Reassigns the shared no field to this overlay's close box. Release clears
                // splashScreenOn, removes the splash, clears the activity's houseAds flag and
                // builds the banner when promotion is enabled.
                no = new Rectangle(w-30,h-30,30,30,res.vbo)
                {

                    @Override
                    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                        if (pSceneTouchEvent.isActionUp())
                        {
                            splashScreenOn = false;
                            removeSplashCross();
                            res.activity.houseAds = false;
                            if (crossEnabled){
                                createStaticCross();
                                Log.e("createStaticCross", "CreateStaticCross1");
                            }
                        }

                        return true;
                    }

                };

                Text noTxt = new Text(no.getWidth()/2f,no.getHeight()/2f,res.menuFont,"X",res.vbo);

                noTxt.setScale(0.8f);
                no.attachChild(noTxt);
                // The box's fill alpha is 0, so only the X shows.
                no.setColor(0.9f,0.9f,0.9f,0);

                if (!no.hasParent())
                {
                    // The close box is a child of the splash sprite, so it is drawn, and goes
                    // away, with it.
                    crossPromoSprite.attachChild(no);
                    registerTouchArea(no);
                }


                if (!crossPromoSprite.hasParent())
                {
                    this.attachChild(crossPromoSprite);
                    registerTouchArea(crossPromoSprite);
                }
            }
        }
    }

    /**
     * Does nothing unless the splash sprite is attached; otherwise it detaches it and drops the
     * touch areas of the image and its close box.
     */
    private void removeSplashCross()
    {
        if (crossPromoSprite != null)
            if (crossPromoSprite.hasParent())
            {
                this.detachChild(crossPromoSprite);
                this.detachChild(no);
                unregisterTouchArea(crossPromoSprite);
                unregisterTouchArea(no);
            }
    }


    /**
     * Detaches the banner and drops its touch area if it is attached; the banner's texture stays
     * loaded.
     */
    public void hideStaticCross()
    {
        if (crossBannerSprite != null)
            if (crossBannerSprite.hasParent()) {
                detachChild(crossBannerSprite);
                unregisterTouchArea(crossBannerSprite);
            }
    }

    /**
     * Returns the config flag, which stays false until getConfig's callback sets it.
     */
    public boolean getCrossEnabled()
    {
        return crossEnabled;
    }
}
