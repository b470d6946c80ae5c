package com.almetix.kinggridsign;

/**
 * A sampled pen point: position, pen radius there, colour, and its place in the stroke
 * (0 start, 1 inside, -1 end).
 */
public class Point {
    private final float x;
    private final float y;
    /**
     * Half the pen size when the point was taken. A stroke is drawn twice as wide as its first
     * point's radius.
     */
    private final float radius;
    private final int color;
    private final int state;

    /**
     * Every field is final and set only here.
     */
    public Point(float x, float y, float radius, int color, int state) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.color = color;
        this.state = state;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRadius() {
        return radius;
    }

    public int getColor() {
        return color;
    }

    public int getState() {
        return state;
    }
}
