/*
 * Each test starts from a deleted preferences file and a fresh World in the GAME state. It places
 * the ball and the blockages by hand and steps update with small deltas to check scoring,
 * collisions, bounces, round resets and stored settings. Properties values are static and shared
 * between tests, so the game width is fixed here, and World.setUp is relied on to reset the speed.
 */
package com.braralio.bouncingball.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.braralio.bouncingball.common.PreferencesHelper;
import com.braralio.bouncingball.common.Properties;
import com.braralio.bouncingball.objects.Blockage;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;

/** The world's rules and the stored preferences, with no window: the world is stepped by hand. */
public class WorldTest {
    private static final File PREFS = new File("target/world-prefs/prefs");
    private World world;

    @Before
    public void setUp() {
        // Deleting the file gives every test the default preferences.
        PREFS.delete();
        // Only the preferences are asked of the application; each start reads the file anew.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> new Lwjgl3Preferences(new FileHandle(PREFS)));
        PreferencesHelper.getInstance().init();
        // an 800x450 screen
        Properties.GAME_WIDTH = 426.67f;
        Properties.WALL_WIDTH = Properties.GAME_WIDTH / 2;
        // setUp comes before setState, because setUp puts the world back in START.
        world = new World();
        world.setUp();
        world.setState(State.GAME);
    }

    /** Sends one blockage off the left edge while the ball stays in the air, clear of them all. */
    private void passBlockage(int index) {
        world.getBlockages().get(index).setPosition(-100, 100);
        world.getBall().setPosition(27, 100);
        // A 0.001 s step barely moves anything, so each call scores exactly one blockage, and 99
        // calls give 99 points.
        world.update(0.001f);
    }

    @Test
    public void blockageLeavingTheScreenScoresAndFromHundredOnTheyMoveUpAndDown() {
        for (int i = 0; i < 99; i++) {
            passBlockage(i % 5);
        }
        assertEquals(99, world.getScore());
        assertEquals(State.GAME, world.getState());

        // Five more passes take the score past 100, and after that every blockage moves
        // vertically.
        for (int i = 99; i < 104; i++) {
            passBlockage(i % 5);
        }
        assertEquals(104, world.getScore());
        for (Blockage blockage : world.getBlockages()) {
            assertTrue(blockage.isVerticalMoving());
            // each is placed after the one before it, off the right edge
            assertTrue(blockage.getX() > Properties.GAME_WIDTH);
        }
    }

    @Test
    public void blockageHitEndsTheRoundAndStoresOnlyAHigherScore() {
        for (int i = 0; i < 3; i++) {
            passBlockage(i);
        }
        Blockage blockage = world.getBlockages().get(3);
        // Placing the ball at the blockage's own corner makes the two overlap.
        world.getBall().setPosition(blockage.getX(), blockage.getY());
        world.update(0.001f);
        assertEquals(State.OVER, world.getState());
        assertEquals(3, PreferencesHelper.getInstance().getHighScore());

        world.setUp();
        world.setState(State.GAME);
        passBlockage(0);
        // A score of 1, below the stored 3, leaves the high score unchanged.
        world.gameOver();
        assertEquals(3, PreferencesHelper.getInstance().getHighScore());
        // Reading the file again shows that the 3 was written out, not only held in memory.
        PreferencesHelper.getInstance().init();
        assertEquals(3, PreferencesHelper.getInstance().getHighScore());
    }

    @Test
    public void spikesAndEdgesEndTheRound() {
        // in the spike band between two tips the ball lives, on a tip it dies
        world.getBall().setPosition(27 + 13.3f, 5);
        world.update(0.001f);
        assertEquals(State.GAME, world.getState());
        world.getBall().setPosition(27, 5);
        world.update(0.001f);
        assertEquals(State.OVER, world.getState());

        world.setUp();
        world.setState(State.GAME);
        // 240 - 27 + 4 puts the ball's bottom 4 units below the bottom edge, taking 27 as the
        // ball's height, as the other tests do.
        world.getBall().setPosition(27, 240 - 27 + 4);
        world.update(0.001f);
        assertEquals(State.OVER, world.getState());
    }

    @Test
    public void platformBouncesOnceAndSpeedsTheWorldUpByOne() {
        // y grows downward, so the largest y seen is the lowest point of the fall.
        float lowest = world.getBall().getY();
        while (world.getPlatform().isActive()) {
            world.update(0.01f);
            lowest = Math.max(lowest, world.getBall().getY());
        }
        // One bounce raises WORLD_SPEED from 130 to 131, and the very next step already moves the
        // ball up.
        assertEquals(131, Properties.WORLD_SPEED);
        world.update(0.01f);
        assertTrue(world.getBall().getY() < lowest);

        // with no platform under it the ball does not bounce again
        for (int i = 0; i < 1000 && world.getState() == State.GAME; i++) {
            world.update(0.01f);
        }
        assertEquals(State.OVER, world.getState());
        assertEquals(131, Properties.WORLD_SPEED);
    }

    @Test
    public void setUpResetsTheRound() {
        passBlockage(0);
        world.getBlockages().get(1).setVerticalMoving(true);
        // This leaves a score, a vertical mover, a raised speed and an ended round, all of which
        // setUp must undo.
        Properties.WORLD_SPEED = 150;
        world.gameOver();

        world.setUp();
        assertEquals(State.START, world.getState());
        assertEquals(0, world.getScore());
        assertEquals(130, Properties.WORLD_SPEED);
        assertEquals(93, world.getBall().getY(), 0);
        assertTrue(world.getPlatform().isActive());
        assertEquals(Properties.GAME_WIDTH, world.getBlockages().get(0).getX(), 0);
        for (Blockage blockage : world.getBlockages()) {
            assertFalse(blockage.isVerticalMoving());
        }
        // in START the ball bounces on its platform and nothing else moves
        for (int i = 0; i < 300; i++) {
            world.update(0.01f);
            assertTrue(world.getBall().getY() < 93 + 27);
        }
        assertEquals(Properties.GAME_WIDTH, world.getBlockages().get(0).getX(), 0);
    }

    @Test
    public void soundAndPendingRatingPersistAcrossStarts() {
        assertTrue(PreferencesHelper.getInstance().isSoundEnabled());
        assertFalse(PreferencesHelper.getInstance().isNeedRate());
        PreferencesHelper.getInstance().setSoundEnabled(false);
        PreferencesHelper.getInstance().setNeedRate(true);

        PreferencesHelper.getInstance().init();
        assertFalse(PreferencesHelper.getInstance().isSoundEnabled());
        assertTrue(PreferencesHelper.getInstance().isNeedRate());
    }
}
