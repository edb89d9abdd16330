package com.us.only.genius.can.solve.sprites;

/**
 * A question shown in the game; gameScene only keeps fields of this type.
 */
public class preguntas {

}
