/*
 * Shows the about layout with the about title, a visible back image on the left and a hidden right
 * image. Tapping the left title area finishes the activity.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOEmptyActivity extends GOBaseActivity implements View.OnClickListener {
    // =========================================================================
    //                                                                 Life Cycle
    //                                                                 ----------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_about);
        initView();
    }


    // =========================================================================
    //                                                                        UI
    //                                                                        --
    private void initView() {
        // 设置标题
        setTitleTextView(getResources().getString(R.string.tab_me_title_about));
        // The left title image shows the back drawable, and the right image is hidden by passing
        // Hidden with no resource.
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

        // The whole left title layout, not just the image, finishes the activity when tapped.
        View viewFinish = findViewById(R.id.base_title_left_layout);
        viewFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
