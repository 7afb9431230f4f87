/*
 * Plain mutable holder for a vertical line: its x position, its starting and ending y positions,
 * and a growing list of integer points meant for circles along it. Nothing here checks that these
 * values agree with each other.
 */
package com.meta.movio.pages.dynamics.entity.view;

import java.util.ArrayList;

public class PointsForLine {

    private ArrayList<Integer> pointsForCircles = new ArrayList<>();
    private int xPosition;
    private int startingYPosition;
    private int endingYPosition;

    /**
     * Returns the internal list itself, so any change the caller makes shows up here.
     */
    public ArrayList<Integer> getPointsForCircles() {
        return pointsForCircles;
    }

    public void addPointForCircle(int point){
        pointsForCircles.add(point);
    }

    public int getXPosition() {
        return xPosition;
    }

    public void setXPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public int getStartingYPosition() {
        return startingYPosition;
    }

    public void setStartingYPosition(int startingYPosition) {
        this.startingYPosition = startingYPosition;
    }

    public int getEndingYPosition() {
        return endingYPosition;
    }

    public void setEndingYPosition(int endingYPosition) {
        this.endingYPosition = endingYPosition;
    }
}
