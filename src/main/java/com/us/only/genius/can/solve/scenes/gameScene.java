/*
 * Runs a timed puzzle game on an AndEngine scene. The constructor builds built-in puzzles under
 * keys 1 to 70, reads remote settings and extra text puzzles from Parse, and a three-second timer
 * then shows a shuffled puzzle that is not yet in resourceManager's used record. Each puzzle gets
 * a per-second countdown: a correct answer (hasWin) shows a green screen and moves on, and ten
 * correct answers open a champion screen, while a miss or timeout (gameOver) shows a red screen
 * and returns to the menu or a rating prompt. The hint and more-time buttons pause the countdown,
 * freeze the activity's circular bar and hand off to a rewarded ad, and doReward, resumeGame and
 * the no-hint or no-more-time methods are the public ways such a pause ends. Work is split between
 * engine update handlers and Runnables posted to the Android UI thread, which share fields such as
 * totalSeconds, isPaused and currentCunundrum.
 */
package com.us.only.genius.can.solve.scenes;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.parse.ConfigCallback;
import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.us.only.genius.can.solve.BaseScene;
import com.us.only.genius.can.solve.DataBase;
import com.us.only.genius.can.solve.R;
import com.us.only.genius.can.solve.fivestars.FiveStarsDialog;
import com.us.only.genius.can.solve.gameConstants;
import com.us.only.genius.can.solve.manager.resourceManager;
import com.us.only.genius.can.solve.manager.sceneManager;
import com.us.only.genius.can.solve.sprites.Likes;
import com.us.only.genius.can.solve.sprites.cunundrum;
import com.us.only.genius.can.solve.sprites.pictures;
import com.us.only.genius.can.solve.sprites.preguntas;
import com.us.only.genius.can.solve.sprites.textMaker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.BitmapTextureSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;

public class gameScene extends BaseScene implements IOnSceneTouchListener {

    /**
     * Shared singletons: res carries the activity, engine, textures, fonts, sounds and the
     * used-puzzle record that outlives this scene, and sce is the scene manager whose scene name
     * is set to Menu on the way out.
     */
    resourceManager res = resourceManager.getInstance();
    sceneManager sce = sceneManager.getSceneInstance();
    IEntity[] entities;
    private int i = 0;
    /**
     * Logical scene size of 800 by 480. Positions in this file are computed from w and h, with y
     * measured upwards from the bottom edge and entities placed by their centre, as AndEngine
     * does.
     */
    private float w = 800;
    private float h = 480;
    private int currentImage = 0;
    private boolean landscape = false;
    private Boolean PollFishShown = false;
    public Bitmap crossIcon;
    public ScreenGrabber screenCapture;
    private float pointer0LastX = 0;
    private float pointer0LastY = 0;
    private float pointer1LastX = 0;
    private float pointer1LastY = 0;
    private boolean multiTouch;
    private float initialDistanceBetweenPointers = 0;
    private float lastScale = 1;
    private float lastX = 0;
    private float lastY = 0;
    private boolean multiTouchA = false;
    private boolean multiTouchB = false;
    private boolean moreIsExpanded = false;
    private Sprite op1_rct;
    private Text op1Votes;
    private Text op1Percentage;
    private Sprite op2_rct;
    private Text op2Votes;
    private Text op2Percentage;
    private textMaker op1;
    private textMaker op2;
    private textMaker destined_1;
    private textMaker destined_2;
    private boolean isTextSelected = false;
    private int numberOfText = 0;
    private int indexOfText = 0;
    private textMaker currentText;
    private int r = 0;
    private int g = 0;
    private int b = 0;
    private int indexEntities = 0;
    private pictures currentPicture;
    private HashMap<Integer, pictures> listOfQuestions = new HashMap<Integer, pictures>();
    /**
     * Ad pacing counter that showComments compares with firstTimeAdsNumber and showAdsEvery; it is
     * set back to 1 whenever one of those comparisons triggers an ad.
     */
    private int currentQuestionNo = 1;
    private textMaker static_text_1;
    private textMaker profession_1;
    private textMaker profession_2;
    private textMaker surname;
    private textMaker name;
    private Text didyou;
    private Text grammarButton;
    private Rectangle rctGrammarButton;
    private Sprite[] currentSprite;
    private Sprite moreTime;
    private Sprite hint;
    private boolean timerIsEnabled = false;
    private boolean moderateRequestMode = false;
    private int reportsLeft = 20;
    private Rectangle rctReportButton;
    private Text reportButton;
    private Rectangle rctOptions;
    private boolean showMoreOptionsEnabled = false;
    private Rectangle rctSkipButton;
    private Text skipButton;
    private Rectangle rct;
    private Sprite info;
    private boolean isIntroActive = false;
    private boolean inAppPurchaseEnabled = true;
    private float countPercentage1 = 0;
    private float countPercentage2 = 0;
    private Rectangle shareBtn;
    private Text closeLogin;
    private Rectangle closeNative;
    private ITextureRegion currentTexture;
    public Text premiumText;
    private int videoLeft = 3;
    private ITextureRegion crossIconBackTxte;
    private Bitmap crossIconBack;
    private IEntity currentEntity;
    public boolean crossEnabled;
    public boolean bannerEnabled = true;
    public boolean offerIsActive = false;
    private boolean nextQuestion = false;
    private boolean firstTimeAds = true;
    private FiveStarsDialog dialogMoreTime;
    private boolean showAdMobInterstitial = true;
    /**
     * Guards the success path of getParseData so the start timer is registered at most once from
     * there.
     */
    private boolean fetchingData = false;
    /**
     * Number of game overs after which gameOver shows the rating screen instead of going straight
     * to the menu; getConfig replaces the default of 10 with the remote value.
     */
    private int numberOfQuestionsForFiveStars = 10;
    private int currentQuestionNoFiveStars = 1;
    private Rectangle rctFiveStars;
    public boolean commentsShown = false;
    private Rectangle rctComments;
    private Rectangle rctCommentsLineTop;
    private Rectangle rctCommentsLineBottom;
    private Text numberOfComments;
    private float xComm = 100;
    /**
     * Vertical cursor inside the comments panel: newComment draws each row at the panel height
     * minus yComm and then moves the cursor down for the next row.
     */
    private float yComm = 0;
    private boolean moreComments = false;
    /**
     * Number of line breaks inserted by the most recent addLineBreaks call; newComment reads it to
     * decide how far to move the cursor after a row.
     */
    private int numLinesComment = 0;
    /**
     * Set on the first touch-down and cleared on touch-up, so initialY and the tap-on-image check
     * run once per gesture rather than on every repeated down event.
     */
    private boolean isInitialY = false;
    private float initialY;
    private int commentsCounter = 0;
    private Sprite addComment;
    /**
     * Scene-wide like guard: once one like has been sent, further taps on like buttons only remove
     * the heart and send nothing.
     */
    private boolean hasVoted = false;
    private boolean showComments = true;
    /**
     * Like sprites that were registered for touch, kept so unregisterLikeComment can release them;
     * it holds 50 slots while showComments draws at most 30 rows.
     */
    private Sprite[] likeList;
    private Sprite nextQ;
    private boolean nextQUp = false;
    private float scaleFactor = 1;
    private ParseQuery<ParseObject> queryComms;
    private float editText4OriginalY = 0;
    private Rectangle inputTextComment;
    private Text inputText;
    private Text addCommentTxt;
    private Sprite blueButton;
    private Sprite redButton;
    private boolean questionSelected = false;
    private Sprite progressBkg;
    private int countNumberOfComments = 0;
    public boolean staticCrossEnabled = false;
    private Sprite rctInfo;
    /**
     * Remote switch for ads, overwritten by getConfig; it gates the banner request there and the
     * ad pacing in showComments.
     */
    private boolean adsEnabled = true;
    /**
     * Question count at which showComments shows the first ad; it has no default and stays 0 until
     * the remote config arrives.
     */
    private int firstTimeAdsNumber;
    private boolean picturesLoaded = false;
    private boolean isLoading = true;
    private Sprite loading;
    private boolean infoIsShown = false;
    private Text txtCountDown;
    private Text pointsTxt;
    private Sprite crossIconTexture;
    private String crossLink;
    private String crossLinkBack;
    private int partnerShare = 0;
    public VideoView video;
    /**
     * Interval for repeat ads in showComments once the first ad has been shown; 5 unless the
     * remote config says otherwise.
     */
    private int showAdsEvery = 5;
    public int numberOfPicsLoaded = 0;
    private float alphaCounter = 0;
    private TimerHandler timerA;
    private TimerHandler timerB;
    private boolean isLoadingAnimation = false;
    private int seenVideosNumber = 1;
    private String adverstisingId;
    private Sprite or;
    private boolean showRateUs = true;
    private Sprite rateUs;
    private float scaleFactorRateUs = 1;
    private TimerHandler timerSkip;
    private boolean showCrossPromoImage = false;
    /**
     * Set by the back key so a start timer that is still pending does not start the game behind
     * the menu.
     */
    private boolean onBackPressed = false;
    private Rectangle bkgRewardRct;
    private Text rewardTxt;
    private Rectangle no;
    private Text noTxt;
    private Sprite yes;
    private Text yesTxt;
    /**
     * Seconds left on the current puzzle. countDownTimer decrements it, a pause copies it to the
     * activity's secondsOnPause, and resumeGame and doReward read it back from there.
     */
    private int totalSeconds = 15;
    private TimerHandler countDownTimer;
    private TimerHandler initialTimerSkip;
    private Rectangle rctSkip;
    /**
     * Set by gameOver; from then on scene touches in this scene no longer judge tap-on-image
     * puzzles.
     */
    private boolean isGameOver = false;
    private TimerHandler startGameTimer;
    private TimerHandler gameOverTimer;
    private Text you;
    private Rectangle hate;
    private Rectangle mid;
    private Rectangle next_rct;
    private Text hateTxt;
    private Text okButton;
    private Text okButtonDesc;
    /**
     * Position in the shuffled listOfValues. startGame walks forward from its current value, while
     * goToNextCunundrum restarts the walk at 0.
     */
    private int index = 0;
    /**
     * Fade-in progress for the current puzzle, raised by 0.05 per tick in
     * cunundrumFromAlphaAnimation.
     */
    private float alphaFactor = 0;
    private Sprite currentPictureSprite;
    private TimerHandler timerToAlpha;
    private float rotationMoreTime = 0;
    /**
     * Direction of the button wobble in startMoreTimeAnimation: true swings towards +15 degrees
     * and false towards -15.
     */
    private boolean rotationMoreTimeBool = true;
    private boolean moreTimeAnimationEnabled = false;
    private Rectangle rctGameOver;
    private TimerHandler winnerTimer;
    private TimerHandler timerMoreTime;
    /**
     * True while a countdown is running. The hint and more-time buttons act only while it is set,
     * and the pause path of stopCountDownTimer clears it, so a second tap during a pause does
     * nothing.
     */
    private boolean countDownTimerEnabled = false;
    /**
     * All playable puzzles keyed by number: keys 1 to 70 come from fillCunundrumList, and server
     * puzzles are added or replace entries under their idQ.
     */
    private HashMap<Integer, cunundrum> listOfCunundrums = new HashMap<Integer, cunundrum>();
    private TimerHandler countDownTimerPause;
    /**
     * Progress value saved when a pause starts; the freeze timer pushes it back to the activity
     * once per second.
     */
    private float currentProgressInPause = 0;
    private TimerHandler timerExtraPoints;
    /**
     * Set while a dialog, reward flow or end screen holds the game. It decides whether
     * stopCountDownTimer freezes the bar and whether a tap can judge the puzzle.
     */
    public boolean isPaused = false;
    /**
     * Copy of listOfCunundrums that startGame shuffles once; goToNextCunundrum walks this same
     * order for the rest of the game.
     */
    private ArrayList<cunundrum> listOfValues;
    /**
     * Correct answers in this game, shown as n/10; hasWin opens the champion screen when it
     * reaches 10.
     */
    private int correctQuestionNum = 0;
    private cunundrum currentCunundrum;
    private Rectangle borderInApp;
    private Rectangle championRct;
    private Rectangle newGameBtn;
    private Text loadingTxt;
    private Sprite logoLoading;
    /**
     * Set when a hint or more-time reward flow starts from the buttons or loadHint.
     */
    public boolean isReward = false;
    private String gender;
    private int maxNumber;
    private String realPath;
    private Sprite rctImage;
    private Sprite smash;
    private Sprite sMeme;
    private Sprite sShare;
    private Sprite sSave;
    private Sprite sBlackText;
    private Sprite sWhiteText;
    private Rectangle removeAds;
    private Sprite pass;
    private DataBase db;
    private int questionsToShowNative = 8;
    private int questionsToShowNativeClose = 1;
    private int questionsToHideNative = 4;
    public boolean nativeEnabled = true;
    public boolean originalNativeEnabled = true;
    /**
     * Built-in puzzles created by defineCunundrums; fillCunundrumList stores cuNSpr under key N.
     */
    private cunundrum cu1Spr;
    private cunundrum cu2Spr;
    private cunundrum cu3Spr;
    private cunundrum cu4Spr;
    private cunundrum cu5Spr;
    private cunundrum cu6Spr;
    private cunundrum cu7Spr;
    private cunundrum cu8Spr;
    private cunundrum cu9Spr;
    private cunundrum cu10Spr;
    private cunundrum cu11Spr;
    private cunundrum cu12Spr;
    private cunundrum cu13Spr;
    private cunundrum cu14Spr;
    private cunundrum cu15Spr;
    private cunundrum cu16Spr;
    private cunundrum cu17Spr;
    private cunundrum cu18Spr;
    private cunundrum cu19Spr;
    private cunundrum cu20Spr;
    private cunundrum cu21Spr;
    private cunundrum cu22Spr;
    private cunundrum cu23Spr;
    private cunundrum cu24Spr;
    private cunundrum cu25Spr;
    private cunundrum cu26Spr;
    private cunundrum cu27Spr;
    private cunundrum cu28Spr;
    private cunundrum cu29Spr;
    private cunundrum cu30Spr;
    private cunundrum cu31Spr;
    private cunundrum cu32Spr;
    private cunundrum cu33Spr;
    private cunundrum cu34Spr;
    private cunundrum cu35Spr;
    private cunundrum cu36Spr;
    private cunundrum cu37Spr;
    private cunundrum cu38Spr;
    private cunundrum cu39Spr;
    private cunundrum cu40Spr;
    private cunundrum cu41Spr;
    private cunundrum cu42Spr;
    private cunundrum cu43Spr;
    private cunundrum cu44Spr;
    private cunundrum cu45Spr;
    private cunundrum cu46Spr;
    private cunundrum cu47Spr;
    private cunundrum cu48Spr;
    private cunundrum cu49Spr;
    private cunundrum cu50Spr;
    private cunundrum cu51Spr;
    private cunundrum cu52Spr;
    private cunundrum cu53Spr;
    private cunundrum cu54Spr;
    private cunundrum cu55Spr;
    private cunundrum cu56Spr;
    private cunundrum cu57Spr;
    private cunundrum cu58Spr;
    private cunundrum cu59Spr;
    private cunundrum cu60Spr;
    private cunundrum cu61Spr;
    private cunundrum cu62Spr;
    private cunundrum cu63Spr;
    private cunundrum cu64Spr;
    private cunundrum cu65Spr;
    private cunundrum cu66Spr;
    private cunundrum cu67Spr;
    private cunundrum cu68Spr;
    private cunundrum cu69Spr;
    private cunundrum cu70Spr;
    private Rectangle rctTryAgain;
    private Rectangle rctTryAgainNoAds;
    private textMaker[] TextToShow;
    private Sprite blueCheck;
    private Sprite blur;
    private int count;
    private float countSkip;
    private int counter;
    private TimerHandler counterTimer2;
    private String crossText;
    private preguntas currentQuestion;
    private Sprite laugh;
    private Sprite laughLabel;
    private Text loadMoreCommentsTxt;
    private Text loadingComments;
    private Sprite login;
    private Sprite lose;
    private Sprite loseLabel;
    private int maxItems;
    private Sprite noAds;
    private float pGoal1;
    private float pGoal2;
    private LinkedList<preguntas> preguntasCollection;
    private Rectangle rateUsBtn;
    private Sprite rctLicense;
    private Rectangle rctMore;
    private Sprite rctOk;
    private Rectangle rctPhoto;
    private Sprite redCheck;
    private TimerHandler reducingSize;
    private Text report;
    private Sprite s1;
    private Sprite s2;
    private Text showMoreCommentsTxte;
    private Text skip;
    private boolean questionsAvailable = true;
    private int initialVideoLeft = 3;

