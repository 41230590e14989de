/*
 * Shows the map-match ranking list, built from a JSON array cached in preferences, and opens the
 * chosen match's screen. onCreate parses the cache into info, then copies each entry's name and
 * type into two parallel lists that feed GOMapMatchListAdapter. A tapped row is looked up in info
 * by its position, and its name, mid, id and type are passed on as extras before this screen
 * finishes. Leaving by the close icon or the back key broadcasts the
 * GOGodMapActivity.MAP_START_MENU action.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOMapMatchListAdapter;
import com.vellevan.ewalking.pro.model.net.GOGodMapMatchResponse;

import java.util.ArrayList;

import totem.util.LogUtil;

/**
 * 地图赛排行榜
 */
public class GOMapMatchesActivity extends GOBaseActivity {

    private LinearLayout bg_linear;
    private ImageView finish_map_matchlist_iv;
    private ListView map_match_listview;
    private GOMapMatchListAdapter matchAdapter;
    /**
     * Holds the parsed match entries; list row positions index straight into this list, so its
     * order must match matchType and type.
     */
    private ArrayList<GOGodMapMatchResponse> info = new ArrayList<>();
    private ArrayList<String> matchType = new ArrayList<>();
    private ArrayList<Integer> type = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gomap_matches);
        bg_linear = (LinearLayout) findViewById(R.id.bg_linear);
        finish_map_matchlist_iv = (ImageView) findViewById(R.id.finish_map_matchlist_iv);
        map_match_listview = (ListView) findViewById(R.id.map_match_listview);

        // Gson returns null for an empty or blank string, so an empty cache is treated as an
        // empty list.
        info= new Gson().fromJson(GOApp.getPreferenceManager().getMapMatchData(""), new TypeToken<ArrayList<GOGodMapMatchResponse>>() {}.getType());
        if (info == null) {
            info = new ArrayList<>();
        }
        // Builds matchType and type in the same order as info, one element per entry, so row i of
        // the adapter describes info.get(i); an empty cache leaves all three lists empty and the
        // list view blank.
        for (int i = 0; i < info.size(); i++) {
            matchType.add(info.get(i).getName());
            type.add(info.get(i).getType());
        }

        matchAdapter=new GOMapMatchListAdapter(this,matchType,type);
        map_match_listview.setAdapter(matchAdapter);
        // The close icon and onBackPressed both send the MAP_START_MENU broadcast before the
        // screen goes away, so keep the two in step if either changes.
        finish_map_matchlist_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(GOGodMapActivity.MAP_START_MENU);
                sendBroadcast(intent);
                finish();
            }
        });
        map_match_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only isMatchMap equal to 1 opens GOStaticMapNewActivity; 0 and any other value,
                // for example 2, go to GOMapMatchDetailActivity. All three branches put the same
                // extras under the keys RankName, MID, ID and TYPE.
                if (info.get(i).getIsMatchMap()==0){
                    Intent intent=new Intent(GOMapMatchesActivity.this,GOMapMatchDetailActivity.class);
                    LogUtil.e("地图榜单","==mid走="+info.get(i).getMid());
                    LogUtil.e("地图榜单","==id走="+info.get(i).getId());
                    intent.putExtra("RankName",info.get(i).getName());
                    intent.putExtra("MID",info.get(i).getMid());
                    intent.putExtra("ID",info.get(i).getId());
                    intent.putExtra("TYPE",info.get(i).getType());
                    startActivity(intent);

                }else if (info.get(i).getIsMatchMap()==1){
                    Intent intent=new Intent(GOMapMatchesActivity.this,GOStaticMapNewActivity.class);
                    intent.putExtra("RankName",info.get(i).getName());
                    LogUtil.e("地图榜单","==mid走="+info.get(i).getMid());
                    LogUtil.e("地图榜单","==id走="+info.get(i).getId());
                    intent.putExtra("MID",info.get(i).getMid());
                    intent.putExtra("ID",info.get(i).getId());
                    intent.putExtra("TYPE",info.get(i).getType());
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(GOMapMatchesActivity.this,GOMapMatchDetailActivity.class);
                    intent.putExtra("RankName",info.get(i).getName());
                    LogUtil.e("地图榜单","==mid走="+info.get(i).getMid());
                    LogUtil.e("地图榜单","==id走="+info.get(i).getId());
                    intent.putExtra("MID",info.get(i).getMid());
                    intent.putExtra("ID",info.get(i).getId());
                    intent.putExtra("TYPE",info.get(i).getType());
                    startActivity(intent);
                }
                // Runs after every branch, so picking a match closes this list instead of leaving
                // it on the back stack.
                finish();
            }
        });
    }

    /**
     * Sends the same broadcast as the close icon, then lets the default back handling finish the
     * activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setAction(GOGodMapActivity.MAP_START_MENU);
        sendBroadcast(intent);
        super.onBackPressed();
    }
}
