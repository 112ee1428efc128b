package com.braralio.bouncingball.objects;

import com.badlogic.gdx.math.Circle;
import com.braralio.bouncingball.common.SoundManager;

public class Ball extends GameObject implements WithBounding<Circle> {
	private final Circle bounding = new Circle();

	public Ball() {
		super(0, 0);
	}

	@Override
	public void move(float delta) {
		// Positive means downward (y-down). Gravity is 280 units per second squared.
		verticalVelocity += 280 * delta; // gravity
		super.move(delta);
	}

	@Override
	public Circle getBounding() {
		// x and y are the top-left corner of a 27-wide ball, so the centre is offset by the radius
		// 13.5.
		bounding.set(x + 13.5f, y + 13.5f, 13.5f);
		return bounding;
	}

	public void jump() {
		SoundManager.getInstance().playJump();
		// A negative value sends the ball up the screen.
		verticalVelocity = -140;
	}

}
