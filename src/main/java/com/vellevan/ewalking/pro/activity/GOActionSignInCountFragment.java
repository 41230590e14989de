/*
 * Signed-in count screen with two tabs, "signed in" and "not signed in". Each tab is a child
 * fragment swapped into a single container. The caller must pass the sign-in data through updateUi
 * before the view is created. initData then writes the counts into both tab labels and hands the
 * same bean to both child fragments. onClick replaces the container with the chosen child and
 * restyles the tabs: text colour, underline colour and underline thickness.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoBean;

/**
 * 活动签到人数
 *
 */

public class GOActionSignInCountFragment extends GOBaseFragment implements View.OnClickListener{

    /**
     * Both children are created once, together with this fragment, and reused on every tab switch.
     * The bean they received in initData therefore stays with them.
     */
    private GOActionSignInCountHasSignFragment mHasSignFragment = new GOActionSignInCountHasSignFragment();
    private GOActionSignInCountNoSignFragment mNoSignFragment = new GOActionSignInCountNoSignFragment();

    private View mView;

    /**
     * A transaction can be committed only once, so onClick starts a fresh one each time instead of
     * reusing this field.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;


    private GOSignInInfoBean mGoSignInInfoBean = null;

    private TextView                    history_day_tv; // 已签到
    private View                        history_day_line;
    private TextView                    history_month_tv;// 未签到
    private View                        history_month_line;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_fragment_sign_in_count, container, false);

        history_day_tv = (TextView) mView.findViewById(R.id.history_day_tv);
        history_day_line = mView.findViewById(R.id.history_day_line);
        history_month_tv = (TextView) mView.findViewById(R.id.history_month_tv);
        history_month_line = mView.findViewById(R.id.history_month_line);

        history_day_tv.setOnClickListener(this);
        history_month_tv.setOnClickListener(this);
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The signed-in tab is shown first.
        fragmentTransaction.replace(R.id.history_fragment_container, mHasSignFragment);
        fragmentTransaction.commit();


        // commit only schedules the transaction. The child's onCreateView therefore runs later,
        // after initData has already given the children their bean.
        initData();
        return mView;
    }

    private void initData() {

        // Without a bean, the tab labels keep their layout text and the children receive no data.
        if(mGoSignInInfoBean == null){
            return;
        }

        // For 12 signed in out of 20, the label reads "(12/20)已签到".
        history_day_tv.setText("(" + mGoSignInInfoBean.getIs_sign_in_num() + "/" + mGoSignInInfoBean.getTotal_num() + ")" + "已签到");
        history_month_tv.setText("(" + mGoSignInInfoBean.getNo_sign_in_num() + "/" + mGoSignInInfoBean.getTotal_num() + ")" + "未签到");
        mHasSignFragment.updateUi(mGoSignInInfoBean);
        mNoSignFragment.updateUi(mGoSignInInfoBean);
    }

    /**
     * Only stores the bean. It is read in initData during onCreateView, so a bean set after the
     * view exists is not shown until the view is rebuilt.
     */
    public void updateUi(GOSignInInfoBean bean){
        mGoSignInInfoBean = bean;
    }




    @Override
    public void onClick(View view) {
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.history_day_tv:// 已签到
                fragmentTransaction.replace(R.id.history_fragment_container, mHasSignFragment);
                history_day_tv.setTextColor(getResources().getColor(R.color.theme_bac_color));
                history_day_line.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));
                history_month_tv.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                history_month_line.setBackgroundColor(getResources().getColor(R.color.transparent));
                // The selected tab's underline is 2dp thick and the other is 1dp.
                updateSelectedTabLineHeight(true);
                break;
            case R.id.history_month_tv:// 未签到
                fragmentTransaction.replace(R.id.history_fragment_container, mNoSignFragment);
                history_day_tv.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                history_day_line.setBackgroundColor(getResources().getColor(R.color.transparent));
                history_month_tv.setTextColor(getResources().getColor(R.color.theme_bac_color));
                history_month_line.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));
                updateSelectedTabLineHeight(false);
                break;
        }

        fragmentTransaction.commit();
    }

    private void updateSelectedTabLineHeight(boolean firstTab){
        ViewGroup.LayoutParams firstTabLp = history_day_line.getLayoutParams();
        ViewGroup.LayoutParams secondTabLp = history_month_line.getLayoutParams();
        if(firstTab){
            firstTabLp.height = getPixelsFromDp(2);
            secondTabLp.height = getPixelsFromDp(1);
        }else {
            firstTabLp.height = getPixelsFromDp(1);
            secondTabLp.height = getPixelsFromDp(2);
        }

        history_day_line.setLayoutParams(firstTabLp);
        history_month_line.setLayoutParams(secondTabLp);
    }

    private int getPixelsFromDp(int sizeDp){
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Multiplying before dividing keeps integer truncation small. At 480 dpi, 2dp gives
        // 2*480/160 = 6px. At 240 dpi, 1dp gives 240/160 = 1px, because 1.5 is truncated.
        int sizePx = sizeDp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return sizePx;
    }

}
