/*
 * A scale ruler lets the user pick a weight from 20 to 200, starting at 60. Each ruler change
 * updates the label and mWeight. The first change also activates the next button. Next refuses
 * until the ruler has been moved at least once, then asks the host GOUiCompleteActivity to switch
 * to tab 5.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.widget.DecimalScaleRulerView;
import com.vellevan.ewalking.pro.widget.DrawUtil;

import totem.util.LogUtil;

public class GOUiWeightFragment extends GOBaseFragment {
    private View mView;
    /**
     * Also sets the ruler's starting position, and getSelectedWeight returns it even if the user
     * never moves the ruler.
     */
    private float mWeight = 60f;
    /**
     * Flips to true on the first ruler change and never back, so the button restyle happens only
     * once.
     */
    private boolean mSelectedSign = false;
    private GOUiCompleteActivity mActivity;
    DecimalScaleRulerView mWeightRulerView;
    TextView mWeightValueTwo;
    Button mNextBtn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.go_fragment_ui_weight,container,false);
         mView = view;
         mWeightRulerView = (DecimalScaleRulerView) view.findViewById(R.id.ruler_weight);
         mWeightValueTwo = (TextView) view.findViewById(R.id.tv_user_weight_value_two);
         mNextBtn = (Button) view.findViewById(R.id.next_btn);
         initView();
         return view;
    }

    private void initView(){
        // Every size is given in dip and converted to pixels, so the ruler looks the same across
        // screen densities.
        mWeightRulerView.setParam(DrawUtil.dip2px(20f), DrawUtil.dip2px(64f), DrawUtil.dip2px(48f), DrawUtil.dip2px(28f),
                DrawUtil.dip2px(30f), DrawUtil.dip2px(32f));
        // Starts at mWeight (60) with a range of 20 to 200.
        mWeightRulerView.initViewParam(mWeight, 20f, 200f, 1);

        mWeightRulerView.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                if (!mSelectedSign) {
                    mSelectedSign = true;
                    mNextBtn.setBackgroundResource(R.drawable.go_next_step_btn_selector);
                }
                // For example, a value of 62.5 shows as "62.5kg".
                mWeightValueTwo.setText(value + "kg");
                mWeight = value;
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.dd("GOUiCompleteActivity","weight  = " + String.valueOf(mWeight));
                if(!mSelectedSign){
                    showToast("请选择体重");
                }else{
                    mActivity.setTabSelection(5);
                }
            }
        });
    }

    public String getSelectedWeight(){
        // An untouched ruler gives "60.0".
        return String.valueOf(mWeight);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (GOUiCompleteActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
