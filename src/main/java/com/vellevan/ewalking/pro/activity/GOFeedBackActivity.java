/*
 * Lets the user copy one of three contact strings to the clipboard. initView sets up the title
 * bar, gets the system clipboard and registers the activity itself as the click listener on three
 * layouts. onClick then maps the tapped layout's id to a string resource, puts that string on the
 * clipboard as plain text and shows a confirmation toast.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOFeedBackActivity extends GOBaseActivity implements View.OnClickListener {

    /**
     * Only the last copied clip; each tap overwrites it just before it is set on the clipboard.
     */
    private ClipData myClip;
    private ClipboardManager mClipboard;
    private View mAndroidQqLayout;
    private View mIosQqLayout;
    private View mWeiXinLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_feed_back_to_weixin);
        initView();
    }

    private void initView() {
        // Fetched once here and reused by onClick, so initView must run before any tap can be
        // handled.
        mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        setTitleTextView(getResources().getString(R.string.contact_service));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAndroidQqLayout = findViewById(R.id.go_android_qq_layout);
        mAndroidQqLayout.setOnClickListener(this);
        mIosQqLayout = findViewById(R.id.go_ios_qq_layout);
        mIosQqLayout.setOnClickListener(this);
        mWeiXinLayout = findViewById(R.id.go_wei_xin_layout);
        mWeiXinLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cases differ only in which string resource is copied; an id not listed here falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.go_android_qq_layout:
                // The label "text" is only the clip's description; the pasted content is the
                // string resource.
                myClip = ClipData.newPlainText("text", getString(R.string.go_android_qq));
                mClipboard.setPrimaryClip(myClip);
                showToast(getString(R.string.go_copy_success));
                break;
            case R.id.go_ios_qq_layout:
                myClip = ClipData.newPlainText("text", getString(R.string.go_ios_qq));
                mClipboard.setPrimaryClip(myClip);
                showToast(getString(R.string.go_copy_success));
                break;
            case R.id.go_wei_xin_layout:
                myClip = ClipData.newPlainText("text", getString(R.string.go_wei_xin));
                mClipboard.setPrimaryClip(myClip);
                showToast(getString(R.string.go_copy_success));
                break;
        }
    }
}
