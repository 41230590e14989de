/*
 * Lays out the gate markers of a rectangular track as fixed-size ImageViews and numbers them
 * clockwise: along the top from left to right, down the right side, along the bottom from right to
 * left, then up the left side. drawGates stores the per-side counts and the pixel spacing it
 * derives from the width and height given to the constructor. The head layer later reads these
 * back through the getters to place heads between gates, so drawGates must run first. Gates
 * already passed show a different image and are the only ones that report clicks, each with a
 * zero-based gate index.
 */
package com.vellevan.ewalking.pro.widget.matchtime;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.ScreenSizeUtil;

import java.util.ArrayList;

public class MatchTimeRectGatesLayerView extends RelativeLayout{

	private static final String TAG = "MatchTimeRectView";
	private int mWidthPx;
	private int mHeightPx;
	
	private int mTopOrBottomGateNumber;
	private int mRightGateNumber,mLeftGateNumber;

	/**
	 * Pixel spacing between neighbouring gates on each side, set by drawGates and zero until then.
	 */
	private int mTopOneHeadPx;
	private int mRightOneHeadPx;
	private int mLeftOneHeadPx;
	
	public MatchTimeRectGatesLayerView(Context context,int widthPx,int heightPx) {
		super(context);
		mWidthPx = widthPx;
		mHeightPx = heightPx;
	}
	
