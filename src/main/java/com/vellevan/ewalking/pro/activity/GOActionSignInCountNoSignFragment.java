/*
 * Not-signed-in tab: a non-scrolling grid of the users that the helper returns for state 0 from
 * the sign-in bean. The parent must pass the bean through updateUi before onCreateView. initView
 * binds the grid and creates the item-click listener, and initData then builds the adapter with
 * that listener. initView must therefore run first.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOActionNoSignGirdViewAdapter;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoBean;
import com.vellevan.ewalking.pro.tools.GoObjectConvertTool;
import com.vellevan.ewalking.pro.widget.NoScrollGridView;

import java.util.ArrayList;

/**
 * 活动签到人数-未签到
 *
 */

public class GOActionSignInCountNoSignFragment extends GOBaseFragment{

    private View mView;
    private NoScrollGridView mGirdView;

    private GOActionNoSignGirdViewAdapter.OnExtendItemClickInterface mGirdItemClickListener = null;

    private GOSignInInfoBean mGoSignInInfoBean = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_fragment_sign_in_count_tab2, container, false);
        initView();
        initData();
        return mView;
    }

    private void initView(){
        mGirdView = (NoScrollGridView) mView.findViewById(R.id.grid_no_sing_view);

        // Created here so that it already exists when initData passes it to the adapter.
        mGirdItemClickListener = new GOActionNoSignGirdViewAdapter.OnExtendItemClickInterface() {
            @Override
            public void onExtendItemClickListener(GOSignInInfoBean.SignInfoUser item) {

            }
        };


    }

    private void initData(){


        // Without a bean, the grid gets no adapter and shows nothing.
        if(mGoSignInInfoBean == null){
            return;
        }
        // 状态0：未签到
        ArrayList<GOSignInInfoBean.SignInfoUser> mListGoSignInInfo = GoObjectConvertTool.getSignListInfoByState(mGoSignInInfoBean, 0);

        // A null or empty state-0 list also leaves the grid empty, with no adapter.
        if(mListGoSignInInfo == null || mListGoSignInInfo.size() == 0){
            return;
        }

        GOActionNoSignGirdViewAdapter adapter = new GOActionNoSignGirdViewAdapter(getActivity(),mListGoSignInInfo, mGirdItemClickListener);
        mGirdView.setAdapter(adapter);

    }

    /**
     * Only stores the bean. The grid is built from it only when the view is created.
     */
    public void updateUi(GOSignInInfoBean bean){
        mGoSignInInfoBean = bean;
    }
}
