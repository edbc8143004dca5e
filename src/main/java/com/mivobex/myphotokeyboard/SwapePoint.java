/*
 * Holds x and y plus optional dx and dy; the two-argument constructor leaves dx and dy at zero,
 * and toString shows only "x, y".
 */
package com.mivobex.myphotokeyboard;

class SwapePoint {
	float x, y, dx, dy;

	@Override
	public String toString() {
		return x + ", " + y;
	}

	public SwapePoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public SwapePoint(float dx, float dy, float x, float y) {
		this.dx = dx;
		this.dy = dy;
		this.x = x;
		this.y = y;
	}
}
