/*
 * Shows a badge list handed over as a JSON string in the Intent_Badge_Info extra. initData parses
 * it with Gson into EntityMatchBadge items and displays them in a GridView. The title bar's left
 * image finishes the activity.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOExtendGirdViewBadgeInfoAdapter;
import com.vellevan.ewalking.pro.entity.EntityMatchBadge;

import java.util.ArrayList;

public class GOBadgeInfoActivity extends GOBaseActivity {
    /**
     * Key of a string extra holding a JSON array of EntityMatchBadge objects.
     */
    public static final String Intent_Badge_Info = "Intent_Badge_Info";
    private GridView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.go_badge_info );
        initView();
        // initData must run after initView, because it uses the mGridView that initView looks up.
        initData();
    }

    private void initView() {
        setTitleTextView( "关卡徽章" );
        setTitleLeftImageView( GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back );
        setTitleRightImageView( GOConstants.LogicControl.EnumTitileShowType.Hidden, 0 );
        findViewById( R.id.base_title_left_layout ).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        } );
        mGridView = (GridView) findViewById( R.id.gl_badge_info );
    }

    public void initData() {
        String data = getIntent().getStringExtra( Intent_Badge_Info );
        // A missing or empty extra leaves the grid without an adapter.
        if ( TextUtils.isEmpty( data ) ) {
            return;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // EntityMatchBadge objects rather than maps; malformed JSON makes fromJson throw.
        ArrayList<EntityMatchBadge> arrayList = gson.fromJson( data, new TypeToken<ArrayList<EntityMatchBadge>>() {
        }.getType() );
        mGridView.setAdapter( new GOExtendGirdViewBadgeInfoAdapter( this, arrayList ) );
    }
}
