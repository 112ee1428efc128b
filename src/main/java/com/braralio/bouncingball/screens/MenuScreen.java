/*
 * Draws the main menu and maps taps on its three buttons to starting a game, toggling sound, or
 * buying ad removal. The constructor measures the title once and derives all button x positions
 * from it. The y of the button row is only set while drawing, from text heights measured just
 * before, so a frame must be drawn before taps can land on the real row. The high score is re-read
 * from preferences each time the menu is shown. Starting a game may first go through the rater,
 * whose result decides whether a rating is asked for again.
 */
package com.braralio.bouncingball.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.braralio.bouncingball.common.PreferencesHelper;
import com.braralio.bouncingball.common.Properties;
import com.braralio.bouncingball.common.SoundManager;
import com.braralio.bouncingball.game.MainGame;
import com.braralio.bouncingball.screens.panels.CommonPanel;
import com.braralio.bouncingball.spec.Buyer;
import com.braralio.bouncingball.spec.RateListener;
import com.braralio.bouncingball.spec.Rater;

public class MenuScreen extends CommonScreen {

    private final int upPadding = 50;
    private final String label = "BLACK BALL";
    private final String rgt = "RGT";
    private String highScore;
    private float leftPadding = 0;
    private float playX = 0;
    private float soundX = 0;
    private float adX = 0;
    private float buttonY = 0;
    private Buyer buyer;
    private Rater rater;
    private final float labelWidth;
    private final float labelHeight;

    public MenuScreen(MainGame game) {
        super(game);
        buyer = game.getBuyer();
        rater = game.getSpecFactory().createRater();

        layout.setText(assetLoader.labelFont, label);
        labelWidth = layout.width;
        labelHeight = layout.height;
        // Centres the title: its left edge is half the game width minus half its measured width.
        leftPadding = Properties.GAME_WIDTH / 2 - labelWidth / 2;
        // The sound hit box is centred under the title. Play and Ad sit a button and a 35-unit gap
        // to either side.
        soundX = leftPadding + labelWidth / 2 - Properties.BUTTON_SIZE / 2;
        playX = soundX - Properties.BUTTON_SIZE - 35;
        adX = soundX + Properties.BUTTON_SIZE + 35;
    }

