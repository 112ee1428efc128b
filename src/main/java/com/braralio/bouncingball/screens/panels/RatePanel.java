/*
 * A rating prompt overlay: the player picks one to five stars and answers No or Yes, and the
 * answer is saved as whether to ask again. needed is read from preferences at construction, and
 * check() only makes the panel visible when it is set. A first launch, meaning no pending request
 * and a high score of 0, writes a pending request to preferences but leaves needed false, so the
 * prompt only appears for a later instance. No keeps the request pending and starts a game. Yes
 * clears the request and opens the rater only for more than two stars.
 */
package com.braralio.bouncingball.screens.panels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.braralio.bouncingball.common.PreferencesHelper;
import com.braralio.bouncingball.common.Properties;
import com.braralio.bouncingball.common.SoundManager;
import com.braralio.bouncingball.game.MainGame;

public class RatePanel extends CommonPanel {

    private final float panelX = Properties.GAME_WIDTH / 4;
    private final float panelY = Properties.GAME_WIDTH / 6;
    private final float panelWidth = Properties.GAME_WIDTH - panelX * 2;
    private final float panelHeight = 88;
    /**
     * The No and Yes buttons sit 10 units either side of the centre, leaving a 20-unit gap.
     */
    private final float noX = panelX + panelWidth / 2 - Properties.BUTTON_SIZE - 10;
    private final float yesX = panelX + panelWidth / 2 + 10;
    private final float buttonY = panelY + panelHeight - Properties.BUTTON_SIZE / 2;
    private final int padding = 7;
    private boolean needed = false;
    private boolean visible = false;
    private final int starSize = 20;
    private final float starX;
    private final float starY;
    private int stars = 5;
    private final String label = "PLEASE RATE US!";

    public RatePanel(MainGame game) {
        super(game);
        needed = PreferencesHelper.getInstance().isNeedRate();
        fadeStep = 0.025f;
        fadeMax = 0.97f;

        // Five stars, 20 wide and 30 apart, span from centre - 70 to centre - 70 + 4 * 30 + 20 =
        // centre + 70, so the row is centred.
        starX = panelX + panelWidth / 2 - 70;
        layout.setText(assetLoader.menuFont, label);
        // layout now holds the label's size, and drawText uses its width. No other call in this
        // class re-measures it.
        starY = panelY + 24.5f + layout.height;

        if (isFirstLaunch()) {
            PreferencesHelper.getInstance().setNeedRate(true);
        }
    }

    @Override
    protected void drawPanel() {
        spriteBatch.draw(assetLoader.panel, panelX, panelY, panelWidth, panelHeight);
        drawText();
        drawStars();
        drawButtons();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        int x = (int) (screenX / Properties.SCREEN_DELTA);
        int y = (int) (screenY / Properties.SCREEN_DELTA);
        // Star taps are checked on every touch before the buttons. A tap outside the stars keeps
        // the last choice, which starts at 5.
        checkStars(x, y);
        if (isNoPressed(x, y)) {
            makeChoice(true);
            game.goToGame();
        } else if (isYesPressed(x, y)) {
            makeChoice(false);
            // Only a choice of 3 to 5 stars opens the rater, and Yes does not start a game here.
            if (stars > 2) {
                game.getSpecFactory().createRater().rate(null);
            }
        }

        return true;
    }

    public void check() {
        if (needed) {
            visible = true;
        }
    }

    private boolean isFirstLaunch() {
        return !needed && PreferencesHelper.getInstance().getHighScore() == 0;
    }

    public boolean isVisible() {
        return visible;
    }

    private void checkStars(int screenX, int screenY) {
        for (int i = 0; i < 5; i++) {
            // The boxes are 20 wide at a 30-unit step, so they cannot overlap and the first hit is
            // the only one.
            if (isButtonPressed(screenX, screenY, starX + i * 30, starY, starSize)) {
                stars = i + 1;
                break;
            }
        }
    }

    private void makeChoice(boolean needRate) {
        SoundManager.getInstance().playButton();
        needed = false;
        visible = false;
        // true keeps asking later and false stops asking.
        PreferencesHelper.getInstance().setNeedRate(needRate);
    }

    private boolean isNoPressed(int screenX, int screenY) {
        return isButtonPressed(screenX, screenY, noX);
    }

    private boolean isYesPressed(int screenX, int screenY) {
        return isButtonPressed(screenX, screenY, yesX);
    }

    private boolean isButtonPressed(int screenX, int screenY, float buttonX) {
        return CommonPanel.isButtonPressed(screenX, screenY, buttonX, buttonY, Properties.BUTTON_SIZE);
    }

    private void drawText() {
        assetLoader.menuFont.draw(spriteBatch, label, panelX + panelWidth / 2 - layout.width / 2, panelY + 14);
    }

    private void drawStars() {
        for (int i = 0; i < 5; i++) {
            TextureAtlas.AtlasRegion region = i < stars ? assetLoader.starRating : assetLoader.starEmpty;
            spriteBatch.draw(region, starX + i * 30, starY, starSize, starSize);
        }
    }

    private void drawButtons() {
        spriteBatch.draw(assetLoader.no, noX, buttonY, Properties.BUTTON_SIZE, Properties.BUTTON_SIZE);
        spriteBatch.draw(assetLoader.yes, yesX, buttonY, Properties.BUTTON_SIZE, Properties.BUTTON_SIZE);
    }

}
