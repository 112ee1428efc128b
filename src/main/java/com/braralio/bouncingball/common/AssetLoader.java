/*
 * Loads the game's fonts, atlas regions, sounds and music, and exposes them as public fields.
 * Fonts are generated at once in the constructor, while the atlas and audio are only queued on an
 * AssetManager. finishLoading must then be polled until it returns true. On that call it fills the
 * region and sound fields, registers this loader with SoundManager and holds the calling thread so
 * loading lasts at least one second. Fields stay null until then, and dispose releases both
 * managed and generated assets.
 */
package com.braralio.bouncingball.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.TimeUtils;

public class AssetLoader {
    /**
     * Captured at construction so fakeLoading can measure total loading time from the very start,
     * including font generation.
     */
    private final long startTime = TimeUtils.millis();
    public BitmapFont scoreFont, textFont, labelFont, gameOverFont, menuFont;
    public TextureAtlas.AtlasRegion background, ball, ball2, wall, platform, blockageBlack, blockageRed,
            panel, restart, share, fade, exit, line, starEmpty, starHalf, starFull, starRating, play,
            scoreBoard, soundOn, soundOff, adOn, adOff, yes, no;
    public Sound button, jump1, jump2, jump3, wallDead, wallDead2, blockageDead, blockageDead2;
    public Music music;
    private final AssetManager manager;

    public AssetLoader() {
        loadFonts();

        manager = new AssetManager();
        TextureAtlasLoader.TextureAtlasParameter paramTexture = new TextureAtlasLoader.TextureAtlasParameter();
        paramTexture.flip = true;
        // The flip parameter makes every region come out vertically flipped, matching the flipped
        // fonts below.
        manager.load("atlas.pack", TextureAtlas.class, paramTexture);

        loadSounds();
    }

    /**
     * Each call advances the manager's incremental loading, so this is meant to be called
     * repeatedly until it returns true.
     */
    public boolean finishLoading() {
        if (manager.update()) {
            initTextures();
            initSounds();
            // SoundManager plays through these fields, so it is registered only after initSounds
            // has filled them.
            SoundManager.getInstance().setAssetLoader(this);

            fakeLoading();
            return true;
        } else {
            return false;
        }
    }

    // keeps the loading screen visible for at least one second
    private void fakeLoading() {
        // Example: if finishing took 300 ms since construction, overhead is 700 and the thread
        // waits 700 ms; at 1000 ms or more it does not wait.
        final long overhead = 1000 - (TimeUtils.millis() - startTime);
        if (overhead > 0) try {
            // Object.wait needs this object's monitor, hence the synchronized block.
            synchronized (this) {
                wait(overhead);
            }
        }
        catch (InterruptedException ignored) {}
    }

    private void loadFonts() {
        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("font.otf"));
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // One parameter object is reused for every font, so each setting, including color, carries
        // over until changed.
        fontParameter.flip = true;
        fontParameter.minFilter = Texture.TextureFilter.Linear;
        fontParameter.magFilter = Texture.TextureFilter.Linear;

        //font for the score
        fontParameter.color = Color.valueOf("252525");
        // Glyphs are rasterized at double size and scaled by 0.5, e.g. 48 px drawn as 24 units,
        // for sharper text; only the listed characters get glyphs.
        fontParameter.size = 48;
        fontParameter.characters = "1234567890";
        scoreFont = fontGenerator.generateFont(fontParameter);
        scoreFont.getData().setScale(0.5f);

        //font for the text
        fontParameter.characters = "1234567890HIGHSCORE:ATN";
        // Still uses the score color, since color is not reset here.
        fontParameter.size = 24;
        textFont = fontGenerator.generateFont(fontParameter);
        textFont.getData().setScale(0.5f);

        //font for the game over
        fontParameter.characters = "1234567890";
        fontParameter.size = 120;
        gameOverFont = fontGenerator.generateFont(fontParameter);
        gameOverFont.getData().setScale(0.5f);

        //font for black ball label
        fontParameter.characters = "BLACK BALL";
        fontParameter.size = 90;
        labelFont = fontGenerator.generateFont(fontParameter);
        labelFont.getData().setScale(0.5f);

        //font for the menu
        fontParameter.characters = "1234567890HIGHSCORE:TPLAU!";
        fontParameter.size = 35;
        // Changed last, so only the menu font gets this lighter color.
        fontParameter.color = Color.valueOf("606060");
        menuFont = fontGenerator.generateFont(fontParameter);
        menuFont.getData().setScale(0.5f);

        // The generated fonts own their own textures, so the generator can be released once all
        // five exist; the fonts are disposed in dispose.
        fontGenerator.dispose();
    }

    private void loadSounds() {
        manager.load("button.ogg", Sound.class);
        manager.load("jump1.ogg", Sound.class);
        manager.load("jump2.ogg", Sound.class);
        manager.load("jump3.ogg", Sound.class);
        manager.load("walldead.ogg", Sound.class);
        manager.load("walldead2.ogg", Sound.class);
        manager.load("blockagedead.ogg", Sound.class);
        manager.load("blockagedead2.ogg", Sound.class);
        // The music is queued here too, so finishLoading reports completion only once it and every
        // sound are ready.
        manager.load("Frontier.mp3", Music.class);
    }

    private void initSounds() {
        button = manager.get("button.ogg", Sound.class);
        jump1 = manager.get("jump1.ogg", Sound.class);
        jump2 = manager.get("jump2.ogg", Sound.class);
        jump3 = manager.get("jump3.ogg", Sound.class);
        wallDead = manager.get("walldead.ogg", Sound.class);
        wallDead2 = manager.get("walldead2.ogg", Sound.class);
        blockageDead = manager.get("blockagedead.ogg", Sound.class);
        blockageDead2 = manager.get("blockagedead2.ogg", Sound.class);
        music = manager.get("Frontier.mp3", Music.class);
        // Music loops for the whole session at a fifth of full volume.
        music.setLooping(true);
        music.setVolume(0.2f);
    }

    private void initTextures() {
        TextureAtlas atlas = manager.get("atlas.pack", TextureAtlas.class);

        background = atlas.findRegion("background");
        ball = atlas.findRegion("gg");
        ball2 = atlas.findRegion("gg2");
        wall = atlas.findRegion("wall");
        // Flipping toggles, so this undoes the atlas-wide vertical flip for the wall region only.
        wall.flip(false, true);
        platform = atlas.findRegion("platform");
        blockageBlack = atlas.findRegion("blockage");
        blockageRed = atlas.findRegion("blockagered");
        panel = atlas.findRegion("panel");
        restart = atlas.findRegion("restart");
        share = atlas.findRegion("share");
        exit = atlas.findRegion("exit");
        fade = atlas.findRegion("black");
        line = atlas.findRegion("line");
        starEmpty = atlas.findRegion("star-empty");
        starHalf = atlas.findRegion("star-half");
        starFull = atlas.findRegion("star-full");
        starRating = atlas.findRegion("star-rating");
        play = atlas.findRegion("play");
        scoreBoard = atlas.findRegion("scoreboard");
        soundOn = atlas.findRegion("sound-on");
        soundOff = atlas.findRegion("sound-off");
        adOn = atlas.findRegion("ad-on");
        adOff = atlas.findRegion("ad-off");
        yes = atlas.findRegion("yes");
        no = atlas.findRegion("no");
    }

    public void dispose() {
        // Releases the atlas and audio loaded through the manager; the fonts were not loaded
        // through it and need their own dispose calls.
        manager.dispose();
        gameOverFont.dispose();
        scoreFont.dispose();
        textFont.dispose();
        labelFont.dispose();
        menuFont.dispose();
    }
}
