/*
 * Presents the map-match menu as a separate activity whose items open the ranking, big-map and
 * rule screens. The big-map item is shown only when the launching intent carries IS_VIRTUAL equal
 * to 1. Every click, whatever it opens, ends by broadcasting GOGodMapActivity.MAP_HIDE_TITLE and
 * finishing the menu.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellevan.ewalking.pro.R;

/**
 * 地图赛菜单
 */
public class GOMapMenuActivity extends Activity implements View.OnClickListener {

    private RelativeLayout map_menu_rel;
    private LinearLayout map_menu_rank,map_menu_big_map,map_menu_rule,map_menu_draw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gomap_menu);
        map_menu_rel= (RelativeLayout) findViewById(R.id.map_menu_rel);
        map_menu_rank= (LinearLayout) findViewById(R.id.map_menu_rank);
        map_menu_big_map= (LinearLayout) findViewById(R.id.map_menu_big_map);
        map_menu_rule= (LinearLayout) findViewById(R.id.map_menu_rule);
        map_menu_draw= (LinearLayout) findViewById(R.id.map_menu_draw);

        // IS_VIRTUAL defaults to 0 when absent, which hides the big-map item; GONE also removes
        // its space from the layout.
        int isRaceMap=getIntent().getIntExtra("IS_VIRTUAL",0);
        if(isRaceMap==1){
            map_menu_big_map.setVisibility(View.VISIBLE);

        }else {
            map_menu_big_map.setVisibility(View.GONE);
        }

        map_menu_rel.setOnClickListener(this);
        map_menu_rank.setOnClickListener(this);
        map_menu_big_map.setOnClickListener(this);
        map_menu_rule.setOnClickListener(this);
        map_menu_draw.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // The background layout and the draw item have no case here, so tapping them skips
        // straight to the broadcast and closes the menu.
        switch (view.getId()){
            case R.id.map_menu_rank:
                Intent intent=new Intent(this,GOMapMatchesActivity.class);
                startActivity(intent);
                break;
            case R.id.map_menu_big_map:
                Intent intent1=new Intent(this,GOVirtualBigMapActivity.class);
                startActivity(intent1);
                break;
            case R.id.map_menu_rule:
                Intent intent2=new Intent(this,GOMapMatchRuleActivity.class);
                startActivity(intent2);
                break;
        }

        // Runs after the switch for every click, so the broadcast is sent and the menu closes even
        // when a new screen was just started.
        Intent intent = new Intent();
        intent.setAction(GOGodMapActivity.MAP_HIDE_TITLE);
        sendBroadcast(intent);
        finish();
    }
}
