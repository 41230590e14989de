/*
 * Draws a step-history chart: a grid with eleven value labels from 0 to maxValue, date ticks
 * between the left and right date edges, a target-steps line, and dots plus polylines for device
 * and hand counts. Callers set both date edges and fill the list returned by getUserDatas; onDraw
 * returns early until the left edge is set. setLeftDateEdge caches the left edge's day number,
 * which each date-to-x conversion subtracts. Width and height come from onSizeChanged, so nothing
 * is placed right until the first layout.
 */
package com.vellevan.ewalking.pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.UserSettings;
import com.vellevan.ewalking.pro.model.net.SportsCalendarResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import totem.util.DensityUtil;
import totem.util.LogUtil;

public class HistoryChartView extends View {

    /**
     * Filled by the caller through getUserDatas and read in list order by onDraw; each date must
     * use the yyyy-MM-dd pattern.
     */
    private List<SportsCalendarResponse.UserData> userDatas = new ArrayList<>();

    private Paint paintGridHorizontalLine;
    private Paint paintGridVerticalLine;
    private Paint paintTextVertical;
    private Paint paintTextHorizontal;

    private Paint paintPolylineDst;
    private Paint paintPolylineDevice;
    private Paint paintPolylineHand;

    private int width;
    private int height;

    private String leftDateEdge;
    private String rightDateEdge;

    /**
     * Top of the value axis; setMaxValue rounds it up to a multiple of 1000.
     */
    private int maxValue = 20000;
    /**
     * Pixel width of the maxValue label, used as the left label margin.
     */
    private int maxTextWidth;

    /**
     * With this pattern, string order matches date order, which the compareTo filter in onDraw
     * relies on.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final long DAY_MILLISECONDS = 86400 * 1000L;

    /**
     * Day number of leftDateEdge, subtracted by getDaysToLeftEdge; 0 until setLeftDateEdge runs.
     */
    private long leftEdgeDayCount = 0;

    /**
     * Read once at construction, so later goal changes are not picked up by an existing view.
     */
    private int targetSteps = 0;

    private boolean showDeviceData = true;
    private boolean showHandData = true;

    public HistoryChartView(Context context) {
        super(context);
        init(context);
    }

    public HistoryChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistoryChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Paints must exist before measureMaxTextWidth reads the vertical text paint.
     */
    private void init(Context context) {
        UserSettings.getInstance();
        targetSteps = GOConstants.userInfo.getGoal();
        initPaints(context);
        measureMaxTextWidth();
    }

    private void measureMaxTextWidth() {
        String maxText = String.valueOf(maxValue);
        Rect rect = new Rect();
        paintTextVertical.getTextBounds(maxText, 0, maxText.length(), rect);
        maxTextWidth = rect.width();
    }

    private void initPaints(Context context) {
        paintGridHorizontalLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGridHorizontalLine.setStyle(Paint.Style.STROKE);
        paintGridHorizontalLine.setStrokeWidth(1f);
        paintGridHorizontalLine.setColor(0xffe0e0e0);

        paintGridVerticalLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGridVerticalLine.setStyle(Paint.Style.STROKE);
        paintGridVerticalLine.setStrokeWidth(1f);
        paintGridVerticalLine.setColor(0xffa6a6a6);

        paintTextVertical = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTextVertical.setStyle(Paint.Style.FILL);
        paintTextVertical.setStrokeWidth(2);
        paintTextVertical.setColor(0xffacb7d1);
        paintTextVertical.setTextSize(DensityUtil.dip2px(context, 12));
        paintTextVertical.setTextAlign(Paint.Align.RIGHT);

        paintTextHorizontal = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTextHorizontal.setStyle(Paint.Style.FILL);
        paintTextHorizontal.setStrokeWidth(2);
        paintTextHorizontal.setColor(0xffacb7d1);
        paintTextHorizontal.setTextSize(DensityUtil.dip2px(context, 12));
        paintTextHorizontal.setTextAlign(Paint.Align.CENTER);

        paintPolylineDst = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintPolylineDst.setStyle(Paint.Style.STROKE);
        paintPolylineDst.setStrokeWidth(1);
        paintPolylineDst.setColor(0xFFC800D5);

        paintPolylineDevice = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintPolylineDevice.setStyle(Paint.Style.STROKE);
        paintPolylineDevice.setStrokeWidth(1);
        paintPolylineDevice.setColor(0xFFFB1201);

        paintPolylineHand = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintPolylineHand.setStyle(Paint.Style.STROKE);
        paintPolylineHand.setStrokeWidth(1);
        paintPolylineHand.setColor(0xFF2C95F0);
    }

    public List<SportsCalendarResponse.UserData> getUserDatas() {
        return userDatas;
    }

