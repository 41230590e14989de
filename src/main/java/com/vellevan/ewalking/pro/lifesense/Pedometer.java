/*
 * Holds one day of pedometer totals taken from a device PedometerData record, and turns a map of
 * them into JSON strings with fastjson. Instances are also Parcelable, so writeToParcel and the
 * private Parcel constructor must keep the same field order.
 */
package com.vellevan.ewalking.pro.lifesense;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lifesense.ble.bean.PedometerData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class Pedometer implements Parcelable{

    private String date;
    private int walkSteps;
    private int runSteps;
    private double calories;
    private int time;
    private int distance;
    
    public Pedometer() {
    
	}
    
    /**
     * Keeps only the first 10 characters of the date, so a 19-character timestamp becomes its date
     * part; exercise time is multiplied by 60, so 5 is stored as 300.
     */
    public Pedometer(PedometerData mPedometerData) {
    	date = mPedometerData.getDate();
    	if (date != null && date.length() > 10)
    		date = date.substring(0,10);
    	walkSteps = mPedometerData.getWalkSteps();
    	runSteps = mPedometerData.getRunSteps();
    	calories = mPedometerData.getCalories();
    	time = mPedometerData.getExerciseTime() * 60;
    	distance = mPedometerData.getDistance();
	}

    /**
     * Returns "{}" for a null or empty map; otherwise each value becomes an entry keyed by its own
     * date, with the map keys ignored, holding walkSteps as total and a one-element steps array.
     * Values that share a date overwrite each other, and run steps, calories and distance are left
     * out.
     */
    public static String getDetails(Map<String, Pedometer> data) {
		if (data == null || data.size() == 0)
			return "{}";
		
		JSONObject jsonObj = new JSONObject();
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (Pedometer pedometer : data.values()) {
        	JSONObject dataJSON = new JSONObject();
        	dataJSON.put("total", pedometer.getWalkSteps());
            JSONArray array = new JSONArray();
            Date d =new Date();
			// If the date does not parse, the stack trace is printed and start falls back to the
			// current time set just above.
			try {
				d = dateFormat.parse(pedometer.getDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
            JSONObject jsonObj2 = new JSONObject();
            jsonObj2.put("count", pedometer.getWalkSteps());
            // Start is milliseconds since the epoch for midnight of that date in the default time
            // zone.
            jsonObj2.put("start", d.getTime());
            jsonObj2.put("duration", pedometer.getTime());
            array.add(jsonObj2);
            dataJSON.put("steps", array);
            jsonObj.put(pedometer.getDate(), dataJSON);	
        }
        
        
        return jsonObj.toJSONString();
	}
    
    /**
     * Maps each value's date to its walk steps, with the same empty-map and duplicate-date
     * behaviour as getDetails.
     */
    public static String getSteps(Map<String, Pedometer> data) {
    	if (data == null || data.size() == 0)
			return "{}";
		
		JSONObject jsonObj = new JSONObject();
		
        for (Pedometer pedometer : data.values()) {
        	jsonObj.put(pedometer.getDate(), pedometer.getWalkSteps());
        }
        
        return jsonObj.toJSONString();
	}
	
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

	public void setRunSteps(int runSteps) {
		this.runSteps = runSteps;
	}

	public double getCalories() {
		return calories;
	}

	public void setCalories(double calories) {
		this.calories = calories;
	}

	
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date);
		dest.writeInt(walkSteps);
		dest.writeInt(runSteps);
		dest.writeDouble(calories);
		dest.writeInt(time);
		dest.writeInt(distance);
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them.
	 */
	private Pedometer(Parcel dest) {
		this.date = dest.readString();
		this.walkSteps = dest.readInt();
		this.runSteps = dest.readInt();
		this.calories = dest.readDouble();
		this.time = dest.readInt();
		this.distance = dest.readInt();
	}
	
	public static final Parcelable.Creator<Pedometer> CREATOR = new Creator<Pedometer>() {
		
		@Override
		public Pedometer[] newArray(int size) {
			return new Pedometer[size];
		}
		
		@Override
		public Pedometer createFromParcel(Parcel source) {
			return new Pedometer(source);
		}
	};
}
