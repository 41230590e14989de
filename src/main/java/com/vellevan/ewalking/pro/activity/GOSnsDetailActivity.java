/*
 * Shows one feed post with its paged comment list, and posts new comments or replies to a
 * commenter. onCreate renders the post from the intent entity, or fetches it by id through
 * netFeed. It then binds the adapter to the shared mComments list and calls onRefresh to load the
 * first comment page. Paging depends on mNext and mOnRefresh: onRefresh resets the cursor and
 * makes the next answer replace the list, while onLoadMore appends to it. A tap on a commenter
 * reaches the handler, which sets mAtUser for the next netComment; a successful post clears that
 * target and reloads from the first page.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOSnsDetailAdapter;
import com.vellevan.ewalking.pro.entity.EntitySnsDetail;
import com.vellevan.ewalking.pro.entity.EntitySnsList;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 动态详情: 动态内容、图片和评论列表, 底部发表评论; 点评论人头像可回复他.
 * extras: FID 动态 id, intent_feed_entity 动态(只有 FID 时按 id 取), FLAG=1 时直接弹出评论框.
 */
public class GOSnsDetailActivity extends GOBaseActivity implements XListView.IXListViewListener {
    /**
     * Post id as text, or "" when the FID extra is missing; the comment calls send it as is, and
     * only netFeed parses it to an int.
     */
    private String mFid;
    /**
     * Paging cursor sent with each comment list request. -1 asks for the first page; after a good
     * answer it holds the server's next value, where -1 means no further page.
     */
    private int mNext = -1;
    /**
     * True when the pending comment answer must replace the list instead of being appended to it.
     */
    private boolean mOnRefresh = true;
    private XListView mListView;
    private EditText mCommentEt;
    private GOSnsDetailAdapter mAdapter;
    /**
     * The same list instance the adapter draws, so it is only cleared and refilled, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private final List<EntitySnsDetail> mComments = new ArrayList<>();
    /**
     * Name of the commenter being answered, sent with the next comment; "" means a plain comment
     * on the post.
     */
    private String mAtUser = "";

