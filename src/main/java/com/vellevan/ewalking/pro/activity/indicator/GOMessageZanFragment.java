/*
 * Shows a paged list of like notifications in a pull-to-refresh XListView. onCreateView inflates
 * the layout, initView wires the list listeners, and initData builds the adapter and starts the
 * first load through onRefresh. onRefresh and onLoadMore only set mOnRefresh and then share
 * netSystemMessage, whose callback either replaces or extends mMessageSystemList, stores the next
 * page cursor in mPageNo and zeroes the shared praise count in GOMainActivity.mMessageCountInfo.
 * Row taps open a detail or rank screen chosen by p_type, and the handler given to the adapter
 * opens a user's dynamic page or a full-size picture.
 */
package com.vellevan.ewalking.pro.activity.indicator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOBigPictureActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMainRankActivity;
import com.vellevan.ewalking.pro.activity.GOMyDynamicActivity;
import com.vellevan.ewalking.pro.activity.GOSnsDetailActivity;
import com.vellevan.ewalking.pro.adapter.GOMessageCommentAdapter;
import com.vellevan.ewalking.pro.entity.EntityMessageComment;
import com.vellevan.ewalking.pro.model.net.CommonRequestPageNo;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * 点赞页面
 */
public class GOMessageZanFragment extends GOBaseFragment implements XListView.IXListViewListener {

    /**
     * Fragment的View
     */
    private View mView;

    /**
     * Pull-to-refresh list; its click positions run one ahead of the indices of
     * mMessageSystemList.
     */
    private XListView mListView;

    /**
     * Visible from the start and after any successful load that leaves the list empty; hidden once
     * it holds items.
     */
    private View mEmptyView;
    // 这个页面对应的Activity
    private GOMessageActivity mActivity;

    /**
     * Page cursor sent with each request: forced to 0 on refresh, then replaced by the next value
     * of each successful response, where -1 means no further page.
     */
    private int mPageNo = 0;
    // 是否是下拉刷新
    private boolean mOnRefresh = true;
    //Adapter
    private GOMessageCommentAdapter mGOMessageSystemAdapter = null;

    // 请求信息后返回的结果集合
    private List<EntityMessageComment> mMessageSystemList = new ArrayList<EntityMessageComment>();
    private boolean HasReqeustNet = false;

