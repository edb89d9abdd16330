package com.us.only.genius.can.solve.sprites;

/**
 * A text shown over a question; gameScene only keeps fields of this type.
 */
public class textMaker {

}
