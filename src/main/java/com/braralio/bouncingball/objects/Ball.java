/*
 * A ball whose move adds gravity to its vertical velocity before calling the GameObject move; jump
 * plays a sound and sets an upward (negative) velocity.
 */
package com.braralio.bouncingball.objects;

import com.badlogic.gdx.math.Circle;
import com.braralio.bouncingball.common.Properties;
import com.braralio.bouncingball.common.SoundManager;

public class Ball extends GameObject implements WithBounding<Circle> {
	private final Circle bounding = new Circle();

	public Ball() {
		super(0, 0);
	}

	@Override
	public void move(float delta) {
		verticalVelocity += Properties.GRAVITY * delta;
		super.move(delta);
	}

	@Override
	public Circle getBounding() {
		// x and y are the top-left corner, so the center is one radius in; the same Circle is
		// returned each call and changes on the next call.
		bounding.set(x + Properties.BALL_RADIUS, y + Properties.BALL_RADIUS, Properties.BALL_RADIUS);
		return bounding;
	}

	public void jump() {
		SoundManager.getInstance().playJump();
		verticalVelocity = -Properties.JUMP_POWER;
	}

}
