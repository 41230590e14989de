/*
 * Message center with three tabs whose order is fixed at system, comment, praise. Unread counts
 * come from the static GOMainActivity.mMessageCountInfo, and supplyTabs returns the tab that
 * IndicatorFragmentActivity opens first.
 */
package com.vellevan.ewalking.pro.activity.indicator;

import android.os.Bundle;
import android.view.View;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOMainActivity;

import java.util.List;

/**
 * 消息: 系统消息、评论、点赞三个页签, 页签上显示各自的未读数; 默认打开第一个有未读的页签.
 */
public class GOMessageActivity extends IndicatorFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleTextView(getString(R.string.message_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // Counts are in the same order as the tabs added below, so counts[i] belongs to
        // tabs.get(i).
        int[] counts = {GOMainActivity.mMessageCountInfo.getSys_count(), GOMainActivity.mMessageCountInfo.getComm_count(),
                GOMainActivity.mMessageCountInfo.getPraise_count()};
        tabs.add(new TabInfo(0, getString(R.string.message_tab_system), R.drawable.go_message_system_default, GOMessageSystemFragment.class));
        tabs.add(new TabInfo(1, getString(R.string.message_tab_comment), R.drawable.go_message_comment_default, GOMessageCommentFragment.class));
        tabs.add(new TabInfo(2, getString(R.string.message_tab_zan), R.drawable.go_message_zan_default, GOMessageZanFragment.class));
        int first = 0;
        // Scanning from the last tab back means the last assignment is the lowest index with
        // unread messages. With counts {0, 3, 2} first becomes 2, then 1, and stays 1. When all
        // counts are 0 it stays 0.
        for (int i = counts.length - 1; i >= 0; i--) {
            tabs.get(i).tipNumber = counts[i];
            tabs.get(i).hasTips = counts[i] > 0;
            if (counts[i] > 0) {
                first = i;
            }
        }
        return first;
    }
}
