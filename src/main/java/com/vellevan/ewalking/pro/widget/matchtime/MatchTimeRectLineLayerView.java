/*
 * Draws the track border as four grey bars, each one line thick, along the top, right, bottom and
 * left edges, so together they outline the layer's rectangle. Every constructor builds the bars at
 * once, and MATCH_PARENT makes their length follow the layer's size.
 */
package com.vellevan.ewalking.pro.widget.matchtime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellevan.ewalking.pro.R;

public class MatchTimeRectLineLayerView extends RelativeLayout{

	
	public MatchTimeRectLineLayerView(Context context) {
		super(context);
		drawBg();
	}
	public MatchTimeRectLineLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		drawBg();
	}
	public MatchTimeRectLineLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawBg();
	}
	private void drawBg() {
		int lineHeightPx = getResources().getDimensionPixelOffset(MatchTimeRectView.mLineHeightDimenId);
		RelativeLayout.LayoutParams layoutParams = null;
		// i picks the edge: 1 is top, 2 right, 3 bottom and 4 left. Horizontal bars span the width
		// and vertical ones the height, all one line thick.
		for(int i= 1;i<5;i++){
			View view = new View(getContext());
			view.setBackgroundResource(R.color.color_707070);
			if(i == 1){
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeightPx);
				layoutParams.addRule(ALIGN_PARENT_TOP);
				view.setLayoutParams(layoutParams);
			}else if(i == 2){
				layoutParams = new LayoutParams(lineHeightPx, LayoutParams.MATCH_PARENT);
				layoutParams.addRule(ALIGN_PARENT_RIGHT);
				view.setLayoutParams(layoutParams);
			}else if(i == 3){
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeightPx);
				layoutParams.addRule(ALIGN_PARENT_BOTTOM);
				view.setLayoutParams(layoutParams);
			}else{
				layoutParams = new LayoutParams(lineHeightPx, LayoutParams.MATCH_PARENT);
				layoutParams.addRule(ALIGN_PARENT_LEFT);
				view.setLayoutParams(layoutParams);
			}
			addView(view);
		}
		
	}
	
}
