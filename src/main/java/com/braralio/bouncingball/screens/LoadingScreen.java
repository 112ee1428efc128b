/*
 * Shows a splash: the background stretched over the whole window and the logo centred at its own
 * pixel size, both in raw window pixels rather than game units. It loads its two textures and its
 * own SpriteBatch in the constructor and frees all three in dispose, so it cannot be rendered
 * after dispose.
 */
package com.braralio.bouncingball.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LoadingScreen extends ScreenAdapter {

    private final TextureRegion logo;
    private final TextureRegion background;
    private final SpriteBatch spriteBatch;

    public LoadingScreen() {
        Texture logoTexture = new Texture(Gdx.files.internal("RGT_logo.png"));
        Texture backgroundTexture = new Texture(Gdx.files.internal("RGT_background.png"));

        logo = new TextureRegion(logoTexture);
        background = new TextureRegion(backgroundTexture);

        spriteBatch = new SpriteBatch();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        spriteBatch.begin();
        spriteBatch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Centring uses integer arithmetic. With an 800-pixel window and a 200-pixel logo, x =
        // (800 - 200) / 2 = 300.
        spriteBatch.draw(logo, (Gdx.graphics.getWidth() - logo.getTexture().getWidth()) / 2, (Gdx.graphics.getHeight() - logo.getTexture().getHeight()) / 2);
        spriteBatch.end();
    }

    @Override
    public void dispose() {
        logo.getTexture().dispose();
        background.getTexture().dispose();
        spriteBatch.dispose();
    }

}