    /**
     * Only the adapter is given this handler, so its messages come from there; what 2 carries the
     * position of the tapped comment under INDEX.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // INDEX must be a valid position in mComments, the list the adapter is showing.
                EntitySnsDetail comment = mComments.get(msg.getData().getInt("INDEX"));
                mAtUser = comment.getName();
                mCommentEt.setHint("回复" + comment.getName() + ":");
                mCommentEt.requestFocus();
                showKeyboard(mCommentEt);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_sns_detail);
        setTitleTextView(getString(R.string.tab_sns_detail));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bundle.get accepts both an int and a String extra; String.valueOf turns 123 into "123".
        Object fid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("FID");
        mFid = fid == null ? "" : String.valueOf(fid);

        // showFeed runs even for a null entity, so the post layout is hidden at once until netFeed
        // can fill it.
        EntitySnsList feed = (EntitySnsList) getIntent().getSerializableExtra("intent_feed_entity");
        showFeed(feed);
        // netFeed calls Integer.parseInt on mFid, so it only runs for a non-empty, all-digit id:
        // "123" passes, while "" and "abc" skip the fetch.
        if (feed == null && !TextUtils.isEmpty(mFid) && TextUtils.isDigitsOnly(mFid)) {
            netFeed();
        }

        mCommentEt = (EditText) findViewById(R.id.sns_detail_comment_et);
        findViewById(R.id.sns_detail_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netComment();
            }
        });
        String uid = GOConstants.uid;
        // Falls back to 0 when the stored uid is empty or not all digits; a non-digit uid would
        // otherwise throw in parseInt.
        int myUserId = !TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid) ? Integer.parseInt(uid) : 0;
        mAdapter = new GOSnsDetailAdapter(this, handler, myUserId);
        mAdapter.setTodayRankList(mComments);
        mListView = (XListView) findViewById(R.id.sns_detail_lv);
        mListView.setEmptyView(findViewById(R.id.sns_detail_empty_tv));
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a page answer reports a next cursor other than -1.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.now2());
        mListView.setAdapter(mAdapter);

        // FLAG=1 opens the screen with the comment box focused and the keyboard up.
        if (getIntent().getIntExtra("FLAG", 0) == 1) {
            mCommentEt.requestFocus();
            showKeyboard(mCommentEt);
        }
        // Loads the first comment page right away, the same way a pull-to-refresh does.
        onRefresh();
    }

    private void showFeed(final EntitySnsList feed) {
        View feedLayout = findViewById(R.id.sns_detail_feed_layout);
        if (feed == null) {
            feedLayout.setVisibility(View.GONE);
            return;
        }
        feedLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.sns_detail_name_tv)).setText(feed.getName());
        ((TextView) findViewById(R.id.sns_detail_group_tv)).setText(feed.getGroup_name());
        ((TextView) findViewById(R.id.sns_detail_time_tv)).setText(TimeUtil.getTimeHaveMonth(feed.getTime() * 1000L));
        ((TextView) findViewById(R.id.sns_detail_content_tv)).setText(SpecialUtil.unicode2string(feed.getContent()));
        ImageView iconIv = (ImageView) findViewById(R.id.sns_detail_icon_iv);
        if (!TextUtils.isEmpty(feed.getIcon())) {
            SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(feed.getIcon()), iconIv);
        } else {
            iconIv.setImageResource(R.drawable.icon_boy);
        }
        LinearLayout pics = (LinearLayout) findViewById(R.id.sns_detail_pics_layout);
        // Clears old thumbnails, so they are not doubled when netFeed's answer calls showFeed a
        // second time.
        pics.removeAllViews();
        // 80dp in pixels; at density 3.0 this gives 240px square thumbnails with a 24px right
        // margin.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        // A null image list is treated as an empty one.
        for (String url : feed.getF_imgs() == null ? new ArrayList<String>() : feed.getF_imgs()) {
            ImageView pic = new ImageView(this);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            pics.addView(pic, params);
            Glide.with(this).load(url).apply(new RequestOptions().placeholder(R.drawable.img_bg_com_default)).into(pic);
        }
        // The avatar opens GOMyDynamicActivity for the post author's uid.
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GOSnsDetailActivity.this, GOMyDynamicActivity.class);
                intent.putExtra("SEEUID", feed.getUid());
                startActivity(intent);
            }
        });
    }

    /** The post itself, when only its id was handed over. */
    private void netFeed() {
        RestClient.api().msgDetail("feed_detail", Integer.parseInt(mFid), GOConstants.vcode).enqueue(new Callback<ReceiveData.GoDetailMessageInfoResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GoDetailMessageInfoResponse> call, Response<ReceiveData.GoDetailMessageInfoResponse> response) {
                // A missing body is dropped silently and the post layout stays hidden.
                if (response.body() == null) {
                    return;
                }
                if (!response.body().isSuccess() || response.body().info == null) {
                    showToast(response.body().getMsg());
                    return;
                }
                // info.getList() here is the single post, shown in the layout that was hidden in
                // onCreate.
                showFeed(response.body().info.getList());
            }

            @Override
            public void onFailure(Call<ReceiveData.GoDetailMessageInfoResponse> call, Throwable t) {
                showToast(R.string.loading_server_failure);
            }
        });
    }

    @Override
    public void onRefresh() {
        mNext = -1;
        mOnRefresh = true;
        netCommentList();
    }

    @Override
    public void onLoadMore() {
        mOnRefresh = false;
        netCommentList();
    }

    private void netCommentList() {
        // Without a network connection, only the refresh indicator is stopped; mNext and
        // mOnRefresh keep the values that onRefresh or onLoadMore set.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            mListView.stopRefresh();
            return;
        }
        RestClient.api().commentList("feed_comment_list", mFid, mNext, GOConstants.vcode).enqueue(new Callback<ReceiveData.CommentList>() {
            @Override
            public void onResponse(Call<ReceiveData.CommentList> call, Response<ReceiveData.CommentList> response) {
                // Both indicators are stopped on every answer, because which one started the
                // request is not tracked.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                if (response.body() == null) {
                    return;
                }
                if (!response.body().isSuccess() || response.body().info == null) {
                    showToast(response.body().getMsg());
                    return;
                }
                // Old comments are dropped only after a successful answer, so a failed refresh
                // leaves the current list on screen.
                if (mOnRefresh) {
                    mComments.clear();
                }
                if (response.body().info.getList() != null) {
                    mComments.addAll(response.body().info.getList());
                }
                // Storing the cursor also decides below whether pull-load stays possible.
                mNext = response.body().info.getNext();
                mListView.setPullLoadEnable(mNext != -1);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ReceiveData.CommentList> call, Throwable t) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    private void netComment() {
        // Trimmed, so a comment made only of spaces is rejected as empty.
        String comment = mCommentEt.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showToast("请输入评论内容");
            return;
        }
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        // The text goes out through string2Unicode, matching the unicode2string used when content
        // is displayed; mAtUser is "" for a plain comment.
        RestClient.api().doComment("feed_comment", mFid, SpecialUtil.string2Unicode(comment), mAtUser, GOConstants.vcode)
                .enqueue(new Callback<ReceiveData.DoComment>() {
                    @Override
                    public void onResponse(Call<ReceiveData.DoComment> call, Response<ReceiveData.DoComment> response) {
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().isSuccess()) {
                            mCommentEt.setText("");
                            // Clearing the reply hint together with mAtUser makes the next comment
                            // a plain one again.
                            mCommentEt.setHint(R.string.sns_detail_comment_hint);
                            mAtUser = "";
                            // Set only after the server has accepted the comment.
                            GOMyDynamicActivity.flag = true;
                            hideKeyboard();
                            // Reloads from the first page so the new comment appears as the server
                            // orders it.
                            onRefresh();
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.DoComment> call, Throwable t) {
                        showToast(R.string.loading_server_failure);
                    }
                });
    }
}
