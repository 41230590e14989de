// Stand-in for the LifeSense BLE SDK's pedometer reading (a vendor device SDK): a plain record of one measurement.
package com.lifesense.ble.bean;

public class PedometerData {
    private String date;
    private int walkSteps;
    private int runSteps;
    private double calories;
    private int exerciseTime;
    private int distance;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public void setWalkSteps(int walkSteps) {
        this.walkSteps = walkSteps;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public double getCalories() {
        return calories;
    }

    /** Minutes. */
    public int getExerciseTime() {
        return exerciseTime;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }
}
