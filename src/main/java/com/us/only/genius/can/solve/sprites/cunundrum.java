/*
 * A quiz card sprite shows either a text question or an image, with two or four tappable answer
 * boxes, and reports whether the tapped box is the right one. The constructor chosen sets
 * answerCode and cunundrumType. A later call to createAndRegisterAnswers reads answerCode to build
 * the matching layout, attach it as children, register each box as a touch area with
 * res.getmMain(), and start a fade-in timer on the boxes. Releasing a touch on a box calls
 * checkAnswer with that box's number, which calls hasWin or gameOver. checkCollision tests a point
 * against pointX and pointY, and unregisterTouchAreas removes the boxes that
 * createAndRegisterAnswers registered.
 */
package com.us.only.genius.can.solve.sprites;

import android.graphics.Color;
import android.util.Log;

import com.us.only.genius.can.solve.manager.resourceManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class cunundrum extends Sprite{
	
	/**
	 * Target point for checkCollision. It is kept apart from the sprite's own position pX/pY.
	 */
	private float pointX;
	private float pointY;
	private int id;
	/**
	 * Selects the layout in createAndRegisterAnswers. Every constructor overwrites this initial 1.
	 */
	private int answerCode = 1;
	/**
	 * Box number compared in checkAnswer. Boxes are numbered 1 to 4.
	 */
	private int correctAnswer = 0;
	private int seconds;
	/**
	 * Every constructor sets this to answerCode plus one, so types 1 to 5 go with codes 0 to 4.
	 */
	private int cunundrumType = 1;
	resourceManager res = resourceManager.getInstance(); 
	private Text question;
	private Rectangle answerBox1;
	private Rectangle answerBox2;
	/**
	 * Boxes 3 and 4 stay null in the two-answer layouts. The fade timer and unregisterTouchAreas
	 * test for that null.
	 */
	private Rectangle answerBox3;
	private Rectangle answerBox4;
	private Text answerText1;
	private Text answerText2;
	private Text answerText3;
	private Text answerText4;
	
	private Sprite img;
	
	private String answerStr1;
	private String answerStr2;
	private String answerStr3;
	private String answerStr4;
	private String questionStr;
	
	private TimerHandler timerToAlpha;
	/**
	 * Starts at 0 by field default and grows by 0.05 on each fade tick.
	 */
	private float alphaFactor;
	/**
	 * Image drawn above the answers in the image layouts. The card itself still uses
	 * background2Txte.
	 */
	private ITextureRegion imgTxte;
	
	

	/**
	 * The passed texture becomes the card's own texture. answerCode 0 matches no case in
	 * createAndRegisterAnswers, so this card never builds or registers answer boxes.
	 */
	public cunundrum(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			float pointX, float pointY, int seconds, int id) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.pointX = pointX;
		this.pointY = pointY;
		this.id = id;
		this.seconds = seconds;		
		answerCode = 0;
		cunundrumType = 1;
		
	}

	
	/**
	 * The card's texture is always background2Txte, and pTextureRegion is kept for the image
	 * child. Two answers with an image give answerCode 3 and type 4.
	 */
	public cunundrum(float pX, float pY, 
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, 
			float pointX, float pointY, int seconds, int id, 
			String answer1, String answer2, int correctAnswer) {
		super(pX, pY, resourceManager.getInstance().background2Txte, pVertexBufferObjectManager);
		this.pointX = pointX;
		this.pointY = pointY;
		this.id = id;
		this.seconds = seconds;
		
		this.imgTxte = pTextureRegion;
		
		answerStr1 = answer1;
		answerStr2 = answer2;
		
		answerCode = 3;
		this.correctAnswer = correctAnswer;
		cunundrumType = 4;

	}
	
	
	/**
	 * Four answers with an image give answerCode 4 and type 5. The passed texture is kept for the
	 * image child.
	 */
	public cunundrum(float pX, float pY, 
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, 
			float pointX, float pointY, int seconds, int id, 
			String answer1, String answer2, String answer3, String answer4, int correctAnswer) {
		super(pX, pY, resourceManager.getInstance().background2Txte, pVertexBufferObjectManager);
		this.pointX = pointX;
		this.pointY = pointY;
		this.id = id;
		this.seconds = seconds;
		
		this.imgTxte = pTextureRegion;
		
		answerStr1 = answer1;
		answerStr2 = answer2;
		answerStr3 = answer3;
		answerStr4 = answer4;
		
		
		answerCode = 4;
		this.correctAnswer = correctAnswer;
		cunundrumType = 5;		
		
		
	}
	
	
	
	/**
	 * A text question with two answers gives answerCode 1 and type 2. No image texture is set.
	 */
	public cunundrum(float pX, float pY, 
			VertexBufferObjectManager pVertexBufferObjectManager, 
			float pointX, float pointY, int seconds, int id,
			String question, String answer1,
			String answer2, int correctAnswer) {
		super(pX, pY, resourceManager.getInstance().background2Txte, pVertexBufferObjectManager);
		this.pointX = pointX;
		this.pointY = pointY;
		this.id = id;
		this.seconds = seconds;
		this.questionStr = question;
		this.answerStr1 = answer1;
		this.answerStr2 = answer2;
		answerCode = 1;
		this.correctAnswer = correctAnswer;
		cunundrumType = 2;

	}
	/**
	 * A text question with four answers gives answerCode 2 and type 3.
	 */
	public cunundrum(float pX, float pY, 
			VertexBufferObjectManager pVertexBufferObjectManager, 
			float pointX, float pointY, int seconds, int id,
			String question, String answer1,
			String answer2, String answer3, 
			String answer4, int correctAnswer) {
		super(pX, pY, resourceManager.getInstance().background2Txte, pVertexBufferObjectManager);
		this.pointX = pointX;
		this.pointY = pointY;
		this.id = id;
		this.seconds = seconds;
		
		this.questionStr = question;
		this.answerStr1 = answer1;
		this.answerStr2 = answer2;
		this.answerStr3 = answer3;
		this.answerStr4 = answer4;
		
		answerCode = 2;
		this.correctAnswer = correctAnswer;
		cunundrumType = 3;
		 
	}
	
	/**
	 * The image sits 90 above the card's centre at scale 0.7. The two 200 by 100 boxes sit 150
	 * left and right of centre and 100 below it. Boxes start invisible at scale 0.8; a press grows
	 * a box to 1.1 and a release sets it to 1.0. For example, on a 400 by 300 card, box 1 is
	 * centred at (50, 50).
	 */
	private void createQuestionAndAnswersWithImage(){
		
		img = new Sprite(getWidth()/2, getHeight()/2+90, imgTxte, res.vbo);
		attachChild(img);
		img.setScale(.7f);
		
		answerBox1 = new Rectangle(getWidth()/2-150, getHeight()/2-100, 200, 100, res.vbo){
						
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Down and up are checked separately, so move events change nothing. They still
				// return true, which consumes every touch on the box.
				if(pSceneTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(1f);
					checkAnswer(1);
				}
 
				return true;
			}
		};
		answerBox2 = new Rectangle(getWidth()/2+150, getHeight()/2-100, 200, 100, res.vbo){
		
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(1f);
					checkAnswer(2);
				}
 
				return true;
			}
		
		};
		
		// Half the box size puts each label at the centre of its box, because the label is
		// positioned in the box's local coordinates once attached.
		answerText1 = new Text(answerBox1.getWidth()/2, answerBox1.getHeight()/2, res.menuFont, answerStr1, res.vbo);
		answerText2 = new Text(answerBox2.getWidth()/2, answerBox2.getHeight()/2, res.menuFont, answerStr2, res.vbo);
		
		answerText1.setScale(1.2f);
		answerText2.setScale(1.2f);
		
		answerBox1.setColor(Color.rgb(69, 76, 90));
		answerBox2.setColor(Color.rgb(69, 76, 90));
		
		// Alpha starts at 0 so that startTimerFromAlpha can fade the boxes in.
		answerBox1.setAlpha(0);
		answerBox2.setAlpha(0);
		
		
		answerBox1.attachChild(answerText1);
		answerBox2.attachChild(answerText2);
		
		answerBox1.setScale(.8f);
		answerBox2.setScale(.8f);
		
		attachChild(answerBox1);
		attachChild(answerBox2);
		
		// onAreaTouched only fires for boxes that are registered here.
		res.getmMain().registerTouchArea(answerBox1);
		res.getmMain().registerTouchArea(answerBox2);		
		
		startTimerFromAlpha();
	}
	
	/**
	 * The four boxes form two rows, 80 and 180 below centre, under the image. The 0.7 scale is
	 * applied after registration, and a press raises a box to 0.8 and a release returns it to 0.7.
	 */
	private void createQuestionAndAnswersFourAnswersWithImage(){
		img = new Sprite(getWidth()/2, getHeight()/2+90, imgTxte, res.vbo);
		attachChild(img);
		img.setScale(.7f);
		
		answerBox1 = new Rectangle(getWidth()/2-150, getHeight()/2-80, 200, 100, res.vbo){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					setScale(.8f);
				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(.7f);
					checkAnswer(1);
				}
 
				return true;
			}
		};
		answerBox2 = new Rectangle(getWidth()/2+150, getHeight()/2-80, 200, 100, res.vbo){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					setScale(.8f);
					
				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(.7f);
					checkAnswer(2);
				}
 
				return true;
			}
		
		};
		answerBox3 = new Rectangle(getWidth()/2-150, getHeight()/2-180, 200, 100, res.vbo){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					setScale(.8f);				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(.7f);
					checkAnswer(3);
				}
 
				return true;
			}
		
		};
		answerBox4 = new Rectangle(getWidth()/2+150, getHeight()/2-180, 200, 100, res.vbo){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					setScale(.8f);
				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(.7f);
					checkAnswer(4);
				}
 
				return true;
			}
		
		};
		
		answerText1 = new Text(answerBox1.getWidth()/2, answerBox1.getHeight()/2, res.menuFont, answerStr1, res.vbo);
		answerText2 = new Text(answerBox2.getWidth()/2, answerBox2.getHeight()/2, res.menuFont, answerStr2, res.vbo);
		answerText3 = new Text(answerBox3.getWidth()/2, answerBox3.getHeight()/2, res.menuFont, answerStr3, res.vbo);
		answerText4 = new Text(answerBox4.getWidth()/2, answerBox4.getHeight()/2, res.menuFont, answerStr4, res.vbo);
		
		answerText1.setScale(1.2f);
		answerText2.setScale(1.2f);
		answerText3.setScale(1.2f);
		answerText4.setScale(1.2f);
		
		answerBox1.setColor(Color.rgb(69, 76, 90));
		answerBox2.setColor(Color.rgb(69, 76, 90));
		answerBox3.setColor(Color.rgb(69, 76, 90));
		answerBox4.setColor(Color.rgb(69, 76, 90));

		answerBox1.setAlpha(0);
		answerBox2.setAlpha(0);
		answerBox3.setAlpha(0);
		answerBox4.setAlpha(0);
		
		answerBox1.attachChild(answerText1);
		answerBox2.attachChild(answerText2);
		answerBox3.attachChild(answerText3);
		answerBox4.attachChild(answerText4);
		
		attachChild(answerBox1);
		attachChild(answerBox2);
		attachChild(answerBox3);
		attachChild(answerBox4);
		
		res.getmMain().registerTouchArea(answerBox1);
		res.getmMain().registerTouchArea(answerBox2);
		res.getmMain().registerTouchArea(answerBox3);
		res.getmMain().registerTouchArea(answerBox4);	
		
		answerBox1.setScale(.7f);
		answerBox2.setScale(.7f);
		answerBox3.setScale(.7f);
		answerBox4.setScale(.7f);
		
		startTimerFromAlpha();
	}
	
	
	/**
	 * The dark grey question text sits 70 above centre, and the two boxes sit 70 below it.
	 * Pressing and releasing behaves as in the two-answer image layout.
	 */
	private void createQuestionAndAnswers(){
		question = new Text(getWidth()/2, getHeight()/2+70, res.menuFont, questionStr, res.vbo);
		
		attachChild(question);
		question.setScale(1);
		question.setColor(.2f, 0.2f, 0.2f);
		
		answerBox1 = new Rectangle(getWidth()/2-150, getHeight()/2-70, 200, 100, res.vbo){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(1f);
					checkAnswer(1);
				}
 
				return true;
			}
		};
		answerBox2 = new Rectangle(getWidth()/2+150, getHeight()/2-70, 200, 100, res.vbo){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					setScale(1.1f);
				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(1f);
					checkAnswer(2);
				}
 
				return true;
			}
		
		};
		
		answerText1 = new Text(answerBox1.getWidth()/2, answerBox1.getHeight()/2, res.menuFont, answerStr1, res.vbo);
		answerText2 = new Text(answerBox2.getWidth()/2, answerBox2.getHeight()/2, res.menuFont, answerStr2, res.vbo);
		
		answerText1.setScale(1.2f);
		answerText2.setScale(1.2f);
		
		answerBox1.setColor(Color.rgb(69, 76, 90));
		answerBox2.setColor(Color.rgb(69, 76, 90));
		
		answerBox1.setAlpha(0);
		answerBox2.setAlpha(0);
		
		
		answerBox1.attachChild(answerText1);
		answerBox2.attachChild(answerText2);
		
		answerBox1.setScale(.8f);
		answerBox2.setScale(.8f);
		
		attachChild(answerBox1);
		attachChild(answerBox2);
		
		res.getmMain().registerTouchArea(answerBox1);
		res.getmMain().registerTouchArea(answerBox2);		
		
		startTimerFromAlpha();
	}
	
	/**
	 * The boxes form rows 50 and 150 below centre, under the question text. Their resting scale is
	 * 0.7, and a press raises it to 0.8.
	 */
	private void createQuestionAndAnswersFourAnswers(){
		question = new Text(getWidth()/2, getHeight()/2+70, res.menuFont, questionStr, res.vbo);
		attachChild(question);
		question.setScale(1);
		question.setColor(.2f, 0.2f, 0.2f);
		
		
		answerBox1 = new Rectangle(getWidth()/2-150, getHeight()/2-50, 200, 100, res.vbo){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					setScale(.8f);
				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(.7f);
					checkAnswer(1);
				}
 
				return true;
			}
		};
		answerBox2 = new Rectangle(getWidth()/2+150, getHeight()/2-50, 200, 100, res.vbo){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					setScale(.8f);

				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(.7f);
					checkAnswer(2);
				}
 
				return true;
			}
		
		};
		answerBox3 = new Rectangle(getWidth()/2-150, getHeight()/2-150, 200, 100, res.vbo){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					setScale(.8f);
				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(.7f);
					checkAnswer(3);
				}
 
				return true;
			}
		
		};
		answerBox4 = new Rectangle(getWidth()/2+150, getHeight()/2-150, 200, 100, res.vbo){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.isActionDown()){
					setScale(.8f);
				}
				if(pSceneTouchEvent.isActionUp()){
					setScale(.7f);
					checkAnswer(4);
				}
 
				return true;
			}
		
		};
		
		answerText1 = new Text(answerBox1.getWidth()/2, answerBox1.getHeight()/2, res.menuFont, answerStr1, res.vbo);
		answerText2 = new Text(answerBox2.getWidth()/2, answerBox2.getHeight()/2, res.menuFont, answerStr2, res.vbo);
		answerText3 = new Text(answerBox3.getWidth()/2, answerBox3.getHeight()/2, res.menuFont, answerStr3, res.vbo);
		answerText4 = new Text(answerBox4.getWidth()/2, answerBox4.getHeight()/2, res.menuFont, answerStr4, res.vbo);
		
		answerText1.setScale(1.2f);
		answerText2.setScale(1.2f);
		answerText3.setScale(1.2f);
		answerText4.setScale(1.2f);
		
		answerBox1.setColor(Color.rgb(69, 76, 90));
		answerBox2.setColor(Color.rgb(69, 76, 90));
		answerBox3.setColor(Color.rgb(69, 76, 90));
		answerBox4.setColor(Color.rgb(69, 76, 90));
		
		answerBox1.setAlpha(0);
		answerBox2.setAlpha(0);
		answerBox3.setAlpha(0);
		answerBox4.setAlpha(0);
		
		
		answerBox1.attachChild(answerText1);
		answerBox2.attachChild(answerText2);
		answerBox3.attachChild(answerText3);
		answerBox4.attachChild(answerText4);
		
		attachChild(answerBox1);
		attachChild(answerBox2);
		attachChild(answerBox3);
		attachChild(answerBox4);
		
		res.getmMain().registerTouchArea(answerBox1);
		res.getmMain().registerTouchArea(answerBox2);
		res.getmMain().registerTouchArea(answerBox3);
		res.getmMain().registerTouchArea(answerBox4);	
		
		answerBox1.setScale(.7f);
		answerBox2.setScale(.7f);
		answerBox3.setScale(.7f);
		answerBox4.setScale(.7f);
		
		
		startTimerFromAlpha();
	}
	
	/**
	 * Returns true when the point is within 70 of (pointX, pointY) on each axis separately, which
	 * is a square test, not a circle. With pointX at 100, x = 169.9 gives a distance of 69.9,
	 * truncated to 69, so it hits. x = 170 gives 70, which misses. Each result is logged at error
	 * level.
	 */
	public boolean checkCollision(float x, float y){
		boolean isCollided = false;
		int distanceX = (int) Math.abs(pointX-x);
		int distanceY = (int) Math.abs(pointY - y);
	
		if(distanceX < 70 && distanceY < 70){
			isCollided = true;
			Log.e("true", "true");
		} else {
			Log.e("false", "false");
		}
		
		return isCollided;
	}
	
	public int getSeconds(){
		return seconds;
	}
	
	public int getId(){
		return id;
	}
	
	public float getPointX(){
		return pointX;
	}
	
	public float getPointY(){
		return pointY;
	}	
	
	/**
	 * Every 0.05 s the handler adds 0.05 and applies it to each existing box, so the fade takes
	 * about 20 ticks, roughly one second. On the tick where the sum reaches 1, the handler
	 * unregisters itself instead of setting alpha, so the last alpha applied is the last sum below
	 * 1.
	 */
	private void startTimerFromAlpha(){
		timerToAlpha = new TimerHandler(.05f, true, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				alphaFactor += .05f;
				if(alphaFactor < 1f){
					answerBox1.setAlpha(alphaFactor);
					answerBox2.setAlpha(alphaFactor);

					if(answerBox3!=null){
						answerBox3.setAlpha(alphaFactor);
					}
					if(answerBox4!=null){
						answerBox4.setAlpha(alphaFactor);
					}
				} else{
					res.activity.getEngine().unregisterUpdateHandler(timerToAlpha);
				}
			}
		});
		
		res.activity.getEngine().registerUpdateHandler(timerToAlpha);
	}
	
	/**
	 * Each call builds a fresh set of boxes, attaches it and registers it, replacing the box
	 * fields. A card from the first constructor has answerCode 0 and gets nothing.
	 */
	public void createAndRegisterAnswers(){		
		switch (answerCode) {
			case 1: 
				createQuestionAndAnswers();
			break;
			case 2:
				createQuestionAndAnswersFourAnswers();
			break;
			case 3:
				createQuestionAndAnswersWithImage();
			break;
			case 4:
				createQuestionAndAnswersFourAnswersWithImage();
			break;
		}		
	}
	
	public int getCunundrumType(){
		return cunundrumType;
	}
	
	/**
	 * Any box number other than correctAnswer ends the game. For example, with correctAnswer 3,
	 * releasing box 2 calls gameOver and releasing box 3 calls hasWin.
	 */
	private void checkAnswer(int answerNumber){
		if(correctAnswer == answerNumber){
			res.getmMain().hasWin();
		} else {
			res.getmMain().gameOver();
		}
		
	}
	
	/**
	 * Box 4 is handled inside the box-3 check because every layout that creates a third box also
	 * creates a fourth. Boxes 1 and 2 are assumed to exist, so this expects
	 * createAndRegisterAnswers to have built a layout.
	 */
	public void unregisterTouchAreas(){
		res.getmMain().unregisterTouchArea(answerBox1);
		res.getmMain().unregisterTouchArea(answerBox2);
		if(answerBox3!=null){
			res.getmMain().unregisterTouchArea(answerBox3);
			res.getmMain().unregisterTouchArea(answerBox4);
		}
		
	}
	
}
