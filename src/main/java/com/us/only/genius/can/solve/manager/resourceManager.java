/*
 * Keeps the game's textures, fonts, music, sounds and UI handles in one process-wide object,
 * rManager, reached through getInstance. prepareResourceManager must run first: it stores the
 * activity, engine and Android views that the loaders and scenes read. loadMenuResources loads the
 * icon, menu fonts, menu background, menu graphics and music, then calls loadGameResources for the
 * game font, game background, numbered puzzle images, game graphics, menu graphics again and
 * sounds. Every loaded asset lands in a public field that scenes read directly. Small setters and
 * getters hold flags and counters shared between scenes. createDynamicTextureFromSource turns a
 * chosen image file into a scaled, rotated PNG on external storage and a texture in photoTxte.
 */
package com.us.only.genius.can.solve.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubView;
import com.us.only.genius.can.solve.gameActivity;
import com.us.only.genius.can.solve.scenes.gameScene;
import com.us.only.genius.can.solve.scenes.menuScene;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * The shown code reaches the object only through the static rManager. Several setters write
 * through getInstance() while their getters read this, so the pairs agree only on rManager. The
 * class has no explicit constructor, so a second object made with new would not see those writes.
 */
public class resourceManager {
	// ===========================================================
	// Fields
	// ===========================================================
	
	public Engine mEngine;
	/**
	 * Set by prepareResourceManager and only stored here for scenes to use; nothing in this class
	 * reads it.
	 */
	public VertexBufferObjectManager vbo;
	/**
	 * Source of the texture manager, font manager and assets for every loader. It stays null until
	 * prepareResourceManager runs. loadGameFont is the only loader that checks it before using it.
	 */
	public gameActivity activity;
	public MoPubView moPubView;
	/**
	 * The four EditText handles are stored by prepareResourceManager so scenes can reach them;
	 * this class never reads them.
	 */
	public EditText edText;
	public EditText edText2;
	public EditText edText3;
	public EditText edText4;
	/**
	 * Game-over counter changed by increaseNumberOfGameOver and resetNumberOfGameOver. Because it
	 * is public, callers can also write it directly.
	 */
	public int numberOfGameOver = 0;
	/**
	 * Set only by updateSkipButton, not by prepareResourceManager, so it is null until that call.
	 */
	public Button skip;

	/**
	 * The three containers are first set together by prepareResourceManager; each can later be
	 * swapped on its own through its updateNativeAdContainer method.
	 */
	public FrameLayout nativeAdContainer;
	public FrameLayout nativeAdContainer2;
	public FrameLayout nativeAdContainer3;
	
	public Uri uriPicture;
	
	/**
	 * loadMenuFont fills the first five fonts. gameFont comes from loadGameFont, which can leave
	 * it null without logging anything.
	 */
	public Font menuFont;
	public Font menuFontPlay;
	public Font houseAdsFont;
	public Font houseAdsFont2;
	public Font questionsFont;
	public Font gameFont;
	
	/**
	 * Filled by loadBackgroundMusic. If opening music.ogg throws, both stay null; if only
	 * music2.ogg fails, backgroundMusic is set and backgroundMusicGame stays null.
	 */
	public Music backgroundMusic;
	public Music backgroundMusicGame;
	/**
	 * Filled by loadSounds. A failure on correct.ogg skips gameover.wav too, so both stay null.
	 */
	public Sound correctSound;
	public Sound gameOverSound;
	
	/**
	 * Single-image atlases, each sized to hold one picture placed at (0,0). They are kept in
	 * fields so the loaded textures stay referenced after the loaders return.
	 */
	private BitmapTextureAtlas backgroundTextureAtlas;
	private BitmapTextureAtlas background2TextureAtlas;
	private BitmapTextureAtlas iconTextureAtlas;
	private BitmapTextureAtlas blur;
	/**
	 * Buildable atlases take regions without positions. Their build call packs the images before
	 * load uploads them.
	 */
	private BuildableBitmapTextureAtlas menuTextureAtlas;
	private BuildableBitmapTextureAtlas gameTextureAtlas;
	private BuildableBitmapTextureAtlas gameTextureAtlas2;
	private BuildableBitmapTextureAtlas gameTextureAtlas3;
	private BuildableBitmapTextureAtlas gameTextureAtlas4;
	private BuildableBitmapTextureAtlas gameTextureAtlas5;
	private BuildableBitmapTextureAtlas gameTextureAtlas6;
	private BuildableBitmapTextureAtlas gameTextureAtlas7;
	private BuildableBitmapTextureAtlas gameTextureAtlas8;
	private BuildableBitmapTextureAtlas gameTextureAtlas9;
	
