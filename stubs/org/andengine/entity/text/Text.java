/* Stand-in for AndEngine's Text (not served by any registry): only the members this game calls. */
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Text is not rendered. Its size is an approximation recomputed on every setText: width = the
 * longest line's characters * line height * 0.6, height = lines * line height. The capacity is
 * fixed at construction (the first text's length, or the given maximum if larger); a longer
 * setText throws OutOfCharactersException as AndEngine does.
 */
public class Text extends Shape {
	public static final float CHARACTER_WIDTH_FACTOR = 0.6f;

	private final IFont mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.mCharactersMaximum = Math.max(pCharactersMaximum, pText.length());
		this.setText(pText);
	}

	public CharSequence getText() { return this.mText; }

	public void setText(final CharSequence pText) throws OutOfCharactersException {
		if (pText.length() > this.mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + pText.length() + "'.");
		}
		this.mText = pText;
		final String[] lines = pText.toString().split("\n", -1);
		int longest = 0;
		for (final String line : lines) {
			longest = Math.max(longest, line.length());
		}
		final float lineHeight = this.mFont.getLineHeight();
		this.setSize(longest * lineHeight * CHARACTER_WIDTH_FACTOR, lines.length * lineHeight);
	}

	@Override
	public String toString() { return "Text(\"" + this.mText + "\" at " + this.mX + ", " + this.mY + ")"; }
}
