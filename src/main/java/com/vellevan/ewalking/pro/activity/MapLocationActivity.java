/*
 * Place picker for an action: searches points of interest through the AMap PoiSearch service by
 * keyword and returns the chosen PoiItem to the caller. A search starts from the button or at once
 * from a prefilled address extra. Results arrive asynchronously in onPoiSearched, which rebuilds
 * mPois and the adapter rows together so a row position maps to its PoiItem.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动地点选择: 按关键字(初始为 extra address)搜索高德地点, 选中后以 101 和 extra tip(PoiItem) 返回.
 */
public class MapLocationActivity extends GOBaseActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * A custom result code rather than RESULT_OK, so callers must compare resultCode with 101;
     * backing out yields RESULT_CANCELED.
     */
    public static final int RESULT_PLACE = 101;

    private EditText mKeywordEt;
    private ArrayAdapter<String> mAdapter;
    /**
     * Index-aligned with the adapter's display strings; both are cleared and refilled together in
     * onPoiSearched.
     */
    private final List<PoiItem> mPois = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_map_location);
        setTitleTextView(getString(R.string.map_location_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mKeywordEt = (EditText) findViewById(R.id.map_location_keyword_et);
        ListView listView = (ListView) findViewById(R.id.map_location_lv);
        listView.setEmptyView(findViewById(R.id.map_location_empty_tv));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The PoiItem itself is placed in the extra as a Parcelable, so the caller reads
                // the full place from "tip", not the displayed text.
                data.putExtra("tip", mPois.get(position));
                setResult(RESULT_PLACE, data);
                finish();
            }
        });
        findViewById(R.id.map_location_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so an input of only spaces counts as empty and hits the prompt in
                // search.
                search(mKeywordEt.getText().toString().trim());
            }
        });
        // Fills the box with the incoming address and searches it at once, so an existing location
        // starts with matches shown.
        String address = getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(address)) {
            mKeywordEt.setText(address);
            search(address);
        }
    }

    private void search(String keyword) {
        // Blank keywords are rejected before any SDK call.
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入地点");
            return;
        }
        // 用户已同意隐私协议时才告知地图 SDK, 否则 SDK 拒绝搜索
        boolean agreed = PreferencesManager.getInstance(this).getGoPrivateArgeementRead(PreferencesManager.Go_Private_Agreement_Read);
        // Both privacy calls run before PoiSearch is built; the agree flag follows the stored
        // preference, so a user who has not agreed reaches the failure toast instead of results.
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, agreed);
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        // Only the first page of up to 20 results is requested, and there is no paging.
        query.setPageSize(20);
        query.setPageNum(0);
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            showToast("地点搜索失败: " + e.getErrorMessage());
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // Cleared before the result code is checked, so a failed search empties the list and
        // brings up the empty view.
        mPois.clear();
        mAdapter.clear();
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPois() == null) {
            showToast("地点搜索失败，请重试");
            return;
        }
        for (PoiItem poi : result.getPois()) {
            mPois.add(poi);
            // Each row shows the title and snippet on two lines.
            mAdapter.add(poi.getTitle() + "\n" + poi.getSnippet());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }
}
