/*
 * Keeps one JSON file per day of step periods in the app's private "Record" directory and updates
 * it from pedometer readings. Every method rebuilds the file path from the context and a file name
 * that must be at least ten characters long, the length of a yyyy-MM-dd date; null or shorter
 * names are turned away before any file access. Writers read the whole day, change the in-memory
 * StepDay and overwrite the file in full. AddDurationHistoryByLifeSense turns cumulative daily
 * counts into periods by subtracting the total already stored.
 */
package com.vellevan.ewalking.pro.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lifesense.ble.bean.PedometerData;
import com.vellevan.ewalking.pro.entity.StepsOfADay;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DurationRecordManager {
    /**
     * Created lazily on the first getInstance call; the manager holds no other state, so all data
     * lives in the files.
     */
    private static DurationRecordManager instance = null;

    public static DurationRecordManager getInstance() {
        if (instance == null)
            instance = new DurationRecordManager();

        return instance;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and parses it as a StepDay. Returns null for
     * an invalid name, a missing file, or any read or parse error.
     */
    public StepsOfADay.StepDay ReadStepDay(Context ctx, String fileName){
        if (fileName == null || fileName.length() < 10)
            return null;

        File dir = ctx.getDir("Record", 0);
        File file = new File(dir, fileName);
        if(file.exists()){
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(file);
                byte[] buff = new byte[1024];
                int len = 0;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = fin.read(buff)) != -1){
                    bos.write(buff, 0, len);
                }
                fin.close();
                bos.close();

                // Bytes are decoded with the platform default charset, the same one the writers
                // use with getBytes.
                String text = new String(bos.toByteArray());
                StepsOfADay.StepDay stepDay = JSON.parseObject(text, StepsOfADay.StepDay.class);
                return stepDay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Replaces the file content with the JSON form of stepDay. Write errors are only printed, so
     * true means just that the name was accepted.
     */
    public boolean UpdateStepDay(Context ctx, String fileName, StepsOfADay.StepDay stepDay){

        if (fileName == null || fileName.length() < 10)
            return false;

        File dir = ctx.getDir("Record", 0);
        File file = new File(dir, fileName);

        String text = JSON.toJSONString(stepDay);


        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            fout.write(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 以日为单位的数据文件名, 长度至少为10(yyyy-MM-dd)
     * <br>返回false表示文件名无效或关闭文件失败
     */
    public boolean AddDuration(Context ctx, String fileName, StepsOfADay.StepPeriod periodSteps){

        if (fileName == null || fileName.length() < 10)
            return false;

        File dir = ctx.getDir("Record", 0);
        File file = new File(dir, fileName);

        // A missing or unreadable file starts an empty day, so the period becomes its first entry.
        StepsOfADay.StepDay stepDay = this.ReadStepDay(ctx, fileName);
        if(stepDay == null){
            stepDay = new StepsOfADay.StepDay();
            if (stepDay.getSteps() == null) {
                stepDay.setSteps(new ArrayList<StepsOfADay.StepPeriod>());
            }
        }

        stepDay.getSteps().add(periodSteps);

        String text = JSON.toJSONString(stepDay);


        boolean result = true;
        FileOutputStream fout = null;
        try {
            // Opening without append mode truncates the file, so the full day, including the new
            // period, is rewritten.
            fout = new FileOutputStream(file);
            fout.write(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * An invalid name or an absent file counts as success; only a failed delete returns false.
     */
    public boolean DelStepDay(Context ctx, String fileName){
        if (fileName == null || fileName.length() < 10)
            return true;

        File dir = ctx.getDir("Record", 0);
        File file = new File(dir, fileName);
        if(file.exists()){
            return file.delete();
        }
        return true;
    }

    /**
     * Lists everything in the record directory, including any subdirectories. listFiles returns
     * null if the directory cannot be read.
     */
    public File[] getFileNames(Context ctx) {

        File dir = ctx.getDir("Record", 0);
        File rootFile = new File(dir.getAbsolutePath());
        File[] totalFiles = rootFile.listFiles();
        return totalFiles;
    }

    /**
     * Deletes regular files only; subdirectories and their contents are left in place.
     */
    public void cleareAllRecordFiles(Context ctx) {

        File dir = ctx.getDir("Record", 0);
        File rootFile = new File(dir.getAbsolutePath());
        File[] totalFiles = rootFile.listFiles();
        for(int i = 0; i < totalFiles.length; i++){
            if (totalFiles[i].isFile()) {
                totalFiles[i].delete();
            }
        }
    }

    /**
     * Sums the counts of all periods in the day. Yields 0 for an invalid name, a missing file or a
     * null period list.
     */
    public int getTotalStepNumber(Context context,String fileName) {
        int stepNumber = 0;
        if (fileName == null || fileName.length() < 10)
            return stepNumber;

        StepsOfADay.StepDay stepDay = ReadStepDay(context, fileName);

        if (stepDay != null) {
            if (stepDay.getSteps() != null) {
                for (StepsOfADay.StepPeriod pp : stepDay.getSteps()) {
                    stepNumber = stepNumber + pp.getCount();
                }
            }
        }

        return stepNumber;
    }

    /**
     * Treats the reading's walk steps as the running total for its day and stores only the
     * increase over what the day file already holds. Readings stamped 23:59:59 are ignored, as are
     * date strings of ten characters or fewer.
     */
    public void AddDurationHistoryByLifeSense(Context context, PedometerData data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);//转化时间的方法
        String dateStr = data.getDate();
        if (dateStr.length() > 10)
        {
            if(dateStr.endsWith("23:59:59"))
            {
                return;
            }
            // The day file name is the yyyy-MM-dd prefix plus the suffix B. At 11 characters, it
            // passes the length check of the other methods.
            String fileName = dateStr.substring(0,10)+"B";
            StepsOfADay.StepDay stepDay = this.ReadStepDay(context, fileName);
            long startTimes = 0;
            try {
                // Parsed as device-local time in the given pattern; an unparsable date drops the
                // reading without touching the file.
                startTimes =  dateFormat.parse(data.getDate()).getTime();//开始时间
            } catch (Exception e) {
                return;
            }
            if (stepDay == null) {
                stepDay = new StepsOfADay.StepDay(new ArrayList<StepsOfADay.StepPeriod>());
                StepsOfADay.StepPeriod stepPeriod = new StepsOfADay.StepPeriod();
                stepPeriod.setCount(data.getWalkSteps());
                stepPeriod.setStart(startTimes);
                // With no earlier total, the whole reading becomes one period of 180 seconds;
                // durations are stored in seconds.
                stepPeriod.setDuration(180 * 1);
                stepDay.getSteps().add(stepPeriod);
                this.UpdateStepDay(context,fileName,stepDay);
            }
            else
            {
                if (stepDay.getSteps().size()>0) {
                    int stepCount = this.getTotalStepNumber(context, fileName);
                    if(data.getWalkSteps() > stepCount){//为了防止日小小于前面所有数据的情况,正常情况下不会
                        StepsOfADay.StepPeriod lastPeriod = stepDay.getSteps().get(stepDay.getSteps().size()-1);
                        // This is the gap in milliseconds between this reading and the end of the
                        // last period; durations are in seconds, hence the times 1000. Example: a
                        // period starting at 10:00:00 with 180 s ends at 10:03:00. A reading at
                        // 10:20:00 leaves 17 minutes, at least 15, so a new period opens, while
                        // one at 10:10:00 merges.
                        if (startTimes - (lastPeriod.getDuration() * 1000) - lastPeriod.getStart()  >= (15 * 60 * 1000L)) {
                            StepsOfADay.StepPeriod stepPeriod = new StepsOfADay.StepPeriod();
                            // Example: a stored total of 500 and a reading of 800 give a new
                            // period of 300 steps.
                            stepPeriod.setCount(data.getWalkSteps() - stepCount);
                            stepPeriod.setDuration(60);
                            stepPeriod.setStart(startTimes);
                            stepDay.getSteps().add(stepPeriod);
                        }
                        else
                        {
                            // Merging adds the increase to the last period and stretches it to end
                            // at this reading; a 10:10:00 reading on a period starting at 10:00:00
                            // sets 600 seconds.
                            lastPeriod.setCount(data.getWalkSteps() - stepCount + lastPeriod.getCount());
                            lastPeriod.setDuration((startTimes - lastPeriod.getStart())/1000);
                        }
                    }
                }
                else
                {
                    // A day file with an empty list is handled like a new day: the full reading
                    // over 180 seconds.
                    StepsOfADay.StepPeriod stepPeriod = new StepsOfADay.StepPeriod();
                    stepPeriod.setCount(data.getWalkSteps());
                    stepPeriod.setDuration(180);
                    stepPeriod.setStart(startTimes);
                    stepDay.getSteps().add(stepPeriod);
                }
                // The file is rewritten even when the reading is not above the stored total and
                // nothing changed.
                this.UpdateStepDay(context,fileName,stepDay);
            }

        }
    }

}
