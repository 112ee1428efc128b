/*
 * Shows the result of a round over the game screen: a faded backdrop, then a panel with the high
 * score, a star rating and the round's score, and Exit, Restart and Share buttons along its far
 * edge. It reads the score from the World shared with the game screen and, on Restart, calls setUp
 * on that same World. Unless the buyer has confirmed ad removal, a button press may show an ad.
 * Ads are throttled by a press counter and a timestamp that persist across rounds.
 */
package com.braralio.bouncingball.screens.panels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.braralio.bouncingball.common.PreferencesHelper;
import com.braralio.bouncingball.common.Properties;
import com.braralio.bouncingball.common.SoundManager;
import com.braralio.bouncingball.game.MainGame;
import com.braralio.bouncingball.game.World;
import com.braralio.bouncingball.spec.AdShower;
import com.braralio.bouncingball.spec.Buyer;

public class GameOverPanel extends CommonPanel {

    private final float panelX = Properties.GAME_WIDTH / 4;
    private final float panelY = Properties.GAME_WIDTH / 6 - 22.5f;
    private final float panelWidth = Properties.GAME_WIDTH - panelX * 2;
    private final float panelHeight = 132;
    /**
     * The restart button is centred. Exit ends and Share starts 5 units to either side of it.
     */
    private final float restartX = panelX + panelWidth / 2 - Properties.RESTART_SIZE / 2;
    private final float exitX = restartX - Properties.BUTTON_SIZE - 5;
    private final float shareX = restartX + Properties.RESTART_SIZE + 5;
    /**
     * Buttons start half a button short of the panel's far edge, so they straddle it.
     */
    private final float buttonY = panelY + panelHeight - Properties.BUTTON_SIZE / 2;
    private final int padding = 7;
    private final AdShower adShower;
    private int deadCount;
    private Buyer buyer;
    private final World world;
    /**
     * Set at construction, so the first minute counts from when the panel is made, not from the
     * first game over.
     */
    private long adTime;

    public GameOverPanel(World world, MainGame game) {
        super(game);
        adShower = game.getSpecFactory().createAdShower();
        buyer = game.getBuyer();

        this.world = world;
        fadeStep = 0.035f;
        fadeMax = 0.6f;
        adTime = System.currentTimeMillis();
    }

    @Override
    protected void drawPanel() {
        spriteBatch.draw(assetLoader.panel, panelX, panelY, panelWidth, panelHeight);
        drawHighscore();
        drawRating();
        drawScore();
        drawButtons();
    }

    private void drawScore() {
        String score = String.valueOf(world.getScore());
        layout.setText(assetLoader.gameOverFont, score);

        assetLoader.gameOverFont.draw(spriteBatch,
                score,
                panelX + panelWidth / 2 - layout.width / 2,
                panelY + panelHeight / 2 - layout.height / 2
        );
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        int x = (int) (screenX / Properties.SCREEN_DELTA);
        int y = (int) (screenY / Properties.SCREEN_DELTA);

        if (isRestartPressed(x, y)) {
            // The click sound and any ad come before the button's action.
            buttonPressed();
            world.setUp();
        } else if (isExitPressed(x, y)) {
            buttonPressed();
            game.goToMenu();
        } else if (isSharePressed(x, y)) {
            buttonPressed();
            game.getSpecFactory().createSharer().share();
        }
        return true;
    }

    private void buttonPressed() {
        SoundManager.getInstance().playButton();
        if (!buyer.isConfirmed()) {
            // an ad is shown after a minute or on every third press
            if (System.currentTimeMillis() - adTime > 60000L || ++deadCount % 3 == 0) {
                // The purchase is checked again before showing. A purchase confirmed by this check
                // skips the ad and leaves the timer and counter unchanged.
                buyer.recheck();

                if (!buyer.isConfirmed()) {
                    adShower.show(PreferencesHelper.getInstance().isSoundEnabled());
                    adTime = System.currentTimeMillis();
                    deadCount = 0;
                }
            }
        }
    }

    private boolean isRestartPressed(int screenX, int screenY) {
        // Restart is larger and drawn 10 units earlier on the y axis, so its hit box uses the same
        // offset and size as its image.
        return isButtonPressed(screenX, screenY, restartX, buttonY - 10, Properties.RESTART_SIZE);
    }

    private boolean isExitPressed(int screenX, int screenY) {
        return isButtonPressed(screenX, screenY, exitX, Properties.BUTTON_SIZE);
    }

    private boolean isSharePressed(int screenX, int screenY) {
        return isButtonPressed(screenX, screenY, shareX, Properties.BUTTON_SIZE);
    }

    private boolean isButtonPressed(int screenX, int screenY, float buttonX, float buttonSize) {
        return isButtonPressed(screenX, screenY, buttonX, buttonY, buttonSize);
    }

    private void drawHighscore() {
        String highscore = "HIGH SCORE: " + PreferencesHelper.getInstance().getHighScore();
        layout.setText(assetLoader.textFont, highscore);
        assetLoader.textFont.draw(spriteBatch, highscore, panelX + padding, panelY + 14);
    }

    private void drawRating() {
        int max = 90;
        // Caps the score at 90, which gives at most full = 90 / 18 = 5. For example, a score of 40
        // gives 2 full stars.
        int score = world.getScore() < max ? world.getScore() : max;

        int full = score / 18;
        int half = score / Properties.SCORE_FOR_STAR % 2 == 0 ? 0 : 1;
        int empty = 5 - full - half;

        // Stars fill slots from the right: empty ones take the rightmost slots, then the half
        // star, then full stars further left.
        drawStars(1, empty, assetLoader.starEmpty);
        drawStars(1 + empty, half, assetLoader.starHalf);
        drawStars(1 + empty + half, full, assetLoader.starFull);
    }

    private void drawStars(int startPosition, int starsCount, TextureRegion star) {
        for (int i = 1; i < starsCount + 1; i++) {
            // Slot 1 is the rightmost, 13 units in from the panel's padded right edge, and each
            // later slot is 13 units further left. A count of 0 draws nothing.
            spriteBatch.draw(star, panelX + panelWidth - padding - (startPosition * 13), panelY + 14 - 2, Properties.STAR_SIZE, Properties.STAR_SIZE);
            startPosition++;
        }
    }

    private void drawButtons() {
        spriteBatch.draw(assetLoader.exit, exitX, buttonY, Properties.BUTTON_SIZE, Properties.BUTTON_SIZE);
        spriteBatch.draw(assetLoader.restart, restartX, buttonY - 10, Properties.RESTART_SIZE, Properties.RESTART_SIZE);
        spriteBatch.draw(assetLoader.share, shareX, buttonY, Properties.BUTTON_SIZE, Properties.BUTTON_SIZE);
    }

}
