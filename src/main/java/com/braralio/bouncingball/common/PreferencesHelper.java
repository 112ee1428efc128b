/*
 * Eager singleton that caches sound, high-score and rate flags from libGDX Preferences and writes
 * each change straight back with flush. init must run before any setter, because it creates the
 * Preferences handle.
 */
package com.braralio.bouncingball.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesHelper {
    private static Preferences preferences;
    private static PreferencesHelper instance = new PreferencesHelper();
    private boolean soundEnabled;
    private int     highScore;
    private boolean needRate;

    private PreferencesHelper() {
    }

    public static PreferencesHelper getInstance() {
        return instance;
    }

    public void init() {
        preferences  = Gdx.app.getPreferences("prefs");
        // Stored inverted as "soundDisabled" so an absent key, read as false, means sound is on.
        soundEnabled = !preferences.getBoolean("soundDisabled");
        highScore    = preferences.getInteger("highScore");
        needRate     = preferences.getBoolean("needRate");
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isNeedRate() {
        return needRate;
    }

    public int getHighScore() {
        return highScore;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        preferences.putBoolean("soundDisabled", !soundEnabled);
        preferences.flush();
    }

    /**
     * Only a higher score is kept and saved; e.g. with 12 stored, passing 9 changes nothing.
     */
    public void setHighScore(int highscore) {
        if (highscore > highScore) {
            highScore = highscore;
            preferences.putInteger("highScore", highscore);
            preferences.flush();
        }
    }

    public void setNeedRate(boolean needRate) {
        this.needRate = needRate;
        preferences.putBoolean("needRate", needRate);
        preferences.flush();
    }
}
