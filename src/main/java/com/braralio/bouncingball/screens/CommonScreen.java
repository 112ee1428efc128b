/*
 * Shared base for every screen: it caches the game's sprite batch and asset loader when built,
 * makes itself the input processor whenever it is shown, and leaves every other Screen and input
 * callback empty, so subclasses override only what they need.
 */
package com.braralio.bouncingball.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.braralio.bouncingball.common.AssetLoader;
import com.braralio.bouncingball.game.MainGame;

/**
 * Base of the screens and panels. They draw with the game's sprite batch and assets, measure text
 * with a layout of their own, and take the touch and key input while shown.
 */
public abstract class CommonScreen extends InputAdapter implements Screen {

    protected final MainGame game;
    protected final SpriteBatch spriteBatch;
    protected final AssetLoader assetLoader;
    protected final GlyphLayout layout = new GlyphLayout();

    public CommonScreen(MainGame game) {
        this.game = game;
        spriteBatch = game.getSpriteBatch();
        assetLoader = game.getAssetLoader();
    }

    @Override
    public void show() {
        // Input goes to whichever screen was shown last; a subclass that overrides show must call
        // this, or it gets no touches or keys.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