	/**
	 * One atlas per puzzle image, 1.png to 50.png, each 705x480.
	 */
	private BitmapTextureAtlas cunundrumAtlas1, cunundrumAtlas2, cunundrumAtlas3, cunundrumAtlas4, cunundrumAtlas5,
			cunundrumAtlas6, cunundrumAtlas7, cunundrumAtlas8, cunundrumAtlas9, cunundrumAtlas10,
			cunundrumAtlas11, cunundrumAtlas12, cunundrumAtlas13, cunundrumAtlas14, cunundrumAtlas15,
			cunundrumAtlas16, cunundrumAtlas17, cunundrumAtlas18, cunundrumAtlas19, cunundrumAtlas20,
			cunundrumAtlas21, cunundrumAtlas22, cunundrumAtlas23, cunundrumAtlas24, cunundrumAtlas25,
			cunundrumAtlas26, cunundrumAtlas27, cunundrumAtlas28, cunundrumAtlas29, cunundrumAtlas30,
			cunundrumAtlas31, cunundrumAtlas32, cunundrumAtlas33, cunundrumAtlas34, cunundrumAtlas35,
			cunundrumAtlas36, cunundrumAtlas37, cunundrumAtlas38, cunundrumAtlas39, cunundrumAtlas40,
			cunundrumAtlas41, cunundrumAtlas42, cunundrumAtlas43, cunundrumAtlas44, cunundrumAtlas45,
			cunundrumAtlas46, cunundrumAtlas47, cunundrumAtlas48, cunundrumAtlas49, cunundrumAtlas50;
	
	/**
	 * Atlases for 51.png to 70.png. Numbers 51 and 52 are 512x512 and the rest are 705x480.
	 */
	private BitmapTextureAtlas iCunundrumAtlas51, iCunundrumAtlas52, iCunundrumAtlas53, iCunundrumAtlas54,
			iCunundrumAtlas55, iCunundrumAtlas56, iCunundrumAtlas57, iCunundrumAtlas58, iCunundrumAtlas59,
			iCunundrumAtlas60, iCunundrumAtlas61, iCunundrumAtlas62, iCunundrumAtlas63, iCunundrumAtlas64,
			iCunundrumAtlas65, iCunundrumAtlas66, iCunundrumAtlas67, iCunundrumAtlas68, iCunundrumAtlas69,
			iCunundrumAtlas70;
	
	/**
	 * Region n is the picture n.png from gfx/cunumdrums/; cu7Txte, for example, is 7.png.
	 */
	public ITextureRegion cu1Txte, cu2Txte, cu3Txte, cu4Txte, cu5Txte, cu6Txte, cu7Txte, cu8Txte, cu9Txte, cu10Txte,
			cu11Txte, cu12Txte, cu13Txte, cu14Txte, cu15Txte, cu16Txte, cu17Txte, cu18Txte, cu19Txte, cu20Txte,
			cu21Txte, cu22Txte, cu23Txte, cu24Txte, cu25Txte, cu26Txte, cu27Txte, cu28Txte, cu29Txte, cu30Txte,
			cu31Txte, cu32Txte, cu33Txte, cu34Txte, cu35Txte, cu36Txte, cu37Txte, cu38Txte, cu39Txte, cu40Txte,
			cu41Txte, cu42Txte, cu43Txte, cu44Txte, cu45Txte, cu46Txte, cu47Txte, cu48Txte, cu49Txte, cu50Txte;
	
	/**
	 * Regions for 51.png to 70.png, filled by the second half of loadCunundrums.
	 */
	public ITextureRegion iCu51Txte, iCu52Txte, iCu53Txte, iCu54Txte, iCu55Txte, iCu56Txte, iCu57Txte, iCu58Txte,
			iCu59Txte, iCu60Txte, iCu61Txte, iCu62Txte, iCu63Txte, iCu64Txte, iCu65Txte, iCu66Txte, iCu67Txte,
			iCu68Txte, iCu69Txte, iCu70Txte;
	
	public ITextureRegion p1Txte, p2Txte, p11Txte, p12Txte, p13Txte, p14Txte, p15Txte, p16Txte, p17Txte, p18Txte, p19Txte, p20Txte,
			p21Txte, p22Txte, p23Txte, p24Txte, p25Txte, p26Txte, p27Txte, p28Txte, p29Txte, p30Txte;
	
	public ITextureRegion addCommentTxte;
	public ITextureRegion askTxte;
	public ITextureRegion avatarTxte;
	public ITextureRegion background2Txte;
	public ITextureRegion backgroundTxte;
	public ITextureRegion blackTxte;
	public ITextureRegion blueButtonTxte;
	public ITextureRegion blueCheckTxte;
	public ITextureRegion blurTxte;
	public ITextureRegion brazilTxte;
	public ITextureRegion englishTxte;
	public ITextureRegion frenchTxte;
	public ITextureRegion galleryTxte;
	public ITextureRegion germanTxte;
	public ITextureRegion iconTxte;
	public ITextureRegion infoTxte;
	public ITextureRegion lifesSquareTxte;
	public ITextureRegion likeTxte;
	/**
	 * Assigned in both loadGameGraphics and loadMenuGraphics. Since loadGameResources runs the
	 * menu loader last, this ends up pointing at gfx/menu/loading.png.
	 */
	public ITextureRegion loadingTxte;
	public ITextureRegion logoTxte;
	public ITextureRegion manTxte;
	public ITextureRegion minusTxte;
	public ITextureRegion moreTxte;
	public ITextureRegion nextQuestionTxte;
	public ITextureRegion nextTxte;
	/**
	 * Like loadingTxte, set by both graphics loaders. After loadGameResources it holds
	 * gfx/menu/sendButton.png.
	 */
	public ITextureRegion noAdsTxte;
	public ITextureRegion op1;
	public ITextureRegion op2;
	public ITextureRegion orTxte;
	public ITextureRegion passTxte;
	/**
	 * Holds the latest photo built by createDynamicTextureFromSource. Each new photo unloads the
	 * previous photo's texture before replacing it.
	 */
	public ITextureRegion photoTxte;
	public ITextureRegion playTxte;
	public ITextureRegion plusTxte;
	public ITextureRegion rateUsTxte;
	public ITextureRegion readTxte;
	public ITextureRegion readyTxte;
	public ITextureRegion redButtonTxte;
	public ITextureRegion redButtonTxte2;
	public ITextureRegion redCheckTxte;
	public ITextureRegion saveTxte;
	public ITextureRegion shareTxte;
	public ITextureRegion smashTxte;
	public ITextureRegion soundTxte;
	public ITextureRegion whiteTxte;
	public ITextureRegion womenTxte;
	