    public void reset() {
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getLeftDateEdge() {
        return leftDateEdge;
    }

    public void setLeftDateEdge(String leftDateEdge) {
        LogUtil.d("setLeftDateEdge:" + leftDateEdge);
        this.leftDateEdge = leftDateEdge;
        // A date not matching yyyy-MM-dd makes getDaysToOrginal throw, so the edge string is
        // stored but its day count is not.
        leftEdgeDayCount = getDaysToOrginal(leftDateEdge);
    }

    public String getRightDateEdge() {
        return rightDateEdge;
    }

    public void setRightDateEdge(String rightDateEdge) {
        this.rightDateEdge = rightDateEdge;
    }

    /**
     * 1000向上取整
     * 15999 -> 16000
     * 16000 -> 16000
     *
     * @param value
     */
    public void setMaxValue(int value) {
        // A negative remainder also rounds up: -500 gives -500 + 1500 = 1000.
        int yu = value % 1000;
        if (yu != 0) {
            value += (1000 - yu);
        }
        this.maxValue = value;
        // The label for the new maximum may be wider, which moves the plot's left edge.
        measureMaxTextWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rightDateEdge must also be set by now; it is parsed and compared below.
        if (leftDateEdge == null) {
            return;
        }
        // The left margin is the widest label plus 4% of the width, and the bottom margin is 10%
        // of the height.
        int textHorizontalMargin = maxTextWidth;
        int textVerticalMargin = (int) (width * 0.04f);

        int offsetX = textHorizontalMargin + textVerticalMargin;
        int offsetY = (int) (height * 0.1f);

        // offsetX plus lineWidth comes back to about the full width, so the plot runs to the right
        // edge.
        int lineWidth = (int) (width - textHorizontalMargin - width * 0.04f);
        int lineHeight = (int) (height * 0.85f);

        //最下面的X轴
        float heightTemp = offsetY;

        //量化单位
        int lineYStep = (int) (lineHeight / 10);

        //竖向量化单位
        float valueYStep = maxValue * 1.0f / 10;

        //自变量量化到像素点的算法
        float valueYEach = lineHeight * 1.0f / maxValue;

        // Example: edges 8 days apart give 8, which becomes 10, so dates fill 10 slots and ticks
        // fall every 2 days.
        int daysToRightEdge = getDaysToLeftEdge(rightDateEdge);
        if (daysToRightEdge % 4 == 0) {
            daysToRightEdge += 2;
        }

        // If the right edge equals the left edge, the span is 0 and then 2, so this does not
        // divide by zero. A span under 4 gives a dateStep of 1, so every day gets a tick.
        float dateXEach = lineWidth * 1.0f / daysToRightEdge;

        int offsetXRight = offsetX + lineWidth;
        // Eleven lines for values 0 to maxValue; with height 1000 the step is 85 px, giving lines
        // from 100 to 950 px above the bottom.
        for (int i = 0; i <= 10; i++) {
            canvas.drawLine(offsetX, this.height - heightTemp, offsetXRight, this.height - heightTemp, paintGridHorizontalLine);

            String value = String.valueOf((int) (i * valueYStep));
            Rect rect = new Rect();
            paintTextVertical.getTextBounds(value, 0, value.length(), rect);
            // Labels are right-aligned at 80% of offsetX, leaving a gap before the grid.
            int x = (int) (offsetX * 0.8f);
            canvas.drawText(value, x, this.height - heightTemp + rect.height() / 2, paintTextVertical);

            heightTemp += lineYStep;
        }

        //down x
        int offsetYBottom = offsetY + lineHeight;

        // daysToRightEdge under 4 still gets a step of 1 instead of 0, which would break the
        // modulo below.
        int dateStep = Math.max(1, daysToRightEdge / 4);

        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar stays at the current time and the tick labels count
            // from today.
            calendar.setTime(dateFormat.parse(leftDateEdge));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat showDateFormat = new SimpleDateFormat("MM/dd");
        int k = offsetX;
        for (int i = 0; i <= daysToRightEdge; i++) {
            if (i % dateStep == 0) {
                canvas.drawLine(k, this.height - offsetY, k, this.height - offsetYBottom, paintGridVerticalLine);

                // The offset is added and then undone so the calendar stays on the left edge for
                // the next tick.
                calendar.add(Calendar.DAY_OF_YEAR, i);
                String dateString = showDateFormat.format(calendar.getTime());
                calendar.add(Calendar.DAY_OF_YEAR, -i);
                Rect rect = new Rect();
                paintTextHorizontal.getTextBounds(dateString, 0, dateString.length(), rect);
                canvas.drawText(dateString, k, this.height - offsetY + rect.height() * 1.5f, paintTextHorizontal);
            }

            // k is truncated at each step, so tick positions can fall slightly left of the exact
            // day positions used for the data points.
            k = (int) (k + dateXEach);
        }

        //画目标步数线
        float stepLineY = offsetY + targetSteps * valueYEach;
        canvas.drawLine(offsetX, this.height - stepLineY, offsetXRight, this.height - stepLineY, paintPolylineDst);

        //point collect
        int size = userDatas.size();
        LogUtil.d("userDataSize = " + size);

        List<Point> devicePoints = new ArrayList<>();
        List<Point> handPoints = new ArrayList<>();

        String fristDate = null;
        String lastDate = null;

        for (int i = 0; i < size; i++) {
            SportsCalendarResponse.UserData temp = userDatas.get(i);
            // Entries before the left edge are skipped; entries after the right edge are still
            // plotted.
            if (temp.getDate().compareTo(leftDateEdge) >= 0) {
                int xPoint = (int) (offsetX + getDaysToLeftEdge(temp.getDate()) * dateXEach);
                // Same mapping as the target line: 10000 steps on a 1000 px view lands at y = 1000
                // - 525 = 475.
                int yPoint = (int) (this.height - (offsetY + temp.getDayRecord().getDevice() * valueYEach));
                int yPoint2 = (int) (this.height - (offsetY + temp.getDayRecord().getHand() * valueYEach));

                // Values far above maxValue are clamped to 10% of the height above the top edge
                // rather than running arbitrarily far off-canvas.
                int minY = (int) (-this.height * 0.1f);
                if (yPoint < minY) {
                    yPoint = minY;
                }
                if (yPoint2 < minY) {
                    yPoint2 = minY;
                }

                // Both line paints are switched to FILL for the dots and back to STROKE before the
                // paths, since one paint serves both.
                paintPolylineDevice.setStyle(Paint.Style.FILL);
                paintPolylineHand.setStyle(Paint.Style.FILL);
                if (showDeviceData) {
                    canvas.drawCircle(xPoint, yPoint, width * 0.008f, paintPolylineDevice);
                }
                if (showHandData) {
                    canvas.drawCircle(xPoint, yPoint2, width * 0.008f, paintPolylineHand);
                }

                Point pointDevice = new Point();
                pointDevice.set(xPoint, yPoint);

                devicePoints.add(pointDevice);

                Point pointHand = new Point();
                pointHand.set(xPoint, yPoint2);

                handPoints.add(pointHand);

                // fristDate is the first plotted date; lastDate tracks the latest one but stays
                // null when only one entry is in range.
                if (fristDate != null) {
                    lastDate = temp.getDate();
                } else {
                    fristDate = temp.getDate();
                }
            }
        }

        //首尾线处理
        if (!leftDateEdge.equals(fristDate)) {
            devicePoints.add(0, new Point(offsetX, this.height - offsetY));
            handPoints.add(0, new Point(offsetX, this.height - offsetY));
        }

        if (!rightDateEdge.equals(lastDate)) {
            devicePoints.add(new Point(offsetXRight, this.height - offsetY));
            handPoints.add(new Point(offsetXRight, this.height - offsetY));
        }

        if (showDeviceData) {
            //draw path
            Path pathDevice = new Path();
            for (int i = 0; i < devicePoints.size(); i++) {
                Point point = devicePoints.get(i);
                if (i == 0) {
                    pathDevice.moveTo(point.x, point.y);
                } else {
                    pathDevice.lineTo(point.x, point.y);
                }
            }

            paintPolylineDevice.setStyle(Paint.Style.STROKE);
            canvas.drawPath(pathDevice, paintPolylineDevice);
        }

        if (showHandData) {
            //draw hand path
            Path pathHand = new Path();
            for (int i = 0; i < handPoints.size(); i++) {
                Point point = handPoints.get(i);
                if (i == 0) {
                    pathHand.moveTo(point.x, point.y);
                } else {
                    pathHand.lineTo(point.x, point.y);
                }
            }
            paintPolylineHand.setStyle(Paint.Style.STROKE);
            canvas.drawPath(pathHand, paintPolylineHand);
        }
    }

    /**
     * Before setLeftDateEdge runs the offset is 0, so this returns days since the epoch.
     */
    private int getDaysToLeftEdge(String date) {
        return (int) (getDaysToOrginal(date) - leftEdgeDayCount);
    }

    /**
     * Dates parse to local midnight, and whole days come from dividing by 86,400,000 ms; on a bad
     * format the trace is printed and a RuntimeException follows.
     */
    private long getDaysToOrginal(String date) {
        try {
            return dateFormat.parse(date).getTime() / DAY_MILLISECONDS;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        throw new RuntimeException("错误的日期格式");
    }

    public boolean isShowDeviceData() {
        return showDeviceData;
    }

    public void setShowDeviceData(boolean showDeviceData) {
        this.showDeviceData = showDeviceData;
    }

    public boolean isShowHandData() {
        return showHandData;
    }

    public void setShowHandData(boolean showHandData) {
        this.showHandData = showHandData;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw; both are 0 until the first layout.
        this.width = w;
        this.height = h;
    }
}
