/*
 * Draws a step-count history chart on a rounded card: one bar per hour (24 slots) when day type is
 * set, otherwise one bar per day across daysNum slots. It also draws dashed reference lines with
 * axis labels, a header with the step total and a date string. Callers set the mode, day count,
 * date text and step total, then pass the values to animattio. animattio fixes the scale maximum
 * and grows the bars from zero over one second, redrawing on every frame. onDraw recomputes the
 * whole layout from the current view size on every pass, so nothing depends on an earlier draw.
 */
package com.vellevan.ewalking.pro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

import totem.util.LogUtil;

public class HistoryStepView extends View {
    /**
     * Layout values in pixels, all reassigned at the start of every onDraw; they hold nothing
     * useful before the first draw.
     */
    private float height, weith, boundx, boundy, scaleBeginx, scaleBeginy, scaleWeith, scaleHeight;
    /**
     * A bar whose value equals dataMax rises to 25/29 of the plot height, which leaves a gap under
     * the top line.
     */
    private final float topLoc = 25f / 29f;
    private double leftTextWeith;
    /**
     * Slot counts that divide the usable plot width: hourNum in day mode, daysNum in month mode,
     * which also drives the bottom labels.
     */
    private int hourNum = 24, daysNum = 30;
    private int goalNum = 6000;
    private double weithEach;
    private boolean isDayType = false;

    private Paint backGround;
    private Paint solidLine;
    private Paint dashLine, yelloDashLine;
    private Paint mainStik;
    private Paint filledWhite, filledLiteBlue;
    private Paint paintText, rightText, yelloPaintText;
    private Rect bounds;
    private RectF rectFBound;
    private RectF rectFtemp;
    private String rightDate = "09-06日";
    /**
     * Value that maps to a full-height bar. animattio sets it from the largest value; if it is
     * still 0 when drawing, onDraw stores 1000 (day) or 10000 (month) and keeps it.
     */
    private int dataMax;
    private float mainStikWeith;
    private String total;
    /**
     * Optional icon drawn in the header, only in day mode.
     */
    private Bitmap mDsBitmap;

    public Bitmap getDsBitmap() {
        return mDsBitmap;
    }

    public void setDsBitmap(Bitmap mDsBitmap) {
        this.mDsBitmap = mDsBitmap;
    }

    private final int color_dash_lin = 0xff68eef0;
    private final int color_yello_dash_lin = 0xffffcd40;
    private final int color_solid_Line = 0xff5ae1ec;
    private final int color_background = 0xff20c1d7;
    private final int color_stick_text = Color.WHITE;
    private final int color_Right_text = 0xffceeef4;
    private final int leftTextSize = 11;
    private final int bottomTextSize = 9;
    /**
     * Values actually drawn. While animattio runs this is a separate array rewritten on every
     * frame, not the caller's array.
     */
    private int[] data;
    /**
     * Animation progress from 0 to 1. It also sets the height of the placeholder bars drawn for
     * zero values, so those are flat until an animation has run.
     */
    private float animatValue;

    public HistoryStepView(Context context) {
        super(context);
        init(context);
    }

    public HistoryStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public HistoryStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Creates the Paints and rectangles once so onDraw can reuse them. Text sizes and the bar
     * stroke width are left unset here because they depend on the view size known at draw time.
     */
    private void init(Context context) {
        rectFBound = new RectF();
        rectFtemp = new RectF();
        bounds = new Rect();


        backGround = new Paint(Paint.ANTI_ALIAS_FLAG);
        backGround.setStyle(Paint.Style.FILL_AND_STROKE);
        backGround.setStrokeWidth(1f);
        backGround.setColor(color_background);

        solidLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidLine.setStyle(Paint.Style.STROKE);
        solidLine.setStrokeWidth(2);
        solidLine.setColor(color_solid_Line);

        dashLine = new Paint();
        dashLine.setStyle(Paint.Style.STROKE);
        dashLine.setStrokeWidth(2);
        dashLine.setColor(color_dash_lin);
        //黄色虚线
        yelloDashLine = new Paint();
        yelloDashLine.setStyle(Paint.Style.STROKE);
        yelloDashLine.setStrokeWidth(2);
        yelloDashLine.setColor(color_yello_dash_lin);

        mainStik = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainStik.setStyle(Paint.Style.STROKE);
        mainStik.setColor(Color.WHITE);

        filledWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        filledWhite.setStyle(Paint.Style.FILL);
        filledWhite.setColor(Color.WHITE);
        //无数据的柱为浅蓝
        filledLiteBlue = new Paint(Paint.ANTI_ALIAS_FLAG);
        filledLiteBlue.setStyle(Paint.Style.FILL);
        filledLiteBlue.setColor(color_solid_Line);

        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(color_stick_text);
        paintText.setStyle(Paint.Style.FILL);

        rightText = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightText.setColor(color_Right_text);
        rightText.setStyle(Paint.Style.FILL);

        yelloPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        yelloPaintText.setColor(color_yello_dash_lin);
        yelloPaintText.setStyle(Paint.Style.FILL);
    }