	/**
	 * One options object reused for every decode. createDynamicTextureFromSource resets the fields
	 * it relies on before each decode.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();	
	/**
	 * Written by checkSizeBitmap: true when the image has no EXIF rotation, false otherwise.
	 */
	private boolean landscape = false;
	
	
	/**
	 * Written by registerMyQuestions and read by getMyQuestions; defaults to false.
	 */
	private boolean myQuestions = false;
	
	/**
	 * Created eagerly when the class is loaded, so getInstance never returns null. Its fields are
	 * still empty until prepareResourceManager and the loaders run.
	 */
	public static final resourceManager rManager = new resourceManager();
	
	/**
	 * Default of 10 until setNumberAds changes it.
	 */
	private int numberAds = 10;
	/**
	 * Stays false unless setAllowSetPercentages receives exactly 1.
	 */
	private boolean allowSavePercentages = false;
	
	/**
	 * Random file base name picked at the start of createDynamicTextureFromSource. saveBitmap
	 * reads it to name the PNG, so it must be set before that call.
	 */
	private String name;
	
	/**
	 * Defaults to true. It is public, so it can be read or written directly or through
	 * setNativeEnabled and getNativeEnabled.
	 */
	public boolean nativeEnabled = true;
	
	/**
	 * Shared map that this class only creates. Scenes can read and fill it because it is public.
	 */
	public HashMap<Integer, Integer> usedCunundrums = new HashMap<Integer, Integer>();
	
	public boolean gameSceneOn = false;
	private boolean playInEnglish = false;
	/**
	 * Public defaults that scenes can read and overwrite: language starts at 1 and gender at "f".
	 */
	public int language = 1;
	public String gender = "f";
	
	/**
	 * Order matters only for what ends up in shared fields. Because loadGameResources runs last,
	 * loadMenuGraphics runs twice, and menuTextureAtlas ends up holding the second atlas built. On
	 * return, every asset field this class fills has been assigned.
	 */
	public void loadMenuResources(){
		loadIconGraphic();
		loadMenuFont();
		loadMenuBackground();
		loadMenuGraphics();
		loadBackgroundMusic();
		loadGameResources();
	}
	
	/**
	 * Runs loadMenuGraphics after loadGameGraphics. As a result, loadingTxte and noAdsTxte end up
	 * pointing at the gfx/menu/ images rather than the gfx/game/ ones. Each call creates fresh
	 * atlases and reassigns the fields.
	 */
	public void loadGameResources(){
		loadGameFont();
		loadGameBackground();
		loadCunundrums();
		loadGameGraphics();
		loadMenuGraphics();
		loadSounds();
	}
	
	/**
	 * FontFactory keeps one static asset base path, so it is set here before any createFromAsset
	 * call. Each font gets its own texture. The large 88px play font gets a 512x512 texture; the
	 * others fit in 256x256.
	 */
	private void loadMenuFont(){
		FontFactory.setAssetBasePath("font/");
		
		final ITexture fontTxte = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final ITexture fontTxte2 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final ITexture fontTxte3 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		final ITexture fontTxte4 = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		final ITexture fontTxte5 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// The boolean argument turns on antialiasing, and the last argument is the fill colour
		// used for every glyph.
		menuFont = FontFactory.createFromAsset(activity.getFontManager(), fontTxte, activity.getAssets(), "regular.otf", 28f, true, Color.rgb(255, 255, 255));
		menuFontPlay = FontFactory.createFromAsset(activity.getFontManager(), fontTxte4, activity.getAssets(), "dailypla__.ttf", 88f, true, Color.rgb(230, 131, 1));
		houseAdsFont = FontFactory.createFromAsset(activity.getFontManager(), fontTxte2, activity.getAssets(), "dailypla__.ttf", 18f, true, Color.rgb(255, 255, 255));
		questionsFont = FontFactory.createFromAsset(activity.getFontManager(), fontTxte5, activity.getAssets(), "dailypla__.ttf", 40f, true, Color.rgb(255, 255, 255));
		houseAdsFont2 = FontFactory.createFromAsset(activity.getFontManager(), fontTxte3, activity.getAssets(), "dailypla__.ttf", 24f, true, Color.rgb(255, 255, 255));
		
		// Each font's texture is uploaded here. Text drawn with a font before its load call would
		// have no glyph texture to use.
		menuFontPlay.load();
		houseAdsFont.load();
		houseAdsFont2.load();
		questionsFont.load();
		menuFont.load();
	}
	
