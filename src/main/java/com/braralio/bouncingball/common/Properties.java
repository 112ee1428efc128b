/*
 * Holds the game's fixed sizes and physics constants plus screen-derived values that
 * calculateScreen fills.
 */
package com.braralio.bouncingball.common;

import com.badlogic.gdx.Gdx;

public class Properties {
    public static final float GAME_HEIGHT = 240, BUTTON_SIZE = 45, MENU_BUTTON_SIZE = 50, RESTART_SIZE = 65;
    public static final int BALL_DIAMETER = 27, STAR_SIZE = 12, GRAVITY = 280, JUMP_POWER = 140, WALL_HEIGHT = 10,
            PLATFORM_WIDTH = 33, PLATFORM_HEIGHT = 6, BLOCKAGE_WIDTH = 34, BLOCKAGE_HEIGHT = 34, BLOCKAGE_DISTANCE = 90, BLOCKAGE_SPEED = 100, SCORE_FOR_STAR = 9;
    public static final float BALL_RADIUS = BALL_DIAMETER / 2f;
    /**
     * Mutable so speed can change during play; resetWorldSpeed restores the starting value.
     */
    public static int WORLD_SPEED = 130;
    public static float SCREEN_DELTA, GAME_WIDTH, WALL_WIDTH;

    /**
     * World height is fixed at 240 units; e.g. a 480x800 px screen gives SCREEN_DELTA 2,
     * GAME_WIDTH 400 and WALL_WIDTH 200.
     */
    public static void calculateScreen() {
        SCREEN_DELTA = Gdx.graphics.getHeight() / GAME_HEIGHT;
        GAME_WIDTH = Gdx.graphics.getWidth() / SCREEN_DELTA;
        WALL_WIDTH = GAME_WIDTH / 2f;
    }

    public static void resetWorldSpeed() {
        WORLD_SPEED = 130;
    }
}
