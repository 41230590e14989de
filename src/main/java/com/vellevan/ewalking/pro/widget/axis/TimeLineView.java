/*
 * Draws a snake-shaped timeline for mLevelCount items placed three per row, with one horizontal
 * line per row and vertical connectors that alternate between the right and left ends. The last
 * row is shortened by gate spacing values read from GOMatchTimeActivity, on the side given by the
 * row count's parity. The first row is then drawn again with a thicker stroke. Widths come from
 * the display size rather than the view's own size, and the colour comes from a resource until
 * updateLineColor replaces it and redraws.
 */
package com.vellevan.ewalking.pro.widget.axis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOMatchTimeActivity;
import com.vellevan.ewalking.pro.util.ScreenSizeUtil;

public class TimeLineView extends View {
    int mLineColor;
    /**
     * Callers set this field directly; nothing here calls invalidate when it changes, and a value
     * of 0 or less draws nothing.
     */
    public int mLevelCount = 0;
    private Paint timeLinePaint;
    private Context context;
    private float outWidth, outHeight;
    /**
     * line_width is the stroke for every segment, line_width_1 is how far connectors reach past
     * each row, and line_width_2 is the stroke for the thicker first row.
     */
    private final float line_width = 10, line_width_1 = 5, line_width_2 = 20;


    public TimeLineView(Context context) {
        this(context, null);
        init(context);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mLineColor = getResources().getColor(R.color.color_7A7A7A);
        initOutSize();
    }


    public void updateLineColor(int toColor) {
        mLineColor = toColor;
        invalidate();
    }

    private void initOutSize() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);

        outHeight = displayMetrics.heightPixels;
        // The display width, not the view width, fixes the right end of every row.
        outWidth = displayMetrics.widthPixels;
    }


    private void drawTimeLine(Canvas canvas) {
        timeLinePaint = new Paint();
        timeLinePaint.setColor(mLineColor);
        timeLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        timeLinePaint.setAntiAlias(true);
        timeLinePaint.setDither(true);
        timeLinePaint.setStrokeWidth(line_width);


        // xWay is the number of items in an unfilled last row and yWay is the row count rounded
        // up; for example, 7 items give xWay 1 and yWay 3.
        int xWay = mLevelCount % 3;
        int yWay = 0;
        if (mLevelCount % 3 == 0) {
            yWay = mLevelCount / 3;
        } else {
            yWay = mLevelCount / 3 + 1;
        }
        // Rows start and end 20 dp in from the screen edges and sit 120 dp apart, with the first
        // row at y = 0.
        int x1 = ScreenSizeUtil.dp2px(20);
        int x2 = (int) outWidth - ScreenSizeUtil.dp2px(20);
        int offsetX = ScreenSizeUtil.dp2px(120);
        int offsetY = ScreenSizeUtil.dp2px(10);


        // first half: horizontal rows, second half: vertical connectors between rows
        float[] pInt = new float[yWay * 2 * 4];
        boolean direction = true;
        // Each pass writes row childIndex as x1, y, x2, y at valueIndex, and from the second row
        // on a connector into the same slot offset by yWay * 4; row 0's connector slot is never
        // written.
        for (int valueIndex = 0, childIndex = 0; childIndex < yWay; valueIndex += 4, childIndex++) {

            pInt[valueIndex + 0] = x1;
            pInt[valueIndex + 1] = childIndex * offsetX;
            pInt[valueIndex + 2] = x2;
            pInt[valueIndex + 3] = childIndex * offsetX;

            // With an even row count the last row runs right to left, so its left end moves in;
            // with an odd count its right end moves in. For example, 4 items give yWay 2 and xWay
            // 1, so the left end becomes x1 + dip(mGate1IconLeftDp - 20) + 2 *
            // dip(mGateBetweenWidthDp).
            if (childIndex == yWay - 1) {

                if (yWay % 2 == 0) {

                    if (xWay == 1) {
                        pInt[valueIndex + 0] = x1 + ScreenSizeUtil.dip2px(GOMatchTimeActivity.mGate1IconLeftDp - 20) + ScreenSizeUtil.dip2px(GOMatchTimeActivity.mGateBetweenWidthDp) * 2;
                    } else if (xWay == 2) {
                        pInt[valueIndex + 0] = x1 + ScreenSizeUtil.dip2px(GOMatchTimeActivity.mGate1IconLeftDp - 20) + ScreenSizeUtil.dip2px(GOMatchTimeActivity.mGateBetweenWidthDp) * 1;
                    } else {
                        pInt[valueIndex + 0] = x1 + ScreenSizeUtil.dip2px(GOMatchTimeActivity.mGate1IconLeftDp - 20);
                    }
                } else {
                    if (xWay == 1) {
                        pInt[valueIndex + 2] = x2 - ScreenSizeUtil.dip2px(GOMatchTimeActivity.mGate1IconLeftDp - 20) - ScreenSizeUtil.dip2px(GOMatchTimeActivity.mGateBetweenWidthDp) * 2;
                    } else if (xWay == 2) {
                        pInt[valueIndex + 2] = x2 - ScreenSizeUtil.dip2px(GOMatchTimeActivity.mGate1IconLeftDp - 20) - ScreenSizeUtil.dip2px(GOMatchTimeActivity.mGateBetweenWidthDp) * 1;
                    } else {
                        pInt[valueIndex + 2] = x2 - ScreenSizeUtil.dip2px(GOMatchTimeActivity.mGate1IconLeftDp - 20);
                    }
                }


            }

            if (childIndex > 0) {


                // The first connector joins rows 0 and 1 at the right end, and later connectors
                // alternate between the left and right ends.
                if (direction) {

                    pInt[valueIndex + yWay * 4] = pInt[valueIndex - 4 + 2];
                    // The connector starts line_width_1 above the previous row and ends
                    // line_width_1 below the current one, so it overlaps both strokes; for row 1
                    // it runs from y -5 to offsetX + 5.
                    pInt[valueIndex + yWay * 4 + 1] = pInt[valueIndex - 4 + 3] - line_width_1;
                    pInt[valueIndex + yWay * 4 + 2] = x2;
                    pInt[valueIndex + yWay * 4 + 3] = (childIndex) * offsetX + line_width_1;
                    direction = false;
                } else {

                    pInt[valueIndex + yWay * 4] = pInt[valueIndex - 4 + 0];
                    pInt[valueIndex + yWay * 4 + 1] = pInt[valueIndex - 4 + 1] - line_width_1;
                    pInt[valueIndex + yWay * 4 + 2] = x1;
                    pInt[valueIndex + yWay * 4 + 3] = (childIndex) * offsetX + line_width_1;
                    direction = true;
                }

            }


        }

        // drawLines reads four floats per segment, so 2 * yWay segments are drawn in one call.
        canvas.drawLines(pInt, timeLinePaint);

        timeLinePaint.setStrokeWidth(line_width_2);
        // Redraws row 0 over itself with the 20 px stroke; when there is only one row, this is the
        // shortened row.
        canvas.drawLine(pInt[0], pInt[1], pInt[2], pInt[3], timeLinePaint);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The guard also keeps drawTimeLine from building an empty point array.
        if (mLevelCount > 0)
            drawTimeLine(canvas);
    }
}