	private void loadMenuBackground(){
		// BitmapTextureAtlasTextureRegionFactory also holds a static base path. Every loader sets
		// its own path first, so the order in which the loaders run does not change which folder
		// each asset comes from.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/background/");
		
		// An 800x480 atlas holds exactly one full-screen image at the origin, so background.png
		// must fit within it.
		backgroundTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, TextureOptions.BILINEAR);
		
		backgroundTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas, activity, "background.png", 0, 0);
		backgroundTextureAtlas.load();
	}
	
	private void loadMenuGraphics(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		// One 1600x1600 buildable atlas holds all menu images; the build step decides where each
		// one goes.
		menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1600, 1600, TextureOptions.BILINEAR);
		playTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "play.png");
		nextTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "next.png");
		orTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "or.png");
		soundTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "3.png");
		readyTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "4.png");
		manTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "man.png");
		womenTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "women.png");
		germanTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "german.png");
		frenchTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "french.png");
		brazilTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "brazil.png");
		englishTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "english.png");
		askTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "ask.png");
		readTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "read.png");
		logoTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "logo.png");	
		redButtonTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "redbutton.png");	
		loadingTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "loading.png");	
		noAdsTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "sendButton.png");
		rateUsTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "rateus.png");
		try {
			// The builder arguments set 0 px border spacing, 1 px spacing between images and 1 px
			// padding around each. The gap keeps bilinear filtering from blending edge pixels of
			// neighbouring images. If the images do not fit, build throws and load is skipped.
			menuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			menuTextureAtlas.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			// On a packing failure the error is only logged. The regions created above stay
			// assigned but refer to an atlas that was never uploaded.
			Debug.e(e);
		}
	}
	
	/**
	 * Uses the engine's sound manager. AndEngine throws there if sound was not enabled in the
	 * engine options, so mEngine must be set and configured before this runs.
	 */
	private void loadSounds(){
		SoundFactory.setAssetBasePath("sfx/");
		try {
			correctSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), activity, "correct.ogg");
			gameOverSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), activity, "gameover.wav");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * Uses the engine's music manager, with the same requirement that music be enabled in the
	 * engine options. Both tracks are set to loop but not started here; playback is left to the
	 * scenes.
	 */
	private void loadBackgroundMusic(){
		MusicFactory.setAssetBasePath("sfx/");
		try {
			backgroundMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), activity, "music.ogg");
			backgroundMusic.setLooping(true);
			backgroundMusicGame = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), activity, "music2.ogg");
			backgroundMusicGame.setLooping(true);
		} catch (final IOException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * The only loader that checks activity for null and swallows every exception. A failure here
	 * leaves gameFont null with no log entry.
	 */
	private void loadGameFont(){
		try {
			if (activity != null){
				FontFactory.setAssetBasePath("font/");
				
				final ITexture fontTxte = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

				// Stroke font: orange fill with a 2 px black outline, at 60px with antialiasing
				// on.
				gameFont = FontFactory.createStrokeFromAsset(activity.getFontManager(), fontTxte, activity.getAssets(), "pipedream.ttf", 60f, true, Color.rgb(230, 131, 1), 2, Color.BLACK);
				
				gameFont.load();
			}			
		} catch (Exception e){
			
		}
	}
	
	/**
	 * Creates and uploads 71 separate textures in a row: puzzles 1 to 70 plus blur. Each one is on
	 * the GPU as soon as its load call returns. The base path must match the asset folder name
	 * exactly as spelled.
	 */
	private void loadCunundrums(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/cunumdrums/");
		
		// Every puzzle follows the same three steps: make an atlas sized for one image, place the
		// region at (0,0), and upload. Adding a puzzle means adding an atlas field and a region
		// field, then repeating these steps.
		cunundrumAtlas1 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu1Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas1, activity, "1.png", 0, 0);
		cunundrumAtlas1.load();
		
		cunundrumAtlas2 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu2Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas2, activity, "2.png", 0, 0);
		cunundrumAtlas2.load();
		
		cunundrumAtlas3 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu3Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas3, activity, "3.png", 0, 0);
		cunundrumAtlas3.load();
		
		cunundrumAtlas4 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu4Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas4, activity, "4.png", 0, 0);
		cunundrumAtlas4.load();
		
		cunundrumAtlas5 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu5Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas5, activity, "5.png", 0, 0);
		cunundrumAtlas5.load();
		
		cunundrumAtlas6 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu6Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas6, activity, "6.png", 0, 0);
		cunundrumAtlas6.load();
		
		cunundrumAtlas7 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu7Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas7, activity, "7.png", 0, 0);
		cunundrumAtlas7.load();
		
		cunundrumAtlas8 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu8Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas8, activity, "8.png", 0, 0);
		cunundrumAtlas8.load();
		
		cunundrumAtlas9 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu9Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas9, activity, "9.png", 0, 0);
		cunundrumAtlas9.load();
		
		cunundrumAtlas10 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu10Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas10, activity, "10.png", 0, 0);
		cunundrumAtlas10.load();
		
		cunundrumAtlas11 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu11Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas11, activity, "11.png", 0, 0);
		cunundrumAtlas11.load();
		
		cunundrumAtlas12 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu12Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas12, activity, "12.png", 0, 0);
		cunundrumAtlas12.load();
		
		cunundrumAtlas13 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu13Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas13, activity, "13.png", 0, 0);
		cunundrumAtlas13.load();
		
		cunundrumAtlas14 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu14Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas14, activity, "14.png", 0, 0);
		cunundrumAtlas14.load();
		
		cunundrumAtlas15 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu15Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas15, activity, "15.png", 0, 0);
		cunundrumAtlas15.load();
		
		cunundrumAtlas16 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu16Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas16, activity, "16.png", 0, 0);
		cunundrumAtlas16.load();
		
		cunundrumAtlas17 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu17Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas17, activity, "17.png", 0, 0);
		cunundrumAtlas17.load();
		
		cunundrumAtlas18 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu18Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas18, activity, "18.png", 0, 0);
		cunundrumAtlas18.load();
		
		cunundrumAtlas19 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu19Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas19, activity, "19.png", 0, 0);
		cunundrumAtlas19.load();
		
		cunundrumAtlas20 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu20Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas20, activity, "20.png", 0, 0);
		cunundrumAtlas20.load();
		
		cunundrumAtlas21 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu21Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas21, activity, "21.png", 0, 0);
		cunundrumAtlas21.load();
		
		cunundrumAtlas22 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu22Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas22, activity, "22.png", 0, 0);
		cunundrumAtlas22.load();
		
		cunundrumAtlas23 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu23Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas23, activity, "23.png", 0, 0);
		cunundrumAtlas23.load();
		
		cunundrumAtlas24 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu24Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas24, activity, "24.png", 0, 0);
		cunundrumAtlas24.load();
		
		cunundrumAtlas25 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu25Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas25, activity, "25.png", 0, 0);
		cunundrumAtlas25.load();
		
		cunundrumAtlas26 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu26Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas26, activity, "26.png", 0, 0);
		cunundrumAtlas26.load();
		
		cunundrumAtlas27 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu27Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas27, activity, "27.png", 0, 0);
		cunundrumAtlas27.load();
		
		cunundrumAtlas28 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu28Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas28, activity, "28.png", 0, 0);
		cunundrumAtlas28.load();
		
		cunundrumAtlas29 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu29Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas29, activity, "29.png", 0, 0);
		cunundrumAtlas29.load();
		
		cunundrumAtlas30 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu30Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas30, activity, "30.png", 0, 0);
		cunundrumAtlas30.load();
		
		cunundrumAtlas31 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu31Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas31, activity, "31.png", 0, 0);
		cunundrumAtlas31.load();
		
		cunundrumAtlas32 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu32Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas32, activity, "32.png", 0, 0);
		cunundrumAtlas32.load();
		
		cunundrumAtlas33 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu33Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas33, activity, "33.png", 0, 0);
		cunundrumAtlas33.load();
		
		cunundrumAtlas34 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu34Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas34, activity, "34.png", 0, 0);
		cunundrumAtlas34.load();
		
		cunundrumAtlas35 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu35Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas35, activity, "35.png", 0, 0);
		cunundrumAtlas35.load();
		
		cunundrumAtlas36 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu36Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas36, activity, "36.png", 0, 0);
		cunundrumAtlas36.load();
		
		cunundrumAtlas37 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu37Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas37, activity, "37.png", 0, 0);
		cunundrumAtlas37.load();
		
		cunundrumAtlas38 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu38Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas38, activity, "38.png", 0, 0);
		cunundrumAtlas38.load();
		
		cunundrumAtlas39 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu39Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas39, activity, "39.png", 0, 0);
		cunundrumAtlas39.load();
		
		cunundrumAtlas40 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu40Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas40, activity, "40.png", 0, 0);
		cunundrumAtlas40.load();
		
		cunundrumAtlas41 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu41Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas41, activity, "41.png", 0, 0);
		cunundrumAtlas41.load();
		
		cunundrumAtlas42 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu42Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas42, activity, "42.png", 0, 0);
		cunundrumAtlas42.load();
		
		cunundrumAtlas43 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu43Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas43, activity, "43.png", 0, 0);
		cunundrumAtlas43.load();
		
		cunundrumAtlas44 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu44Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas44, activity, "44.png", 0, 0);
		cunundrumAtlas44.load();
		
		cunundrumAtlas45 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu45Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas45, activity, "45.png", 0, 0);
		cunundrumAtlas45.load();
		
		cunundrumAtlas46 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu46Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas46, activity, "46.png", 0, 0);
		cunundrumAtlas46.load();
		
		cunundrumAtlas47 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu47Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas47, activity, "47.png", 0, 0);
		cunundrumAtlas47.load();
		
		cunundrumAtlas48 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu48Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas48, activity, "48.png", 0, 0);
		cunundrumAtlas48.load();
		
		cunundrumAtlas49 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu49Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas49, activity, "49.png", 0, 0);
		cunundrumAtlas49.load();
		
		cunundrumAtlas50 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		cu50Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cunundrumAtlas50, activity, "50.png", 0, 0);
		cunundrumAtlas50.load();
		
		// Puzzles 51 and 52 use 512x512 atlases, so their images must fit a 512-pixel square
		// instead of 705x480.
		iCunundrumAtlas51 = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		
		iCu51Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas51, activity, "51.png", 0, 0);
		iCunundrumAtlas51.load();
		
		iCunundrumAtlas52 = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		
		iCu52Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas52, activity, "52.png", 0, 0);
		iCunundrumAtlas52.load();
		
		// From 53 on, the atlases return to the 705x480 size used for 1 to 50.
		iCunundrumAtlas53 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu53Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas53, activity, "53.png", 0, 0);
		iCunundrumAtlas53.load();
		
		iCunundrumAtlas54 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu54Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas54, activity, "54.png", 0, 0);
		iCunundrumAtlas54.load();
		
		iCunundrumAtlas55 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu55Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas55, activity, "55.png", 0, 0);
		iCunundrumAtlas55.load();
		
		iCunundrumAtlas56 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu56Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas56, activity, "56.png", 0, 0);
		iCunundrumAtlas56.load();
		
		iCunundrumAtlas57 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu57Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas57, activity, "57.png", 0, 0);
		iCunundrumAtlas57.load();
		
		iCunundrumAtlas58 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu58Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas58, activity, "58.png", 0, 0);
		iCunundrumAtlas58.load();
		
		iCunundrumAtlas59 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu59Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas59, activity, "59.png", 0, 0);
		iCunundrumAtlas59.load();
		
		iCunundrumAtlas60 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu60Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas60, activity, "60.png", 0, 0);
		iCunundrumAtlas60.load();
		
		iCunundrumAtlas61 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu61Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas61, activity, "61.png", 0, 0);
		iCunundrumAtlas61.load();
		
		iCunundrumAtlas62 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu62Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas62, activity, "62.png", 0, 0);
		iCunundrumAtlas62.load();
		
		iCunundrumAtlas63 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu63Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas63, activity, "63.png", 0, 0);
		iCunundrumAtlas63.load();
		
		iCunundrumAtlas64 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu64Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas64, activity, "64.png", 0, 0);
		iCunundrumAtlas64.load();
		
		iCunundrumAtlas65 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu65Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas65, activity, "65.png", 0, 0);
		iCunundrumAtlas65.load();
		
		iCunundrumAtlas66 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu66Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas66, activity, "66.png", 0, 0);
		iCunundrumAtlas66.load();
		
		iCunundrumAtlas67 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu67Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas67, activity, "67.png", 0, 0);
		iCunundrumAtlas67.load();
		
		iCunundrumAtlas68 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu68Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas68, activity, "68.png", 0, 0);
		iCunundrumAtlas68.load();
		
		iCunundrumAtlas69 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu69Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas69, activity, "69.png", 0, 0);
		iCunundrumAtlas69.load();
		
		iCunundrumAtlas70 = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
		
		iCu70Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iCunundrumAtlas70, activity, "70.png", 0, 0);
		iCunundrumAtlas70.load();
		
		// The blur image comes from the same gfx/cunumdrums/ folder, with an atlas the same size
		// as the puzzles.
		blur = new BitmapTextureAtlas(activity.getTextureManager(), 705, 480, TextureOptions.BILINEAR);
			
		blurTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(blur, activity, "blur.png", 0, 0);
		blur.load();
	}
	
	/**
	 * Same pattern as loadMenuBackground, but for background2.png. It needs its own 800x480 atlas,
	 * so both backgrounds can be loaded at once.
	 */
	private void loadGameBackground(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/background/");
		
		background2TextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, TextureOptions.BILINEAR);
		background2Txte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(background2TextureAtlas, activity, "background2.png", 0, 0);
		background2TextureAtlas.load();
	}
	
	private void loadIconGraphic(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/icon/");
		
		// A 130x130 atlas for the launcher icon drawn at the origin; ic_launcher.png must be no
		// larger.
		iconTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 130, 130, TextureOptions.BILINEAR);
		iconTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(iconTextureAtlas, activity, "ic_launcher.png", 0, 0);
		iconTextureAtlas.load();
	}
	
	/**
	 * Three 1600x1600 buildable atlases are made. The two that receive images use
	 * TextureOptions.DEFAULT rather than BILINEAR, which AndEngine samples with nearest-pixel
	 * filtering.
	 */
	private void loadGameGraphics(){
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1600, 1600, TextureOptions.BILINEAR);
		
		gameTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1600, 1600,TextureOptions.DEFAULT);
		op1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "op1.png");
		op2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "op2.png");
		
		gameTextureAtlas3 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1600, 1600, TextureOptions.DEFAULT);
		redButtonTxte2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "redbutton.png");
		blueButtonTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "bluebutton.png");
		// Overwrites the sendButton region from loadMenuGraphics if that ran earlier.
		// loadGameResources then runs loadMenuGraphics again, which overwrites it back.
		noAdsTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "sendButton.png");	
		redCheckTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "redcheck.png");	
		blueCheckTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "bluecheck.png");		
		addCommentTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "addcomment.png");
		avatarTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "avatar.png");
		likeTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "like.png");	
		nextQuestionTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "next.png");	
		smashTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "smash.png");	
		// passTxte holds progressbkg.png from gfx/game/.
		passTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "progressbkg.png");		
		loadingTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "loading.png");
		infoTxte = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "info.png");	
		
		// One try covers all three builds, so a packing failure in an earlier atlas skips the
		// build and load of the later ones.
		try {
			gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas.load();
			
			gameTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas2.load();
			
			gameTextureAtlas3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
			gameTextureAtlas3.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}
	
	/**
	 * Must run before any load method, since the loaders read activity and mEngine from these
	 * fields. It leaves skip untouched; that comes from updateSkipButton.
	 */
	public static void prepareResourceManager(final gameActivity activity, final Engine mEngine, final VertexBufferObjectManager vbo, final MoPubView moPubView, final EditText edText, final EditText edText2, final EditText edText3, final EditText edText4, final FrameLayout nativeAdContainer, final FrameLayout nativeAdContainer2, final FrameLayout nativeAdContainer3){		
		getInstance().activity = activity;
		getInstance().mEngine = mEngine;
		getInstance().vbo = vbo;
		getInstance().moPubView = moPubView;
		getInstance().edText = edText;
		getInstance().edText2 = edText2;
		getInstance().edText3 = edText3;
		getInstance().edText4 = edText4;
		getInstance().nativeAdContainer = nativeAdContainer;
		getInstance().nativeAdContainer2 = nativeAdContainer2;
		getInstance().nativeAdContainer3 = nativeAdContainer3;
	}
	
	/**
	 * Each updateNativeAdContainer method replaces one stored container and leaves the other two
	 * alone, so a view can be swapped after prepareResourceManager.
	 */
	public static void updateNativeAdContainer(final FrameLayout nativeAdContainer){
		getInstance().nativeAdContainer = nativeAdContainer;
	}
	
	public static void updateNativeAdContainer2(final FrameLayout nativeAdContainer){
		getInstance().nativeAdContainer2 = nativeAdContainer;
	}
	
	public static void updateNativeAdContainer3(final FrameLayout nativeAdContainer){
		getInstance().nativeAdContainer3 = nativeAdContainer;
	}
	
	/**
	 * The only place skip is assigned.
	 */
	public static void updateSkipButton(final Button skip){
		getInstance().skip = skip;
	}	
	
	/**
	 * Writes to rManager via getInstance, while getMyQuestions reads the current object. The two
	 * agree only when called on rManager.
	 */
	public void registerMyQuestions(final boolean q){
		getInstance().myQuestions = q;
	}
	
	public boolean getMyQuestions(){
		return myQuestions;
	}
	
	private menuScene menu;
	/**
	 * Stores the menu scene on rManager so other code can fetch it later with getMenuScene. It
	 * returns null before the first registration.
	 */
	public void registerMenuScene(final menuScene menu){
		getInstance().menu = menu;
	}
	public menuScene getMenuScene(){
		return menu;
	}
	
	/**
	 * Always returns the same eagerly built rManager.
	 */
	public static resourceManager getInstance() {
		return rManager;
	}
	
	/**
	 * Writes and reads go through rManager, so these two accessors agree no matter which object
	 * they are called on.
	 */
	public void setNativeEnabled(final boolean value){
		getInstance().nativeEnabled = value;
	}
	
	public boolean getNativeEnabled(){
		return getInstance().nativeEnabled;
	}
	
	/**
	 * Plain increment with no upper bound; resetNumberOfGameOver is the only way back to 0 short
	 * of writing the field directly.
	 */
	public void increaseNumberOfGameOver(){
		numberOfGameOver++;
	}
	
	public void resetNumberOfGameOver(){
		numberOfGameOver = 0;
	}
	
	public int getNumberOfGameOver(){
		return numberOfGameOver;
	}
	
	private gameScene mGameScene;	
	/**
	 * Stores the active game scene, which getmMain returns; it is null until the first call.
	 */
	public void setGameScene(final gameScene game){
		mGameScene = game;
	}
	
	public gameScene getmMain(){
		return mGameScene;
	}
	
	/**
	 * Writes rManager's value, while getNumberAds reads the current object's value.
	 */
	public void setNumberAds(final int ads){
		getInstance().numberAds = ads;
	}
	
	public int getNumberAds(){
		return numberAds;
	}
	
	/**
	 * Only the value 1 turns the flag on. Any other value, such as 0, 2 or -1, turns it off.
	 */
	public void setAllowSetPercentages(final int allow){
		if (allow == 1){
			allowSavePercentages = true;
		} else {
			allowSavePercentages = false;
		}
	}
	
	public boolean getAllowPercentages(){
		return allowSavePercentages;
	}
	
	/**
	 * Decodes the image at path, then scales and rotates it. It writes the result as a PNG under a
	 * random name in imagesToShare on external storage. It then uploads that file into a new
	 * 1024x1024 texture, kept in photoTxte in place of the previous photo's, and returns the
	 * written file's path. It returns null when the file is no image or could not be written.
	 */
	public String createDynamicTextureFromSource(final String path){
		// Picks a base name from 0 to 999999998. Two calls that draw the same number write to the
		// same file, and the later one replaces the earlier PNG.
		name = String.valueOf(new Random().nextInt(999999999));
		 
		// Resets the shared options: a full decode rather than bounds only, RGB_565 at 2 bytes per
		// pixel instead of 4 with no alpha channel, and dithering to soften the reduced colour
		// depth.
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = true;
			
		final Bitmap decoded = BitmapFactory.decodeFile(new File(path).getAbsolutePath(), options);
		// decodeFile returns null when the path is unreadable or not an image; in that case no
		// file or texture is created.
		if (decoded == null)
			return null;
		// The scaled and rotated bitmap is written to disk. A null path means the write failed, so
		// no texture is built.
		final String savedPath = saveBitmap(checkSizeBitmap(decoded, path));	
		if (savedPath == null)
			return null;
		
		getBitmapRotation(savedPath);		
		
		// 1024x1024 holds any result of checkSizeBitmap. Its largest side is 520, for example
		// 520x400 rotated by 90 gives 400x520, which fits.
		final BitmapTextureAtlas objectTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		
		// The texture is read back from the saved PNG, not from the scaled bitmap. It therefore
		// shows whatever saveBitmap managed to write.
		final FileBitmapTextureAtlasSource fileBitmapTextureAtlasSource = FileBitmapTextureAtlasSource.create(new File(savedPath));
		// Unloads only the previous photo's texture before the field is replaced, so at most one
		// photo texture stays loaded through this field.
		if (photoTxte != null)
			photoTxte.getTexture().unload();
		photoTxte = BitmapTextureAtlasTextureRegionFactory.createFromSource(objectTextureAtlas, fileBitmapTextureAtlasSource, 0, 0);
		
		// Uploads the new photo so photoTxte can be drawn straight away.
		objectTextureAtlas.load();
		
		return savedPath;
	}
	
	/**
	 * Turns the EXIF orientation tag into degrees: 90, 180 or 270 for the three plain rotations. A
	 * missing tag, any other orientation value, or a failure opening the file all give 0.
	 */
	private int getBitmapRotation(final String path){
		int rotate = 0;
		try {
			final ExifInterface exif = new ExifInterface(path);
			final int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return rotate;
	}
	
	/**
	 * The EXIF rotation decides the target size before the image is rotated by that same angle. A
	 * 4000x3000 unrotated photo becomes 520x350 and a 3000x4000 one becomes 400x520. A 90-degree
	 * photo becomes 520x400, then 400x520 after rotation.
	 */
	private Bitmap checkSizeBitmap(final Bitmap image, final String path){		
		 final Matrix matrix = new Matrix();
		 matrix.postRotate(getBitmapRotation(path));
		
		 Bitmap bMapScaled;
		
		if (getBitmapRotation(path) == 0){
			// Set to true for any unrotated image, including tall ones that take the 400x520
			// branch below.
			landscape = true;
			// Only width strictly greater than height counts as wide, so a square image takes the
			// 400x520 branch.
			if (image.getWidth() > image.getHeight()){
				bMapScaled = Bitmap.createScaledBitmap(image, 520, 350, true);
			} else {
				bMapScaled = Bitmap.createScaledBitmap(image, 400, 520, true);
			}			
		} else {
			landscape = false;
			// Every rotated image is scaled to 520x400 first. With 90 or 270 degrees the final
			// bitmap is 400x520; with 180 it stays 520x400.
			bMapScaled = Bitmap.createScaledBitmap(image, 520, 400, true);
		}
								
		// Applies the rotation matrix to the whole scaled bitmap, with filtering on. For a zero
		// rotation this is an identity transform.
		return Bitmap.createBitmap(bMapScaled, 0, 0, bMapScaled.getWidth(), bMapScaled.getHeight(), matrix, true);
	}
	
	/**
	 * Writes image as a PNG to imagesToShare/<name>.png on external storage and returns that path,
	 * or null if the file could not be opened or written.
	 */
	private String saveBitmap(final Bitmap image){
		// Builds the imagesToShare folder under the root of external storage. Writing there
		// requires the device to grant storage write access; if the file cannot be opened, the
		// method returns null.
		final String dirName = Environment.getExternalStorageDirectory().toString()+File.separator+"imagesToShare";
		
		OutputStream out = null;
		// The result of mkdirs is ignored. It also returns false when the folder already exists,
		// which is harmless, and a real failure surfaces when the stream is opened.
		new File(dirName).mkdirs();
		final File file = new File(dirName, name+".png");		
		
		// Built with "/" rather than File.separator, which gives the same path on Android as the
		// File above.
		final String path = dirName + "/" + name + ".png";
		
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality value of 90. A false return from
			// compress means nothing usable was written.
			if (!image.compress(Bitmap.CompressFormat.PNG, 90, out))
				return null;
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			 // The finally block runs on every path, including the early null returns, so an
			 // opened stream is always flushed and closed.
			 try {
		           if (out != null) {
		               out.flush();
		               out.close();
		           }
		     } catch (IOException e) {
		         e.printStackTrace();
		     }
		}
		
		// The returned path names the same file that was written, so the caller can reopen it.
		return path;
	}
}
