/*
 * Shows the about layout with a titled bar, a back icon on the left and the right icon hidden;
 * tapping the left title area closes the screen.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GODemoActivity extends GOBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_about);
        initView();
    }
    private void initView() {
        setTitleTextView(getResources().getString(R.string.tab_me_title_about));
        setTitleLeftImageView(
                GOConstants.LogicControl.EnumTitileShowType.ShowImageView,
                R.drawable.go_common_back);
        // Resource id 0 is passed because the right image is hidden.
        setTitleRightImageView(
                GOConstants.LogicControl.EnumTitileShowType.Hidden,
                0);
        // Only the left title layout gets a listener, so onClick reacts to that view alone.
        this.findViewById(R.id.base_title_left_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.base_title_left_layout) {
            this.finish();
        }
    }
}
