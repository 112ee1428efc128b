/*
 * Builds the shared sprite batch, asset loader and buyer once in create, then shows a loading
 * screen. Each render asks the asset loader whether loading has finished, and on the first true
 * answer it switches to the menu and disposes the loading screen. The menu and game screens get
 * this object, reach the shared batch and loader through its getters, and are reused by goToGame
 * and goToMenu.
 */
package com.braralio.bouncingball.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.braralio.bouncingball.common.AssetLoader;
import com.braralio.bouncingball.common.PreferencesHelper;
import com.braralio.bouncingball.common.Properties;
import com.braralio.bouncingball.screens.GameScreen;
import com.braralio.bouncingball.screens.LoadingScreen;
import com.braralio.bouncingball.screens.MenuScreen;
import com.braralio.bouncingball.spec.Buyer;
import com.braralio.bouncingball.spec.SpecFactory;

public class MainGame extends Game {
	private SpriteBatch spriteBatch;
	private AssetLoader assetLoader;
	private Buyer buyer;
	private SpecFactory specFactory;
	private Screen menuScreen;
	private Screen gameScreen;
	
	/**
	 * Once this is false the short-circuit in render stops calling finishLoading, so the switch to
	 * the menu happens at most once.
	 */
	private boolean needLoading = true;

	public MainGame(SpecFactory specFactory) {
		this.specFactory = specFactory;
	}

	public SpriteBatch getSpriteBatch() {
		return spriteBatch;
	}
	
	public AssetLoader getAssetLoader() {
		return assetLoader;
	}

	public SpecFactory getSpecFactory() {
		return specFactory;
	}

	public Buyer getBuyer() {
		return buyer;
	}

	@Override
	public void create() {
		Properties.calculateScreen();
		PreferencesHelper.getInstance().init();
		Gdx.input.setCatchBackKey(true);

		assetLoader = new AssetLoader();
		spriteBatch = createSpriteBatch();
		buyer = specFactory.createBuyer();
		// Both screens are built after the batch, loader and buyer exist, so the getters they can
		// reach through this already return them; the same two instances are reused on every
		// switch.
		menuScreen = new MenuScreen(this);
		gameScreen = new GameScreen( this);
		setScreen(new LoadingScreen());
	}

	@Override
	public void render() {
		if(needLoading && assetLoader.finishLoading()) {
			needLoading = false;
			// The loading screen is captured before setScreen replaces it, so Game.setScreen hides
			// it first and only then is it disposed.
			Screen loadingScreen = getScreen();
			setScreen(menuScreen);
			loadingScreen.dispose();
		}
		
		super.render();
	}
	
	@Override
	public void dispose() {
		// The shown screen is hidden before the assets it draws with are disposed.
		super.dispose();
		assetLoader.dispose();
		spriteBatch.dispose();
	}
	
	private SpriteBatch createSpriteBatch() {
		OrthographicCamera camera = new OrthographicCamera();
		// Passing true makes y grow downward from the top-left, which is why an upward jump uses a
		// negative vertical velocity.
		camera.setToOrtho(true, Properties.GAME_WIDTH, Properties.GAME_HEIGHT);

		SpriteBatch spriteBatch = new SpriteBatch();
		spriteBatch.setProjectionMatrix(camera.combined);

		// The clear color is set once here to white rather than on every frame.
		Gdx.gl.glClearColor(1, 1, 1, 1);

		return spriteBatch;
	}

	public void goToGame() {
		setScreen(gameScreen);
	}
	
	public void goToMenu() {
		setScreen(menuScreen);
	}
}
