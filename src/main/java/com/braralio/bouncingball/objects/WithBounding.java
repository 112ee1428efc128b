/*
 * Gives the collision shape of an object, such as Ball's Circle.
 */
package com.braralio.bouncingball.objects;

public interface WithBounding<Type> {
	Type getBounding();
}
