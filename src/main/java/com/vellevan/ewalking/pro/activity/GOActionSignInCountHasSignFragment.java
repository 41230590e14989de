/*
 * Signed-in tab: a non-scrolling list of the users that the helper returns for state 1 from the
 * sign-in bean. The parent must pass the bean through updateUi before onCreateView. initView binds
 * the list, and initData then builds the adapter.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOActionHasSignListAdapter;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoBean;
import com.vellevan.ewalking.pro.tools.GoObjectConvertTool;
import com.vellevan.ewalking.pro.widget.NoScrollListView;

import java.util.ArrayList;

/**
 * 活动签到人数-已签到
 *
 */

public class GOActionSignInCountHasSignFragment extends GOBaseFragment{

    private NoScrollListView mListView;
    private View mView;

    private GOSignInInfoBean mGoSignInInfoBean = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_fragment_sign_in_count_tab1, container, false);
        initView();
        initData();
        return mView;
    }

    private void initView(){
        mListView = (NoScrollListView) mView.findViewById(R.id.xlist_action_has_sign_list);
    }


    private void initData(){
        // Without a bean, the list is left with no adapter and shows nothing.
        if(mGoSignInInfoBean == null){
            return;
        }
        // 状态1：已签到
        ArrayList<GOSignInInfoBean.SignInfoUser> mListGoSignInInfo = GoObjectConvertTool.getSignListInfoByState(mGoSignInInfoBean, 1);
        // A null or empty result also leaves the list without an adapter, so no rows appear.
        if(mListGoSignInInfo == null || mListGoSignInInfo.size() == 0){
            return;
        }
        GOActionHasSignListAdapter adapter = new GOActionHasSignListAdapter(getActivity(), mListGoSignInInfo);
        mListView.setAdapter(adapter);

    }

    /**
     * Only stores the bean. The list is built from it only when the view is created.
     */
    public void updateUi(GOSignInInfoBean bean){
        mGoSignInInfoBean = bean;
    }
}
