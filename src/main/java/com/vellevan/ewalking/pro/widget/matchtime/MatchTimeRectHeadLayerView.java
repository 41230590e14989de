/*
 * Places one head marker on the rectangular track at a position given as a step count, using the
 * gate counts and spacings the gate layer computed. Each gap between gates is split into
 * (gateBetweenHeadCount + 1) steps, so the constructor divides the gate spacings down to a
 * per-step pixel size. The gate layer must already have run drawGates, or those sizes are zero.
 * drawHeadForMe inflates a marker for the current user, another user or a group, picks the side
 * from the step count, and sets margins and alignment rules so that steps advance clockwise.
 */
package com.vellevan.ewalking.pro.widget.matchtime;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.SpecialUtil;

public class MatchTimeRectHeadLayerView extends RelativeLayout{
	private static final String TAG = "MatchTimeRectView";
	
	private int mWidthPx;
	private int mHeightPx;
	private int mTopOrBottomGateNumber,mRightGateNumber,mLeftGateNumber;
	private int mGateBetweenHeadCount;
	private float mTopOneHeadPx;
	private float mRightOneHeadPx;
	private float mLeftOneHeadPx;
	private LayoutInflater mInflater;
	private MatchTimeRectGatesLayerView mMatchTimeRectGatesLayerView;
	
	public MatchTimeRectHeadLayerView(Context context,int widthPx,int heightPx,int gateBetweenHeadCount,MatchTimeRectGatesLayerView matchTimeRectGatesLayerView) {
		super(context);
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMatchTimeRectGatesLayerView = matchTimeRectGatesLayerView;
		mWidthPx = widthPx;
		mHeightPx = heightPx;
		mTopOrBottomGateNumber = matchTimeRectGatesLayerView.getTopOrBottomGateNumber();
		mRightGateNumber = matchTimeRectGatesLayerView.getRightGateNumber();
		mLeftGateNumber = matchTimeRectGatesLayerView.getLeftGateNumber();
		mGateBetweenHeadCount = gateBetweenHeadCount;
		mMatchTimeRectGatesLayerView = matchTimeRectGatesLayerView;
		// Per-step pixels: for example, a 910 px gate gap with one head between gates gives 455 px
		// per step.
		mTopOneHeadPx = mMatchTimeRectGatesLayerView.getTopOneHeadPx() / (mGateBetweenHeadCount + 1f);
		mRightOneHeadPx = mMatchTimeRectGatesLayerView.getRightOneHeadPx() / (mGateBetweenHeadCount + 1f);
		mLeftOneHeadPx = mMatchTimeRectGatesLayerView.getLeftOneHeadPx() / (mGateBetweenHeadCount + 1f);
	}
	
