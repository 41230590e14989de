/*
 * Holds a date, an hour, and step and calorie arrays; two instances count as equal when their
 * dates and hours match.
 */
package com.drariro.air.ble;

public class Raw {

	public static void main(String[] args) {

	}

	public int[] calories;
	public int day;
	public int hour;
	public int month;

	public int[] step;

	public int year;

	@Override
	public boolean equals(Object o) {
		// Compares the yyyy-MM-dd strings from getDate with endsWith, plus the hour; the arrays
		// are ignored.
		if (o instanceof Raw) {
			Raw raw = (Raw) o;
			if (raw.getDate().endsWith(getDate()) && raw.getHour() == getHour()) {
				return true;
			}
		}
		return false;
	}

	public int[] getCalories() {
		return calories;
	}

	public String getDate() {
		return String.format("%1$04d-%2$02d-%3$02d", year, month, day);
	}

	public int getHour() {
		return hour;
	}

	public int[] getStep() {
		return step;
	}
}
