/*
 * Each test deletes the preferences file, starts the game on a background thread with a Phone as
 * its platform side, and waits for the menu. It then acts through the game's own input processor
 * and reads screens, fields and pixels back. Every read and action runs on the libGDX thread
 * through onGdx, which posts a FutureTask and waits for it. Phone's counters show which platform
 * calls the game made, and stop posts an exit and joins the thread.
 */
package com.braralio.bouncingball.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ScreenUtils;
import com.braralio.bouncingball.common.PreferencesHelper;
import com.braralio.bouncingball.common.Properties;
import com.braralio.bouncingball.game.MainGame;
import com.braralio.bouncingball.game.State;
import com.braralio.bouncingball.game.World;
import com.braralio.bouncingball.spec.AdShower;
import com.braralio.bouncingball.spec.Buyer;
import com.braralio.bouncingball.spec.RateListener;
import com.braralio.bouncingball.spec.Rater;
import com.braralio.bouncingball.spec.Sharer;
import com.braralio.bouncingball.spec.SpecFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The real game in an LWJGL3 window (under Xvfb), driven as a player does: touches at the buttons'
 * places, taps in a round, Escape. The phone's part is a SpecFactory that records each call.
 */
public class GameWindowTest {
    private static final File PREFS = new File("target/window-prefs/prefs");
    private final Phone phone = new Phone();
    /**
     * JUnit builds a new instance for each test, so each test gets its own Phone and game.
     */
    private final MainGame game = new MainGame(phone);
    private Thread thread;
    private Object firstScreen;

    static class Phone implements SpecFactory, Sharer, Rater, AdShower, Buyer {
        /**
         * These are volatile because the game thread writes them and the test thread reads them.
         */
        volatile int shares, buys, rechecks;
        volatile boolean confirmed;
        volatile RateListener rateListener;
        final List<Boolean> ads = new ArrayList<>();

        public Sharer createSharer() { return this; }
        public Rater createRater() { return this; }
        public AdShower createAdShower() { return this; }
        public Buyer createBuyer() { return this; }
        public void share() { shares++; }
        /**
         * This only stores the listener; the test answers it later on the game thread, as a real
         * dialog would.
         */
        public void rate(RateListener listener) { rateListener = listener; }
        /**
         * Records the sound flag of each ad request, in order.
         */
        public void show(boolean enableSound) { ads.add(enableSound); }
        public boolean isConfirmed() { return confirmed; }
        public void recheck() { rechecks++; }
        public void buyAdDisable() { buys++; }
    }

    @Before
    public void clearPreferences() {
        PREFS.delete();
    }

    private Preferences storedPreferences() {
        return new Lwjgl3Preferences(new FileHandle(PREFS));
    }

    private long start() throws Exception {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(800, 450);
        config.setPreferencesConfig(PREFS.getParent(), Files.FileType.Local);
        // Gdx.app is cleared so that the loop below waits for the new application, not one left by
        // an earlier test.
        Gdx.app = null;
        long started = System.currentTimeMillis();
        // The constructor runs the game loop and returns only on exit, so it needs a thread of its
        // own.
        thread = new Thread(() -> new Lwjgl3Application(game, config));
        thread.start();
        while (Gdx.app == null) {
            assertTrue("the window did not open", thread.isAlive());
            Thread.sleep(10);
        }
        // The first posted task runs after create, so it sees the first screen before the menu
        // replaces it.
        firstScreen = onGdx(game::getScreen);
        waitFor(() -> game.getScreen() instanceof MenuScreen);
        return System.currentTimeMillis() - started;
    }

    @After
    public void stop() throws Exception {
        if (thread != null && thread.isAlive()) {
            // The exit is posted so that it runs on the game's own thread, and the join then waits
            // up to 10 s.
            Gdx.app.postRunnable(() -> Gdx.app.exit());
            thread.join(10000);
        }
    }

    private <T> T onGdx(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        // Waits up to 10 s; an exception thrown in the task comes back wrapped in an
        // ExecutionException and fails the test.
        return future.get(10, TimeUnit.SECONDS);
    }

