/*
 * A rotating round obstacle that scrolls left at the current WORLD_SPEED and can also bounce
 * vertically around its axis. World recycles it with isGone and moveAfter, which puts the new one
 * in the opposite half of the screen from its predecessor, with a margin chosen by whether it
 * moves vertically.
 */
package com.braralio.bouncingball.objects;

import com.badlogic.gdx.math.Circle;
import com.braralio.bouncingball.common.Properties;

import java.util.Random;

public class Blockage extends GameObject implements WithBounding<Circle> {
	private final Circle bounding; 
	private float angle;
	private Random random = new Random();
	/**
	 * Center line of the vertical bounce; setPosition and moveAfter keep it equal to the new y.
	 */
	private float axis;
	private final float maxY = Properties.GAME_HEIGHT - 44;

	private float radius = Properties.BLOCKAGE_WIDTH / 2f;
	private boolean verticalMoving;

	public Blockage() {
		super(-Properties.WORLD_SPEED, 0);
		bounding = new Circle();
	}

	public float getAngle() {
		return angle;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		axis = y;
	}

	public boolean isVerticalMoving() {
		return verticalMoving;
	}

	public void setVerticalMoving(boolean verticalMoving) {
		this.verticalMoving = verticalMoving;

		if (verticalMoving) {
			verticalVelocity = random.nextBoolean() ? Properties.BLOCKAGE_SPEED : -Properties.BLOCKAGE_SPEED;
		} else {
			verticalVelocity = 0;
		}
	}

	@Override
	public void move(float delta) {
		x -= Properties.WORLD_SPEED * delta;
		y += verticalVelocity * delta;
		manageVerticalMoving();

		rotate();
	}

	@Override
	public Circle getBounding() {
		// The hit circle is shifted by one and its radius cut by two, making it slightly smaller
		// than the drawn blockage.
		bounding.set(x + radius + 1, y + radius + 1, radius - 2);
		return bounding;
	}
	
	public boolean isGone() {
		return getX() + Properties.BLOCKAGE_WIDTH < 0;
	}

	private void rotate() {
		// The angle drops by six per call, not per second, and jumps back to 360 once it reaches
		// zero.
		angle = (angle > 0) ? angle - 6 : 360;
	}
	
	private void manageVerticalMoving() {
		if (verticalMoving) {
			float maxAxis = axis + Properties.BLOCKAGE_HEIGHT;
			float minAxis = axis - Properties.BLOCKAGE_HEIGHT;
			// Velocity flips only while moving toward the limit already passed, so an object
			// beyond a limit is not flipped back and forth on every frame.
			if ((verticalVelocity > 0 && (getY() > maxAxis || getY() > maxY))
					|| (verticalVelocity < 0 && (getY() < minAxis || getY() < Properties.WALL_HEIGHT))) {
				verticalVelocity = -verticalVelocity;
			}
		}
	}

	public void moveAfter(Blockage previous) {
		x = previous.getX() + Properties.BLOCKAGE_WIDTH + Properties.BLOCKAGE_DISTANCE;
		y = calculateNewPosition(previous.axis + radius);
		axis = y;
	}
	
	public void setRandomState() {
		setVerticalMoving(random.nextBoolean());
	}
	
	private float calculateNewPosition(float previousPosition) {
		int offset = calculateOffset();
		float halfHeight = Properties.GAME_HEIGHT / 2f;
		// If the predecessor's reference point is below mid height, the new y is in [offset,
		// half), otherwise in [half, GAME_HEIGHT - offset); nextInt throws
		// IllegalArgumentException when either bound is not positive.
		return previousPosition > halfHeight ? random.nextInt((int) (halfHeight - offset)) + offset : random
				.nextInt((int) (Properties.GAME_HEIGHT - offset - halfHeight)) + halfHeight;
	}
	
	private int calculateOffset() {
		return !isVerticalMoving() ? Properties.BLOCKAGE_HEIGHT + Properties.WALL_HEIGHT : Properties.BLOCKAGE_HEIGHT + 44;
	}
}
