/*
 * Phases of a World: the START bounce before play, GAME play, OVER frozen.
 */
package com.braralio.bouncingball.game;

public enum State {
	START, GAME, OVER
}
