/*
 * Turns a JSON calendar reply into two lists: per-day step records and per-day match names.
 * initWithJsonStr builds fresh lists and lets the base class read the common reply fields. Only
 * when isSuccess holds does it walk info.userData and info.matchInfo, whose keys are dates. Day
 * entries are sorted by date string in the direction the caller picks, while match entries are not
 * sorted. Parse errors are logged and rethrown to the caller.
 */
package com.vellevan.ewalking.pro.model.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SportsCalendarResponse extends BaseResponse {

    private List<UserData> userDatas;
    private List<MatchInfo> matchInfos;

    /**
     * When the reply is not a success, both lists come back empty rather than null; any parsing
     * exception propagates. Returns this so the call can be chained.
     */
    public SportsCalendarResponse initWithJsonStr(String jsonStr, final boolean sortPrompt) throws Exception {
        // The lists are replaced on each call, so a second call discards earlier results instead
        // of appending to them.
        this.userDatas = new ArrayList<>();
        this.matchInfos = new ArrayList<>();

        try {
            JSONObject obj = JSON.parseObject(jsonStr);

            // Lets the base class read the shared fields of obj before isSuccess is tested; the
            // data blocks below are parsed only when that check passes.
            initWithJsonObject(obj);
            if (this.isSuccess()) {
                // If info is absent, getJSONObject returns null and the chained call throws, which
                // reaches the caller through the catch below; a missing userData alone just skips
                // this block.
                final JSONObject objData = obj.getJSONObject("info").getJSONObject("userData");
                if (objData != null) {
                    // Each key becomes the day's date and each value that day's record, e.g. a
                    // value {"hand":1,"device":2,"is_reach":0,"steps":[...]} becomes one UserData.
                    for (Map.Entry<String, Object> entry : objData.entrySet()) {
                        UserData d = new UserData();
                        d.setDate(entry.getKey());

                        // The value is turned back into JSON text and parsed again to get a
                        // JSONObject for it.
                        JSONObject jsonStepInfo = JSON.parseObject(entry.getValue().toString());
                        DayRecord dr = new DayRecord();
                        // getIntValue yields 0 for a missing key, so absent flags read as 0 rather
                        // than failing.
                        dr.setHand(jsonStepInfo.getIntValue("hand"));
                        dr.setDevice(jsonStepInfo.getIntValue("device"));
                        dr.setIs_reach(jsonStepInfo.getIntValue("is_reach"));
                        // The steps text is parsed as an array whose elements are mapped onto
                        // StepRecord by property name.
                        dr.setSteps(JSON.parseArray(jsonStepInfo.getString("steps"), StepRecord.class));
                        d.setDayRecord(dr);
                        userDatas.add(d);
                    }

                    // ascending by date when sortPrompt is set, descending otherwise
                    Collections.sort(userDatas, new Comparator<UserData>() {
                        @Override
                        public int compare(UserData o1, UserData o2) {
                            // Dates compare as plain strings, so order follows characters, not
                            // calendar values: "2-1" sorts after "10-1". The result is clamped to
                            // -1, 0 or 1 and negated when sortPrompt is false, e.g. r = 5 gives 1
                            // in ascending mode and -1 in descending mode.
                            int r = o1.getDate().compareTo(o2.getDate());
                            if (sortPrompt) {
                                if (r > 0) return 1;
                                else if (r < 0) return -1;
                                else return 0;
                            } else {
                                if (r > 0) return -1;
                                else if (r < 0) return 1;
                                else return 0;
                            }
                        }
                    });
                }

                // Each key is a date and each value a JSON array; every element is read with
                // getString, so numbers in the array become their text form.
                final JSONObject objMatchInfo = obj.getJSONObject("info").getJSONObject("matchInfo");
                if (objMatchInfo != null) {
                    for (Map.Entry<String, Object> entry : objMatchInfo.entrySet()) {
                        MatchInfo m = new MatchInfo();
                        m.setDate(entry.getKey());

                        JSONArray jsonMatchInfos = JSON.parseArray(entry.getValue().toString());
                        List<String> names = new ArrayList<>();
                        for (int i = 0; i < jsonMatchInfos.size(); i++) {
                            names.add(jsonMatchInfos.getString(i));
                        }
                        m.setNames(names);
                        matchInfos.add(m);
                    }
                }

            }

        } catch (Exception e) {
            // The lists created above stay on the object, so after a failure they may hold the
            // entries added before the error.
            e.printStackTrace();
            throw e;
        }

        return this;
    }

    /**
     * Null until initWithJsonStr runs; returns the live list, so changes made by the caller affect
     * this response.
     */
    public List<UserData> getUserDatas() {
        return userDatas;
    }

    public void setUserDatas(List<UserData> userDatas) {
        this.userDatas = userDatas;
    }

    public List<MatchInfo> getMatchInfos() {
        return matchInfos;
    }

    public void setMatchInfos(List<MatchInfo> matchInfos) {
        this.matchInfos = matchInfos;
    }

    /**
     * One date key from userData paired with the record parsed from its value.
     */
    public static class UserData {
        private String date;
        private DayRecord dayRecord;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public DayRecord getDayRecord() {
            return dayRecord;
        }

        public void setDayRecord(DayRecord dayRecord) {
            this.dayRecord = dayRecord;
        }
    }

    /**
     * Per-day values read from one userData entry; the three int fields are 0 when their keys are
     * absent.
     */
    public static class DayRecord {
        private int hand;
        private int device;
        private int is_reach;
        private List<StepRecord> steps;

        public int getHand() {
            return hand;
        }

        public void setHand(int hand) {
            this.hand = hand;
        }

        public int getDevice() {
            return device;
        }

        public void setDevice(int device) {
            this.device = device;
        }

        public int getIs_reach() {
            return is_reach;
        }

        public void setIs_reach(int is_reach) {
            this.is_reach = is_reach;
        }

        public List<StepRecord> getSteps() {
            return steps;
        }

        public void setSteps(List<StepRecord> steps) {
            this.steps = steps;
        }
    }

    /**
     * Filled by fastjson from each element of a steps array, matching JSON keys to these property
     * names, so renaming a property changes which key it reads.
     */
    public static class StepRecord {

        private String id;
        private String uid;
        private String date;
        private String sports_type;
        private int is_verified;
        private int pace;
        private long record_time;
        private long start_time;
        private long length;
        private double calorie;
        private String note;
        private int device;
        private String belong_mids;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSports_type() {
            return sports_type;
        }

        public void setSports_type(String sports_type) {
            this.sports_type = sports_type;
        }

        public int getIs_verified() {
            return is_verified;
        }

        public void setIs_verified(int is_verified) {
            this.is_verified = is_verified;
        }

        public int getPace() {
            return pace;
        }

        public void setPace(int pace) {
            this.pace = pace;
        }

        public long getRecord_time() {
            return record_time;
        }

        public void setRecord_time(long record_time) {
            this.record_time = record_time;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getLength() {
            return length;
        }

        public void setLength(long length) {
            this.length = length;
        }

        public double getCalorie() {
            return calorie;
        }

        public void setCalorie(double calorie) {
            this.calorie = calorie;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getDevice() {
            return device;
        }

        public void setDevice(int device) {
            this.device = device;
        }

        public String getBelong_mids() {
            return belong_mids;
        }

        public void setBelong_mids(String belong_mids) {
            this.belong_mids = belong_mids;
        }
    }

    /**
     * One date key from matchInfo with its array elements as strings, kept in array order.
     */
    public static class MatchInfo {
        private String date;
        private List<String> names;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<String> getNames() {
            return names;
        }

        public void setNames(List<String> names) {
            this.names = names;
        }
    }
}
