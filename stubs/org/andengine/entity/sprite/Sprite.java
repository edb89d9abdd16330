/* Stand-in for AndEngine's Sprite (not served by any registry): only the members this game calls. */
package org.andengine.entity.sprite;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Shape {
	/**
	 * The region is only kept for getTextureRegion and toString; unlike AndEngine's Sprite,
	 * nothing is ever drawn from it.
	 */
	private final ITextureRegion mTextureRegion;

	/** Sized from the texture region. */
	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		this.mTextureRegion = pTextureRegion;
	}

	public ITextureRegion getTextureRegion() { return this.mTextureRegion; }

	@Override
	public String toString() {
		return "Sprite " + this.mTextureRegion + " (" + this.mX + ", " + this.mY + ", " + this.mWidth + "x" + this.mHeight + ")";
	}
}