    /**
     * Handles messages whose data Bundle carries INDEX, an index into mMessageSystemList: what 1
     * opens the dynamic page for that item's reply_uid and f_id, what 2 opens the item's f_img
     * full size, and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            // Bundle.getInt returns 0 when INDEX is absent, so such a message acts on the first
            // item.
            int _index = b.getInt("INDEX");
            LogUtil.e("TAG", "index===" + _index);
            switch (msg.what) {
                case 1:
                    Intent mIntent1 = new Intent(getActivity(), GOMyDynamicActivity.class);
                    mIntent1.putExtra("SEEUID", mMessageSystemList.get(_index).getReply_uid());
                    mIntent1.putExtra("FID", mMessageSystemList.get(_index).getF_id());     // 消息本身的动态id
                    startActivity(mIntent1);
                    break;

                case 2:
                    Intent mIntent = new Intent(getActivity(), GOBigPictureActivity.class);
                    mIntent.putExtra("IMG", mMessageSystemList.get(_index)
                            .getF_img()); // 消息自身拥有图片地址
                    startActivity(mIntent);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 在这里实现Fragment视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData sets the adapter on mListView and
        // then starts the first request.
        mView = inflater.inflate(R.layout.go_fragment_message_system, container, false);
        initView();
        initData();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a GOMessageActivity, or this cast throws; mActivity is the context for
        // the connectivity check.
        mActivity = (GOMessageActivity) activity;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mEmptyView = mView.findViewById(R.id.message_system_empty_layout);
        mListView = (XListView) mView.findViewById(R.id.message_system_list);
        // Load more stays off until a response reports another page; only pull-down refresh is
        // available at first.
        mEmptyView.setVisibility(View.VISIBLE);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.now2());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 reads element 0 of mMessageSystemList. p_type 0 opens the post
                // detail, clears that item's tip marker and lowers the shared praise count by one.
                if (mMessageSystemList.get(position - 1).getP_type() == 0) {
                    // 0 动态
                    Intent mIntent2 = new Intent(getActivity(), GOSnsDetailActivity.class);
                    mIntent2.putExtra("FID", mMessageSystemList.get(position - 1).getF_id());
                    mMessageSystemList.get(position - 1).setHasCommentTip(false);
                    GOMainActivity.mMessageCountInfo.setPraise_count(GOMainActivity.mMessageCountInfo.getPraise_count() - 1);
                    startActivity(mIntent2);
                } else if (mMessageSystemList.get(position - 1).getP_type() == 1
                        || mMessageSystemList.get(position - 1).getP_type() == 2) {
                    // 1 2 排行-公司 ，排行-个人
                    Intent mIntent2 = new Intent(getActivity(), GOMainRankActivity.class);
                    mIntent2.putExtra("INTENT_MAIN_RANK_SELECT_LAST_COMPANY", true);
                    startActivity(mIntent2);
                } else {
                    // Any other p_type does nothing and skips the analytics event below.
                    return;
                }
                // Logged only for the p_type values handled above.
                MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_ZAN_MESSAGE_ITEM");
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter receives the praise count as it stands now, before the first response resets
        // it, plus the handler for taps inside a row.
        mGOMessageSystemAdapter = new GOMessageCommentAdapter((AppCompatActivity) getActivity(), GOMainActivity.mMessageCountInfo.getPraise_count(), handler);
        mListView.setAdapter(mGOMessageSystemAdapter);
        mListView.setPullLoadEnable(false);
        // The first page loads through the same path as a pull-down refresh.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows when the user returns, so a tip marker cleared in onItemClick disappears.
        mGOMessageSystemAdapter.notifyDataSetChanged();
        LogUtil.dd("QS", "onresume()");
    }

    /**
     * 获得后台返回的数据
     */
    private void netSystemMessage() {
        // Offline: show a toast, stop the refresh spinner, hide the progress bar and send nothing.
        if (!Device.hasInternet(mActivity)) {
            showToast("请检查网络");
            if (mListView != null) {
                mListView.stopRefresh();
            }
            dismissAnimationProgressBar();
            return;
        }

        final CommonRequestPageNo req = new CommonRequestPageNo();
        req.setUser_id(GOConstants.uid);
        req.setFunc("message3");
        // On refresh, the assignment inside setNext also resets mPageNo to 0, so the call below
        // asks for the first page; on load more it sends the cursor from the last response.
        if (mOnRefresh) {
            req.setNext(mPageNo = 0);
        } else {
            req.setNext(mPageNo);
        }
        // Retrofit runs the call asynchronously and, on Android, delivers onResponse and onFailure
        // on the main thread, so the callbacks can touch the views directly.
        RestClient.api().msgZan("message3", mPageNo, GOConstants.vcode).enqueue(new retrofit2.Callback<ReceiveData.GoMessageZanResponse>() {

            @Override
            public void onResponse(retrofit2.Call<ReceiveData.GoMessageZanResponse> call, Response<ReceiveData.GoMessageZanResponse> response) {
                dismissAnimationProgressBar();
                // With no body, only the progress bar is hidden.
                if (response == null || response.body() == null) {
                    return;
                }

                if (response.body().isSuccess()) {
                    HasReqeustNet = true;
                    // A refresh drops the old items before the new page is appended.
                    if (mOnRefresh) {
                        mListView.setPullLoadEnable(true);
                        mMessageSystemList.clear();
                    }
                    // Keeps the server's cursor for the next onLoadMore; -1 turns load more off
                    // just below.
                    mPageNo = response.body().info.getNext();

                    if (response.body().info.getNext() == -1) {
                        mListView.setPullLoadEnable(false);// 关闭加载更多
                    } else {
                        mListView.setPullLoadEnable(true);// 加载更多
                    }

                    List<EntityMessageComment> list = response.body().info.getList();

                    // Marks the newest items as unread when the praise count fits in this page: a
                    // count of 3 with 10 items marks items 0 to 2, while a count of 12 with 10
                    // items marks none.
                    if (list != null && list.size() > 0) {
                        // 为前几条新消息加上提示标记
                        if (GOMainActivity.mMessageCountInfo.getPraise_count() > 0
                                && GOMainActivity.mMessageCountInfo.getPraise_count() <= list.size()) {
                            for (int i = 0; i < GOMainActivity.mMessageCountInfo.getPraise_count(); i++) {
                                list.get(i).setHasCommentTip(true);
                            }
                        }
                        // 统一设置显示内容
                        for (EntityMessageComment comment : list
                                ) {
                            // Every item's content is overwritten with the same fixed text for
                            // display.
                            comment.setContent("赞了我");
                        }
                        mMessageSystemList.addAll(list);
                        // The adapter receives this same list object after each load.
                        mGOMessageSystemAdapter.setList(mMessageSystemList);
                        mGOMessageSystemAdapter.notifyDataSetChanged();
                    }
                    mListView.stopRefresh();// 停止刷新
                    mListView.stopLoadMore();// 停止加载更多
                    mListView.setRefreshTime(DateFormat.now2());// 刷新时间
                    // Reset after each successful response, so later pages and refreshes mark no
                    // items as new.
                    GOMainActivity.mMessageCountInfo.setPraise_count(0);
                    // Empty view follows the total list size, not the size of this page.
                    if (mMessageSystemList.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                } else {
                    // Server-side failure: show its message and stop both indicators; the list and
                    // cursor stay unchanged.
                    showToast(response.body().getMsg());
                    mListView.stopRefresh();// 停止刷新
                    mListView.stopLoadMore();// 停止加载更多
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ReceiveData.GoMessageZanResponse> call, Throwable throwable) {
                // Network failure keeps mPageNo, so the next load more asks for the same page
                // again.
                showToast("数据请求失败，请稍后重试");
                LogUtil.e("攒", "==throwable==" + throwable.toString());
                dismissAnimationProgressBar();
                mListView.stopRefresh();// 停止刷新
                mListView.stopLoadMore();// 停止加载更多
            }
        });
    }

    @Override
    public void onRefresh() {
        // Set before the request so the callback clears the list and netSystemMessage resets the
        // cursor.
        mOnRefresh = true;
        netSystemMessage();
    }

    @Override
    public void onLoadMore() {
        // Keeps existing items; the callback appends the next page from mPageNo.
        mOnRefresh = false;
        netSystemMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any progress bar still showing when the fragment goes away.
        dismissAnimationProgressBar();
    }

    protected void onInvisible() {

    }
}
