/*
 * Shows the user's sign-in state for one event and lets them start a sign-in. The host activity
 * pushes a sign-in info bean through updateUi, which caches it and uses it to set the title, a red
 * or theme-colored status circle, the check icon and the sign-in time. The location button reads
 * that cached bean and either reports that the user has already signed in or asks the host
 * activity to sign in.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoBean;
import com.vellevan.ewalking.pro.tools.GoObjectConvertTool;

public class GOActionSignInFragment extends GOBaseFragment {

    /**
     * Root view from onCreateView; initView finds every child through it, so it must be inflated
     * first.
     */
    private View mView;

    private ImageView mIvSignStateBg;//背景
    private TextView mIvSignStateTip;//状态文字
    private View mViewLocationBtn;//定位按钮
    private ImageView mIvSignIcon;//签到图标
    private TextView mTvSignInTime;//签到时间
    private TextView mTvSignTitle;
    /**
     * Last bean passed to updateUi; it stays null until the first response, and taps on the
     * location button are ignored until then.
     */
    private GOSignInInfoBean mGOSignInInfoBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_fragment_sign_in, container, false);
        initView();
        return mView;
    }

    private void initView() {
        mTvSignTitle =  (TextView) mView.findViewById(R.id.tv_action_title);
        mIvSignStateBg =  (ImageView) mView.findViewById(R.id.iv_sign_state_bg);
        mIvSignStateTip =  (TextView) mView.findViewById(R.id.tv_sign_state_tip);
        mTvSignInTime =  (TextView) mView.findViewById(R.id.tv_sign_time);
        mIvSignIcon = (ImageView)mView.findViewById(R.id.iv_sign_icon);

        mViewLocationBtn = mView.findViewById(R.id.ll_btn_location);
        mViewLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(mGOSignInInfoBean == null) return;
               // A value of 1 only shows a toast; any other value calls the host's netSignIn, so
               // this fragment must be hosted by GOActionSignInLocationActivity for the cast to
               // succeed.
               if(mGOSignInInfoBean.getSign_in() == 1){
                   showToast("您已签到");
               }else {
                   ((GOActionSignInLocationActivity)getActivity()).netSignIn();
               }
            }
        });
    }


    public void updateUi(GOSignInInfoBean bean){
        if(bean == null) return;
        mGOSignInInfoBean = bean;
        mTvSignTitle.setText(bean.getTitle());
        // Only 0 counts as not signed in; any other value takes the signed-in branch, and the time
        // row hidden here is shown again only by the check below.
        if(bean.getSign_in() == 0){
            mIvSignStateBg.setBackgroundResource(R.drawable.bg_circle_red);
            mTvSignInTime.setVisibility(View.GONE);
            mIvSignIcon.setVisibility(View.GONE);
            mIvSignStateTip.setText("您还未参与活动签到");
        }else {
            mIvSignStateBg.setBackgroundResource(R.drawable.bg_circle_theme_color);
            mIvSignStateTip.setText("您已签到");
            mIvSignIcon.setVisibility(View.VISIBLE);
        }

        // The time comes from the current user's own record picked from the bean, not from the
        // top-level flag, and only its last five characters are kept, so a value ending in "08:30"
        // shows "08:30".
        GOSignInInfoBean.SignInfoUser result = GoObjectConvertTool.getMySignInfo(mGOSignInInfoBean);
        if(result != null && result.getSign_in() == 1){
            if(!TextUtils.isEmpty(result.getSign_in_time())){
                mTvSignInTime.setVisibility(View.VISIBLE);
                mTvSignInTime.setText(result.getSign_in_time().substring(result.getSign_in_time().length()-5));
            }
        }
    }
}
