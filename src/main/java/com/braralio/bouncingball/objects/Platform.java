/*
 * A single-use platform placed just under the ball; World reads the active flag to decide whether
 * to move it and test bounces.
 */
package com.braralio.bouncingball.objects;

import com.braralio.bouncingball.common.Properties;

public class Platform extends GameObject {
	private boolean active;
	
	public Platform() {
		super(0, -Properties.WORLD_SPEED);
		active = false;
	}

	public boolean isActive() {
		return active;
	}

	public void create(float x, float y) {
		this.x = -3 + x;
		// The platform top sits 12 units below the ball's bottom edge, and it starts 3 units left
		// of the ball.
		this.y = Properties.BALL_DIAMETER + y + 12;
		active = true;
	}

	public void destroy() {
		active = false;
	}
}
