/* Stand-in for AndEngine's OutOfCharactersException (not served by any registry): only the members this game calls. */
package org.andengine.entity.text.exception;

public class OutOfCharactersException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public OutOfCharactersException(final String pMessage) {
		super(pMessage);
	}
}
