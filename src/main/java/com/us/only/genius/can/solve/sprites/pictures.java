/*
 * Holds one item in one of two shapes: a picture entry with a bitmap, author and licence text, or
 * a two-option question with vote counts, priority and report flags. Votes for option 1 add to
 * dislikes and votes for option 2 add to likes. Each increment recomputes both percentages from
 * those two counters. transformBitmapToTexture turns the bitmap into an AndEngine texture region,
 * which getTexture then returns.
 */
package com.us.only.genius.can.solve.sprites;

import android.graphics.Bitmap;

import com.us.only.genius.can.solve.manager.resourceManager;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.BitmapTextureSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;

public class pictures {
	private String id;
	private String name;
	private Bitmap picture;
	/**
	 * After any increment these hold boxed Integers, whatever Number type came in.
	 */
	private Number likes;
	private Number dislikes;
	private String author;
	private String cc;
	private String ccLink;
	/**
	 * Only calcPercentage sets these, so they read 0 until the first vote increment.
	 */
	private float percentage1;
	private float percentage2;
	private int priority;
	private int reported;
	private int badgrammar;
	/**
	 * Stays null until transformBitmapToTexture runs.
	 */
	private TextureRegion texture;
	
	/**
	 * Initial counts only: the increment methods change likes and dislikes, never these.
	 */
	private Number op1_votes;
	private Number op2_votes;
	private String op1;
	private String op2;
	private int idP;
	
	private TimerHandler timer;
	private boolean isDone;
	
	resourceManager res = resourceManager.getInstance();
	
	/**
	 * Picture entry. The option, priority and flag fields keep their defaults.
	 */
	public pictures(String id, Bitmap picture, int likes, int dislikes,
			String author, String cc, String ccLink, String name, int idP) {
		this.id = id;
		this.picture = picture;
		this.likes = likes;
		this.dislikes = dislikes;
		this.author = author;
		this.cc = cc;
		this.ccLink = ccLink;
		this.name = name;
		this.idP = idP;
	}

	/**
	 * The op1 votes start the dislikes and the op2 votes the likes, so later votes add to them.
	 * Null counts make the first increment take the catch branch.
	 */
	public pictures(String id, String op1, String op2, Number op1_votes,
			Number op2_votes,int idQ, int priority, int reported, int badgrammar) {
		this.id = id;
		this.op1 = op1;
		this.op2 = op2;
		this.op1_votes = op1_votes;
		this.op2_votes = op2_votes;
		this.dislikes = op1_votes;
		this.likes = op2_votes;
		this.idP = idQ;
		this.priority = priority;
		this.reported = reported;
		this.badgrammar = badgrammar;
	}

	public Bitmap getPicture() {
		return picture;
	}

	public Number getLikes() {
		return likes;
	}

	public Number getDislikes() {
		return dislikes;
	}

	public String getAuthor() {
		return author;
	}

	public String getCC() {
		return cc;
	}

	public String getCCLink() {
		return ccLink;
	}
	
	public int getIdP() {
		return idP;
	}
	
	public TextureRegion getTexture(){
		return texture;
	}
	
	public String getName(){
		return name;
	}

	/**
	 * The bitmap is placed at the top-left of a fixed 805 by 512 atlas, which is loaded before the
	 * region is cut from it. This needs a picture, which only the first constructor supplies.
	 */
	public void transformBitmapToTexture() {
		BitmapTextureSource source = new BitmapTextureSource(picture);
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(res.activity
				.getTextureManager(), 805, 512);
		atlas.addTextureAtlasSource(source, 0, 0);
		atlas.load();
		this.texture = TextureRegionFactory.createFromSource(atlas, source,
				0, 0);
	}
	
	/**
	 * Each percentage is the share of one counter in the total. For example, dislikes 3 and likes
	 * 1 give 75 and 25. With both counters at 0, float division gives NaN.
	 */
	private void calcPercentage() {
        percentage1 = (dislikes.floatValue() / (likes.floatValue() + dislikes.floatValue())) * 100;
        percentage2 = (likes.floatValue() / (dislikes.floatValue() + likes.floatValue())) * 100;
    }

    public int getPriority() {
        return priority;
    }

    public String getOp1() {
        return op1;
    }

    public String getOp2() {
        return op2;
    }

    public String getKey() {
        return id;
    }

    public Number getOp1_votes() {
        return op1_votes;
    }

    public Number getOp2_votes() {
        return op2_votes;
    }

    /**
     * Returns the same idP value as getIdP.
     */
    public int getIdQ() {
        return idP;
    }

    /**
     * intValue truncates any fractional count before adding 1. For example, dislikes 3 and likes 1
     * become 4 and 1, giving 80 and 20. A null dislikes throws NullPointerException, and the catch
     * resets the counters to 1 and 0, dropping any likes.
     */
    public void incrementOp1_votes() {
        try {
            this.dislikes = this.dislikes.intValue() + 1;
            calcPercentage();
        } catch (Exception e) {
            this.dislikes = 1;
            this.likes = 0;
            calcPercentage();
        }

    }

    /**
     * Mirrors incrementOp1_votes with the roles swapped. A null likes resets the counters to likes
     * 1 and dislikes 0.
     */
    public void incrementOp2_votes() {
        try {
            this.likes = this.likes.intValue() + 1;
            calcPercentage();
        } catch (Exception e) {
            this.likes = 1;
            this.dislikes = 0;
            calcPercentage();
        }

    }

    public float getPercentage1() {
        return percentage1;
    }

    public float getPercentage2() {
        return percentage2;
    }

    public int getReported() {
        return reported;
    }

    public int getBadGrammar() {
        return badgrammar;
    }

}
