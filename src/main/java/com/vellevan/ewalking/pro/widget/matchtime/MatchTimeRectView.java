/*
 * Hosts the rectangular race map by stacking full-size child layers: border lines from the
 * attribute constructors, gates from initData, and one new head layer for each drawHead call.
 * initData splits the gate total over the four sides and passes the counts, with this view's
 * current width and height, to the gate layer. initData must therefore run after layout and before
 * any drawHead, because each head layer reads the gate layer's spacing.
 */
package com.vellevan.ewalking.pro.widget.matchtime;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.vellevan.ewalking.pro.R;

import java.util.ArrayList;

public class MatchTimeRectView extends RelativeLayout{

	private static final String TAG = "MatchTimeRectView";
	
	/**
	 * Dimension resource ids shared by every layer for gate size, line thickness and the two head
	 * sizes; because they are static, changing one affects all instances.
	 */
	public static int mGateIvHeightDimenId = R.dimen.dimen15;
	public static int mLineHeightDimenId = R.dimen.dimen5;
	public static int mMeHeadWidth = R.dimen.dimen30;
	public static int mOtherHeadWidth = R.dimen.dimen20;
	
	private int mGateWidthPx;

	private int mGateNumber;
	private int mGatePassedNumber;
	private int mTopOrBottomGateNumber,mRightGateNumber,mLeftGateNumber;
	private int mGateBetweenHeadCount;

	private MatchTimeRectGatesLayerView mMatchTimeRectGatesLayerView;
	/**
	 * Unlike the attribute constructors, this one draws no border and leaves mGateWidthPx at zero.
	 */
	public MatchTimeRectView(Context context) {
		super(context);
	}
	
	public MatchTimeRectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(attrs);
	}

	public MatchTimeRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs);
	}
	private void initAttrs(AttributeSet attrs){
		mGateWidthPx = getResources().getDimensionPixelOffset(mGateIvHeightDimenId);
		drawBgLine();
	}
	
	public void initData(int gateNumber,int gatePassedNumber,int gateBetweenHeadCount,final ArrayList<String> imgsURLs,final OnGateClickListener onGateClickListener) {
		mGateNumber = gateNumber;
		mGatePassedNumber = gatePassedNumber;
		mGateBetweenHeadCount = gateBetweenHeadCount;
		// Top and bottom each get a fifth of the gates, rounded down; the right takes the rest of
		// half the total, and the left takes what remains. For example, 12 gates give 2, 4, 2 and
		// 4.
		mTopOrBottomGateNumber = (int) (gateNumber / 5.0);
		mRightGateNumber = gateNumber/ 2 - mTopOrBottomGateNumber;
		mLeftGateNumber = gateNumber - mTopOrBottomGateNumber * 2 - mRightGateNumber;
		Log.d(TAG, "gate number topOrBottom = "+mTopOrBottomGateNumber +"; right = "+mRightGateNumber +";left = " + mLeftGateNumber);
		drawGates(imgsURLs,onGateClickListener);
	}
	
	public void drawHead(int headCount,String headUrl,final OnHeadClickListener onHeadClickListener,boolean isOther,final int otherMapIndex,int otherPosition){

		// Each call adds another full-size layer holding one marker, so earlier heads stay on
		// screen.
		MatchTimeRectHeadLayerView matchTimeRectHeadLayerView = new MatchTimeRectHeadLayerView(getContext(), this.getWidth(), this.getHeight(), mGateBetweenHeadCount,mMatchTimeRectGatesLayerView);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		matchTimeRectHeadLayerView.setLayoutParams(layoutParams);
		addView(matchTimeRectHeadLayerView);
		matchTimeRectHeadLayerView.drawHeadForMe(headCount, headUrl,onHeadClickListener,isOther,otherMapIndex,otherPosition);
	}
	
	private void drawGates(final ArrayList<String> imgsURLs,final OnGateClickListener l){
		mMatchTimeRectGatesLayerView = new MatchTimeRectGatesLayerView(getContext(),this.getWidth(),this.getHeight());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Places the gate layer so a top-row gate's bottom edge lines up with the bottom of the
		// top border, which starts one head width down.
		layoutParams.topMargin = getResources().getDimensionPixelOffset(mMeHeadWidth) + getResources().getDimensionPixelOffset(mLineHeightDimenId) - mGateWidthPx;
		mMatchTimeRectGatesLayerView.setLayoutParams(layoutParams);
		addView(mMatchTimeRectGatesLayerView);
		mMatchTimeRectGatesLayerView.drawGates(mGatePassedNumber,mTopOrBottomGateNumber, mRightGateNumber, mLeftGateNumber,imgsURLs, l);
	}

	private void drawBgLine() {
		MatchTimeRectLineLayerView matchTimeRectLineLayerView = new MatchTimeRectLineLayerView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Insets the border by half a head width at left and right and by a full head width at the
		// top, leaving room for head markers to overhang the lines.
		layoutParams.leftMargin = getResources().getDimensionPixelOffset(mMeHeadWidth) / 2;
		layoutParams.topMargin = getResources().getDimensionPixelOffset(mMeHeadWidth);
		layoutParams.rightMargin = getResources().getDimensionPixelOffset(mMeHeadWidth) / 2;
		matchTimeRectLineLayerView.setLayoutParams(layoutParams);
		addView(matchTimeRectLineLayerView);
		Log.d(TAG, "..."+this.getWidth()+" "+this.getHeight());	
	}

	public interface OnHeadClickListener{
		/**
		 * mapIndex is the otherMapIndex that was passed to drawHead.
		 */
		public void onHeadClick(int mapIndex);
	}
	public interface OnGateClickListener{
		/**
		 * gateIndex is zero-based, and only passed gates report clicks.
		 */
		public void onGateClick(int gateIndex);
	}
	
	
	
}