    private void onGdx(Runnable task) throws Exception {
        onGdx(() -> {
            task.run();
            return null;
        });
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is evaluated on the game thread every 20 ms, and the test fails after 10
        // s.
        while (!onGdx(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static float field(Object owner, String name) throws Exception {
        return ((Number) object(owner, name)).floatValue();
    }

    private static Object object(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared on that
        // exact screen or panel.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Touches the screen at a place given in game units. */
    private void touch(float x, float y) throws Exception {
        // SCREEN_DELTA turns game units into pixels, and the touch goes straight to the current
        // processor as pointer 0 with the left button.
        onGdx(() -> Gdx.input.getInputProcessor().touchDown(
                (int) (x * Properties.SCREEN_DELTA), (int) (y * Properties.SCREEN_DELTA), 0, Input.Buttons.LEFT));
    }

    /**
     * Touches the middle of a button of the shown screen or of the game over panel. Every middle
     * is 22.5 units below buttonY, as the 65-unit restart button starts 10 units above it.
     */
    private void press(String button) throws Exception {
        Object owner = onGdx(game::getScreen);
        // During a round the buttons belong to the game over panel, which holds its own x fields
        // and its own buttonY.
        if (owner instanceof GameScreen) {
            owner = object(owner, "gameOverPanel");
        }
        float size = button.equals("restartX") ? 65 : 45;
        // For example, a 45-unit button at x is touched at x + 22.5.
        touch(field(owner, button) + size / 2, field(owner, "buttonY") + 22.5f);
    }

    private void key(int keycode) throws Exception {
        onGdx(() -> Gdx.input.getInputProcessor().keyDown(keycode));
    }

    private World world() throws Exception {
        return (World) object(onGdx(game::getScreen), "world");
    }

    /** The colour drawn near the top middle of a menu button, as red, green, blue. */
    private int colourOf(String button) throws Exception {
        Object menu = onGdx(game::getScreen);
        int x = (int) ((field(menu, button) + 25) * Properties.SCREEN_DELTA);
        int y = (int) ((field(menu, "buttonY") + 5) * Properties.SCREEN_DELTA);
        return onGdx(() -> {
            // A fresh frame is drawn first, so the pixel shows the current state, such as a
            // purchase that was just confirmed.
            game.render();
            // The framebuffer counts rows from the bottom, hence height - y - 1 for a y measured
            // from the top.
            byte[] pixel = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getHeight() - y - 1, 1, 1, false);
            // The bytes are read as unsigned and packed: red 0x2e, green 0x8b and blue 0x57 give
            // 0x2e8b57.
            return (pixel[0] & 0xff) << 16 | (pixel[1] & 0xff) << 8 | (pixel[2] & 0xff);
        });
    }

    private void startRound() throws Exception {
        press("playX");
        waitFor(() -> game.getScreen() instanceof GameScreen);
        touch(100, 100);
    }

    @Test
    public void startShowsTheLoadingScreenForASecondThenTheMenu() throws Exception {
        long loading = start();
        assertTrue(firstScreen instanceof LoadingScreen);
        // The loading screen holds for at least a second, and the music is loaded by the time the
        // menu shows.
        assertTrue(loading >= 1000);
        assertNotNull(game.getAssetLoader().music);
    }

    @Test
    public void menuShowsTheStoredStateAndEscapeQuits() throws Exception {
        Preferences preferences = storedPreferences();
        preferences.putInteger("highScore", 7);
        preferences.putBoolean("soundDisabled", true);
        preferences.flush();
        start();
        assertEquals("7", object(onGdx(game::getScreen), "highScore"));
        assertEquals(0x9e9e9e, colourOf("soundX"));
        assertEquals(0xd2691e, colourOf("adX"));
        // The ad button's colour follows isConfirmed on every frame, so the change appears on the
        // next render.
        phone.confirmed = true;
        assertEquals(0x1e5aa8, colourOf("adX"));

        // Escape on the menu ends the application, which lets its thread finish.
        key(Input.Keys.ESCAPE);
        thread.join(10000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void playAsksTheRaterFirstWhileARatingIsPending() throws Exception {
        start();
        // The first Play goes straight into a round and only then marks a rating as pending.
        press("playX");
        assertTrue(onGdx(game::getScreen) instanceof GameScreen);
        assertNull(phone.rateListener);
        assertTrue(storedPreferences().getBoolean("needRate"));

        key(Input.Keys.ESCAPE);
        // While a rating is pending, Play asks the rater and stays on the menu until the rater
        // answers.
        press("playX");
        assertTrue(onGdx(game::getScreen) instanceof MenuScreen);
        // not rated: the round starts and the rating stays pending
        onGdx(() -> phone.rateListener.onResult(true));
        assertTrue(onGdx(game::getScreen) instanceof GameScreen);
        assertTrue(storedPreferences().getBoolean("needRate"));

        key(Input.Keys.ESCAPE);
        phone.rateListener = null;
        press("playX");
        // A rating that was not canceled starts the round and clears the pending flag.
        onGdx(() -> phone.rateListener.onResult(false));
        assertTrue(onGdx(game::getScreen) instanceof GameScreen);
        assertFalse(storedPreferences().getBoolean("needRate"));
    }

    @Test
    public void soundButtonFlipsTheSoundAndStoresIt() throws Exception {
        start();
        assertEquals(0x2e8b57, colourOf("soundX"));
        // One press turns the sound off and writes the setting to the file at once.
        press("soundX");
        assertTrue(storedPreferences().getBoolean("soundDisabled"));
        assertEquals(0x9e9e9e, colourOf("soundX"));

        startRound();
        assertFalse(onGdx(() -> game.getAssetLoader().music.isPlaying()));
    }

    @Test
    public void adButtonAsksTheBuyer() throws Exception {
        start();
        press("adX");
        assertEquals(1, phone.buys);
    }

    @Test
    public void roundStartsOnATapAndEachTapPutsAPlatformUnderTheBall() throws Exception {
        start();
        press("playX");
        World world = world();
        // The ball spends a second in START, bouncing on its platform.
        Thread.sleep(1000);
        // before the first tap the ball bounces on its platform
        assertEquals(State.START, onGdx(world::getState));
        assertTrue(onGdx(() -> world.getBall().getY() < 93 + 27));

        touch(100, 100);
        assertEquals(State.GAME, onGdx(world::getState));
        assertTrue(onGdx(() -> game.getAssetLoader().music.isPlaying()));
        waitFor(() -> !world.getPlatform().isActive());
        // WORLD_SPEED starts each round at 130, so 131 means one bounce so far.
        assertEquals(131, Properties.WORLD_SPEED);

        touch(100, 100);
        // The new platform lies below the ball's bottom, taken here as its y plus 27.
        assertTrue(onGdx(() -> world.getPlatform().isActive()
                && world.getPlatform().getY() > world.getBall().getY() + 27));
        // Waits for this bounce, or for an early end of the round, before checking the second
        // speed-up.
        waitFor(() -> !world.getPlatform().isActive() || world.getState() == State.OVER);
        assertEquals(132, Properties.WORLD_SPEED);

        // no more taps: the ball falls onto the spikes
        waitFor(() -> world.getState() == State.OVER);
        assertFalse(onGdx(() -> game.getAssetLoader().music.isPlaying()));
    }

    @Test
    public void gameOverPanelRestartsExitsSharesAndShowsAnAdOnEveryThirdPress() throws Exception {
        // a high score keeps the rater out of the way of Play
        Preferences preferences = storedPreferences();
        preferences.putInteger("highScore", 5);
        preferences.flush();
        start();
        startRound();
        World world = world();
        // Calling gameOver on the game thread brings up the panel directly.
        onGdx(world::gameOver);

        press("shareX");
        assertEquals(1, phone.shares);
        press("restartX");
        assertEquals(State.START, onGdx(world::getState));
        assertTrue(phone.ads.isEmpty());

        onGdx(world::gameOver);
        // Exit is the third press: it shows an ad with the sound on, rechecks the purchase and
        // returns to the menu.
        press("exitX");
        assertTrue(onGdx(game::getScreen) instanceof MenuScreen);
        assertEquals(1, phone.rechecks);
        assertEquals(List.of(true), phone.ads);

        // a minute after the last ad, the next press shows one, muted as the sound is off
        onGdx(() -> PreferencesHelper.getInstance().setSoundEnabled(false));
        startRound();
        onGdx(world::gameOver);
        Object panel = object(onGdx(game::getScreen), "gameOverPanel");
        Field adTime = panel.getClass().getDeclaredField("adTime");
        adTime.setAccessible(true);
        adTime.setLong(panel, System.currentTimeMillis() - 61000);
        press("restartX");
        assertEquals(List.of(true, false), phone.ads);

        // once "no ads" is bought, none shows
        phone.confirmed = true;
        // Three presses make a full cycle of the every-third rule, yet the list stays at two ads.
        for (int i = 0; i < 3; i++) {
            onGdx(world::gameOver);
            press("restartX");
        }
        assertEquals(2, phone.ads.size());
    }

    @Test
    public void escapeInARoundGoesToTheMenuAndOnThePanelRestarts() throws Exception {
        start();
        startRound();
        World world = world();
        onGdx(world::gameOver);
        key(Input.Keys.ESCAPE);
        // On the game over panel, Escape works as restart and stays on the game screen.
        assertEquals(State.START, onGdx(world::getState));
        assertTrue(onGdx(game::getScreen) instanceof GameScreen);

        touch(100, 100);
        // During a running round, Escape ends the round and goes back to the menu.
        key(Input.Keys.ESCAPE);
        assertEquals(State.OVER, onGdx(world::getState));
        assertTrue(onGdx(game::getScreen) instanceof MenuScreen);
    }
}