    /**
     * Order matters here: defineButtons builds and stores the built-in puzzles before getParseData
     * starts, and it is getParseData's callback that schedules the game start.
     */
    public gameScene(int level) {
        // Marks the game as running in the shared resource manager; showFiveStars and
        // createChampionScreen clear the flag when the game ends.
        res.gameSceneOn = true;
        db = new DataBase(res.activity);
        // Registers this scene with resourceManager so code that only holds res can reach it.
        res.setGameScene(this);
        // The scene receives raw touches in onSceneTouchEvent, which is where tap-on-image puzzles
        // are judged.
        setOnSceneTouchListener(this);
        defineBackground();
        defineButtons();
        getConfig();
        getParseData();
    }

    /**
     * Reads remote settings in the background. Until the callback runs, the field initialisers
     * stay in effect, such as showAdsEvery 5 and numberOfQuestionsForFiveStars 10, and a failed
     * fetch changes nothing.
     */
    private void getConfig() {
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig config, ParseException e) {
                if (e == null) {

                    crossLink = config.getString("CrossPromotionIconGameScreenLink");
                    crossLinkBack = config.getString("CrossPromotionLink");

                    crossEnabled = config.getBoolean("crossPromotionEnabled");
                    adsEnabled = config.getBoolean("adsEnabled");
                    partnerShare = config.getInt("partnerShare");
                    firstTimeAdsNumber = config.getInt("firstTimeAdsNumber");
                    numberOfQuestionsForFiveStars = config.getInt("numberOfQuestionsForFiveStars");
                    showAdsEvery = config.getInt("showAdsEvery");
                    bannerEnabled = config.getBoolean("bannerEnabled_WYRChallenge");
                    moderateRequestMode = config.getBoolean("moderateRequestMode");
                    showRateUs = config.getBoolean("showRateUs");
                    showCrossPromoImage = config.getBoolean("showCrossPromoImage");

                    // The banner is requested only when ads are on and cross promotion is off;
                    // when both are on, no banner is requested here.
                    if (adsEnabled)
                        if (!crossEnabled)
                            res.activity.loadMoPubBanner();

                    if (crossEnabled) {
                        Log.e("crossEnabled", String.valueOf(crossEnabled));
                        // Two images are downloaded: the small icon is kept as a Bitmap for
                        // createStaticCross, while the larger one is turned into a texture
                        // straight away for showCross.
                        ParseFile fileObject = (ParseFile) config.get("CrossPromotionIconGameScreen");
                        // Both downloads run in the background and can finish in either order.
                        // Until they do, crossIcon and crossIconBack stay null, and
                        // createStaticCross and showCross take their fallback paths.
                        fileObject.getDataInBackground(new GetDataCallback() {
                            public void done(byte[] data, ParseException e) {
                                if (e == null) {
                                    // The decoded bitmap is kept as it is; createStaticCross turns
                                    // it into a texture only when it is called.
                                    crossIcon = BitmapFactory.decodeByteArray(data, 0, data.length);
                                } else {
                                    Log.i("info", e.getMessage());
                                }
                            }
                        });

                        fileObject = (ParseFile) config.get("CrossPromotionIcon");
                        fileObject.getDataInBackground(new GetDataCallback() {
                            public void done(byte[] data, ParseException e) {
                                if (e == null) {
                                    crossIconBack = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    BitmapTextureSource textureSource = new BitmapTextureSource(crossIconBack);
                                    // The bitmap is placed at the origin of an 805 by 512 atlas,
                                    // loaded, and a region matching the source is taken from it.
                                    BitmapTextureAtlas texturePack = new BitmapTextureAtlas(res.activity.getTextureManager(), 805, 512);
                                    texturePack.addTextureAtlasSource(textureSource, 0, 0);
                                    texturePack.load();
                                    // crossIconBackTxte is assigned right after crossIconBack in
                                    // this same callback, which is why showCross checks the bitmap
                                    // and then uses this texture.
                                    crossIconBackTxte = TextureRegionFactory.createFromSource(texturePack, textureSource, 0, 0);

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
     * Loads up to 500 rows of the questions class sorted by idQ and turns each row into a text
     * puzzle.
     */
    private void getParseData() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("questions");
        query.orderByAscending("idQ");
        query.setLimit(500);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> Messages, ParseException e) {
                if (e == null) {
                    // The start timer is registered before the loop below, but it fires three
                    // seconds later on the engine, by which time this callback has filled
                    // listOfCunundrums.
                    if(fetchingData == false){
                        fetchingData = true;
                        startGameTimer();
                    }
                    for (ParseObject msg : Messages) {
                        cunundrum c;
                        // A third answer longer than two characters selects the four-answer form,
                        // so a row whose questionA3 is a short word like NO becomes a two-answer
                        // puzzle. Question text is wrapped at 40 characters by addLineBreaks.
                        if(msg.getString("questionA3").length() > 2){
                            c = new cunundrum(w/2, h/2, res.vbo,
                                    0,0,15,
                                    msg.getInt("idQ"),
                                    addLineBreaks(msg.getString("questionText"),40),
                                    msg.getString("questionA1"),
                                    msg.getString("questionA2"),
                                    msg.getString("questionA3"),
                                    msg.getString("questionA4"),
                                    msg.getInt("questionCorrect"));

                        }else{
                            c = new cunundrum(w/2, h/2, res.vbo,
                                    0, 0, 15,
                                    msg.getInt("idQ"),
                                    addLineBreaks(msg.getString("questionText"),40),
                                    msg.getString("questionA1"),
                                    msg.getString("questionA2"),
                                    msg.getInt("questionCorrect"));
                        }
                        // Keyed by idQ, so a row with idQ 5 replaces built-in puzzle 5, and when
                        // two rows share an idQ the later one stays.
                        listOfCunundrums.put(msg.getInt("idQ"),c);
                    }
                }
                else {
                    // On failure the game still starts after three seconds, with only the built-in
                    // puzzles.
                    startGameTimer();
                    Log.d("score", "Error: " + e.getMessage());
                }
            }
        });
    }


    private void defineBackground() {
        // The background sprite is centred at 400,240, the middle of the 800 by 480 scene.
        this.setBackground(new SpriteBackground(new Sprite(400, 240, res.background2Txte, res.vbo)));
    }

    /**
     * Builds the loading caption and the two left-column buttons, then the built-in puzzles.
     * moreTime and hint are created and registered here but attached only when the game starts.
     */
    private void defineButtons() {

        logoLoading = new Sprite(w / 2 - 10, h / 2 + 70, res.logoTxte, res.vbo);
        logoLoading.setScale(1.5f);
        loading = new Sprite(w / 2, h / 2 - 50, res.loadingTxte, res.vbo);
        loadingTxt = new Text(w / 2 + 5, h / 2 - 150, res.menuFont, "PLEASE WAIT", res.vbo);
        loadingTxt.setScale(1.2f);
        loadingTxt.setColor(0.2f, 0.2f, 0.2f);
        // The loading state consists of this caption plus activity animation 2; startGameTimer
        // removes both.
        attachChild(loadingTxt);

        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                res.activity.setAnimation(2);
            }
        });

        blur = new Sprite(w / 2 + 50, h / 2, res.blurTxte, res.vbo);


        pointsTxt = new Text(47, 60, res.menuFont, "10 / 10            ", res.vbo);
        // The Text is created with a long placeholder so later setText calls fit its buffer, and
        // it then shows the score, for example 0/10.
        pointsTxt.setText(correctQuestionNum + "/10");
        pointsTxt.setColor(Color.rgb(44, 62, 80));

        moreTime = new Sprite(47, 300, res.redCheckTxte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    setScale(0.25f);
                }

                // Releasing restores the normal scale and marks a reward flow of type 2. Only
                // while a countdown runs does it pause: the remaining seconds are parked in the
                // activity, stopCountDownTimer freezes the bar because isPaused is already set,
                // and the more-time dialog opens.
                if (pSceneTouchEvent.isActionUp()) {

                    setScale(0.2f);

                    isReward = true;
                    res.activity.rewardType = 2;

                    if (countDownTimerEnabled) {
                        isPaused = true;
                        res.activity.secondsOnPause = totalSeconds;
                        stopCountDownTimer();
                        loadMoreTime();
                    }


                }
                return true;
            }
        };
        registerTouchArea(moreTime);
        moreTime.setScale(0.2f);

        hint = new Sprite(47, 200, res.redButtonTxte2, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    setScale(0.35f);
                }

                // Same pause sequence as moreTime, but loadHint sets the reward type itself (type
                // 1). isPaused must be set before stopCountDownTimer so the bar is frozen rather
                // than only stopped.
                if (pSceneTouchEvent.isActionUp()) {

                    setScale(0.3f);
                    if (countDownTimerEnabled) {
                        isPaused = true;
                        res.activity.secondsOnPause = totalSeconds;
                        stopCountDownTimer();
                        loadHint();

                    }

                }
                return true;
            }
        };
        registerTouchArea(hint);
        hint.setScale(0.3f);

        defineCunundrums();

    }

    /**
     * Creates the built-in puzzles, all centred at (w/2 + 50, h/2), to the right of the button
     * column at x 47. The first 50 use the short image-only constructor.
     */
    private void defineCunundrums(){
        cu1Spr = new cunundrum(w/2 + 50, h /2,
                res.cu1Txte,
                res.vbo,
                594, 146, 15, 1);
        cu2Spr = new cunundrum(w/2 + 50, h /2,
                res.cu2Txte,
                res.vbo,
                107, 58, 15, 2);
        cu3Spr = new cunundrum(w/2 + 50, h /2,
                res.cu3Txte,
                res.vbo,
                417, 287, 15, 3);
        cu4Spr = new cunundrum(w/2 + 50, h /2,
                res.cu4Txte,
                res.vbo,
                620, 138, 30, 4);
        cu5Spr = new cunundrum(w/2 + 50, h /2,
                res.cu5Txte,
                res.vbo,
                491, 80, 30, 5);
        cu6Spr = new cunundrum(w/2 + 50, h /2,
                res.cu6Txte,
                res.vbo,
                601, 177, 30, 6);
        cu7Spr = new cunundrum(w/2 + 50, h /2,
                res.cu7Txte,
                res.vbo,
                309, 339, 15, 7);
        cu8Spr = new cunundrum(w/2 + 50, h /2,
                res.cu8Txte,
                res.vbo,
                316, 365, 30, 8);
        cu9Spr = new cunundrum(w/2 + 50, h /2,
                res.cu9Txte,
                res.vbo,
                185, 206, 30, 9);
        cu10Spr = new cunundrum(w/2 + 50, h /2,
                res.cu10Txte,
                res.vbo,
                487, 96, 30, 10);
        cu11Spr = new cunundrum(w/2 + 50, h /2,
                res.cu11Txte,
                res.vbo,
                333, 50, 15, 11);
        cu12Spr = new cunundrum(w/2 + 50, h /2,
                res.cu12Txte,
                res.vbo,
                171, 290, 30, 12);
        cu13Spr = new cunundrum(w/2 + 50, h /2,
                res.cu13Txte,
                res.vbo,
                618, 244, 15, 13);
        cu14Spr = new cunundrum(w/2 + 50, h /2,
                res.cu14Txte,
                res.vbo,
                219, 110, 30, 14);
        cu15Spr = new cunundrum(w/2 + 50, h /2,
                res.cu15Txte,
                res.vbo,
                171, 169, 30, 15);
        cu16Spr = new cunundrum(w/2 + 50, h /2,
                res.cu16Txte,
                res.vbo,
                624, 236, 30, 16);
        cu17Spr = new cunundrum(w/2 + 50, h /2,
                res.cu17Txte,
                res.vbo,
                629, 256, 15, 17);
        cu18Spr = new cunundrum(w/2 + 50, h /2,
                res.cu18Txte,
                res.vbo,
                200, 82, 30, 18);
        cu19Spr = new cunundrum(w/2 + 50, h /2,
                res.cu19Txte,
                res.vbo,
                427, 336, 30, 19);
        cu20Spr = new cunundrum(w/2 + 50, h /2,
                res.cu20Txte,
                res.vbo,
                581, 202, 30, 20);
        cu21Spr = new cunundrum(w/2 + 50, h /2,
                res.cu21Txte,
                res.vbo,
                110, 70, 30, 21);
        cu22Spr = new cunundrum(w/2 + 50, h /2,
                res.cu22Txte,
                res.vbo,
                209, 135, 15, 22);
        cu23Spr = new cunundrum(w/2 + 50, h /2,
                res.cu23Txte,
                res.vbo,
                218, 152, 30, 23);
        cu24Spr = new cunundrum(w/2 + 50, h /2,
                res.cu24Txte,
                res.vbo,
                203, 261, 30, 24);
        cu25Spr = new cunundrum(w/2 + 50, h /2,
                res.cu25Txte,
                res.vbo,
                547, 357, 30, 25);
        cu26Spr = new cunundrum(w/2 + 50, h /2,
                res.cu26Txte,
                res.vbo,
                314, 61, 30, 26);
        cu27Spr = new cunundrum(w/2 + 50, h /2,
                res.cu27Txte,
                res.vbo,
                633, 263, 30, 27);
        cu28Spr = new cunundrum(w/2 + 50, h /2,
                res.cu28Txte,
                res.vbo,
                570, 131, 30, 28);
        cu29Spr = new cunundrum(w/2 + 50, h /2,
                res.cu29Txte,
                res.vbo,
                438, 279, 30, 29);
        cu30Spr = new cunundrum(w/2 + 50, h /2,
                res.cu30Txte,
                res.vbo,
                615, 154, 30, 30);
        cu31Spr = new cunundrum(w/2 + 50, h /2,
                res.cu31Txte,
                res.vbo,
                266, 121, 30, 31);
        cu32Spr = new cunundrum(w/2 + 50, h /2,
                res.cu32Txte,
                res.vbo,
                489, 364, 30, 32);
        cu33Spr = new cunundrum(w/2 + 50, h /2,
                res.cu33Txte,
                res.vbo,
                568, 166, 30, 33);
        cu34Spr = new cunundrum(w/2 + 50, h /2,
                res.cu34Txte,
                res.vbo,
                446, 57, 30, 34);
        cu35Spr = new cunundrum(w/2 + 50, h /2,
                res.cu35Txte,
                res.vbo,
                336, 34, 30, 35);
        cu36Spr = new cunundrum(w/2 + 50, h /2,
                res.cu36Txte,
                res.vbo,
                156, 242, 30, 36);
        cu37Spr = new cunundrum(w/2 + 50, h /2,
                res.cu37Txte,
                res.vbo,
                143, 38, 30, 37);
        cu38Spr = new cunundrum(w/2 + 50, h /2,
                res.cu38Txte,
                res.vbo,
                618, 176, 30, 38);
        cu39Spr = new cunundrum(w/2 + 50, h /2,
                res.cu39Txte,
                res.vbo,
                209, 341, 30, 39);
        cu40Spr = new cunundrum(w/2 + 50, h /2,
                res.cu40Txte,
                res.vbo,
                616, 132, 30, 40);
        cu41Spr = new cunundrum(w/2 + 50, h /2,
                res.cu41Txte,
                res.vbo,
                717, 100, 30, 41);
        cu42Spr = new cunundrum(w/2 + 50, h /2,
                res.cu42Txte,
                res.vbo,
                282, 99, 30, 42);
        cu43Spr = new cunundrum(w/2 + 50, h /2,
                res.cu43Txte,
                res.vbo,
                564, 87, 30, 43);
        cu44Spr = new cunundrum(w/2 + 50, h /2,
                res.cu44Txte,
                res.vbo,
                678, 358, 30, 44);
        cu45Spr = new cunundrum(w/2 + 50, h /2,
                res.cu45Txte,
                res.vbo,
                703, 176, 30, 45);
        cu46Spr = new cunundrum(w/2 + 50, h /2,
                res.cu46Txte,
                res.vbo,
                740, 326, 30, 46);
        cu47Spr = new cunundrum(w/2 + 50, h /2,
                res.cu47Txte,
                res.vbo,
                115, 331, 30, 47);
        cu48Spr = new cunundrum(w/2 + 50, h /2,
                res.cu48Txte,
                res.vbo,
                598, 96, 30, 48);
        cu49Spr = new cunundrum(w/2 + 50, h /2,
                res.cu49Txte,
                res.vbo,
                697, 304, 30, 49);
        cu50Spr = new cunundrum(w/2 + 50, h /2,
                res.cu50Txte,
                res.vbo,
                166, 270, 30, 50);

        // From here on the puzzles use the constructor with four answer labels and a trailing
        // number, in the same shape that getParseData fills from questionA1 to questionA4 and
        // questionCorrect, with a texture in place of question text.
        cu51Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu51Txte,
                res.vbo,
                0, 0, 15, 51,
                "ITALY",
                "ENGLAND",
                "SPAIN",
                "FRANCE",
                2);

        cu52Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu52Txte,
                res.vbo,
                0, 0, 15, 53,
                "ITALY",
                "ENGLAND",
                "SPAIN",
                "FRANCE",
                1);

        cu53Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu53Txte,
                res.vbo,
                0, 0, 15, 54,
                "CHINA",
                "USA",
                "RUSSIA",
                "CANADA",
                3);

        cu54Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu54Txte,
                res.vbo,
                0, 0, 15, 55,
                "CHINA",
                "AUSTRALIA",
                "RUSSIA",
                "FRANCE",
                2);

        cu55Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu55Txte,
                res.vbo,
                0, 0, 15, 56,
                "ITALY",
                "ENGLAND",
                "MEXICO",
                "SPAIN",
                3);

        cu56Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu56Txte,
                res.vbo,
                0, 0, 15, 57,
                "ITALY",
                "MEXICO",
                "SPAIN",
                "FRANCE",
                3);

        cu57Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu57Txte,
                res.vbo,
                0, 0, 15, 58,
                "MEXICO",
                "SPAIN",
                "THAILAND",
                "HUNGARY",
                3);

        cu58Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu58Txte,
                res.vbo,
                0, 0, 15, 59,
                "THAILAND",
                "PHILIPPINES",
                "INDIA",
                "HUNGARY",
                3);

        cu59Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu59Txte,
                res.vbo,
                0, 0, 60, 60,
                "20",
                "11",
                "21",
                "13",
                3);

        cu60Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu60Txte,
                res.vbo,
                0, 0, 60, 61,
                "6",
                "12",
                "15",
                "9",
                1);

        cu61Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu61Txte,
                res.vbo,
                0, 0, 60, 62,
                "32",
                "36",
                "21",
                "15",
                2);

        cu62Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu62Txte,
                res.vbo,
                0, 0, 60, 63,
                "58",
                "36",
                "60",
                "15",
                1);

        cu63Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu63Txte,
                res.vbo,
                0, 0, 60, 64,
                "32",
                "15",
                "21",
                "18",
                2);

        cu64Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu64Txte,
                res.vbo,
                0, 0, 60, 65,
                "19",
                "9",
                "15",
                "3",
                3);

        cu65Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu65Txte,
                res.vbo,
                0, 0, 60, 66,
                "32",
                "36",
                "21",
                "15",
                2);

        cu66Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu66Txte,
                res.vbo,
                0, 0, 60, 67,
                "45",
                "36",
                "21",
                "40",
                4);

        cu67Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu67Txte,
                res.vbo,
                0, 0, 60, 68,
                "32",
                "36",
                "21",
                "15",
                3);

        cu68Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu68Txte,
                res.vbo,
                0, 0, 60, 69,
                "32",
                "36",
                "30",
                "15",
                3);

        cu69Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu69Txte,
                res.vbo,
                0, 0, 60, 70,
                "64",
                "36",
                "70",
                "58",
                1);

        cu70Spr = new cunundrum(w/2 + 50, h /2,
                res.iCu70Txte,
                res.vbo,
                0, 0, 60, 71,
                "12",
                "14",
                "13",
                "8",
                2);

        // The map is filled here, before getConfig and getParseData run, so server puzzles can
        // overwrite these keys later.
        fillCunundrumList();

    }

    /**
     * One-shot three-second delay used by both outcomes of getParseData; it gives the success
     * callback time to finish adding server puzzles before startGame reads the map.
     */
    private void startGameTimer() {
        startGameTimer = new TimerHandler(3f, false, new ITimerCallback() {
            public void onTimePassed(TimerHandler pTimerHandler) {
                // A back press during the wait sets onBackPressed, so the game never starts behind
                // the menu. The game starts before the UI runnable is posted, so that runnable
                // sees the first puzzle.
                if(onBackPressed == false){
                    startGame();
                }

                res.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Animation 2 is the loading animation started in defineButtons.
                        res.activity.removeAnimation(2);

                        detachChild(loadingTxt);

                        // moreTime is attached even when the back key has stopped the game from
                        // starting.
                        if(!moreTime.hasParent()){
                            attachChild(moreTime);
                        }

                        // Type 1 puzzles are answered by tapping the picture and get the hint
                        // button. Other types hide the hint and re-attach pointsTxt so it draws
                        // above the puzzle.
                        if(currentCunundrum != null){
                            if(currentCunundrum.getCunundrumType() != 1){
                                detachChild(hint);
                                detachChild(pointsTxt);
                                attachChild(pointsTxt);
                                unregisterTouchArea(hint);
                            }else{
                                attachChild(hint);
                            }
                        }
                    }
                });

                // The handler is created non-repeating and is also removed from the engine once it
                // has fired.
                res.activity.getEngine().unregisterUpdateHandler(startGameTimer);
            }
        });
        // Registration errors are swallowed, in which case startGame is not reached from here.
        try {
            res.activity.getEngine().registerUpdateHandler(startGameTimer);
        } catch (Exception e) {

        }
    }

    /**
     * Creates the countdown badge, shuffles a copy of the puzzle map, picks the first puzzle not
     * in the used record, fades it in and starts its countdown on the UI thread.
     */
    private void startGame() {
        // The puzzle count is published in gameConstants, and the wrap-around walks here and in
        // goToNextCunundrum compare index against it.
        gameConstants.numberOfCunundrums = listOfCunundrums.size();
        Log.e("NumberOfCunumdrums", "Numbers of Cunumdrum: " + gameConstants.numberOfCunundrums);
        progressBkg = new Sprite(47, 420, res.passTxte, res.vbo);
        // The label is attached to progressBkg as a child, so its position is in the badge's local
        // coordinates, which puts it at the badge's centre.
        txtCountDown = new Text(progressBkg.getWidth() / 2, progressBkg.getHeight() / 2, res.questionsFont, "15", res.vbo);

        if (progressBkg != null && !progressBkg.hasParent())
            attachChild(progressBkg);

        // The label is a child of the badge, so it scales with it.
        progressBkg.setScale(0.9f);
        if (txtCountDown != null && !txtCountDown.hasParent())
            progressBkg.attachChild(txtCountDown);

        listOfValues = new ArrayList<cunundrum>(listOfCunundrums.values());
        Random rand = new Random();
        int rnd = rand.nextInt(listOfValues.size()) + 1;
        Log.e("Random", "Random is: " + rnd);
        // This shuffle fixes the order for the whole game; goToNextCunundrum reuses listOfValues
        // without shuffling again.
        Collections.shuffle(listOfValues);

        // Puzzles already in res.usedCunundrums are skipped. That record lives in resourceManager
        // and outlives this scene, so a new game avoids puzzles shown in earlier ones. When the
        // walk reaches the puzzle count, the record is cleared and the walk restarts at 0.
        if (res.usedCunundrums.containsKey(listOfValues.get(index).getId())) {
            try {
                // Example with 70 puzzles that are all already used: index climbs to 70, is reset
                // to 0 with the record emptied, and the loop stops at 0 because nothing is marked
                // any more.
                while (res.usedCunundrums.containsKey(listOfValues.get(index).getId())) {
                    index++;
                    if (index >= gameConstants.numberOfCunundrums) {
                        index = 0;
                        res.usedCunundrums.clear();
                    }
                }
            } catch (Exception e) {

            }
        }

        if (listOfValues.get(index) != null) {
            currentCunundrum = listOfValues.get(index);
            // Answers are built and registered before the puzzle is attached; it is then made
            // fully transparent and faded in by cunundrumFromAlphaAnimation.
            currentCunundrum.createAndRegisterAnswers();

            try {
                // Attach errors, such as the entity already having a parent, are swallowed.
                attachChild(currentCunundrum);
            } catch (Exception e) {
            }

            currentCunundrum.setAlpha(0);
            // The id is recorded as both key and value, so later walks skip this puzzle until the
            // record is cleared.
            res.usedCunundrums.put(currentCunundrum.getId(), currentCunundrum.getId());
            cunundrumFromAlphaAnimation();

            // Detaching and re-attaching moves moreTime and pointsTxt to the end of the child
            // list, so they draw above the puzzle that was just attached.
            detachChild(moreTime);

            try {
                attachChild(moreTime);
            } catch (Exception e) {
            }

            detachChild(pointsTxt);

            try {
                attachChild(pointsTxt);
            } catch (Exception e) {
            }

            // Type 1 puzzles get a grey strip 8 units wide along their left edge, attached as a
            // child so it moves with the puzzle.
            if(currentCunundrum.getCunundrumType() == 1){
                Rectangle cunundrumRct = new Rectangle(0,
                       currentCunundrum.getHeight() / 2,
                        8,currentCunundrum.getHeight(), res.vbo);
                cunundrumRct.setColor(0.75f,0.75f,0.75f);
                currentCunundrum.attachChild(cunundrumRct);

            }

            // The countdown starts on the UI thread, and setCountDown receives 100 and the
            // puzzle's seconds for the activity's circular display. Exceptions are swallowed,
            // which would leave the puzzle without a running timer.
            res.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        countDownTimerEnabled = true;
                        startCountDownTimer(currentCunundrum.getSeconds());
                        res.activity.setCountDown(100,currentCunundrum.getSeconds());
                    }
                    catch(Exception e){

                    }
                }
            });
        }

    }

    /**
     * Keys follow the field numbers 1 to 70. The map is still empty at this point, so no entry is
     * replaced.
     */
    private void fillCunundrumList() {
        listOfCunundrums.put(1, cu1Spr);
        listOfCunundrums.put(2, cu2Spr);
        listOfCunundrums.put(3, cu3Spr);
        listOfCunundrums.put(4, cu4Spr);
        listOfCunundrums.put(5, cu5Spr);
        listOfCunundrums.put(6, cu6Spr);
        listOfCunundrums.put(7, cu7Spr);
        listOfCunundrums.put(8, cu8Spr);
        listOfCunundrums.put(9, cu9Spr);
        listOfCunundrums.put(10, cu10Spr);
        listOfCunundrums.put(11, cu11Spr);
        listOfCunundrums.put(12, cu12Spr);
        listOfCunundrums.put(13, cu13Spr);
        listOfCunundrums.put(14, cu14Spr);
        listOfCunundrums.put(15, cu15Spr);
        listOfCunundrums.put(16, cu16Spr);
        listOfCunundrums.put(17, cu17Spr);
        listOfCunundrums.put(18, cu18Spr);
        listOfCunundrums.put(19, cu19Spr);
        listOfCunundrums.put(20, cu20Spr);
        listOfCunundrums.put(21, cu21Spr);
        listOfCunundrums.put(22, cu22Spr);
        listOfCunundrums.put(23, cu23Spr);
        listOfCunundrums.put(24, cu24Spr);
        listOfCunundrums.put(25, cu25Spr);
        listOfCunundrums.put(26, cu26Spr);
        listOfCunundrums.put(27, cu27Spr);
        listOfCunundrums.put(28, cu28Spr);
        listOfCunundrums.put(29, cu29Spr);
        listOfCunundrums.put(30, cu30Spr);
        listOfCunundrums.put(31, cu31Spr);
        listOfCunundrums.put(32, cu32Spr);
        listOfCunundrums.put(33, cu33Spr);
        listOfCunundrums.put(34, cu34Spr);
        listOfCunundrums.put(35, cu35Spr);
        listOfCunundrums.put(36, cu36Spr);
        listOfCunundrums.put(37, cu37Spr);
        listOfCunundrums.put(38, cu38Spr);
        listOfCunundrums.put(39, cu39Spr);
        listOfCunundrums.put(40, cu40Spr);
        listOfCunundrums.put(41, cu41Spr);
        listOfCunundrums.put(42, cu42Spr);
        listOfCunundrums.put(43, cu43Spr);
        listOfCunundrums.put(44, cu44Spr);
        listOfCunundrums.put(45, cu45Spr);
        listOfCunundrums.put(46, cu46Spr);
        listOfCunundrums.put(47, cu47Spr);
        listOfCunundrums.put(48, cu48Spr);
        listOfCunundrums.put(49, cu49Spr);
        listOfCunundrums.put(50, cu50Spr);
        listOfCunundrums.put(51, cu51Spr);
        listOfCunundrums.put(52, cu52Spr);
        listOfCunundrums.put(53, cu53Spr);
        listOfCunundrums.put(54, cu54Spr);
        listOfCunundrums.put(55, cu55Spr);
        listOfCunundrums.put(56, cu56Spr);
        listOfCunundrums.put(57, cu57Spr);
        listOfCunundrums.put(58, cu58Spr);
        listOfCunundrums.put(59, cu59Spr);
        listOfCunundrums.put(60, cu60Spr);
        listOfCunundrums.put(61, cu61Spr);
        listOfCunundrums.put(62, cu62Spr);
        listOfCunundrums.put(63, cu63Spr);
        listOfCunundrums.put(64, cu64Spr);
        listOfCunundrums.put(65, cu65Spr);
        listOfCunundrums.put(66, cu66Spr);
        listOfCunundrums.put(67, cu67Spr);
        listOfCunundrums.put(68, cu68Spr);
        listOfCunundrums.put(69, cu69Spr);
        listOfCunundrums.put(70, cu70Spr);

    }

    /**
     * Runs from hasWin's timer after a correct answer. Because index is reset to 0 each time, the
     * next puzzle is the first unused one in the game's shuffled order: with order [7, 3, 9] and 7
     * already used, 3 comes next.
     */
    private void goToNextCunundrum() {
        moreTime.setRotation(0);
        hint.setRotation(0);
        // The badge is blank until startCountDownTimer writes the new time.
        txtCountDown.setText("");
        index = 0;

        if (res.usedCunundrums.containsKey(listOfValues.get(index).getId())) {
            try {
                while (res.usedCunundrums.containsKey(listOfValues.get(index).getId())) {
                    index++;
                    if (index >= gameConstants.numberOfCunundrums) {
                        index = 0;
                        res.usedCunundrums.clear();
                    }
                }
            } catch (Exception e) {
            }
        }
        // Nothing happens unless the current puzzle is still attached; the old puzzle is detached
        // before the next one is attached.
        if (currentCunundrum != null && currentCunundrum.hasParent()) {
            currentCunundrum.detachSelf();

            // Answer touch areas are released here for types above 1; type 1 puzzles are judged in
            // onSceneTouchEvent instead.
            if(currentCunundrum.getCunundrumType() > 1){
                currentCunundrum.unregisterTouchAreas();
            }

            // The walk wraps at the puzzle count, so index is below it here; hasWin() would only
            // run for an index at or beyond it.
            if (index < gameConstants.numberOfCunundrums) {

                if (listOfValues.get(index) != null) {
                    currentCunundrum = listOfValues.get(index);

                    // Answers are rebuilt each time a puzzle is shown, which pairs with the
                    // unregistering done when it was left.
                    currentCunundrum.createAndRegisterAnswers();
                    res.usedCunundrums.put(currentCunundrum.getId(), currentCunundrum.getId());
                    try {
                        attachChild(currentCunundrum);
                    } catch (Exception e) {
                    }
                    currentCunundrum.setAlpha(0);
                    cunundrumFromAlphaAnimation();

                    // For answer-type puzzles the hint is hidden and unregistered, and moreTime
                    // and pointsTxt are moved above the new puzzle.
                    if(currentCunundrum.getCunundrumType() != 1) {
                        detachChild(moreTime);

                        try {
                            attachChild(moreTime);
                        } catch (Exception e) {
                        }

                        detachChild(hint);
                        detachChild(pointsTxt);

                        try {
                            attachChild(pointsTxt);
                        } catch (Exception e) {
                        }
                        unregisterTouchArea(hint);
                    }else{

                        // Type 1 puzzles need the hint, so it is attached and registered again if
                        // an earlier answer-type puzzle removed it.
                        if(hint.hasParent() == false){
                            attachChild(hint);
                            registerTouchArea(hint);
                        }
                    }

                    // Type 1 puzzles get a strip 4 units wide on the left edge and one 10 units
                    // wide centred on the right edge at x equal to the puzzle width, both without
                    // a colour set.
                    if(currentCunundrum.getCunundrumType() == 1){
                        Rectangle cunundrumRct = new Rectangle(0,
                                currentCunundrum.getHeight() / 2,
                                4,currentCunundrum.getHeight(), res.vbo);
                        currentCunundrum.attachChild(cunundrumRct);

                        Rectangle cunundrumRctRight = new Rectangle(currentCunundrum.getWidth(),
                                currentCunundrum.getHeight() / 2,
                                10,currentCunundrum.getHeight(), res.vbo);
                        currentCunundrum.attachChild(cunundrumRctRight);
                    }

                    // Unlike in startGame, the countdown is started directly on the thread that
                    // runs winnerTimer rather than being posted to the UI thread.
                    countDownTimerEnabled = true;
                    startCountDownTimer(currentCunundrum.getSeconds());
                    res.activity.setCountDown(100,currentCunundrum.getSeconds());
                }
            }else{
                hasWin();
            }
        }

    }

    /**
     * Sets the banner flag only; no view changes here.
     */
    public void showBanner() {
        bannerEnabled = true;
    }

    /**
     * Also turns nativeEnabled back on when the original setting allowed it.
     */
    public void hideBanner() {
        bannerEnabled = false;
        if (originalNativeEnabled == true)
            nativeEnabled = true;
    }

    /**
     * Greedy word wrap: words are split on spaces, each gets a trailing space, and a line break is
     * written before any word that would push the line past maxLineLength. With a limit of 10, the
     * input aaaa bbbb cccc becomes aaaa bbbb, a line break, then cccc, and numLinesComment ends at
     * 1.
     */
    private String addLineBreaks(String input, int maxLineLength) {
        StringTokenizer tok = new StringTokenizer(input, " ");
        StringBuilder output = new StringBuilder(input.length());
        int lineLen = 0;
        // Reset on each call, so it holds the count for the last input only; the calls from
        // getParseData overwrite it as well.
        numLinesComment = 0;
        while (tok.hasMoreTokens()) {
            // Runs of spaces collapse to one because StringTokenizer skips empty tokens, and any
            // non-empty result ends with a space.
            String word = tok.nextToken() + " ";

            // A word longer than the limit is not split but starts a line of its own; if it is the
            // first word, the output begins with a line break.
            if (lineLen + word.length() > maxLineLength) {
                numLinesComment = numLinesComment + 1;
                output.append("\n");
                lineLen = 0;
            }
            output.append(word);
            lineLen += word.length();
        }
        return output.toString();
    }

    /**
     * Number of like sprites stored in likeList for the current panel.
     */
    private int counterLikeList = 0;

    /**
     * Builds the comments panel for currentPicture: a translucent sheet with a header, an add
     * button and a show-more toggle, then counts and loads rows from Parse. The ad pacing check at
     * the end runs whether or not any comments load.
     */
    private void showComments() {

        if (staticCrossEnabled == true)
            hideStaticCross();

        if (nextQ.hasParent() == false)
            attachChild(nextQ);

        registerTouchArea(nextQ);

        // Each panel starts a new like list and counter.
        likeList = new Sprite[50];
        counterLikeList = 0;
        commentsShown = true;
        skip.setAlpha(0);
        or.setAlpha(0);
        // The panel spans the full width, starts at height h and is resized once the comment count
        // is known.
        rctComments = new Rectangle(w / 2, -100, w, h, res.vbo);

        rctComments.setColor(0.98f, 0.98f, 0.984f);
        rctComments.setAlpha(0.90f);
        rctCommentsLineTop = new Rectangle(rctComments.getWidth() / 2, rctComments.getHeight(), 800, 8, res.vbo);
        rctCommentsLineBottom = new Rectangle(rctComments.getWidth() / 2, rctComments.getHeight() - 60, 800, 2, res.vbo);
        rctComments.attachChild(rctCommentsLineBottom);
        rctComments.attachChild(rctCommentsLineTop);
        rctCommentsLineBottom.setColor(0.4f, 0.4f, 0.4f);
        rctCommentsLineTop.setColor(0.4f, 0.4f, 0.4f);
        rctCommentsLineTop.setColor(org.andengine.util.adt.color.Color.BLACK);
        // The long blank placeholder sizes the Text buffer so the later count text fits.
        numberOfComments = new Text(50, rctComments.getHeight() - 35, res.questionsFont, "                            ", res.vbo);
        numberOfComments.setText("0 Comments" + "                      ");
        numberOfComments.setX(numberOfComments.getWidth() / 2 + 30);
        numberOfComments.setColor(0.258f, 0.258f, 0.258f);
        rctComments.attachChild(numberOfComments);
        addComment = new Sprite(w / 2, rctComments.getHeight() - 35, res.addCommentTxte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(1.2f);
                }

                // The add button unregisters itself and opens the input overlay unless an overlay
                // is already attached; closing or sending the overlay registers it again.
                if (pSceneTouchEvent.isActionUp()) {
                    setScale(1f);
                    unregisterTouchArea(this);
                    if (rctAddComment != null) {
                        if (rctAddComment.hasParent() == false) {
                            addComment();
                        }
                    } else {
                        addComment();
                    }

                }
                return true;
            }
        };

        addCommentTxt = new Text(addComment.getWidth() / 2 + 5, addComment.getHeight() / 2, res.houseAdsFont, "Add Comment", res.vbo);
        registerTouchArea(addComment);
        addComment.attachChild(addCommentTxt);
        rctComments.attachChild(addComment);

        loadMoreCommentsTxt = new Text(w / 2, 15, res.houseAdsFont, "load more comments", res.vbo);
        loadMoreCommentsTxt.setColor(0.4f, 0.4f, 0.4f);

        Rectangle line = new Rectangle(loadMoreCommentsTxt.getWidth() / 2, 0, loadMoreCommentsTxt.getWidth(), 2, res.vbo);
        line.setColor(0.4f, 0.4f, 0.4f);
        loadMoreCommentsTxt.attachChild(line);

        showMoreCommentsTxte = new Text(w - 100, rctComments.getHeight() - 35, res.houseAdsFont, "SHOW MORE COMMENTS", res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(1.2f);
                }
                if (pSceneTouchEvent.isActionUp()) {
                    setScale(1f);
                    // When expanded, the panel slides over 0.4 s so its top meets the top of the
                    // screen (centre at h minus half its height), and nextQ stops taking touches.
                    // Collapsing slides it back to its default place, 100 below the centred
                    // position.
                    if (moreComments == true) {
                        MoveYModifier ymov = new MoveYModifier(0.4f, h - rctComments.getHeight() / 2, h / 2 - rctComments.getHeight() / 2 - 100);
                        rctComments.registerEntityModifier(ymov);
                        moreComments = false;
                        this.setText("SHOW MORE COMMENTS");
                        registerTouchArea(nextQ);
                    } else {
                        MoveYModifier ymov = new MoveYModifier(0.4f, rctComments.getY(), h - rctComments.getHeight() / 2);
                        rctComments.registerEntityModifier(ymov);
                        this.setText("SHOW LESS COMMENTS");
                        moreComments = true;
                        unregisterTouchArea(nextQ);
                        res.activity.hideFirstPercentage();
                        res.activity.hideSecondPercentage();
                    }
                }
                return true;
            }
        };
        showMoreCommentsTxte.setColor(0.29f, 0.60f, 1f);

        Rectangle line2 = new Rectangle(showMoreCommentsTxte.getWidth() / 2, 0, showMoreCommentsTxte.getWidth(), 2, res.vbo);
        line2.setColor(0.29f, 0.60f, 1f);
        showMoreCommentsTxte.attachChild(line2);
        if (rctComments.hasParent() == false){
            attachChild(rctComments);
            Log.e("attaching", "attachingg");
        }else{
            detachChild(rctComments);
            attachChild(rctComments);
        }

        loadingComments = new Text(rctComments.getWidth() / 2, rctComments.getHeight() / 2 - 50, res.houseAdsFont, "LOADING COMMENTS ..", res.vbo);
        loadingComments.setColor(0.4f, 0.4f, 0.4f);
        rctComments.attachChild(loadingComments);

        countNumberOfComments = 0;

        if (showComments) {
            // Rows for this picture are first counted, then fetched, ordered by likes and capped
            // at 50.
            queryComms = ParseQuery.getQuery("userComments");
            queryComms.whereEqualTo("idQuestion", currentPicture.getKey());
            queryComms.orderByDescending("numLikes");
            queryComms.setLimit(50);

            queryComms.countInBackground(new CountCallback() {
                @Override
                public void done(int count, ParseException e) {
                    if (e == null) {
                        commentsCounter = count;
                        numberOfComments.setText(count + " Comments");
                        // An empty result still sizes the panel as if it had 2 rows, giving the No
                        // comments message 280 units instead of 0. With 3 comments the panel is
                        // 420 high and its centre goes to 240 - 210 - 100 = -70.
                        if (count == 0) {
                            count = 2;
                            loadingComments.setText("No comments");
                        } else {
                            registerTouchArea(showMoreCommentsTxte);
                        }

                        rctComments.setSize(rctComments.getWidth(), count * 140);
                        rctComments.setY(h / 2 - rctComments.getHeight() / 2 - 100);

                        if(commentsCounter == 0){
                            rctComments.setY(h / 2 - rctComments.getHeight() / 2 - 100);
                        }

                        // The header pieces were placed against the original height of h, so they
                        // are moved to match the new height.
                        showMoreCommentsTxte.setY(rctComments.getHeight() - 35);
                        numberOfComments.setY(rctComments.getHeight() - 35);
                        addComment.setY(rctComments.getHeight() - 35);
                        rctCommentsLineBottom.setY(rctComments.getHeight() - 60);
                        rctCommentsLineTop.setY(rctComments.getHeight());
                        if (commentsCounter > 0)
                            if (showMoreCommentsTxte.hasParent() == false)
                                rctComments.attachChild(showMoreCommentsTxte);

                        try {
                            // Rows are fetched only inside the count callback, after the panel has
                            // been resized, so newComment places them against the final height.
                            queryComms.findInBackground(new FindCallback<ParseObject>() {
                                public void done(List<ParseObject> Messages, ParseException e) {
                                    if (e == null) {

                                        // When the count was 0, the loading label stays up as the
                                        // No comments message.
                                        if(loadingComments.hasParent() && commentsCounter > 0)
                                            rctComments.detachChild(loadingComments);

                                        for (ParseObject msg : Messages) {
                                            // Only the first 30 of up to 50 fetched rows are
                                            // drawn, and each comment is wrapped at 80 characters.
                                            if (countNumberOfComments < 30) {
                                                countNumberOfComments++;
                                                try {
                                                    // addLineBreaks runs while the arguments are
                                                    // evaluated, before newComment, so numLinesComment
                                                    // holds this comment's line count when newComment
                                                    // moves the cursor.
                                                    newComment(msg.getString("username"), addLineBreaks(msg.getString("comment"),80), msg.getInt("numLikes"), msg.getCreatedAt(), msg.getObjectId());
                                                }
                                                catch (Exception ee) {
                                                    Log.e("Error", "Error creating text");
                                                }
                                            }
                                        }
                                    } else {
                                        Log.d("score", "Error: " + e.getMessage());
                                    }
                                }
                            });
                        } catch (Exception e2) {
                        }
                    }
                }
            });

        }

        // Ad pacing: with ads on, the first ad comes when currentQuestionNo equals
        // firstTimeAdsNumber, once per scene, and later ones when it equals showAdsEvery; both
        // cases reset the counter to 1.
        if (res.activity.getAds()) {
            Log.e("getAds", "isTrue:" + currentQuestionNo);
            if (adsEnabled) {
                if (currentQuestionNo == firstTimeAdsNumber && firstTimeAds == true) {
                    currentQuestionNo = 1;
                    firstTimeAds = false;
                    resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showAds();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    });
                }

                if (currentQuestionNo == showAdsEvery) {
                    currentQuestionNo = 1;
                    resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showAds();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    });
                }
            } else {
                if ((currentQuestionNo == 5 || currentQuestionNo == 10) && currentQuestionNo == res.getNumberAds() && adsEnabled) {
                    currentQuestionNo = 1;
                    resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAds();

                        }
                    });
                }
            }

        }

    }

    /**
     * Draws one comment row at the cursor: name and date on the top line, the wrapped text below,
     * an avatar at the left, a like button at x 720 and a separator line above the row.
     */
    private void newComment(String username, String comment, int numLikes, Date date, final String objectId) {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd hh:mm");

        Text userNameTxt = new Text(xComm, rctComments.getHeight() - yComm - 80, res.questionsFont, username, res.vbo);
        userNameTxt.setColor(0.258f, 0.258f, 0.258f);
        Text dateTxt = new Text(xComm + userNameTxt.getWidth() + 80, rctComments.getHeight() - yComm - 80, res.houseAdsFont, dt.format(date), res.vbo);
        dateTxt.setColor(0.4f, 0.4f, 0.4f);
        // The name is re-centred so its left edge sits at x 80; the date keeps the position
        // computed from the name's first placement.
        userNameTxt.setX(80 + userNameTxt.getWidth() / 2);

        Text commentTxt = new Text(xComm, rctComments.getHeight() - yComm - 105, res.houseAdsFont, comment, res.vbo);
        Sprite avatar = new Sprite(40, rctComments.getHeight() - yComm - 95, res.avatarTxte, res.vbo);
        // The like sprite is built with the row's objectId, and the update below looks the row up
        // by its getObjectId().
        final Likes likeComment = new Likes(720, rctComments.getHeight() - yComm - 105, res.likeTxte, res, objectId) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(1.2f);
                }

                // Release removes the heart. The first release in this scene fetches the row and
                // saves numLikes as the value shown when the list loaded plus one.
                if (pSceneTouchEvent.isActionUp()) {
                    setScale(1f);
                    detachSelf();
                    if (hasVoted == false) {
                        hasVoted = true;


                        ParseQuery<ParseObject> query = ParseQuery.getQuery("userComments");

                        query.getInBackground(getObjectId(), new GetCallback<ParseObject>() {

                            public void done(ParseObject userComment, ParseException e) {
                                if (e == null) {

                                    userComment.put("numLikes", numLikes + 1);

                                    userComment.saveInBackground();
                                }
                            }
                        });


                    }

                }
                return true;
            }
        };

        registerTouchArea(likeComment);

        // Kept so unregisterLikeComment can release the touch area; showComments draws at most 30
        // rows, within the 50 slots.
        likeList[counterLikeList] = likeComment;
        counterLikeList = counterLikeList + 1;

        commentTxt.setX(80 + commentTxt.getWidth() / 2);
        // Multi-line text is moved down by half its height so its top stays just under the name
        // line.
        commentTxt.setY(rctComments.getHeight() - yComm - 105 - commentTxt.getHeight() / 2);
        commentTxt.setColor(0.75f, 0.75f, 0.75f);
        commentTxt.setColor(0.4f, 0.4f, 0.4f);

        rctComments.attachChild(userNameTxt);
        rctComments.attachChild(dateTxt);
        rctComments.attachChild(likeComment);
        rctComments.attachChild(commentTxt);
        rctComments.attachChild(avatar);
        Rectangle line = new Rectangle(w / 2, rctComments.getHeight() - yComm - 60, 750, 1, res.vbo);
        rctComments.attachChild(line);
        line.setColor(0.4f, 0.4f, 0.4f);
        // The cursor moves 100 units per row plus 20 per extra line, so a comment wrapped into
        // three lines moves it by 140.
        yComm = yComm + 100 + (numLinesComment * 20);


    }

    /**
     * Input overlay created by addComment; hideAddComment and the overlay's own X and SEND buttons
     * detach it.
     */
    private Rectangle rctAddComment;

    /**
     * Opens the input overlay: the Android edit text is made visible, and a dimmed full-screen
     * rectangle holds a label, a box that reopens the edit text, a preview Text fed by
     * updateTextComment, a SEND button and an X to close.
     */
    public void addComment() {

        Random rand = new Random();
        // The author name is Anonymous followed by a random number from 1 to 5000, picked per
        // overlay, so two authors can share a name.
        int rnd = rand.nextInt(5000) + 1;
        final String userName = "Anonymous" + rnd;

        resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The edit text belongs to the Android view layer, so its visibility is changed on
                // the UI thread.
                resourceManager.getInstance().edText.setVisibility(View.VISIBLE);
            }
        });

        res.activity.hideFirstPercentage();
        res.activity.hideSecondPercentage();
        // nextQ stops taking touches while the overlay is up; the X and SEND register it again.
        unregisterTouchArea(nextQ);
        rctAddComment = new Rectangle(w / 2, h / 2, w, h, res.vbo);
        rctAddComment.setColor(org.andengine.util.adt.color.Color.BLACK);
        rctAddComment.setAlpha(0.8f);
        attachChild(rctAddComment);

        final Text closeAddComment = new Text(w - 50, h - 60, res.menuFont, "X", res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(1.2f);
                }
                // Closing restores the add button and nextQ and releases the input box and the X
                // itself.
                if (pSceneTouchEvent.isActionUp()) {
                    setScale(1f);
                    rctAddComment.detachSelf();
                    registerTouchArea(addComment);
                    registerTouchArea(nextQ);
                    unregisterTouchArea(inputTextComment);
                    unregisterTouchArea(this);
                }
                return true;
            }
        };

        rctAddComment.attachChild(closeAddComment);
        registerTouchArea(closeAddComment);

        Text textComment = new Text(w / 2, h - 180, res.questionsFont, "Your Comment", res.vbo);

        // A 250 by 50 input box; updateTextComment widens it as text is typed.
        inputTextComment = new Rectangle(w / 2, h - 240, 250, 50, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(1.2f);
                }
                if (pSceneTouchEvent.isActionUp()) {
                    setScale(1f);

                    resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resourceManager.getInstance().edText.setVisibility(View.VISIBLE);
                        }
                    });
                }
                return true;
            }
        };

        // The long placeholder sizes the Text buffer for typed comments shown by
        // updateTextComment.
        inputText = new Text(inputTextComment.getWidth() / 2, inputTextComment.getHeight() / 2, res.questionsFont, "Type your comment here                                                                                                                                                                       ", res.vbo);
        inputText.setColor(org.andengine.util.adt.color.Color.BLACK);
        inputTextComment.attachChild(inputText);
        rctAddComment.attachChild(textComment);
        rctAddComment.attachChild(inputTextComment);
        registerTouchArea(inputTextComment);
        final Sprite sendComment = new Sprite(w / 2, h - 310, res.noAdsTxte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(1.2f);
                }
                if (pSceneTouchEvent.isActionUp()) {
                    setScale(1f);
                    registerTouchArea(nextQ);
                    ParseObject userComment = new ParseObject("userComments");
                    // Sending needs at least two characters; shorter input leaves the overlay
                    // open, with nextQ already registered again above.
                    if (res.activity.edText.getText().toString().length() > 1) {
                        // The comment is saved under currentPicture's key, the same key
                        // showComments filters on.
                        userComment.put("idQuestion", currentPicture.getKey());
                        userComment.put("comment", res.activity.edText.getText().toString());
                        userComment.put("username", userName);
                        userComment.saveInBackground();

                        rctAddComment.detachSelf();
                        // The add button is registered and then unregistered and detached, so
                        // after one comment has been sent, the panel has to be rebuilt before
                        // another can be added.
                        registerTouchArea(addComment);
                        unregisterTouchArea(closeAddComment);
                        unregisterTouchArea(this);
                        unregisterTouchArea(addComment);
                        addComment.detachSelf();

                        resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resourceManager.getInstance().edText.setVisibility(View.INVISIBLE);
                            }
                        });

                        resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(res.activity, "Thanks ! Your comment has been marked for review ", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }
                return true;
            }
        };

        Text sendCommentTxt = new Text(sendComment.getWidth() / 2, sendComment.getHeight() / 2, res.questionsFont, "SEND", res.vbo);
        sendComment.attachChild(sendCommentTxt);
        rctAddComment.attachChild(sendComment);
        registerTouchArea(sendComment);
    }

    /**
     * Public close path for the input overlay; it needs addComment to have run first, since
     * rctAddComment is created there.
     */
    public void hideAddComment() {
        rctAddComment.detachSelf();
        unregisterTouchArea(login);
        unregisterTouchArea(closeLogin);
        registerTouchArea(addComment);
    }

    /**
     * Releases the touch areas of the comments panel: the show-more toggle, the add button and the
     * like buttons stored in likeList.
     */
    private void unregisterLikeComment() {
        unregisterTouchArea(showMoreCommentsTxte);

        if (addComment != null)
            unregisterTouchArea(addComment);

        if (likeList != null) {
            for (int i = 0; i <= counterLikeList; i++) {
                unregisterTouchArea(likeList[i]);
            }
        }
    }

    /**
     * Registers a handler of timerTime seconds that removes itself when it fires. timerEnabled is
     * set here and is not cleared anywhere in this class, so only the first call registers one.
     */
    private void activateTimer() {
         timer = new TimerHandler(timerTime, true, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                res.activity.getEngine().unregisterUpdateHandler(timer);

            }
        });
        if (!timerEnabled) {
            timerEnabled = true;
            res.activity.getEngine().registerUpdateHandler(timer);
        }


    }

    /**
     * State for activateTimer: the handler, its guard flag, and a delay of 3 seconds.
     */
    private TimerHandler timer;
    private boolean timerEnabled = false;
    private int countPriority = 1;
    private float timerTime = 3;

    /**
     * Writes a picture's laugh and lose counts to its row in the videos class. In moderate mode
     * each call has a one-in-two chance of turning percentages off and otherwise keeps the
     * previous setting; outside moderate mode they are turned on.
     */
    private void saveResults(final pictures p) {
        if (moderateRequestMode) {
                Random rand = new Random();
            // nextInt(2) + 1 yields 1 or 2.
            int value = rand.nextInt(2) + 1;
                if (value == 2)
                    res.setAllowSetPercentages(0);

        } else {
            res.setAllowSetPercentages(1);
        }

        if (res.getAllowPercentages()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("videos");

            // The row is looked up by p.getKey(), and the counts are read from p when the fetch
            // returns, replacing the stored ones.
            query.getInBackground(p.getKey(), new GetCallback<ParseObject>() {
                public void done(ParseObject picture, ParseException e) {

                    if (e == null) {

                        Log.e("Saving Results", "Saving Results: " + p.getLikes() + " Dislikes: " + p.getDislikes());
                        picture.put("laugh", p.getLikes());
                        picture.put("lose", p.getDislikes());
                        picture.saveInBackground();
                    }
                }
            });
        }
    }


    private Rectangle rctPreAdLoading;
    private Text preAdLoading;
    private float scaleLoading;
    private TimerHandler preAdTimer;
    private TimerHandler toAlpha;

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {


        if (pSceneTouchEvent.isActionDown()) {
          // Runs once per gesture, on the first down event.
          if(isInitialY == false){
              isInitialY = true;
              initialY = pSceneTouchEvent.getY();

              Log.e("Point X", "Point X : " + pSceneTouchEvent.getX());
              Log.e("Point Y", "Point Y : " + pSceneTouchEvent.getY());

              if(currentCunundrum != null){
                  if(currentCunundrum.getCunundrumType() == 1){
                      // A touch during the correct-answer or game-over screen, or while a hint or
                      // more-time dialog has the game paused, must not decide the puzzle.
                      if(isGameOver == false && isPaused == false && (rctGameOver == null || !rctGameOver.hasParent())){
                          // checkCollision judges the hit from the touch position in scene
                          // coordinates.
                          if(currentCunundrum.checkCollision(pSceneTouchEvent.getX(),pSceneTouchEvent.getY())){
                              hasWin();
                          }
                          else{
                              // Touches at x 90 or less fall in the left column with moreTime,
                              // hint and the score at x 47, so a miss there does not end the game:
                              // a tap at (60, 200) is ignored, while a miss at (300, 200) calls
                              // gameOver.
                              if (pSceneTouchEvent.getX() > 90) {
                                  gameOver();
                              }
                          }
                      }
                  }

              }

          }
        }

        // Releasing ends the gesture, so the next touch-down is judged again.
        if (pSceneTouchEvent.isActionUp()) {
            isInitialY = false;
        }

        if (pSceneTouchEvent.isActionMove()) {

            // While the panel is expanded, dragging scrolls it 18.5 units per move event. Once the
            // finger is more than 10 units below where it went down, the panel moves down while
            // its centre is above h minus half its height; otherwise it moves up while its centre
            // is below half its height.
            if (moreComments == true) {
                if (initialY - pSceneTouchEvent.getY() > 10 && rctComments.getY() > h - rctComments.getHeight() / 2)
                    rctComments.setPosition(rctComments.getX(), rctComments.getY() - 18.5f);
                else if (rctComments.getY() < rctComments.getHeight() / 2) {
                    rctComments.setPosition(rctComments.getX(), rctComments.getY() + 18.5f);
                }
            }

        }
        return true;
    }

    /**
     * Leaves the game for the menu: the flags block a pending start, the timers and wobble stop,
     * the music switches back, and the UI thread shows the rating dialog or, when that dialog is
     * disabled, the back cross-promotion.
     */
    @Override
    public void onBackKeyPressed() {

        onBackPressed = true;
        // With isPaused now true, stopCountDownTimer below saves the progress and registers a
        // freeze handler, which is why that handler is unregistered after the call and not before
        // it.
        isPaused = true;


        // The wobble handler, if running, is removed so it stops rotating the buttons.
        if (moreTimeAnimationEnabled) {
            moreTimeAnimationEnabled = false;
            res.activity.getEngine().unregisterUpdateHandler(timerMoreTime);
        }

        stopCountDownTimer();
        // The game is left for good: its freeze stops and the bar goes, as on game over. A
        // pending correct-answer or game-over screen ends here too, with its animation.
        res.activity.getEngine().unregisterUpdateHandler(countDownTimerPause);
        res.activity.getEngine().unregisterUpdateHandler(winnerTimer);
        res.activity.getEngine().unregisterUpdateHandler(gameOverTimer);
        res.activity.removeCountDown();
            // The Google API client is disconnected when it is connected.
            if (res.activity.mGoogleApiClient.isConnected()) {
                res.activity.mGoogleApiClient.disconnect();
            }

            // Only the scene name changes here; showCross, when it is reached, loads the menu
            // scene.
            sce.setNameScene("Menu");
            hideBanner();
            res.activity.hideSecondPercentage();
            res.activity.hideFirstPercentage();
            unregisterTouchArea(redButton);

            try {
                // Music switches only when game music is playing, and errors from the sound
                // objects are ignored.
                if (res.backgroundMusicGame.isPlaying()) {
                    res.backgroundMusicGame.pause();
                    res.backgroundMusic.play();
                }
            } catch (Exception e) {
            }

            // The animations started by hasWin (1), gameOver (4) and showFiveStars (5) are
            // removed, and 3 is started unless cross promotion is on.
            res.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        res.activity.removeAnimation(5);
                        res.activity.removeAnimation(1);
                        res.activity.removeAnimation(4);
                        if (crossEnabled == false) {
                            res.activity.setAnimation(3);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // The rating dialog is shown when it is enabled; when isDisabled reports true,
            // showCross runs instead.
            res.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FiveStarsDialog dialog = new FiveStarsDialog(res.activity, "no@no.com", true, res.activity);
                    if (dialog.isDisabled()) {
                        showCross();
                    } else {
                        dialog.show();
                    }
                }
            });



        // Cross promotion also appears on the menu scene unless one of its splash screens is
        // already on: an image splash when showCrossPromoImage is set, house ads otherwise.
        if (crossEnabled && !res.getMenuScene().splashScreenOn && !res.getMenuScene().splashScreenTextOn) {
            if (showCrossPromoImage)
                res.getMenuScene().createSplashCross();
            else
                res.getMenuScene().showHouseAds();
        }
    }

    @Override
    public sceneManager.sceneType getSceneType() {
        return null;
    }

    @Override
    public void disposeScene() {

    }

    /**
     * Resizes the preview box to 12 units per character and re-centres the text, so hello gives a
     * box 60 wide. A null string, or a call before addComment has created the box, throws inside
     * the try and is only logged.
     */
    public void updateTextComment(String txt) {
        try {
            inputTextComment.setSize(txt.length() * 12, inputTextComment.getHeight());
            inputText.setX(inputTextComment.getWidth() / 2);
            inputText.setText(txt);
        } catch (Exception e) {
            Log.e("String null Comment", "String is null");

        }


    }

    private TimerHandler timerVideos;

    /**
     * Shows a small cross-promotion sprite at the bottom centre, using crossIcon or, if that is
     * missing, the menu scene's icon, and slides it in. staticCrossEnabled is set even when no
     * icon is available.
     */
    public void createStaticCross() {

        if (crossIcon == null)
            crossIcon = res.getMenuScene().crossIcon;

        staticCrossEnabled = true;

        TextureRegion textureRegion = null;

        if (crossIcon != null) {


            try {

                BitmapTextureSource textureSource = new BitmapTextureSource(crossIcon);
                // Each call builds and loads a new 805 by 512 atlas for the icon.
                BitmapTextureAtlas texturePack = new BitmapTextureAtlas(res.activity.getTextureManager(), 805, 512);
                texturePack.addTextureAtlasSource(textureSource, 0, 0);
                texturePack.load();
                textureRegion = TextureRegionFactory.createFromSource(texturePack, textureSource, 0, 0);

            } catch (Exception e) {

            }

            if (textureRegion != null) {
                crossIconTexture = new Sprite(w / 2, 40, textureRegion, res.vbo) {
                    @Override
                    public boolean onAreaTouched(final TouchEvent pTouchEvent, float pX, float pY) {
                        // The link opens on touch-down, and the click is logged to Answers on
                        // release; crossLink comes from the remote config.
                        if (pTouchEvent.isActionDown()) {
                            setScale(1.1f);

                            res.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        res.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(crossLink)));
                                    } catch (ActivityNotFoundException anfe) {
                                        Toast.makeText(res.activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                    }

                                }
                            });
                        } else if (pTouchEvent.isActionUp()) {

                            Answers.getInstance().logCustom(new CustomEvent("Cross GameScene Clicked")
                            );
                            setScale(1.0f);

                        }

                        return true;
                    }
                };

                if (crossIconTexture.hasParent() == false) {
                    attachChild(crossIconTexture);
                    registerTouchArea(crossIconTexture);
                }

                // A random choice of 1 or 2 picks between rising from y -100 to 40 and sliding in
                // from x 1000 to the centre, each over 0.5 s.
                MoveYModifier ymov = new MoveYModifier(0.5f, -100, 40);
                MoveXModifier xmov = new MoveXModifier(0.5f, 1000, w / 2);

                Random rand = new Random();
                int rnd = rand.nextInt(2) + 1;

                if (rnd == 1)
                    crossIconTexture.registerEntityModifier(ymov);
                else
                    crossIconTexture.registerEntityModifier(xmov);

            }
        }
    }

    /**
     * Clears the flag and removes the sprite and its touch area if it is showing.
     */
    public void hideStaticCross() {
        staticCrossEnabled = false;
        if (crossIconTexture != null && crossIconTexture.hasParent()) {
            detachChild(crossIconTexture);
            unregisterTouchArea(crossIconTexture);
        }
    }


    /**
     * Full-screen back cross-promotion: when it is enabled and the large image has arrived, a
     * bordered dark panel shows the image and an X; otherwise the menu loads at once after
     * animation 3 is restarted.
     */
    private void showCross() {

        unregisterTouchArea(addComment);

        // crossIconBack is set in the same callback that builds crossIconBackTxte right after it,
        // so a non-null bitmap means the texture has been built too.
        if (crossIconBack != null && crossEnabled) {


            hideStaticCross();
            unregisterTouchArea(crossIconTexture);

            // borderInApp is 5 units larger than rct and attached first, leaving a thin frame in
            // its default colour around the panel.
            borderInApp = new Rectangle(400, 240, 605, 405, res.vbo);
            attachChild(borderInApp);

            rct = new Rectangle(400, 240, 600, 400, res.vbo);
            rct.setColor(0.2f, 0.2f, 0.2f, 0.95f);

            // The image opens crossLinkBack on release and logs the click.
            yes = new Sprite(w / 2, h / 2, crossIconBackTxte, res.vbo) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                    if (pSceneTouchEvent.isActionDown()) {
                        setScale(1.2f);
                    }
                    if (pSceneTouchEvent.isActionUp()) {
                        setScale(1.0f);
                        Answers.getInstance().logCustom(new CustomEvent("Cross Back GameScene Clicked")
                        );

                        res.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    res.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(crossLinkBack)));
                                } catch (ActivityNotFoundException anfe) {
                                    Toast.makeText(res.activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                    }
                    return true;
                }
            };

            // The X sits near the top right, and its background is fully transparent so only the
            // letter shows; releasing it loads the menu.
            no = new Rectangle(w - 140, rct.getHeight() - 10, 30, 30, res.vbo) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {

                        res.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                    if (crossEnabled == false)
                                        res.activity.setAnimation(3);
                            }
                        });
                        sceneManager.getSceneInstance().loadMenuScene();
                    }
                    return true;
                }
            };

            Text noTxt = new Text(no.getWidth() / 2, no.getHeight() / 2, res.menuFont, "X", res.vbo);
            no.attachChild(noTxt);
            no.setColor(0.9f, 0.9f, 0.9f, 0f);

            attachChild(rct);
            attachChild(yes);
            attachChild(no);

            registerTouchArea(no);
            registerTouchArea(yes);


        } else {
            res.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    res.activity.removeAnimation(3);
                    res.activity.setAnimation(3);
                }
            });
            sceneManager.getSceneInstance().loadMenuScene();

        }
    }

    /**
     * Hands the choice of ad network to the activity when its adsEnabled flag is set; failures are
     * ignored.
     */
    private void showAds() {
        if(res.activity.adsEnabled){
            try {
                res.activity.decideNextAdNetwork();
            }catch(Exception e){

            }
        }
    }


    /**
     * Full-screen Loading ad.. overlay. A new one is built on each call, and hidePreAdLoading
     * removes the latest one.
     */
    public void showPreAdLoading() {
        rctPreAdLoading = new Rectangle(w / 2, h / 2, w, h, res.vbo);
        preAdLoading = new Text(rctPreAdLoading.getWidth() / 2, rctPreAdLoading.getHeight() / 2, res.houseAdsFont, "Loading ad..", res.vbo);
        preAdLoading.setColor(org.andengine.util.adt.color.Color.BLACK);
        preAdLoading.setScale(2f);
        rctPreAdLoading.attachChild(preAdLoading);

        if (rctPreAdLoading.hasParent() == false)
            this.attachChild(rctPreAdLoading);
    }

    public void hidePreAdLoading() {
        if (rctPreAdLoading != null && rctPreAdLoading.hasParent()) {
            this.detachChild(rctPreAdLoading);
        }
    }

    /**
     * Logs an Answers event when seenVideosNumber is exactly 5, 10, 15 or 20; other values log
     * nothing.
     */
    private void registerFabricEvent() {
        if (seenVideosNumber == 5) {
            Answers.getInstance().logCustom(new CustomEvent("Seen 5 Videos")
            );
        } else if (seenVideosNumber == 10) {
            Answers.getInstance().logCustom(new CustomEvent("Seen 10 Videos")
            );
        } else if (seenVideosNumber == 15) {
            Answers.getInstance().logCustom(new CustomEvent("Seen 15 Videos")
            );
        } else if (seenVideosNumber == 20) {
            Answers.getInstance().logCustom(new CustomEvent("Seen 20 Videos")
            );
        }
    }

    /**
     * Half-scale rate button in the centre that opens the rating dialog on the UI thread when
     * released.
     */
    private void showRateUs() {
        rateUs = new Sprite(w / 2, h / 2, res.rateUsTxte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pX, float pY) {
                if (pTouchEvent.isActionDown()) {
                    setScale(0.55f);
                } else if (pTouchEvent.isActionUp()) {
                    setScale(0.5f);
                    res.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FiveStarsDialog dialog = new FiveStarsDialog(res.activity, "no@no.com", false, res.activity);
                            dialog.showByClick();
                        }
                    });
                }

                return true;
            }
        };

        if (rateUs != null && !rateUs.hasParent()) {
            attachChild(rateUs);
            registerTouchArea(rateUs);
        }
        rateUs.setScale(0.5f);

    }

    private void hideShowRateUs() {
        if (rateUs != null && rateUs.hasParent()) {
            detachChild(rateUs);
            unregisterTouchArea(rateUs);
        }
    }

    /**
     * Starts a repeating one-second countdown from value. For a 15-second puzzle the badge shows
     * 15, then 14 after a second; at 12 the button wobble starts, 0 shows after 15 seconds, and on
     * the next tick totalSeconds becomes -1 and gameOver runs.
     */
    private void startCountDownTimer(final int value) {
        Log.e("startCountDownTimer","startCountDownTimer is: " + value);
        totalSeconds = value;
        txtCountDown.setText(String.valueOf(totalSeconds));

        if (txtCountDown != null) {
            if (txtCountDown.hasParent()) {
                // progressBkg is re-attached so the badge draws above the puzzle.
                detachChild(progressBkg);
                attachChild(progressBkg);
            } else {
                attachChild(progressBkg);
            }
        }

        // Each call creates a new handler and stores it in countDownTimer; resumeGame later
        // re-registers this same object, which continues from the restored totalSeconds.
        countDownTimer = new TimerHandler(1f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {

                try {
                    totalSeconds = totalSeconds - 1;
                    if (totalSeconds >= 0) {
                        txtCountDown.setText(String.valueOf(totalSeconds));
                    }
                } catch (Exception e) {

                }

                // The wobble depends on seconds left, not seconds elapsed, so a 60-second puzzle
                // starts it after 48 seconds.
                if (totalSeconds == 12)
                    startMoreTimeAnimation();

                if (totalSeconds < 0) {
                    gameOver();
                    res.activity.getEngine().unregisterUpdateHandler(countDownTimer);
                }
            }
        });
        res.activity.getEngine().registerUpdateHandler(countDownTimer);
    }

    /**
     * When paused, the circular progress is frozen by re-applying the saved value every second.
     * That pause timer stays registered until resumeGame removes it, a new pause replaces it, or
     * the game is left (back key, champion screen).
     */
    private void stopCountDownTimer() {

        res.activity.getEngine().unregisterUpdateHandler(countDownTimer);

        // When the activity has no progress bar, or the game is not paused, this only stops the
        // ticks; gameOver and hasWin use it that way.
        if (res.activity.p1CircularProgressBar != null) {

            if (isPaused == true) {
                countDownTimerEnabled = false;
                // countDownTimerEnabled is cleared only on this pause path, so the hint and
                // more-time buttons ignore taps until resumeGame sets it again.
                currentProgressInPause = res.activity.getCountDownProgress();

                // Any earlier freeze handler is removed first, so two never run at once.
                res.activity.getEngine().unregisterUpdateHandler(countDownTimerPause);
                countDownTimerPause = new TimerHandler(1f, true, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        res.activity.updateCountDown(currentProgressInPause);
                    }
                });
                res.activity.getEngine().registerUpdateHandler(countDownTimerPause);
            }

        }
    }

    /**
     * Ends the game after a miss or timeout: the puzzle's answers are disabled, the activity's
     * loss counter goes up, a red GAME OVER screen appears, and 3 seconds later either the rating
     * screen or the menu with an ad follows.
     */
    public void gameOver() {

        currentCunundrum.unregisterTouchAreas();
        res.activity.gameOverNumber++;

        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    res.activity.setAnimation(4);
                }
                catch(Exception e){

                }
            }
        });

        if (moreTimeAnimationEnabled) {
            moreTimeAnimationEnabled = false;
            res.activity.getEngine().unregisterUpdateHandler(timerMoreTime);
        }

        try {
            if (res.activity.sound)
                res.gameOverSound.play();
        } catch (Exception e) {

        }

        // With sound on, game music that is playing gives way to menu music; otherwise game music
        // is started.
        try {
            if (res.activity.sound)
                if (res.backgroundMusicGame.isPlaying()) {
                    res.backgroundMusicGame.pause();
                    res.backgroundMusic.play();
                } else {
                    res.backgroundMusicGame.play();
                }
        } catch (Exception e) {

        }

        isGameOver = true;
        rctGameOver = new Rectangle(w / 2, h / 2, w, h, res.vbo);
        rctGameOver.setColor(Color.rgb(219,0,26));
        rctGameOver.setAlpha(1f);

        if (!rctGameOver.hasParent()) {
            attachChild(rctGameOver);
            Text txtGameOver = new Text(w / 2, h / 2 - 120, res.questionsFont, "GAME OVER", res.vbo);
            rctGameOver.attachChild(txtGameOver);
            txtGameOver.setScale(1.8f);

            // Repeating by its flag, but it unregisters itself on its first tick, so it acts as a
            // 3-second one-shot.
            gameOverTimer = new TimerHandler(3, true, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    try {
                        res.activity.getEngine().unregisterUpdateHandler(gameOverTimer);
                    }
                    catch(Exception e){

                    }
                    // The rating screen appears on the game over whose count equals
                    // numberOfQuestionsForFiveStars, for example the tenth with the default 10,
                    // unless the store page was opened before; the counter then starts again at 0.
                    if(res.activity.gameOverNumber == numberOfQuestionsForFiveStars && res.activity.fiveStarsGPOpened == false){
                        res.activity.gameOverNumber = 0;
                        res.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                res.activity.removeAnimation(4);
                            }
                        });
                        showFiveStars();
                    }else{
                        // The scene name is set before the menu loads, as on the other paths back
                        // to the menu.
                        sce.setNameScene("Menu");
                        sceneManager.getSceneInstance().loadMenuScene();
                        res.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                res.activity.removeAnimation(4);
                                res.activity.setAnimation(3);
                                try {
                                    showAds();
                                }
                                catch(Exception e){

                                }
                            }
                        });
                    }

                }
            });
            res.activity.getEngine().registerUpdateHandler(gameOverTimer);

        }
        // When isPaused is false this only stops the ticks, and the bar is then removed.
        stopCountDownTimer();
        txtCountDown.setText("");
        res.activity.removeCountDown();
    }

    /**
     * Handles a correct answer: the score shows n/10, the countdown and wobble stop, a green
     * CORRECT !! screen shows for 2 seconds, and then the champion screen follows at 10 correct
     * answers or the next puzzle otherwise.
     */
    public void hasWin() {
        currentCunundrum.unregisterTouchAreas();
        correctQuestionNum = correctQuestionNum + 1;
        pointsTxt.setText(correctQuestionNum + "/10");

        if (moreTimeAnimationEnabled) {
            moreTimeAnimationEnabled = false;
            res.activity.getEngine().unregisterUpdateHandler(timerMoreTime);
        }

        res.activity.removeCountDown();
        // During normal play isPaused is false, so this stops the ticks without registering a
        // freeze.
        stopCountDownTimer();

        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    res.activity.setAnimation(1);
                }
                catch(Exception e){

                }
            }
        });

        try {
            if (res.activity.sound)
                res.correctSound.play();
        } catch (Exception e) {

        }

        rctGameOver = new Rectangle(w / 2, h / 2, w, h, res.vbo);
        rctGameOver.setColor(Color.rgb(93, 148, 49));
        rctGameOver.setAlpha(0.99f);




        if (!rctGameOver.hasParent()) {
            attachChild(rctGameOver);
            Sprite checkSpr = new Sprite(w/2, h/2 + 50, res.blueCheckTxte, res.vbo);
            Text txtCorrect = new Text(w / 2, h / 2 - 100, res.questionsFont, "CORRECT !!", res.vbo);
            txtCorrect.setColor(org.andengine.util.adt.color.Color.WHITE);
            txtCorrect.setScale(1.8f);
            rctGameOver.attachChild(txtCorrect);
        }

        // Repeating by its flag, but it unregisters itself on its first tick, so it acts as a
        // 2-second one-shot.
        winnerTimer = new TimerHandler(2f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {


                res.activity.getEngine().unregisterUpdateHandler(winnerTimer);
                if (rctGameOver.hasParent()) {
                    detachChild(rctGameOver);
                }
                res.activity.removeAnimation(1);


                // The champion screen opens when the score reaches 10; below that,
                // goToNextCunundrum loads the next puzzle.
                if(correctQuestionNum == 10){
                    createChampionScreen();
                }else{
                  goToNextCunundrum();
                }





            }
        });
        res.activity.getEngine().registerUpdateHandler(winnerTimer);
    }

    /**
     * Fades currentCunundrum in by 0.05 alpha every 0.05 s, about one second over 20 ticks. The
     * handler stops once the sum reaches 1, so the last alpha set is the last sum below 1. The
     * field is read on each tick, so the fade applies to whichever puzzle is current.
     */
    private void cunundrumFromAlphaAnimation() {
        alphaFactor = 0;

        timerToAlpha = new TimerHandler(0.05f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                alphaFactor = alphaFactor + 0.05f;

                if (alphaFactor < 1) {
                    currentCunundrum.setAlpha(alphaFactor);
                } else {
                    res.activity.getEngine().unregisterUpdateHandler(timerToAlpha);
                }
            }
        });

        if (timerToAlpha != null) {
            try {
                res.activity.getEngine().registerUpdateHandler(timerToAlpha);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Swings moreTime and hint one degree per tick: up from 0 to 15, down to -14, a pause tick at
     * -15 where the direction turns, then back up. rotationMoreTime restarts at 0 on each call,
     * but the direction flag keeps its last value.
     */
    private void startMoreTimeAnimation() {
        rotationMoreTime = 0;
        moreTimeAnimationEnabled = true;
        timerMoreTime = new TimerHandler(0.005f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (rotationMoreTime < 15 && rotationMoreTimeBool == true) {
                    rotationMoreTime = rotationMoreTime + 1;
                    moreTime.setRotation(rotationMoreTime);
                    hint.setRotation(rotationMoreTime);
                } else {
                    rotationMoreTimeBool = false;
                    rotationMoreTime = rotationMoreTime - 1;
                    if (rotationMoreTime > -15) {
                        moreTime.setRotation(rotationMoreTime);
                        hint.setRotation(rotationMoreTime);
                    } else {
                        rotationMoreTimeBool = true;
                    }
                }
            }
        });

        res.activity.getEngine().registerUpdateHandler(timerMoreTime);
    }

    /**
     * Ends a pause: the seconds stored in the activity become totalSeconds, the saved
     * countDownTimer ticks again, the freeze handler goes, and the bar is rebuilt at 100 for the
     * remaining time. Seconds added by doReward reach the game this way.
     */
    public void resumeGame() {
        Log.e("Resuming","Resuming game: " + res.activity.secondsOnPause);
        countDownTimerEnabled = true;
        isPaused = false;
        totalSeconds = res.activity.secondsOnPause;
        // The same handler object that was stopped at pause time is registered again, and its tick
        // reads totalSeconds, so the restored value takes effect.
        res.activity.getEngine().registerUpdateHandler(countDownTimer);
        res.activity.getEngine().unregisterUpdateHandler(countDownTimerPause);
        res.activity.removeCountDown();
        res.activity.setCountDown(100,totalSeconds);
        if (blur.hasParent()) {
            detachChild(blur);

        }
    }

    /**
     * Adds 30 seconds to the paused time, so 9 seconds left becomes 39. It works on
     * secondsOnPause, so it belongs inside a pause, before resumeGame.
     */
    public void doReward() {
        res.activity.secondsOnPause = res.activity.secondsOnPause + 30;
        totalSeconds = res.activity.secondsOnPause;
        final Sprite extraTime = new Sprite(txtCountDown.getX(), txtCountDown.getY(),
                res.blueButtonTxte, res.vbo);

        MoveYModifier yMov = new MoveYModifier(2, txtCountDown.getY(),
                h + 100);

        extraTime.registerEntityModifier(yMov);
        attachChild(extraTime);

        // The badge rises above the screen over 2 s while shrinking by 0.005 and fading by 0.02
        // per 0.02-second tick, about 50 ticks until it is almost invisible.
        timerExtraPoints = new TimerHandler(0.02f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                extraTime.setScale(extraTime.getScaleX() - 0.005f);
                extraTime.setAlpha(extraTime.getAlpha() - 0.02f);

                if (extraTime.getAlpha() < 0.01f) {
                    res.activity.getEngine().unregisterUpdateHandler(timerExtraPoints);
                }
            }
        });

        res.activity.getEngine().registerUpdateHandler(timerExtraPoints);


    }

    /**
     * Draws a half-transparent 400 by 240 box near the current puzzle's target point to mark the
     * hint area.
     */
    public void showHint() {

        float pointX = currentCunundrum.getPointX() - 200;
        float pointY = currentCunundrum.getPointY() - 120;

        Log.e("PointY","Point Y is :" + pointX);

        // X rule: if the point minus 200 is below 100 the box centre is 320, if it is above 400
        // the centre is 600, otherwise it is the point itself. A point at x 250 gives 320, 700
        // gives 600, and 450 stays 450.
        if(pointX < 100){
            pointX = 320;
        }
        else if(pointX > 400){
            pointX = 600;
        }
        else{
            pointX = currentCunundrum.getPointX();
        }

        // Y rule with offset 120: below 120 gives 120, above 360 gives 300, otherwise the point
        // itself. A point at y 200 gives 120, 500 gives 300, and 300 stays 300.
        if(pointY < 120){
            pointY = 120;
        }else if(pointY > 360){
            pointY = 300;
        }
        else{
            pointY = currentCunundrum.getPointY();
        }

        Rectangle hintRct = new Rectangle(pointX,
                pointY,
                400,
                240,
                res.vbo);
        hintRct.setAlpha(0.5f);
        attachChild(hintRct);

    }

    /**
     * Starts the hint reward flow as type 1: a dialog on the UI thread, then after 4 seconds the
     * dialog is hidden and the activity is asked for a rewarded ad.
     */
    private void loadHint() {
        isReward = true;
        res.activity.rewardType = 1;
        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogHint = new FiveStarsDialog(res.activity, "no@no.com", false, res.activity);
                dialogHint.showHint();
            }
        });

        // dialogHint is assigned on the UI thread and read here 4 seconds later.
        rewardTimer = new TimerHandler(4, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {

                res.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogHint.hideHint();
                        res.activity.showAdMobReward();
                    }
                });
                res.activity.getEngine().unregisterUpdateHandler(rewardTimer);
            }
        });

        res.activity.getEngine().registerUpdateHandler(rewardTimer);
    }

    /**
     * Shows the no-hint message for 3 seconds, then on the UI thread resumes the countdown, hides
     * the dialog and clears isReward on res.getmMain().
     */
    public void noHintAvailable() {

        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogHint = new FiveStarsDialog(res.activity, "no@no.com", false, res.activity);
                dialogHint.showNoHintAvailable();
            }
        });

        noHintTimer = new TimerHandler(3, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                res.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resumeGame();
                        dialogHint.hideHint();
                        res.getmMain().isReward = false;
                    }
                });
                res.activity.getEngine().unregisterUpdateHandler(noHintTimer);
            }
        });

        res.activity.getEngine().registerUpdateHandler(noHintTimer);

    }

    private TimerHandler rewardTimer;
    private FiveStarsDialog dialogHint;
    private TimerHandler noHintTimer;
    private TimerHandler moreTimeTimer;
    private TimerHandler noMoreTimeTimer;

    /**
     * Same flow as loadHint for extra time; the moreTime button set rewardType 2 before calling
     * this.
     */
    private void loadMoreTime() {
        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogMoreTime = new FiveStarsDialog(res.activity, "no@no.com", false, res.activity);
                dialogMoreTime.showMoreTime();
            }
        });

        moreTimeTimer = new TimerHandler(4, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {

                res.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogMoreTime.hideHint();
                        res.activity.showAdMobReward();
                    }
                });
                res.activity.getEngine().unregisterUpdateHandler(moreTimeTimer);
            }
        });

        res.activity.getEngine().registerUpdateHandler(moreTimeTimer);
    }

    /**
     * Same as noHintAvailable but for the more-time dialog: a 3-second message, then the countdown
     * resumes.
     */
    public void noMoreTimeAvailable() {

        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogMoreTime = new FiveStarsDialog(res.activity, "no@no.com", false, res.activity);
                dialogMoreTime.showNoMoreTimeAvailable();
            }
        });

        noMoreTimeTimer = new TimerHandler(3, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                res.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resumeGame();
                        dialogMoreTime.hideHint();
                        res.getmMain().isReward = false;
                    }
                });
                res.activity.getEngine().unregisterUpdateHandler(noMoreTimeTimer);
            }
        });

        res.activity.getEngine().registerUpdateHandler(noMoreTimeTimer);

    }

    private Text notNowTxt;

    /**
     * Full-screen rating prompt that pauses the game and marks it as no longer running. Rate opens
     * the store page and returns to the menu; Not now only returns to the menu, and both paths
     * show an ad.
     */
    private void showFiveStars() {

        isPaused = true;
        res.gameSceneOn = false;
        rctFiveStars = new Rectangle(w / 2, h / 2, w, h, res.vbo);
        rctFiveStars.setColor(Color.rgb(240, 239, 239));
        attachChild(rctFiveStars);

        Text fiveStarsTxt = new Text(w / 2, h / 2, res.menuFont, res.activity.getResources().getString(R.string.fivestarstxt), res.vbo);
        rctFiveStars.attachChild(fiveStarsTxt);
        fiveStarsTxt.setColor(0.2f, 0.2f, 0.2f);
        fiveStarsTxt.setScale(1.8f);

        Text fiveStarsTxt2 = new Text(w / 2, h / 2 - 60, res.menuFont, res.activity.getResources().getString(R.string.fivestarstxt2), res.vbo);
        rctFiveStars.attachChild(fiveStarsTxt2);
        fiveStarsTxt2.setColor(0.2f, 0.2f, 0.2f);

        // Rating sets fiveStarsGPOpened, so gameOver no longer picks this screen; the menu load
        // runs right away while the store launch is posted to the UI thread.
        rateUsBtn = new Rectangle(w / 2, 100, 300, 60, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(1.1f);
                }

                if (pSceneTouchEvent.isActionUp()) {
                    setScale(1f);

                    res.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            res.activity.fiveStarsGPOpened = true;
                            Toast.makeText(res.activity.getApplicationContext(), res.activity.getResources().getString(R.string.opengp), Toast.LENGTH_LONG).show();

                            // The market link is tried first, and the web page is opened when no
                            // app handles it.
                            final String appPackageName = res.activity.getPackageName(); // package name of the app

                            try {
                                res.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                res.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            res.activity.removeAnimation(5);
                            res.activity.setAnimation(3);
                            try {
                                showAds();
                            }
                            catch(Exception e){

                            }
                        }
                    });
                    sce.setNameScene("Menu");
                    sceneManager.getSceneInstance().loadMenuScene();
                }
                return true;
            }
        };
        rateUsBtn.setColor(Color.rgb(69, 76, 90));
        rctFiveStars.attachChild(rateUsBtn);

        Text rateUsTxt = new Text(rateUsBtn.getWidth() / 2, rateUsBtn.getHeight() / 2, res.menuFont, res.activity.getResources().getString(R.string.fivestarsbtn), res.vbo);
        rateUsBtn.attachChild(rateUsTxt);
        rateUsTxt.setScale(0.8f);

        // Not now returns to the menu and swaps animation 5 for 3.
        notNowTxt = new Text(w / 2, 40, res.menuFont, res.activity.getResources().getString(R.string.fivestarsnotnow), res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(0.85f);
                }

                if (pSceneTouchEvent.isActionUp()) {
                    setScale(0.8f);
                    sce.setNameScene("Menu");
                    sceneManager.getSceneInstance().loadMenuScene();
                    res.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            res.activity.removeAnimation(5);
                            res.activity.setAnimation(3);
                            try {
                                showAds();
                            }
                            catch(Exception e){

                            }
                        }
                    });
                }
                return true;
            }
        };

        this.attachChild(notNowTxt);
        notNowTxt.setScale(0.8f);
        notNowTxt.setColor(Color.rgb(69, 76, 90));

        registerTouchArea(rateUsBtn);
        registerTouchArea(notNowTxt);
        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                res.activity.setAnimation(5);
            }
        });

    }

    /**
     * Shown at 10 correct answers: the game is marked as no longer running and paused,
     * congratulation text and two buttons appear over a light full-screen panel, and the countdown
     * stops completely. Both buttons close it and open the rating screen.
     */
    private void createChampionScreen() {
        res.gameSceneOn = false;
        isPaused = true;
        championRct = new Rectangle(w / 2, h / 2, w, h, res.vbo);
        championRct.setColor(Color.rgb(240, 239, 239));
        attachChild(championRct);

        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                res.activity.setAnimation(6);
            }
        });

        Text congrats = new Text(w / 2, h / 2, res.menuFont, "CONGRATULATIONS !", res.vbo);
        Text congrats2 = new Text(w / 2, h / 2 - 50, res.menuFont, "YOU ARE A GENIUS ! ONLY 1% OF PEOPLE CAN PASS THIS TEST", res.vbo);
        championRct.attachChild(congrats);
        championRct.attachChild(congrats2);
        congrats.setScale(1.8f);
        congrats2.setScale(0.9f);
        congrats.setColor(0.2f, 0.2f, 0.2f);
        congrats2.setColor(0.2f, 0.2f, 0.2f);

        // Share also requests storage permission and shows an ad on the UI thread before the
        // rating screen.
        shareBtn = new Rectangle(w / 2, 130, 340, 60, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(1.1f);
                }

                if (pSceneTouchEvent.isActionUp()) {
                    setScale(1f);

                    res.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            res.activity.removeAnimation(6);
                            try {
                                shareAskPermission();
                                showAds();
                            }
                            catch(Exception e){

                            }
                        }
                    });
                    // The champion panel and its touch areas go before the rating screen is built.
                    hideChampion();
                    showFiveStars();


                }
                return true;
            }
        };

        Text shareTxt = new Text(shareBtn.getWidth() / 2, shareBtn.getHeight() / 2, res.menuFont, "SHARE THIS WITH YOUR FRIENDS", res.vbo);
        shareBtn.attachChild(shareTxt);
        shareTxt.setScale(0.8f);
        shareBtn.setColor(Color.rgb(69, 76, 90));

        Text orTxt = new Text(w / 2, 85, res.menuFont, "OR", res.vbo);
        championRct.attachChild(orTxt);
        orTxt.setScale(0.9f);
        orTxt.setColor(0.2f, 0.2f, 0.2f);

        newGameBtn = new Rectangle(w / 2, 40, 340, 60, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    setScale(1.1f);
                }

                if (pSceneTouchEvent.isActionUp()) {
                    setScale(1f);


                    res.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            res.activity.removeAnimation(6);
                            try {
                                showAds();
                            }
                            catch(Exception e){

                            }
                        }
                    });
                    hideChampion();
                    showFiveStars();
                }
                return true;
            }
        };

        Text newGameTxt = new Text(newGameBtn.getWidth() / 2, newGameBtn.getHeight() / 2, res.menuFont, "GO FOR THE NEXT TROPHY !", res.vbo);
        newGameBtn.attachChild(newGameTxt);
        newGameTxt.setScale(0.8f);
        newGameBtn.setColor(Color.rgb(69, 76, 90));

        championRct.attachChild(newGameBtn);
        championRct.attachChild(shareBtn);

        registerTouchArea(shareBtn);
        registerTouchArea(newGameBtn);
        // isPaused is already true, so stopCountDownTimer registers a freeze handler that the next
        // line removes again.
        stopCountDownTimer();
        res.activity.getEngine().unregisterUpdateHandler(countDownTimerPause);
        txtCountDown.setText("");
        res.activity.removeCountDown();
    }

    private void hideChampion(){
        if (championRct != null && championRct.hasParent())
            detachChild(championRct);

        unregisterTouchArea(shareBtn);
        unregisterTouchArea(newGameBtn);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with request code 1; exceptions are ignored.
     */
    private void shareAskPermission() {
        try {
            ActivityCompat.requestPermissions(res.activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        catch(Exception e){

        }

    }

    /**
     * Copies the bundled congrats image into the device's MediaStore image collection and opens a
     * chooser to send it together with a store link built from the package name. Any exception
     * ends it without showing anything.
     */
    public void share(){

        try {
            Bitmap imgBitmap = BitmapFactory.decodeResource(res.activity.getResources(), R.drawable.congrats);

            // The image is stored with the title title and no description.
            String imgBitmapPath =  MediaStore.Images.Media.insertImage(res.activity.getContentResolver(), imgBitmap, "title", null);
            Uri imgBitmapUri = Uri.parse(imgBitmapPath);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the shared content URI.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgBitmapUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT,  "Do you want to try? Install this game in Google Play " + "https://play.google.com/store/apps/details?id="+ res.activity.getPackageName());
            res.activity.startActivity(Intent.createChooser(shareIntent, "share image using"));
        }
        catch(Exception e){

        }


    }

}
