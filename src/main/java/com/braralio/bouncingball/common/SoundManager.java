/*
 * Lazy singleton that plays the loader's sounds, picking random variants, only while the cached
 * active flag is set. The flag is refreshed from PreferencesHelper in isActive and persisted by
 * toggle. setAssetLoader must be called before any play method.
 */
package com.braralio.bouncingball.common;

import java.util.Random;

public class SoundManager {
    private static SoundManager instance;
    /**
     * Starts false, so nothing plays until isActive or toggle has been called.
     */
    private static boolean active = false;

    private AssetLoader assetLoader;
    private final Random random = new Random();

    private SoundManager() {
    }

    public static synchronized SoundManager getInstance() {
        if (instance == null) instance = new SoundManager();
        return instance;
    }

    public void setAssetLoader(AssetLoader assetLoader) {
        this.assetLoader = assetLoader;
    }

    /**
     * Re-reads the saved setting on every call, overwriting any unsaved flag state.
     */
    public static boolean isActive() {
        active = PreferencesHelper.getInstance().isSoundEnabled();
        return active;
    }

    public static void toggle() {
        active = !active;
        // Persists the new state so it survives restarts.
        PreferencesHelper.getInstance().setSoundEnabled(active);
    }

    public void playButton() {
        if (active) assetLoader.button.play();
    }

    public void playJump() {
        if (active) {
            // Each of the three jump sounds gets a third of the calls: 0 plays jump1, 2 plays
            // jump2 and 1 falls to jump3.
            switch (random.nextInt(3)) {
                case 0:
                    assetLoader.jump1.play();
                    break;
                case 2:
                    assetLoader.jump2.play();
                    break;
                default:
                    assetLoader.jump3.play();
                    break;
            }
        }
    }

    public void playMusic() {
        if (active) assetLoader.music.play();
    }

    public void stopMusic() {
        // Gated like the other methods, so music started while sound was on keeps playing if
        // active has since become false.
        if (active) assetLoader.music.stop();
    }

    public void playBlockageDead() {
        if (active) {
            // Either variant at half volume, chosen with even odds.
            if (random.nextBoolean()) assetLoader.blockageDead.play(0.5f);
            else assetLoader.blockageDead2.play(0.5f);
        }
    }

    public void playWallDead() {
        if (active) {
            if (random.nextBoolean()) assetLoader.wallDead.play();
            else assetLoader.wallDead2.play();
        }
    }
}
