package com.braralio.bouncingball.spec;

/**
 * Handles buying the ad disable option
 */
public interface Buyer {
    /**
     * @return if current game version is without ads
     */
    boolean isConfirmed();

    /**
     * Reloads ad disable state
     */
    void recheck();

    /**
     * Sends request to buy ad disable
     */
    void buyAdDisable();
}
