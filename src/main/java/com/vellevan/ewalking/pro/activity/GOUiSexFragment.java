/*
 * Two tappable layouts let the user pick boy or girl. The choice is stored in mSexSign as 1 or 0,
 * and -1 means nothing has been picked yet. Each tap swaps the four images between checked and
 * default drawables and restyles the next button. The next button either shows a prompt toast or
 * asks the host GOUiCompleteActivity to switch to tab 2. Host code can read the stored choice
 * through getSexSign.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.R;

public class GOUiSexFragment extends GOBaseFragment {
    private View mView;
    /**
     * Stays -1 until the first tap on either layout, so the next button can tell that nothing was
     * chosen.
     */
    private int mSexSign = -1;
    private GOUiCompleteActivity mActivity;

    RelativeLayout mBoyLayout;

    RelativeLayout mGirlLayout;

    ImageView mBoyIv;

    ImageView mBoyNameIv;

    ImageView mGirlIv;

    ImageView mGirlNameIv;

    Button mNextBtn;

    /**
     * Returns 1 for boy, 0 for girl, or -1 if the user has not tapped either layout.
     */
    public int getSexSign(){
        return mSexSign;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.go_fragment_ui_sex,container,false);
        mView = view;
        mBoyLayout = (RelativeLayout) view.findViewById(R.id.go_ui_boy_layout);
        mGirlLayout = (RelativeLayout) view.findViewById(R.id.go_ui_women_layout);

        mBoyIv = (ImageView) view.findViewById(R.id.go_sex_boy_iv);
        mBoyNameIv = (ImageView) view.findViewById(R.id.go_sex_boy_name_iv);
        mGirlIv = (ImageView) view.findViewById(R.id.go_sex_girl_iv);
        mGirlNameIv = (ImageView) view.findViewById(R.id.go_sex_girl_name_iv);

        mNextBtn = (Button) view.findViewById(R.id.next_btn);
        // Must run after every findViewById above, because the listeners use these fields.
        initView();
        return view;
    }

    private void initView(){
        mBoyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSexSign = 1;
                changeSexStatueBySex(mSexSign);
                // The next button only takes its active style after a choice; repeated taps just
                // set it again.
                mNextBtn.setBackgroundResource(R.drawable.go_next_step_btn_selector);
            }
        });

        mGirlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSexSign = 0;
                changeSexStatueBySex(mSexSign);
                mNextBtn.setBackgroundResource(R.drawable.go_next_step_btn_selector);
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against moving on before a choice, which would leave getSexSign at -1.
                if(getSexSign() == -1){
                    showToast("请选择性别");
                }else{
                    // mActivity is set in onAttach, so this relies on the fragment still being
                    // attached when clicked.
                    mActivity.setTabSelection(2);
                }
            }
        });
    }

    /**
     * Any value other than 1 or 0 leaves all four images as they are.
     */
    private void changeSexStatueBySex(int sex){
        if(sex == 1){
            mBoyIv.setImageResource(R.drawable.go_ui_sex_boy_checked_img);
            mBoyNameIv.setImageResource(R.drawable.go_ui_sex_boy_checked_name);
            mGirlIv.setImageResource(R.drawable.go_ui_sex_girl_default_img);
            mGirlNameIv.setImageResource(R.drawable.go_ui_sex_girl_default_name);
        }else if(sex == 0){
            mBoyIv.setImageResource(R.drawable.go_ui_sex_boy_default_img);
            mBoyNameIv.setImageResource(R.drawable.go_ui_sex_boy_default_name);
            mGirlIv.setImageResource(R.drawable.go_ui_sex_girl_checked_img);
            mGirlNameIv.setImageResource(R.drawable.go_ui_sex_girl_checked_name);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (GOUiCompleteActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
