/*
 * Shows a fixed-title screen that renders HTML text passed in through an intent extra as styled
 * text, with a back arrow that only closes the screen.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.torbedor.we.x2c.X2C;

public class GOHtmlRichTextViewActivity extends GOBaseActivity {
    public static String Intent_Tv_Desc = "Intent_Tv_Desc";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        X2C.setContentView(this, R.layout.go_activity_html_rich);
        initView();
    }

    /**
     * The Intent_Tv_Desc extra is read as HTML markup, and Html.fromHtml converts it into styled
     * spans for tv_desc. The title's back arrow simply finishes the activity.
     */
    private void initView() {
        setTitleTextView("活动规程");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.tv_desc))
                .setText(Html.fromHtml(getIntent().getStringExtra(Intent_Tv_Desc)));
    }
}
