/*
 * Shows a list of questions fetched from getTeamFaq and opens GOFAQDetailActivity for the one
 * tapped. The fetch runs once from onCreate. On success it refills mProblems and puts each
 * problem's title into the adapter in the same order. The click handler relies on that order to
 * map a row back to its problem.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.ProblemBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 协会活动常见问题: 列出问题, 点击进入问题详情(答案为各条说明).
 */
public class GoProblemActivity extends GOBaseActivity {
    /**
     * Kept index-aligned with mAdapter's titles; both are cleared and refilled together in
     * onResponse.
     */
    private final List<ProblemBean> mProblems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_problem_list);
        setTitleTextView(getString(R.string.faq_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.problem_lv);
        listView.setEmptyView(findViewById(R.id.problem_empty_tv));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain ListView has no header row, so the click position indexes mProblems
                // directly.
                ProblemBean problem = mProblems.get(position);
                Intent intent = new Intent(GoProblemActivity.this, GOFAQDetailActivity.class);
                // The detail page gets a 1-based number: the first row sends POSITION 1.
                intent.putExtra("POSITION", position + 1);
                intent.putExtra("TITLE", problem.getTitle());
                // The answer lines are joined with newlines into one string, so options ["a", "b"]
                // arrive as "a\nb".
                intent.putExtra("DESC", TextUtils.join("\n", problem.getOptions()));
                startActivity(intent);
            }
        });
        netTeamFaq();
    }

    private void netTeamFaq() {
        // With no connection no request is sent and there is no retry, so the list stays empty
        // behind the empty view until the page is reopened.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        RestClient.api().getTeamFaq(GOConstants.vcode).enqueue(new Callback<ReceiveData.CommentTeamFaq>() {
            @Override
            public void onResponse(Call<ReceiveData.CommentTeamFaq> call, Response<ReceiveData.CommentTeamFaq> response) {
                // A null body (for example a non-2xx HTTP reply) is dropped silently, with no
                // toast.
                if (response.body() == null) {
                    return;
                }
                // A failed result or missing info shows the server's message and keeps whatever
                // list is already shown.
                if (!response.body().isSuccess() || response.body().info == null) {
                    showToast(response.body().getMsg());
                    return;
                }
                // Both lists are cleared before refilling, so a repeated response replaces the
                // rows instead of appending duplicates.
                mProblems.clear();
                mProblems.addAll(response.body().info.getList());
                mAdapter.clear();
                for (ProblemBean problem : mProblems) {
                    mAdapter.add(problem.getTitle());
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.CommentTeamFaq> call, Throwable t) {
                showToast(R.string.loading_server_failure);
            }
        });
    }
}
