/*
 * Creates the platform-specific sharer, rater, ad shower and buyer the game uses.
 */
package com.braralio.bouncingball.spec;

/**
 * Factory for OS specific elements
 */
public interface SpecFactory {
    Sharer createSharer();

    Rater createRater();

    AdShower createAdShower();

    Buyer createBuyer();
}