	public void drawHeadForMe(int headCount,String headUrl,final MatchTimeRectView.OnHeadClickListener onHeadClickListener,boolean isOther,final int otherMapIndex,int otherPosition){
		int gateWidthPx = getResources().getDimensionPixelOffset(MatchTimeRectView.mGateIvHeightDimenId);
		// Size difference between the current-user and other-user heads. Other markers are shifted
		// sideways by half of it, and their topMargin grows by all of it at the end.
		int lineWidth = getResources().getDimensionPixelOffset(MatchTimeRectView.mMeHeadWidth) - getResources().getDimensionPixelOffset(MatchTimeRectView.mOtherHeadWidth);
		View view = null;
		if(isOther){
			// A positive otherPosition shows a group marker with that number as text; otherwise a
			// personal marker loads the head image from headUrl.
			if(otherPosition > 0){
				view = mInflater.inflate(R.layout.map_marker_group_time, null);
				TextView textView = (TextView)view.findViewById(R.id.group_size_tv);
				textView.setText(""+otherPosition);
			}else{
				view = mInflater.inflate(R.layout.map_marker_personal_time, null);
				ImageView head_time = (ImageView) view.findViewById(R.id.map_head_personal);
				SpecialUtil.setCompanyHeadImageView(getContext(), SpecialUtil.getAbsoIconURL(headUrl), head_time);
			}
		}else{
			view = mInflater.inflate(R.layout.map_marker_me_time, null);
			ImageView head_time = (ImageView) view.findViewById(R.id.map_head_me);
			SpecialUtil.setCompanyHeadImageView(getContext(), SpecialUtil.getAbsoIconURL(headUrl), head_time);
		}
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// With k = gateBetweenHeadCount + 1, the top side covers steps 0 to (top - 1) * k, from
		// the first top gate to the last; for example, top 2 and k 2 give steps 0 to 2.
		if(headCount < mTopOrBottomGateNumber * (mGateBetweenHeadCount + 1) - mGateBetweenHeadCount){
			layoutParams.leftMargin = Math.round(headCount * mTopOneHeadPx) + 
					(gateWidthPx) / 2;
			if(isOther){
				layoutParams.leftMargin += lineWidth / 2;
			}
		}else if(headCount < (mTopOrBottomGateNumber + mRightGateNumber) * (mGateBetweenHeadCount + 1)){
			// For the right side, subtracting (top - 1) * k makes the first right step 1, one step
			// below the top corner. With top 2, right 4 and k 2, steps 3 to 11 become 1 to 9;
			// topMargin adds one line thickness below the top border.
			headCount = headCount - (mTopOrBottomGateNumber * (mGateBetweenHeadCount + 1) - (mGateBetweenHeadCount + 1));
			layoutParams.topMargin = Math.round(mRightOneHeadPx * headCount) + 
					getResources().getDimensionPixelOffset(MatchTimeRectView.mLineHeightDimenId);
			layoutParams.rightMargin = getResources().getDimensionPixelOffset(MatchTimeRectView.mLineHeightDimenId) / 2;
			if(isOther){
				layoutParams.rightMargin +=  lineWidth / 2;
			}

			layoutParams.addRule(ALIGN_PARENT_RIGHT);
		}else if(headCount < (mTopOrBottomGateNumber * 2 + mRightGateNumber)* (mGateBetweenHeadCount + 1) - mGateBetweenHeadCount){
			// The bottom side restarts at 0 at the bottom-right and is measured from the right
			// edge with the top-row step size; in the same example, steps 12 to 14 become 0 to 2.
			headCount = headCount - (mTopOrBottomGateNumber + mRightGateNumber) * (mGateBetweenHeadCount + 1);
			layoutParams.rightMargin = Math.round(headCount * mTopOneHeadPx) + (gateWidthPx) / 2;
			layoutParams.bottomMargin = getResources().getDimensionPixelOffset(MatchTimeRectView.mLineHeightDimenId);
			layoutParams.addRule(ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(ALIGN_PARENT_RIGHT);
			if(isOther){
				layoutParams.rightMargin += lineWidth / 2;
			}
		}else{
			
			// For the left side, the first left step maps to 1, so the marker starts one step
			// above the bottom; for example, step 15 gives 15 - 16 + 2 = 1. Any larger step keeps
			// climbing the left side.
			int leftHeadCount = headCount - (mTopOrBottomGateNumber * 2 + mRightGateNumber) * (mGateBetweenHeadCount + 1) + mGateBetweenHeadCount + 1;
			layoutParams.bottomMargin = Math.round(leftHeadCount * mLeftOneHeadPx);
			layoutParams.addRule(ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(ALIGN_PARENT_LEFT);
			layoutParams.leftMargin = getResources().getDimensionPixelOffset(MatchTimeRectView.mLineHeightDimenId) / 2;
			if(isOther)
				layoutParams.leftMargin += lineWidth / 2;
			Log.e(TAG, headCount+ " "+mLeftOneHeadPx +" drawHeadForMe()  rightHeadCount=  "+leftHeadCount + " mRightOneHeadPx= "+mRightOneHeadPx +"  mMatchTimeRectGatesLayerView="+mMatchTimeRectGatesLayerView.getRightOneHeadPx());
		}
		// Applied after the side branches, so other-user markers get the extra top margin on every
		// side.
		if(isOther){
			layoutParams.topMargin += lineWidth;
		}
		view.setLayoutParams(layoutParams);
		addView(view);
		// A click reports otherMapIndex; with a null listener the click does nothing.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(onHeadClickListener != null){
					onHeadClickListener.onHeadClick(otherMapIndex);
				}
			}
		});
	}
	
}
