package com.braralio.bouncingball.spec;

/**
 * Reacts on application rate
 */
public interface RateListener {

    /**
     * Processes the rate result
     *
     * @param canceled true when the application was not rated
     */
    void onResult(boolean canceled);
}