    /**
     * Number printed in the header. In month mode it is also the level of the second dashed line
     * and its label.
     */
    private int showSteps = 3330;
    /**
     * Decoded when the instance is created. It is drawn only when mDataJustHasTotalNumber and day
     * mode are both true.
     */
    Bitmap mSupport24DataBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.go_no_support_24_data);
    public boolean mDataJustHasTotalNumber = false;
    @Override
    protected void onDraw(Canvas canvas) {
        //最外面的区域
        weith = (getWidth() * 668) / 720;
        height = getHeight();
        boundx = (getWidth() - weith) / 2;
        boundy = (getHeight() - height) / 2;
        //Graph inside everything
        //25 of 668, 86 of 414
        scaleBeginx = boundx + 25 * weith / 668f;
        scaleBeginy = boundy + 86f * height / 414f;
         scaleWeith = weith * 616f / 668f;
        scaleHeight = height * 200f / 340f;
        //左侧文字宽度
        leftTextWeith = scaleWeith * 33 / 616f;
        //每个柱的间隔宽度
        if (isDayType()) {
            weithEach = (scaleWeith - leftTextWeith - scaleWeith * 7 / 616f) / hourNum;
        } else {
            weithEach = (scaleWeith - leftTextWeith - scaleWeith * 7 / 616f) / daysNum;
        }

        //big Bg 720* 414
        rectFBound.set(boundx, boundy, weith + boundx, height + boundy);
        canvas.drawRoundRect(rectFBound, weith * 14 / 668f, weith * 14 / 668f, backGround);
        //top line
        canvas.drawLine(boundx, scaleBeginy, boundx + weith, scaleBeginy, solidLine);

        // 不支持24小时数据的提示或柱状图
        if (mDataJustHasTotalNumber && isDayType()){
            String str = "当前绑定的设备不支持24小时数据";
            paintText.getTextBounds(str,0,16, bounds);
            paintText.setTextSize(scaleHeight / 8f);
            paintText.setTextAlign(Paint.Align.CENTER);
            canvas.drawBitmap(mSupport24DataBitmap, rectFBound.centerX() - 15, rectFBound.centerY() - 10 - mSupport24DataBitmap.getHeight(), paintText);
            canvas.drawText(str, rectFBound.centerX(), rectFBound.centerY() + 30, paintText);
            // Later label positions assume left alignment, so the alignment changed for the
            // centred message is put back.
            paintText.setTextAlign(Paint.Align.LEFT);
        }else {
            // Bars take three quarters of their slot, for example 18 px of a 24 px slot, which
            // leaves a 6 px gap between bars.
            mainStikWeith = (float) (weithEach * 3 / 4);
            mainStik.setStrokeWidth(mainStikWeith);
            if (getData() != null) {
                // Reached when setData was used without animattio, or when the largest value was
                // 0. The default is stored and stays in use for later draws.
                if (dataMax == 0) {
                    if (isDayType()) {
                        dataMax = 1000;
                    } else {
                        dataMax = 10000;
                    }
                }
                for (int i = 0; i < getData().length; i++) {
                    float heightLocation = 0.0f;
                    Paint paint = filledWhite;
                    // A zero value is drawn as a light blue placeholder that grows with the
                    // animation to the full 25/29 height. This marks slots that have no data.
                    if (getData()[i] == 0) {
                        heightLocation = scaleHeight * topLoc * animatValue;
                        paint = filledLiteBlue;
                    } else {
                        // Linear scale. For example, with dataMax 8000 and scaleHeight 243.5, a
                        // value of 4000 gives 4000 * 243.5 * 25 / 29 / 8000 ≈ 105 px.
                        heightLocation = getData()[i] * (scaleHeight * topLoc) / dataMax;
                    }
                    // A tall bar is a rectangle up to heightLocation minus half the bar width,
                    // topped by a circle of that radius. The rounded top therefore ends exactly
                    // heightLocation above the baseline.
                    if (heightLocation > mainStikWeith) {
                        rectFtemp.set((float) (scaleBeginx + leftTextWeith + weithEach * i + weithEach / 2 - mainStikWeith / 2),
                                scaleBeginy + scaleHeight - (heightLocation - mainStikWeith / 2),
                                (float) (scaleBeginx + leftTextWeith + weithEach * i + weithEach / 2 + mainStikWeith / 2), scaleBeginy + scaleHeight);
                        canvas.drawRect(rectFtemp, paint);
                        canvas.drawCircle((float) (scaleBeginx + leftTextWeith + weithEach * i + weithEach / 2),
                                scaleBeginy + scaleHeight - (heightLocation - mainStikWeith / 2), mainStikWeith / 2, paint);
                    } else {
                        // A bar no taller than its width becomes the upper half of a disc centred
                        // on the baseline. Using a FILL paint with useCenter false fills that half
                        // disc.
                        rectFtemp.set((float) (scaleBeginx + leftTextWeith + weithEach * i + weithEach / 2 - mainStikWeith / 2),
                                scaleBeginy + scaleHeight - mainStikWeith / 2,
                                (float) (scaleBeginx + leftTextWeith + weithEach * i + weithEach / 2 + mainStikWeith / 2),
                                scaleBeginy + scaleHeight + mainStikWeith / 2);
                        canvas.drawArc(rectFtemp, 180, 180, false, paint);
                    }
                }
                //dash Line ,text 基线文字
                if (dataMax > 100) {
                    //Left Text
                    String dataMax2;
                    float dataMax2Num;
                    if (dataMax >= 10000) {
                        dataMax2Num = ((dataMax / 1000 / 10f));
                        dataMax2 = dataMax2Num + "W";
                        dataMax2Num *= 10;
                    } else if (dataMax >= 1000) {
                        dataMax2Num = ((dataMax / 100 / 10f));
                        dataMax2 = dataMax2Num + "K";
                    } else {
                        dataMax2Num = (float) ((dataMax / 10 * 10));
                        dataMax2 = ((int) dataMax2Num) + "";
                        dataMax2Num /= 1000;
                    }
                    drawDashXLine(canvas, (float) (scaleBeginx + leftTextWeith), scaleBeginy + scaleHeight - scaleHeight * topLoc * dataMax2Num * 1000 / dataMax,
                            scaleBeginx + scaleWeith, scaleBeginy + scaleHeight - scaleHeight * topLoc * dataMax2Num * 1000 / dataMax, dashLine, new float[]{6, 6});
                    paintText.setTextSize(scaleHeight / 11);
                    paintText.getTextBounds(dataMax2, 0, dataMax2.length(), bounds);

                    // The label is centred on its line unless the line is closer to the baseline
                    // than half the text height plus 2. In that case the label sits just above the
                    // baseline instead.
                    if (scaleHeight * topLoc * dataMax2Num * 1000 / dataMax > bounds.height() / 2 + 2) {
                        canvas.drawText(dataMax2, (float) (scaleBeginx + leftTextWeith - bounds.width() - leftTextWeith / 5), scaleBeginy + scaleHeight - scaleHeight * topLoc * dataMax2Num * 1000 / dataMax + bounds.height() / 2, paintText);
                    } else {
                        canvas.drawText(dataMax2, (float) (scaleBeginx + leftTextWeith - bounds.width() - leftTextWeith / 5), scaleBeginy + scaleHeight - bounds.height() / 2 - 2, paintText);
                    }

                    //半数
                    if (isDayType()) {
                        int dataMaxNum = dataMax / 2;
                        if (dataMaxNum >= 10000) {
                            dataMax2Num = ((dataMaxNum / 1000 / 10f));
                            dataMax2 = dataMax2Num + "W";
                            dataMax2Num *= 10;
                        } else if (dataMaxNum >= 1000) {
                            dataMax2Num = ((dataMaxNum / 100 / 10f));
                            dataMax2 = dataMax2Num + "K";
                        } else if (dataMaxNum >= 100) {
                            dataMax2Num = (float) ((dataMaxNum / 10 * 10));
                            dataMax2 = ((int) dataMax2Num) + "";
                            dataMax2Num /= 1000;
                        }
                    } else {
                        // Month mode puts the second line at showSteps and labels it with the
                        // exact number.
                        int steps = showSteps;
                        dataMax2Num = steps / 1000f;
                        dataMax2 = String.valueOf(steps);
                        // The goal line is drawn only for a non-zero goal below dataMax, so it
                        // always falls inside the plotted range.
                        int goal = GOConstants.userInfo.getGoal();
                        if(goal != 0 && dataMax > goal){
                            //目标步数黄色虚线
                            drawDashXLine(canvas, (float) (scaleBeginx + leftTextWeith), scaleBeginy + scaleHeight - scaleHeight * topLoc * (float)goal / dataMax,
                                    scaleBeginx + scaleWeith, scaleBeginy + scaleHeight - scaleHeight * topLoc* (float)goal / dataMax, yelloDashLine, new float[]{6, 6});
                            String goalText = String.valueOf(goal);
                            yelloPaintText.setTextSize(scaleHeight / 11);
                            yelloPaintText.getTextBounds(goalText, 0, goalText.length(), bounds);

                            // The goal text is skipped when it would sit within one text height of
                            // the showSteps line, and also when goal equals showSteps, so the two
                            // labels never overlap.
                            if ((goal > showSteps && scaleHeight * topLoc * (float)(goal - showSteps) / dataMax > bounds.height())||
                                    (goal < showSteps && scaleHeight * topLoc * (float)(showSteps - goal) / dataMax > bounds.height()) ) {
                                canvas.drawText(goalText, (float) (scaleBeginx + leftTextWeith - bounds.width() - leftTextWeith / 5), scaleBeginy + scaleHeight - scaleHeight * topLoc * (float)goal / dataMax + bounds.height() / 2, yelloPaintText);
                            }

                        }
                    }
                    if (dataMax2Num > 0) {
                        drawDashXLine(canvas, (float) (scaleBeginx + leftTextWeith), scaleBeginy + scaleHeight - scaleHeight * topLoc * dataMax2Num * 1000 / dataMax,
                                scaleBeginx + scaleWeith, scaleBeginy + scaleHeight - scaleHeight * topLoc * dataMax2Num * 1000 / dataMax, dashLine, new float[]{6, 6});
                        paintText.setTextSize(scaleHeight / 11);
                        paintText.getTextBounds(dataMax2, 0, dataMax2.length(), bounds);
                        // The second label needs more than one text height of clearance below the
                        // max line and more than half a text height above the baseline.
                        if (scaleHeight * topLoc * (dataMax - dataMax2Num * 1000) / dataMax > bounds.height()) {
                            if (scaleHeight * topLoc * dataMax2Num * 1000 / dataMax > bounds.height() / 2) {
                                canvas.drawText(dataMax2, (float) (scaleBeginx + leftTextWeith - bounds.width() - leftTextWeith / 5), scaleBeginy + scaleHeight - scaleHeight * topLoc * dataMax2Num * 1000 / dataMax + bounds.height() / 2, paintText);
                            }
                        }
                    }
                } else {
                    // This path is reached only when animattio found a largest value from 1 to
                    // 100, because a 0 maximum is replaced by 1000 or 10000. One line is drawn at
                    // full scale and labelled with the raw value.
                    String dataMax2 = dataMax + "";
                    drawDashXLine(canvas, (float) (scaleBeginx + leftTextWeith), scaleBeginy + scaleHeight - scaleHeight * topLoc,
                            scaleBeginx + scaleWeith, scaleBeginy + scaleHeight - scaleHeight * topLoc, dashLine, new float[]{6, 6});
                    paintText.setTextSize(scaleHeight / 11);
                    paintText.getTextBounds(dataMax2, 0, dataMax2.length(), bounds);
                    canvas.drawText(dataMax2, (float) (scaleBeginx + leftTextWeith - bounds.width() - leftTextWeith / 5), scaleBeginy + scaleHeight - scaleHeight * topLoc + bounds.height() / 2, paintText);
                }
            }
        }

        //Draw Base line
        canvas.drawLine(scaleBeginx, scaleBeginy + scaleHeight, scaleBeginx + scaleWeith, scaleBeginy + scaleHeight, solidLine);
        //366/410
        //Draw bottom time stamp
        if (isDayType()) {
            // 24 hours text
            for (int i = 0; i < 19; i += 6) {
                String str = i + "";
                paintText.setTextSize(scaleHeight / 9);
                paintText.getTextBounds(str, 0, str.length(), bounds);
                canvas.drawText(str, (float) (scaleBeginx + leftTextWeith - scaleWeith * 3f / 616f + (scaleWeith - leftTextWeith - scaleWeith * 7 / 616f) / 48f - bounds.width() / 2 +
                                (scaleWeith - leftTextWeith - scaleWeith * 7 / 616f) / 24f * i),
                        boundy + height * 366f / 410f + bounds.height() / 2, paintText);
            }
            //23h
            paintText.setTextSize(scaleHeight / 9);
            // The last-hour label is right-aligned to the plot edge rather than centred in its
            // slot.
            paintText.getTextBounds("23时", 0, 3, bounds);
            canvas.drawText("23时", scaleBeginx + scaleWeith - (bounds.width()),
                    boundy + height * 366f / 410f + bounds.height() / 2, paintText);
        } else {
            // days text
            for (int i = 1; i < daysNum - 2; i += daysNum / 5) {
                String str = i + "";
                paintText.setTextSize(scaleHeight / 9);
                paintText.getTextBounds(str, 0, str.length(), bounds);
                canvas.drawText(str, (float) (scaleBeginx + leftTextWeith - scaleWeith * 3f / 616f + (scaleWeith - leftTextWeith - scaleWeith * 7 / 616f) / (daysNum * 2) - bounds.width() / 2 +
                                (scaleWeith - leftTextWeith - scaleWeith * 7 / 616f) / daysNum * (i - 1)),
                        boundy + height * 366f / 410f + bounds.height() / 2, paintText);
            }

            String str = daysNum + "日";
            paintText.setTextSize(scaleHeight / 9);
            paintText.getTextBounds(str, 0, str.length(), bounds);
            canvas.drawText(str, scaleBeginx + scaleWeith - (bounds.width()),
                    boundy + height * 366f / 410f + bounds.height() / 2, paintText);

        }
        //Text this Left Text
        paintText.setTextSize(scaleHeight / 8);
        if (isDayType()) {
            total = "当日步数";
            // A failure while drawing the icon is logged, and the rest of the header and the date
            // are still drawn.
            if(getDsBitmap() != null) {
                try {
                    canvas.drawBitmap(getDsBitmap(), boundx + weith / 35, boundy + scaleHeight / 3 - (float) (bounds.height() * 2.5), paintText);
                }catch (Exception e){
                    LogUtil.e("Bitmap","异常+"+e.toString());
                }
            }
            String str2 = getShowSteps() + "";
            paintText.setTextSize(scaleHeight / 6);
            // The number's x position adds the measured label width and the bar width, so in month
            // mode it starts after the "日均步数" label.
            canvas.drawText(str2 + "步", boundx + weith * 30 / 790f + bounds.width() + mainStikWeith,
                    boundy + scaleHeight / 3f - (float) (bounds.height() / 1.5), paintText);


        } else {
            total = "日均步数";
            paintText.getTextBounds(total, 0, total.length(), bounds);
            canvas.drawText(total, boundx + weith / 35,
                    boundy + scaleHeight / 3f - (float) (bounds.height() / 1.5), paintText);

            String str2 = getShowSteps() + "";
            paintText.setTextSize(scaleHeight / 6);
            canvas.drawText(str2, boundx + weith * 30 / 790f + bounds.width() + mainStikWeith,
                    boundy + scaleHeight / 3f - (float) (bounds.height() / 1.5), paintText);
        }
        // The date is right-aligned, 40/790 of the card width in from the card's right edge.
        rightText.setTextSize(scaleHeight / 8);
        rightText.getTextBounds(getRightDate(), 0, getRightDate().length(), bounds);
        canvas.drawText(getRightDate(), boundx + weith - bounds.width() - weith * 40 / 790,
                boundy + scaleHeight / 3f - (float) (bounds.height() / 1.5), rightText);

        super.onDraw(canvas);
    }

    /**
     * The search starts from 0, so an empty array or one with no positive values returns 0. onDraw
     * then falls back to its default scale.
     */
    private int findMax(int[] array) {
        int mData = 0;
        for (int data : array) {
            if (data > mData) {
                mData = data;
            }
        }
        return mData;
    }

    public int getGoalNum() {
        return goalNum;
    }

    public void setGoalNum(int goalNum) {
        this.goalNum = goalNum;
    }

    public int getDaysNum() {
        return daysNum;
    }

    /**
     * Like the other setters here, this does not redraw. The change appears on the next onDraw.
     */
    public void setDaysNum(int daysNum) {
        this.daysNum = daysNum;
    }

    public String getRightDate() {
        return rightDate;
    }

    public void setRightDate(String rightDate) {
        this.rightDate = rightDate;
    }

    public boolean isDayType() {
        return isDayType;
    }

    public void setDayType(boolean dayType) {
        isDayType = dayType;
    }

    public int getShowSteps() {
        return showSteps;
    }

    public void setShowSteps(int showSteps) {
        this.showSteps = showSteps;
    }

    public int[] getData() {
        return data;
    }

    /**
     * Replaces the drawn values without touching dataMax, so bars are scaled against the previous
     * maximum or the default.
     */
    public void setData(int[] data) {
        this.data = data;
    }

    /**
     * Draws a dashed line by stepping along x through pairs of dash and gap lengths in arr. Only
     * the start y and end y are used, so the call gives a horizontal line when sy equals ey.
     */
    private void drawDashXLine(Canvas canvas, float sx, float sy, float ex, float ey, Paint linyep, float[] arr) {
        int num = 0;
        float total_l = 0;
        for (float segment : arr) {
            total_l += segment;
        }
        // Draws whole dash-and-gap periods while at least one full period still fits.
        while (ex - sx >= total_l) {
            for (int i = 0; i < arr.length; i += 2) {
                canvas.drawLine(sx, sy, sx + arr[i], ey, linyep);
                sx += arr[i] + arr[i + 1];
            }
        }
        // Covers the remainder. The final dash keeps its full length and may extend past ex. For
        // example, a 100 px span with {6, 6} draws 8 periods (96 px), then one more 6 px dash
        // ending 2 px beyond ex.
        while (ex > sx) {
            canvas.drawLine(sx, sy, sx + arr[num * 2], ey, linyep);
            sx += arr[num * 2] + arr[num * 2 + 1];
            num += 1;
        }
    }
     private int[] datatemp;
    /**
     * Starts a one-second linear animation that scales every value from 0 up to its target. A null
     * array leaves the current data and scale unchanged.
     */
    public void animattio(int[] data){
        //柱子在1秒内从0增长到目标值
         if(data != null){
             // The scale is fixed to the final maximum before the animation starts, so the bars
             // grow against a constant scale rather than rescaling every frame.
             dataMax = findMax(data);
             // The caller's array is kept by reference and read on every frame, while the drawn
             // array starts out as all zeros.
             datatemp=data;
             this.data = new int[data.length];
             ValueAnimator va= ValueAnimator.ofFloat(0,1).setDuration(1000);
             va.setInterpolator(new LinearInterpolator());
             va.start();

             va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                 @Override
                 public void onAnimationUpdate(ValueAnimator animation) {
                     // Each frame writes value times progress into the drawn array, truncated to
                     // int, and then requests a redraw.
                     animatValue = (Float) animation.getAnimatedValue();
                     for (int i = 0; i <datatemp.length ; i++) {
                         HistoryStepView.this.data[i] =(int)(datatemp[i]*animatValue);
                     }
                     invalidate();
                 }


             });
         }
    }
}