	public void drawGates(int gatePassedNumber,int topOrBottomGateNumber,int rightGateNumber,int leftGateNumber,final ArrayList<String> imgsURLs,final MatchTimeRectView.OnGateClickListener l){
		mTopOrBottomGateNumber = topOrBottomGateNumber;
		mRightGateNumber = rightGateNumber;
		mLeftGateNumber = leftGateNumber;
		int gateWidthPx = getResources().getDimensionPixelOffset(MatchTimeRectView.mGateIvHeightDimenId);
		// The first top gate sits one gate width in and the last ends two gate widths from the
		// right edge, so (width - 3 * gate) is split into (n - 1) gaps. For example, width 1000,
		// gate 30 and two gates give 910, placing the gates at 30 and 940. topOrBottomGateNumber
		// must be at least 2 for this division.
		mTopOneHeadPx = (mWidthPx - 3 * gateWidthPx) / (topOrBottomGateNumber - 1);
		// Offset from the left or right edge that centres a gate on a vertical border line, which
		// the line layer insets by half a head width; the part of the gate wider than the line is
		// split evenly to both sides.
		int margin = getResources().getDimensionPixelOffset(MatchTimeRectView.mMeHeadWidth) / 2 -  (getResources().getDimensionPixelOffset(MatchTimeRectView.mGateIvHeightDimenId) -
				getResources().getDimensionPixelOffset(MatchTimeRectView.mLineHeightDimenId)) /2;
		// Side height left after the head room above and one line thickness. Each side column
		// divides it into (count + 1) equal gaps so no gate lands on a corner; for example, 600 px
		// with 4 gates gives a 120 px step.
		int height = mHeightPx - getResources().getDimensionPixelOffset(MatchTimeRectView.mMeHeadWidth) 
				- getResources().getDimensionPixelOffset(MatchTimeRectView.mLineHeightDimenId);
		mRightOneHeadPx = height / (rightGateNumber + 1);
		mLeftOneHeadPx = height / (leftGateNumber + 1);
		Log.d(TAG, "gate number mHeightPx = "+mHeightPx +";rightOneHeadPx "+mRightOneHeadPx+"topOneHeadPx :" + mTopOneHeadPx +";rightOneHeadPx = "+mRightOneHeadPx);
		// Running 1-based gate number shared by all four loops, so numbering continues around the
		// rectangle; a gate counts as passed while this is at most gatePassedNumber.
		int tempGate = 1;
		for(int i = 0; i< topOrBottomGateNumber;i++){
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			android.widget.RelativeLayout.LayoutParams layoutParams = new LayoutParams(gateWidthPx, gateWidthPx);
			layoutParams.leftMargin = mTopOneHeadPx * i + gateWidthPx;
			imageView.setLayoutParams(layoutParams);
			addView(imageView);
			if(tempGate <= gatePassedNumber){
				imageView.setImageResource(R.drawable.img_map_yes);
				// Listeners get the zero-based index, copied into a final local because tempGate
				// keeps changing after the listener is created.
				final int finalTempGate = tempGate - 1;
				imageView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if(l != null){
							l.onGateClick(finalTempGate);
						}
					}
				});
			}else{
				imageView.setImageResource(R.drawable.img_map_no);
			}
			tempGate++;
		}
		
		for(int i = 0; i < rightGateNumber; i++){
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			android.widget.RelativeLayout.LayoutParams layoutParams = new LayoutParams(gateWidthPx, gateWidthPx);
			// The right column runs from top to bottom, each gate one step further down from the
			// layer's top.
			layoutParams.topMargin = (i+1) * mRightOneHeadPx;
			layoutParams.rightMargin = margin;
			layoutParams.addRule(ALIGN_PARENT_RIGHT);
			imageView.setLayoutParams(layoutParams);
			addView(imageView);
			if(tempGate <= gatePassedNumber){
				imageView.setImageResource(R.drawable.img_map_yes);
				final int finalTempGate = tempGate - 1;
				imageView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if(l != null)
							l.onGateClick(finalTempGate);
					}
				});
			}else{
				imageView.setImageResource(R.drawable.img_map_no);
			}
			tempGate++;
		}
		
		for(int i = 0; i< topOrBottomGateNumber;i++){
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			android.widget.RelativeLayout.LayoutParams layoutParams = new LayoutParams(gateWidthPx, gateWidthPx);
			// The bottom row mirrors the top row but is measured from the right edge, so it
			// continues clockwise from right to left.
			layoutParams.rightMargin = mTopOneHeadPx * i + gateWidthPx;
			layoutParams.addRule(ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(ALIGN_PARENT_RIGHT);
			imageView.setLayoutParams(layoutParams);
			addView(imageView);
			if(tempGate <= gatePassedNumber){
				imageView.setImageResource(R.drawable.img_map_yes);
				final int finalTempGate = tempGate - 1;
				imageView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if(l != null)
							l.onGateClick(finalTempGate);
					}
				});
			}else{
				imageView.setImageResource(R.drawable.img_map_no);
			}
			tempGate++;
		}
		for(int i = 0; i< leftGateNumber;i++){
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			android.widget.RelativeLayout.LayoutParams layoutParams = new LayoutParams(gateWidthPx, gateWidthPx);
			// The left column climbs from the bottom edge, completing the clockwise order.
			layoutParams.bottomMargin = (i+1) * mLeftOneHeadPx;
			layoutParams.leftMargin = margin;
			layoutParams.addRule(ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(ALIGN_PARENT_LEFT);
			imageView.setLayoutParams(layoutParams);
			addView(imageView);
			if(tempGate <= gatePassedNumber){
				imageView.setImageResource(R.drawable.img_map_yes);
				final int finalTempGate = tempGate - 1;
				imageView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if(l != null)
							l.onGateClick(finalTempGate);
					}
				});
			}else{
				imageView.setImageResource(R.drawable.img_map_no);
			}
			
			// the last left gate is the finish marker
			if(i == leftGateNumber - 1){
				// Resizes the same params object already set on the view, so the final gate is
				// laid out at 25 dp square instead of the gate width.
				layoutParams.width = ScreenSizeUtil.dp2px(25);
				layoutParams.height = ScreenSizeUtil.dp2px(25);
				// img_map_end is used only when the finish gate is exactly the last passed gate;
				// otherwise img_map_end2 replaces the yes/no image, including when the gate is not
				// yet passed.
				if(tempGate == gatePassedNumber){
					imageView.setImageResource(R.drawable.img_map_end);
				}else{
					imageView.setImageResource(R.drawable.img_map_end2);
				}
			}
			
			tempGate++;
		}
	}

	/**
	 * Read by MatchTimeRectHeadLayerView to align heads with the gates; every getter returns zero
	 * before drawGates has run.
	 */
	public int getTopOrBottomGateNumber() {
		return mTopOrBottomGateNumber;
	}

	public int getRightGateNumber() {
		return mRightGateNumber;
	}

	public int getLeftGateNumber() {
		return mLeftGateNumber;
	}

	public int getTopOneHeadPx() {
		return mTopOneHeadPx;
	}

	public int getRightOneHeadPx() {
		return mRightOneHeadPx;
	}

	public int getLeftOneHeadPx() {
		return mLeftOneHeadPx;
	}
	
}
