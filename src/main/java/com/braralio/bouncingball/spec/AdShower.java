package com.braralio.bouncingball.spec;

/**
 * Shows ads
 */
public interface AdShower {

    /**
     * Shows ads
     *
     * @param enableSound false to mute the sound while the ad is shown
     */
    void show(boolean enableSound);
}