    @Override
    public void show() {
        super.show();
        // Read on every show, so a record set in the last game appears when returning to the menu.
        highScore = String.valueOf(PreferencesHelper.getInstance().getHighScore());
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        spriteBatch.begin();
        drawBackground();
        drawMenu();
        spriteBatch.end();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches arrive in screen pixels. Dividing by SCREEN_DELTA converts them to game units,
        // truncated to whole units before the hit tests.
        int x = (int) (screenX / Properties.SCREEN_DELTA);
        int y = (int) (screenY / Properties.SCREEN_DELTA);

        if (isPlayPressed(x, y)) {
            SoundManager.getInstance().playButton();
            // While a rating is pending, the game starts only from the rater's callback. A
            // cancelled rating stays pending and any other result clears it.
            if (PreferencesHelper.getInstance().isNeedRate()) {
                rater.rate(new RateListener() {
                    @Override
                    public void onResult(boolean canceled) {
                        PreferencesHelper.getInstance().setNeedRate(canceled);
                        game.goToGame();
                    }
                });
            } else {
                // A high score of 0 is treated as never having scored. It marks a rating as
                // pending, so the next Play goes through the rater.
                if (PreferencesHelper.getInstance().getHighScore() == 0) {
                    PreferencesHelper.getInstance().setNeedRate(true);
                }
                game.goToGame();
            }
        } else if (isSoundPressed(x, y)) {
            SoundManager.toggle();
            SoundManager.getInstance().playButton();
        } else if (isAdPressed(x, y)) {
            SoundManager.getInstance().playButton();
            buyer.buyAdDisable();
        }
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            // Back or Escape quits the application, and the key is still passed on to the base
            // handler.
            Gdx.app.exit();
        }
        return super.keyDown(keycode);
    }

    private boolean isPlayPressed(int screenX, int screenY) {
        return isButtonPressed(screenX, screenY, playX);
    }

    private boolean isSoundPressed(int screenX, int screenY) {
        return isButtonPressed(screenX, screenY, soundX);
    }

    private boolean isAdPressed(int screenX, int screenY) {
        return isButtonPressed(screenX, screenY, adX);
    }

    private boolean isButtonPressed(int screenX, int screenY, float buttonX) {
        // All three buttons use a square hit box of BUTTON_SIZE. buttonY stays 0 until the first
        // drawButtons call, so touches before the first frame test against y 0.
        return CommonPanel.isButtonPressed(screenX, screenY, buttonX, buttonY, Properties.BUTTON_SIZE);
    }

    private void drawMenu() {
        drawLabel();
        drawHighscore();
        drawButtons();
    }

    private void drawButtons() {
        // At this point layout holds the high-score text measured by drawHighscore, so drawMenu
        // must keep the order label, high score, buttons. Relative to the high-score line's y
        // (upPadding + labelHeight + 15), the row starts 5 + text height + 30 units further on.
        buttonY = labelHeight + upPadding + 20 + layout.height + 30;
        spriteBatch.draw(assetLoader.play, playX, buttonY, Properties.MENU_BUTTON_SIZE, Properties.MENU_BUTTON_SIZE);

        // The images follow the current state on every frame: sound on or off, and ad removal
        // confirmed or not.
        TextureAtlas.AtlasRegion sound = SoundManager.isActive() ? assetLoader.soundOn : assetLoader.soundOff;
        spriteBatch.draw(sound, soundX, buttonY, Properties.MENU_BUTTON_SIZE, Properties.MENU_BUTTON_SIZE);

        TextureAtlas.AtlasRegion ad = buyer.isConfirmed() ? assetLoader.adOn : assetLoader.adOff;
        spriteBatch.draw(ad, adX, buttonY, Properties.MENU_BUTTON_SIZE, Properties.MENU_BUTTON_SIZE);
    }

    private void drawLabel() {
        assetLoader.labelFont.draw(spriteBatch, label, leftPadding, upPadding);

        layout.setText(assetLoader.menuFont, rgt);
        assetLoader.menuFont.draw(spriteBatch, rgt, Properties.GAME_WIDTH - 7 - layout.width, 20);
    }

    private void drawHighscore() {
        String highscore = "HIGH SCORE: " + highScore;
        layout.setText(assetLoader.menuFont, highscore);
        // Centred under the title by subtracting half the text width from the title's centre x,
        // and placed 15 units past the title's height.
        assetLoader.menuFont.draw(spriteBatch, highscore, leftPadding + labelWidth / 2 - layout.width / 2, upPadding + labelHeight + 15);
    }

    private void drawBackground() {
        // Repeats the game's wall layout for two walls at x 0 and x WALL_WIDTH, each drawn as a
        // rotated top piece and an unrotated bottom piece at y 230.
        spriteBatch.draw(
                assetLoader.background,
                0,
                0,
                Properties.GAME_WIDTH,
                Properties.GAME_HEIGHT
        );

        //wall pair at x = 0
        spriteBatch.draw(
                assetLoader.wall,
                0,
                0,
                Properties.WALL_WIDTH / 2,
                Properties.WALL_HEIGHT / 2f,
                Properties.WALL_WIDTH,
                Properties.WALL_HEIGHT,
                1,
                1,
                180
        );
        spriteBatch.draw(
                assetLoader.wall,
                0,
                230,
                Properties.WALL_WIDTH,
                Properties.WALL_HEIGHT
        );

        //wall pair right of the first one
        spriteBatch.draw(
                assetLoader.wall,
                Properties.WALL_WIDTH,
                0,
                Properties.WALL_WIDTH / 2,
                Properties.WALL_HEIGHT / 2f,
                Properties.WALL_WIDTH,
                Properties.WALL_HEIGHT,
                1,
                1,
                180
        );
        spriteBatch.draw(
                assetLoader.wall,
                Properties.WALL_WIDTH,
                230,
                Properties.WALL_WIDTH,
                Properties.WALL_HEIGHT
        );
    }

}
