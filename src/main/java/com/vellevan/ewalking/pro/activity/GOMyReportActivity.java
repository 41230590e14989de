/*
 * Shows the signed-in user's name, company, department and avatar, read from the shared
 * GOConstants.userInfo, under a title bar whose left button closes the screen and whose right text
 * opens GOMyCerListActivity. onCreate sets the layout, then initView binds the title bar and looks
 * up the views, then initData fills them, so initData relies on initView having run first.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

public class GOMyReportActivity extends GOBaseActivity {
    private  View mGoMyCerLayout;
    private TextView tv_name,tv_company,tv_head_department;
    private CircleImageView iv_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_my_report);
        // Must come before initData, which writes into the view fields assigned here; reversing
        // the two would dereference null fields.
        initView();
        initData();
    }

    private void initView() {
        setTitleTextView(getResources().getString(R.string.title_my_report));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView,R.drawable.go_common_back);
        // The right slot shows text, from the title_my_cer string resource, rather than an icon.
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.ShowTextView,R.string.title_my_cer);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.base_title_right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GOMyReportActivity.this,GOMyCerListActivity.class));
            }
        });
        tv_name =findViewById(R.id.tv_name);
        tv_company =findViewById(R.id.tv_company);
        tv_head_department =findViewById(R.id.tv_head_department);
        iv_head =findViewById(R.id.iv_head);
    }

    private void initData() {
        // With no user info loaded, the views keep whatever the layout gives them.
        if(GOConstants.userInfo!=null) {
            tv_name.setText(GOConstants.userInfo.getName());
            tv_company.setText(GOConstants.userInfo.getCompany_name());
            tv_head_department.setText(GOConstants.userInfo.getGroup_name());
            // The avatar is only loaded when an icon path exists; the path goes through
            // getAbsoIconURL before loading.
            if(!TextUtils.isEmpty(GOConstants.userInfo.getIcon())){
                SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()),iv_head);
            }
        }
    }
}
