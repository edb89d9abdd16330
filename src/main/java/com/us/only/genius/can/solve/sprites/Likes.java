/*
 * A sprite that keeps an objectId string along with its position and texture. It is built with the
 * resource manager's vbo.
 */
package com.us.only.genius.can.solve.sprites;

import com.us.only.genius.can.solve.manager.resourceManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Likes extends Sprite {
	private String objectId;

	public Likes(float pX, float pY, ITextureRegion texture, resourceManager res, String objectId) {
		super(pX, pY, texture, res.vbo);
		this.objectId=objectId;
	}	
	
	public String getObjectId()
	{
		return objectId;
	}

}
