package com.braralio.bouncingball.spec;

/**
 * Rates the application
 */
public interface Rater {

    /**
     * Shows rate window
     *
     * @param listener to react on rate result
     */
    void rate(RateListener listener);
}
