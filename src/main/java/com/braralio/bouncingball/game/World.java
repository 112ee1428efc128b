/*
 * Holds the ball, the platform, five recycled blockages and three recycled walls, and advances
 * them one frame at a time. setUp must run before update, since state is null until then and a
 * switch on a null enum throws NullPointerException. In START the ball only bounces on the
 * platform; the caller moves play to GAME through setState. In GAME the walls and blockages
 * scroll, any that leave the left edge are re-placed behind another one, and a wall or blockage
 * hit calls gameOver, after which OVER makes update do nothing.
 */
package com.braralio.bouncingball.game;

import com.badlogic.gdx.math.Intersector;
import com.braralio.bouncingball.common.LastToFirstArrayList;
import com.braralio.bouncingball.common.PreferencesHelper;
import com.braralio.bouncingball.common.Properties;
import com.braralio.bouncingball.common.SoundManager;
import com.braralio.bouncingball.objects.Ball;
import com.braralio.bouncingball.objects.Blockage;
import com.braralio.bouncingball.objects.Platform;
import com.braralio.bouncingball.objects.Wall;

public class World {
	private final Ball ball = new Ball();
	private final Platform platform = new Platform();
	private final LastToFirstArrayList<Blockage> blockages = new LastToFirstArrayList<>();
	private final LastToFirstArrayList<Wall> walls = new LastToFirstArrayList<>();
	/**
	 * The wall edge is split into eight equal triangles; ballTouchedTheWall uses this width to
	 * find where the ball is within one triangle.
	 */
	private final float triangleWidth = Properties.WALL_WIDTH / 8f;

	private int score;
	private float delta;
	private State state;

	public World() {
		for (int i = 0; i < 5; i++) {
			blockages.add(new Blockage());
		}

		for (int i = 0; i < 3; i++) {
			// Walls start edge to edge at x = 0, WALL_WIDTH and 2 * WALL_WIDTH.
			walls.add(new Wall(i * Properties.WALL_WIDTH, 0));
		}
	}

	public int getScore() {
		return score;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public void setUp() {
		state = State.START;
		ball.setPosition(27, 93);
		platform.create(ball.getX(), ball.getY());
		// The first blockage starts at the right edge at mid height, and each later one is chained
		// after the blockage getPrevious(i) returns, all without vertical motion.
		blockages.get(0).setPosition(Properties.GAME_WIDTH, Properties.GAME_HEIGHT / 2);
		blockages.get(0).setVerticalMoving(false);
		for (int i = 1; i < blockages.size(); i++) {
			blockages.get(i).moveAfter(blockages.getPrevious(i));
			blockages.get(i).setVerticalMoving(false);
		}
		score = 0;
		// WORLD_SPEED grows by one on each platform bounce, so it has to be reset for a new round.
		Properties.resetWorldSpeed();
	}

	public void update(float delta) {
		this.delta = delta;
		switch (state) {
		case START:
			// Only the ball is moved here, so it keeps bouncing on the still platform until play
			// starts.
			ball.move(delta);
			if (ballTouchedPlatform()) {
				ball.jump();
			}
			break;
		case GAME:
			ball.move(delta);

			// The wall check runs before anything scrolls, so the frame that ends the game moves
			// no wall, blockage or platform and scores nothing.
			if (ballTouchedTheWall()) {
				SoundManager.getInstance().playWallDead();
				gameOver();
			} else {
				updateWall();
				updateBlockages();
				updatePlatform();
			}
			break;

		case OVER:
			// nothing to do here
		}

	}

	private void updatePlatform() {
		if (platform.isActive()) {
			platform.move(delta);

			if (ballTouchedPlatform()) {
				ball.jump();
				platform.destroy();
				// The platform serves a single bounce; after it, updatePlatform skips it and the
				// world scrolls one unit faster.
				Properties.WORLD_SPEED += 1;
			}
		}
	}

	private boolean ballTouchedPlatform() {
		// This fires once the ball's bottom edge passes below the platform's y.
		return platform.getY() < ball.getY() + Properties.BALL_DIAMETER;
	}

	private void updateBlockages() {
		for (int i = 0; i < blockages.size(); i++) {
			Blockage current = blockages.get(i);
			if (ballTouchedBlockage(current)) {
				SoundManager.getInstance().playBlockageDead();
				gameOver();
				// After a hit the remaining blockages are not moved in this frame.
				break;
			} else {
				if (current.isGone()) {
					score++;
					// For example, scoring the 100th point takes score from 99 to 100, so from
					// then on every recycled blockage moves vertically instead of by a coin flip.
					if (score < 100) {
						current.setRandomState();
					} else {
						current.setVerticalMoving(true);
					}
					// The vertical flag is set before this call because moveAfter picks its margin
					// from isVerticalMoving.
					current.moveAfter(blockages.getPrevious(i));
				}
				current.move(delta);
			}
		}
	}

	private void updateWall() {
		for (int i = 0; i < walls.size(); i++) {
			Wall current = walls.get(i);
			if (current.isGone()) {
				current.moveAfter(walls.getPrevious(i));
			}

			current.move(delta);
		}
	}
	private boolean ballTouchedBlockage(Blockage current) {
		// The cheap horizontal range test runs first, so the circle overlap is only computed when
		// the ball and blockage share some x.
		return (ball.getX() + Properties.BALL_DIAMETER >= current.getX())
				&& (ball.getX() <= current.getX() + Properties.BLOCKAGE_WIDTH)
				&& Intersector.overlaps(ball.getBounding(), current.getBounding());
	}

	private boolean ballTouchedTheWall() {
		boolean touched;
		// Leaving the band from -3 to 243 is a hit wherever the ball is; inside the spike rows
		// near the top and bottom edges the ball's horizontal position decides.
		if (ball.getY() < -3 || ball.getY() + Properties.BALL_DIAMETER > 243) {
			touched = true;
		} else if (ball.getY() < Properties.WALL_HEIGHT || ball.getY() + Properties.BALL_DIAMETER > 230) {
			// Finds the wall with the greatest x still left of the ball; if none is left of it,
			// walls.get(0) is used.
			float minDiff = Properties.GAME_WIDTH;
			Wall nearestWall = walls.get(0);
			for (Wall wall : walls) {
				if (wall.getX() < ball.getX()) {
					float diff = ball.getX() - wall.getX();
					if (diff < minDiff) {
						minDiff = diff;
						nearestWall = wall;
					}
				}
			}

			// the ball hits a spike when its center is close to a triangle tip
			touched = Math.abs(triangleWidth / 2 - (ball.getX() + Properties.BALL_RADIUS - nearestWall.getX()) % triangleWidth) < 6.75f;
		} else {
			touched = false;
		}
		return touched;
	}

	public void gameOver() {
		// Marking the platform inactive stops updatePlatform, and state OVER makes later update
		// calls do nothing.
		SoundManager.getInstance().stopMusic();
		PreferencesHelper.getInstance().setHighScore(score);
		platform.destroy();
		state = State.OVER;
	}

	public Ball getBall() {
		return ball;
	}

	public Platform getPlatform() {
		return platform;
	}
	
	public LastToFirstArrayList<Blockage> getBlockages() {
		return blockages;
	}

	public LastToFirstArrayList<Wall> getWalls() {
		return walls;
	}

}
