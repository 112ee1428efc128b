/*
 * Base for overlay panels drawn inside another screen. Each draw() paints a full-screen fade
 * texture whose alpha grows by fadeStep per call up to fadeMax, then the subclass's panel on top.
 * Subclasses set fadeStep and fadeMax, and clearFade restarts the fade from transparent.
 */
package com.braralio.bouncingball.screens.panels;

import com.braralio.bouncingball.common.Properties;
import com.braralio.bouncingball.game.MainGame;
import com.braralio.bouncingball.screens.CommonScreen;

public abstract class CommonPanel extends CommonScreen {

    protected float fadeAlpha;
    protected float fadeMax;
    protected float fadeStep;

    public CommonPanel(MainGame game) {
        super(game);
    }

    public void draw() {
        drawFade(fadeStep, fadeMax);
        drawPanel();
    }

    protected abstract void drawPanel();

    protected void drawFade(float step, float max) {
        // Each call draws with the alpha from before this call's step, so the first frame after
        // clearFade is fully transparent. The alpha can pass max by less than one step: step 0.035
        // with max 0.6 stops at about 0.63.
        spriteBatch.setColor(1, 1, 1, fadeAlpha);
        if (fadeAlpha < max) {
            fadeAlpha += step;
        }

        spriteBatch.draw(assetLoader.fade, 0, 0, Properties.GAME_WIDTH, Properties.GAME_HEIGHT);

        // Restores opaque white so later draws in the same batch are not tinted.
        spriteBatch.setColor(1, 1, 1, 1);
    }

    public void clearFade() {
        fadeAlpha = 0;
    }

    public static boolean isButtonPressed(int screenX, int screenY, float buttonX, float buttonY, float buttonSize) {
        // Edges are excluded. A button at x 10 of size 20 accepts integer x from 11 to 29.
        return screenX > buttonX && screenX < buttonX + buttonSize
                && screenY > buttonY && screenY < buttonY + buttonSize;
    }

}
