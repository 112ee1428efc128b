/*
 * A wall section that scrolls left at the WORLD_SPEED read on each move; once fully off screen it
 * is placed right behind another wall, touching it.
 */
package com.braralio.bouncingball.objects;

import com.braralio.bouncingball.common.Properties;

public class Wall extends GameObject {

	public Wall(float x, float y) {
		super(-Properties.WORLD_SPEED, 0);
		setPosition(x, y);
	}

	@Override
	public void move(float delta) {
		x -= Properties.WORLD_SPEED * delta;
	}
	
	public boolean isGone() {
		return getX() + Properties.WALL_WIDTH < 0;
	}
	
	public void moveAfter(Wall previous) {
		x = previous.getX() + Properties.WALL_WIDTH;
	}
}
