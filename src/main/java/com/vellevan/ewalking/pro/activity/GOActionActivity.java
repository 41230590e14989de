/*
 * Hosts a three-page screen (activity list, association, chat) in a ViewPager driven by a tab bar,
 * plus a pop-up menu opened from a title-bar icon. onCreate builds the views, then initCirclePop
 * creates the pop-up and wires its three entries to other screens, and initTab links tabs to pages
 * and finally calls getAllActions. That request's reply decides, from the admin flag, which pop-up
 * entries are shown, and stores the flag in preferences. Tab changes only update the title text
 * and the icon's visibility; the pop-up and pages are built once per activity.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.TabEntity;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MyPagerAdapter;
import com.vellevan.ewalking.pro.util.ScreenSizeUtil;
import com.vellevan.ewalking.pro.widget.popup.EasyPopup;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GOActionActivity extends GOBaseActivity implements View.OnClickListener {
    private ImageView mIvRightList;
    private EasyPopup mActionPop;
    private TextView mTvActionManager;
    private TextView mTvXHManager;
    private TextView mTitle;
    private TextView mTvProblem;
    private ImageView mIvHistoryFinish;
    private RelativeLayout mRTitleActivityLayout;
    private CommonTabLayout mTabLayout=null;
    private ViewPager mViewPager=null;
    /**
     * Each page fragment is created once with the activity and reused in the fragment list handed
     * to the pager adapter, so tab index 0, 1 and 2 map to these three in this order.
     */
    private GoActivityListFragment goActivityListFragment=new GoActivityListFragment();
    private GoAssociationFragment goAssociationFragment=new GoAssociationFragment();
    private GoChatFragment goChatFragment=new GoChatFragment();
    /**
     * Holds the admin flag from the last successful reply; it stays 0 until a reply with info
     * arrives.
     */
    private int isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goactivity);
        initView();
    }

    private void initView() {
        mRTitleActivityLayout = findViewById(R.id.title_activity_layout);
        mTabLayout=findViewById(R.id.act_activity_tl);
        mViewPager=findViewById(R.id.act_activity_vp);
        mIvRightList=findViewById(R.id.iv_list);
        mTitle=findViewById(R.id.department_name_tv);
        mIvHistoryFinish=findViewById(R.id.iv_history_finish);
        mIvHistoryFinish.setOnClickListener(this);
        // The pop-up must exist before initTab runs, because the icon listener and the
        // getAllActions callback set up there use mActionPop and the TextViews assigned in the
        // pop-up's initViews.
        initCirclePop();
        initTab();
    }
    private void initCirclePop() {
        mActionPop= EasyPopup.create()
                .setContext(this)
                .setContentView(R.layout.layout_right_pop)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        mTvActionManager = view.findViewById(R.id.tv_createaction);
                        mTvXHManager = view.findViewById(R.id.tv_xhmanage);
                        mTvProblem = view.findViewById(R.id.tv_problem);

                        // Each entry starts its screen and then dismisses the pop-up so it is not
                        // left open when the user comes back.
                        mTvActionManager.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(GOActionActivity.this, GOActionManageActivity.class));
                                mActionPop.dismiss();
                            }
                        });
                        mTvXHManager.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(GOActionActivity.this, GOXHManageActivity.class));
                                mActionPop.dismiss();
                            }
                        });

                        mTvProblem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(GOActionActivity.this, GoProblemActivity.class));
                                mActionPop.dismiss();
                            }
                        });
                    }
                })
                .setFocusAndOutsideEnable(true)
                .apply();
    }

    private void initTab() {

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        // The title and both icon arrays are parallel: entry i of each describes tab i, and the
        // loop below indexes all three by mTitles.length, so they must stay the same length and
        // order as fragmentList.
        String[] mTitles = {
                getString(R.string.activity_list_string),
                getString(R.string.xiehui_string),
                getString(R.string.chat_string)};
        int[] mIconUnselectIds = {
                R.drawable.icon_action_list_default,
                R.drawable.icon_xh_fragment_default,
                R.drawable.icon_chat_default
                };
        int[] mIconSelectIds = {
                R.drawable.icon_action_list,
                R.drawable.icon_xh_fragment_selected,
                R.drawable.icon_chat_selected};

        fragmentList.add(goActivityListFragment);
        fragmentList.add(goAssociationFragment);
        fragmentList.add(goChatFragment);




        for (int i=0;i<mTitles.length;i++){
            tabList.add(new TabEntity(mTitles[i],mIconSelectIds[i],mIconUnselectIds[i]));
        }

        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles));


        mTabLayout.setTabData(tabList);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {


            @Override
            public void onTabSelect(int position) {
                // Passing false switches pages without the scroll animation.
                mViewPager.setCurrentItem(position,false);
                if (position == 0){
                    mTitle.setText("活动列表");
                    mIvRightList.setVisibility(View.VISIBLE);
                }else if (position == 1){
                    mTitle.setText("协会");
                    mIvRightList.setVisibility(View.INVISIBLE);
                }else {
                    mTitle.setText("聊天室");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every page's fragment retained instead of being
        // destroyed when it goes off screen.
        mViewPager.setOffscreenPageLimit(3);

        mIvRightList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offsets centre the pop-up relative to the icon: for example at 3x density
                // dp2px(20) is 60 px and a 48 px icon gives xOff 60 − 24 = 36, and a 144 px title
                // bar gives yOff (144 − 48) / 2 = 48.
                int xOff = ScreenSizeUtil.dp2px(20) - v.getWidth() / 2;
                int yOff = (mRTitleActivityLayout.getHeight() - v.getHeight()) / 2;

                mActionPop.showAtAnchorView(v, 2, 4, xOff, yOff);
            }
        });
        getAllActions();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_history_finish) {
            finish();
        }
    }
    /**
     * Asks the server for the action list only to read the admin flag; the list itself is not used
     * here.
     */
    private void getAllActions(){
        RestClient.api().getActionList(GOConstants.vcode,"admin",-1).enqueue(new Callback<ReceiveData.ActionListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.ActionListResponse> call, Response<ReceiveData.ActionListResponse> response) {
                ReceiveData.ActionListResponse rsp = response.body();
                // A null body (such as a non-success HTTP reply) or missing info leaves every view
                // and the cached value unchanged.
                if(rsp != null && rsp.info != null){
                    isAdmin = rsp.info.getIsAdmin();
                    // The comparison is true only when isAdmin is exactly 1; 0 or any other value
                    // becomes "0" or that number's text and hides the two management entries,
                    // while the icon is shown either way so the help entry stays reachable.
                    if (TextUtils.equals("1",String.valueOf(isAdmin))){
                        mIvRightList.setVisibility(View.VISIBLE);
                        mTvActionManager.setVisibility(View.VISIBLE);
                        mTvXHManager.setVisibility(View.VISIBLE);
                    }else {
                        mIvRightList.setVisibility(View.VISIBLE);
                        mTvActionManager.setVisibility(View.GONE);
                        mTvXHManager.setVisibility(View.GONE);
                    }
                    // The flag is cached as its decimal string, such as "1" or "0", under the key
                    // "IsAdmin".
                    PreferencesManager.getInstance(GOActionActivity.this).setGoCache("IsAdmin", String.valueOf(isAdmin));
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.ActionListResponse> call, Throwable t) {

            }
        });
    }
}
