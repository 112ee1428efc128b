/*
 * Runs the play session: each frame it advances the shared World by the frame time and then draws
 * it, and it turns touches and back keys into changes of the World's state. That state drives
 * everything. START waits for a first touch, GAME lets a touch spawn the platform, and OVER hands
 * touches to the game-over panel, which also owns the fade drawn on top. The same World instance
 * is given to the panel, so a restart there resets what this screen draws.
 */
package com.braralio.bouncingball.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.braralio.bouncingball.common.Properties;
import com.braralio.bouncingball.common.SoundManager;
import com.braralio.bouncingball.game.MainGame;
import com.braralio.bouncingball.game.State;
import com.braralio.bouncingball.game.World;
import com.braralio.bouncingball.objects.Ball;
import com.braralio.bouncingball.objects.Blockage;
import com.braralio.bouncingball.objects.Platform;
import com.braralio.bouncingball.objects.Wall;
import com.braralio.bouncingball.screens.panels.GameOverPanel;

public class GameScreen extends CommonScreen {

    /**
     * Created once per screen and never replaced. show() resets it with setUp, so the reference
     * held by the panel stays the one drawn here.
     */
    private final World world = new World();
    private final GameOverPanel gameOverPanel;

    public GameScreen(MainGame game) {
        super(game);
        gameOverPanel = new GameOverPanel(world, game);
    }

    @Override
    public void show() {
        super.show();
        world.setUp();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean result = true;
        // Returning true consumes the touch. Only the default branch reports it as unhandled, and
        // in OVER the panel's own answer is passed on.
        switch (world.getState()) {
            case START:
                SoundManager.getInstance().playMusic();
                world.setState(State.GAME);
                break;
            case GAME:
                // The single platform object is only re-created once it is inactive, so touches
                // during an active platform are ignored. A new one starts at the ball's current
                // position.
                if (!world.getPlatform().isActive()) {
                    world.getPlatform().create(world.getBall().getX(), world.getBall().getY());
                }
                break;
            case OVER:
                result = gameOverPanel.touchDown(screenX, screenY, pointer, button);
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean result;
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            // On the game-over panel, Back starts a fresh round. In any other state it ends the
            // round and then leaves for the menu.
            if (world.getState() == State.OVER) {
                world.setUp();
            } else {
                world.gameOver();
                game.goToMenu();
            }
            result = true;
        } else {
            result = super.keyDown(keycode);
        }
        return result;
    }

    @Override
    public void render(float delta) {
        // Until the World has a state, nothing is updated, cleared or drawn.
        if (world.getState() != null) {
            // Updating before drawing makes each frame show the positions after this delta.
            world.update(delta);

            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            spriteBatch.begin();
            drawWorld();
            spriteBatch.end();
        }
    }

    public void drawWorld() {
        // The draw order is the layering, since later calls paint over earlier ones. The score
        // sits above the blockages, and the game-over panel and its fade cover everything.
        drawBackground();
        drawBall();
        drawWalls();
        if (world.getPlatform().isActive()) {
            drawPlatform();
        }
        drawBlockages();
        drawScore();
        if (world.getState() == State.OVER) {
            gameOverPanel.draw();
        } else {
            // Resetting the alpha whenever the state is not OVER makes each game over fade in
            // again from zero instead of resuming at the old opacity.
            gameOverPanel.clearFade();
        }
    }

    private void drawScore() {
        layout.setText(assetLoader.scoreFont, String.valueOf(world.getScore()));
        // Right-aligns the score so its right edge lands 7 units from the game's right edge. For
        // example, text 20 units wide starts at GAME_WIDTH - 7 - 20.
        float scorePosition = Properties.GAME_WIDTH - 7 - layout.width;
        assetLoader.scoreFont.draw(spriteBatch, String.valueOf(world.getScore()), scorePosition, 20);
    }

    private void drawBlockages() {
        for (Blockage blockage : world.getBlockages()) {
            // Vertically moving blockages use the red region and all others the black one. The
            // origin at half the width and height makes the angle rotate each blockage about its
            // centre.
            TextureAtlas.AtlasRegion blockageRegion = blockage.isVerticalMoving() ? assetLoader.blockageRed : assetLoader.blockageBlack;
            spriteBatch.draw(
                    blockageRegion,
                    blockage.getX(),
                    blockage.getY(),
                    Properties.BLOCKAGE_WIDTH / 2f,
                    Properties.BLOCKAGE_HEIGHT / 2f,
                    Properties.BLOCKAGE_WIDTH,
                    Properties.BLOCKAGE_HEIGHT,
                    1,
                    1,
                    blockage.getAngle()
            );
        }
    }

    private void drawPlatform() {
        Platform platform = world.getPlatform();
        spriteBatch.draw(
                assetLoader.platform,
                platform.getX(),
                platform.getY(),
                Properties.PLATFORM_WIDTH,
                Properties.PLATFORM_HEIGHT
        );
    }

    private void drawBall() {
        Ball ball = world.getBall();
        // Scores of 100 and above switch to the second ball image, and lower scores use the first.
        TextureAtlas.AtlasRegion currentBall = world.getScore() < 100 ? assetLoader.ball : assetLoader.ball2;

        spriteBatch.draw(
                currentBall,
                ball.getX(),
                ball.getY(),
                Properties.BALL_DIAMETER,
                Properties.BALL_DIAMETER
        );
    }

    private void drawWalls() {
        for (Wall wall : world.getWalls()) {
            // The top wall is rotated 180 degrees about its centre (WALL_WIDTH / 2, 5), so it
            // still spans y 0 to 10.
            spriteBatch.draw(
                    assetLoader.wall,
                    wall.getX(),
                    0,
                    Properties.WALL_WIDTH / 2,
                    Properties.WALL_HEIGHT / 2f,
                    Properties.WALL_WIDTH,
                    Properties.WALL_HEIGHT,
                    1,
                    1,
                    180
            );
            // The bottom wall is unrotated at y 230. With its height of 10, it ends at 240, the
            // background height.
            spriteBatch.draw(
                    assetLoader.wall,
                    wall.getX(),
                    230,
                    Properties.WALL_WIDTH,
                    Properties.WALL_HEIGHT
            );
        }
    }

    private void drawBackground() {
        spriteBatch.draw(
                assetLoader.background,
                0,
                0,
                Properties.GAME_WIDTH,
                Properties.GAME_HEIGHT
        );
    }

}
