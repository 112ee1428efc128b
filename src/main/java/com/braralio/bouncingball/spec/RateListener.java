package com.braralio.bouncingball.spec;

/**
 * Reacts on application rate
 */
public interface RateListener {

    /**
     * Processes the rate result
     *
     * @param isRated whether the application was rated
     */
    void onResult(boolean isRated);
}
