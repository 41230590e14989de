/*
 * Shows a static tip about other step sources, with a back button in the title bar and a tappable
 * description line that opens a common HTML page.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOBindOtherTipActivity extends GOBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_other_tip);

        initView();
    }

    private void initView() {

        setTitleTextView(getString(R.string.go_bind_other_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOBindOtherTipActivity.this.finish();
            }
        });

        // Opens GOHtmlCommonActivity with the extra "Intent_Html_Bind_Device" set to 100. It uses
        // startActivity rather than startActivityForResult, so this screen stays open underneath
        // and gets no result back.
        findViewById(R.id.tip_desc_tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GOBindOtherTipActivity.this, GOHtmlCommonActivity.class);
                intent.putExtra("Intent_Html_Bind_Device", 100);
                GOBindOtherTipActivity.this.startActivity(intent);
            }
        });
    }
}
