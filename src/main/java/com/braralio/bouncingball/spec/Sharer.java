package com.braralio.bouncingball.spec;

/**
 * Shows window to share game
 */
public interface Sharer {

    /**
     * Shows share window
     */
    void share();
}
