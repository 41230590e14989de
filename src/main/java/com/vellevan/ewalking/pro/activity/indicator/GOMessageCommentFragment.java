/*
 * Comment-message tab: pages replies to the user's posts, opens the post detail on a row tap, and
 * opens the replier's posts through a Handler message the adapter sends. Refresh resets the cursor
 * and replaces the list, and load-more appends. Both share netMessages. Only the first page of a
 * refresh marks rows unread, using the comment count in the shared
 * GOMainActivity.mMessageCountInfo. That count is then set to 0, so the unread marks appear once
 * per count.
 */
package com.vellevan.ewalking.pro.activity.indicator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMyDynamicActivity;
import com.vellevan.ewalking.pro.activity.GOSnsDetailActivity;
import com.vellevan.ewalking.pro.adapter.GOMessageCommentAdapter;
import com.vellevan.ewalking.pro.entity.EntityMessageComment;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 评论消息页签: 别人对我动态的评论, 点击进入动态详情, 点头像看对方的动态.
 */
public class GOMessageCommentFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView mListView;
    private View mEmptyView;
    private GOMessageCommentAdapter mAdapter;
    private final List<EntityMessageComment> mMessages = new ArrayList<>();
    /**
     * Paging cursor: 0 asks for the first page, and the server returns -1 when no more pages
     * remain.
     */
    private int mNext = 0;
    private boolean mOnRefresh = true;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * fragment, normally the main thread. Message data INDEX indexes mMessages directly, with no
     * header offset, unlike the row click listener.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                EntityMessageComment comment = mMessages.get(msg.getData().getInt("INDEX"));
                Intent intent = new Intent(getActivity(), GOMyDynamicActivity.class);
                intent.putExtra("SEEUID", comment.getReply_uid());
                intent.putExtra("FID", comment.getF_id());
                startActivity(intent);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_fragment_message_system, container, false);
        mEmptyView = mView.findViewById(R.id.message_system_empty_layout);
        mListView = (XListView) mView.findViewById(R.id.message_system_list);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.now2());
        // The adapter gets the unread count once, at creation, and is never updated from this
        // class.
        mAdapter = new GOMessageCommentAdapter((AppCompatActivity) getActivity(), GOMainActivity.mMessageCountInfo.getComm_count(), handler);
        mAdapter.setList(mMessages);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置 0 是 XListView 的下拉头
                EntityMessageComment comment = mMessages.get(position - 1);
                // The tip flag is cleared before leaving; onResume's notifyDataSetChanged then
                // redraws the row without it.
                comment.setHasCommentTip(false);
                Intent intent = new Intent(getActivity(), GOSnsDetailActivity.class);
                intent.putExtra("FID", comment.getF_id());
                startActivity(intent);
            }
        });
        // Loads in onCreateView, and with all tabs kept offscreen this runs once when the message
        // screen opens.
        onRefresh();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mOnRefresh = true;
        mNext = 0;
        netMessages();
    }

    @Override
    public void onLoadMore() {
        mOnRefresh = false;
        netMessages();
    }

    private void netMessages() {
        // Offline, only the refresh header is stopped, so a load-more started offline keeps its
        // footer spinning.
        if (!Device.hasInternet(mContext)) {
            showToast("请检查网络");
            mListView.stopRefresh();
            return;
        }
        RestClient.api().msgComment("message2", mNext, GOConstants.vcode).enqueue(new Callback<ReceiveData.GoMessageCommentResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GoMessageCommentResponse> call, Response<ReceiveData.GoMessageCommentResponse> response) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // isAdded drops replies that arrive after the fragment has detached.
                if (response.body() == null || !isAdded()) {
                    return;
                }
                if (!response.body().isSuccess() || response.body().info == null) {
                    showToast(response.body().getMsg());
                    return;
                }
                if (mOnRefresh) {
                    mMessages.clear();
                }
                List<EntityMessageComment> list = response.body().info.getList();
                if (list != null) {
                    int unread = GOMainActivity.mMessageCountInfo.getComm_count();
                    // Flags only on a refresh, and only the first unread rows of that page. With 3
                    // unread and 10 rows, rows 0 to 2 get the tip, and load-more pages get none.
                    for (int i = 0; mOnRefresh && i < unread && i < list.size(); i++) {
                        list.get(i).setHasCommentTip(true);
                    }
                    mMessages.addAll(list);
                }
                // 拉取成功即视为评论消息已读
                GOMainActivity.mMessageCountInfo.setComm_count(0);
                // The server's next value becomes the cursor for the following load-more; -1 turns
                // load-more off.
                mNext = response.body().info.getNext();
                mListView.setPullLoadEnable(mNext != -1);
                // The empty view is toggled by hand here and never attached to the list.
                mEmptyView.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ReceiveData.GoMessageCommentResponse> call, Throwable t) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                showToast("数据请求失败，请稍后重试");
            }
        });
    }
}
