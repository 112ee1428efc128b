/*
 * Holds a moving object's position and per-second speeds, which subclasses read and change
 * directly; the position stays at 0,0 until setPosition is called.
 */
package com.braralio.bouncingball.objects;

/**
 * Base of every moving object. x and y are the top-left corner in game units (y-down), moved each
 * frame by the horizontal and vertical speed in units per second.
 */
public abstract class GameObject {
	protected float x;
	protected float y;
	protected float horizontalVelocity;
	protected float verticalVelocity;

	public GameObject(float horizontalVelocity, float verticalVelocity) {
		this.horizontalVelocity = horizontalVelocity;
		this.verticalVelocity = verticalVelocity;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Takes one step of delta seconds: with a vertical speed of 200 and a delta of 0.01, y grows
	 * by 2, which moves the object down.
	 */
	public void move(float delta) {
		x += horizontalVelocity * delta;
		y += verticalVelocity * delta;
	}
}
