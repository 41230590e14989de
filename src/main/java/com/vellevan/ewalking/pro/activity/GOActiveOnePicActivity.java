/*
 * Shows one album photo with its comments, a like toggle, a comment box and a share entry.
 * onCreate binds the views, then initData reads the photo id from the intent, sends the detail
 * request and the first comment-page request, and attaches the adapter over the shared
 * commentBeans list. Retrofit callbacks fill the header, the like state and the list. The field
 * next is a paging cursor shared by getCommentList, onRefresh, onLoadMore and the post-comment
 * path. Tapping the comment area swaps the like/comment bar for the input bar, and scrolling or
 * tapping the header swaps it back.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOCommentAdapter;
import com.vellevan.ewalking.pro.model.net.AlbumBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.CommentBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GOActiveOnePicActivity extends GOBaseActivity implements XListView.IXListViewListener, View.OnClickListener{

    private LinearLayout mActivePicsZanCommentLayout;
    private LinearLayout mActivePicsCommentLayout;
    private XListView mListView;
    private View mHeaderView;
    private TextView mTvCommentTotal;
    private ImageView mHeaderBigPic;
    private LinearLayout mActivePicsCommentAddLayout;
    private EditText mActivePicsCommentEt;
    private ImageView mActivePicsAddCommentIv;
    private List<CommentBean> commentBeans = new ArrayList<>();
    private GOCommentAdapter adapter;
    /**
     * Intent extra key under which the caller passes the photo id that initData reads.
     */
    public static String PHOTOID = "photo_id";
    private String photo_id;
    private LinearLayout mActivePicsShareLayout;
    private LinearLayout mActivePicsZanLayout;
    private TextView mTvZan;
    private ImageView mIvZan;
    /**
     * Filled by the getAlbumDetail reply and null until that reply arrives, so a share tapped
     * earlier passes a null album to the share screen.
     */
    private AlbumBean albumBean;
    private ImageView mIvBack;
    /**
     * Paging cursor: -1 asks for the first page. After each reply it holds the server's next
     * value, and a returned -1 means there are no more pages.
     */
    private int next = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_single_pic);
        initView();
    }

    /**
     * addHeaderView runs here before initData sets the adapter, the order ListView needs on older
     * platform versions.
     */
    private void initView() {
        mListView = (XListView) findViewById(R.id.list_active_pics);
        mIvBack = (ImageView) findViewById(R.id.iv_onepic_finish);
        mActivePicsCommentAddLayout = (LinearLayout) findViewById(R.id.active_pics_comment_add_layout);
        mActivePicsZanCommentLayout = (LinearLayout) findViewById(R.id.active_pics_zan_comment_layout);
        mActivePicsCommentLayout = (LinearLayout) findViewById(R.id.active_pics_comment_layout);
        mActivePicsCommentEt = (EditText) findViewById(R.id.active_pics_comment_et);
        mActivePicsShareLayout = (LinearLayout) findViewById(R.id.active_pics_share_layout);
        mActivePicsZanLayout = (LinearLayout) findViewById(R.id.active_pics_zan_layout);
        mActivePicsAddCommentIv = (ImageView) findViewById(R.id.active_pics_add_comment_iv);
        mTvZan = (TextView) findViewById(R.id.active_pics_zantext_tv);
        mIvZan = (ImageView) findViewById(R.id.active_pics_zanicon_iv);
        addHeaderView();
        mActivePicsCommentLayout.setOnClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setRefreshTime(DateFormat.now2());
        // Any scroll-state change, including the return to idle, closes the keyboard and brings
        // back the like/comment bar.
        mListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
                mActivePicsZanCommentLayout.setVisibility(View.VISIBLE);
                mActivePicsCommentAddLayout.setVisibility(View.GONE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onXScrolling(View view) {

            }
        });
        mActivePicsShareLayout.setOnClickListener(this);
        mActivePicsZanLayout.setOnClickListener(this);
        mActivePicsAddCommentIv.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        initData();
    }

    private void addHeaderView() {
        mHeaderView = getLayoutInflater().inflate(R.layout.header_active_onepic_item,null);
        mHeaderBigPic = (ImageView) mHeaderView.findViewById(R.id.iv_one_pic);
        mTvCommentTotal = (TextView) mHeaderView.findViewById(R.id.tv_comment_total);
        // The header is added as selectable, so taps on it reach the click listener set below.
        mListView.addHeaderView(mHeaderView,null,true);
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                mActivePicsZanCommentLayout.setVisibility(View.VISIBLE);
                mActivePicsCommentAddLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The comment callback uses adapter, so the adapter must be set in this method before that
     * reply can be handled.
     */
    private void initData() {
        photo_id = getIntent().getStringExtra(PHOTOID);
        getPicDetails();
        getCommentList();
        // The adapter holds commentBeans itself, so the list is only ever cleared and refilled,
        // never reassigned, and the adapter is told after each change.
        adapter = new GOCommentAdapter(this,commentBeans);
        mListView.setAdapter(adapter);
    }

    /**
     * Fetches title, image, comment count and like state. A failed call is ignored and leaves the
     * header blank.
     */
    private void getPicDetails() {
        RestClient.api().getAlbumDetail(GOConstants.vcode, photo_id).enqueue(new Callback<AlbumBean>() {
            @Override
            public void onResponse(Call<AlbumBean> call, Response<AlbumBean> response) {
                // A null body, as on an HTTP error, leaves the header as it is.
                albumBean = response.body();
                if (albumBean != null) {
                    setView();
                }
            }

            @Override
            public void onFailure(Call<AlbumBean> call, Throwable t) {

            }
        });
    }

    /**
     * Dispatches by view id. Share puts albumBean under "album" inside a bundle sent as the extra
     * "bundle", the keys GOActiveOnePicShareActivity reads back. Send trims the input, and text
     * that is empty after trimming only shows a toast.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.active_pics_comment_layout) {
            mActivePicsZanCommentLayout.setVisibility(View.GONE);
            mActivePicsCommentAddLayout.setVisibility(View.VISIBLE);
            // The keyboard is asked for and focus moved to the input after the input bar becomes
            // visible.
            showKeyboard(mActivePicsCommentEt);
            mActivePicsCommentEt.requestFocus();
        } else if (view.getId() == R.id.active_pics_share_layout) {
            Intent intentShare = new Intent(GOActiveOnePicActivity.this,GOActiveOnePicShareActivity.class);
            Bundle bundle = new  Bundle();
            bundle.putParcelable("album", albumBean);
            intentShare.putExtra("bundle",bundle);
            startActivity(intentShare);
        } else if (view.getId() == R.id.active_pics_zan_layout) {
            doZan();
        } else if (view.getId() == R.id.active_pics_add_comment_iv) {
            String comment = mActivePicsCommentEt.getText().toString().trim();
            if (!TextUtils.isEmpty(comment)) {
                Comment(comment);
            } else {
                showToast("评论内容不能为空");
            }
        }else if (view.getId() == R.id.iv_onepic_finish) {
            finish();
        }
    }

    /**
     * Example: the first call sends -1, so firstPage is true and the list is cleared. If the reply
     * has next 5 and 10 items, the list holds 10 and pull-to-load stays on. onLoadMore then sends
     * 5 and appends. If that reply returns next -1, its items are added and pull-to-load is turned
     * off.
     */
    private void getCommentList() {
        // The first page (asked for with -1) replaces the list; any later page is added to it.
        final boolean firstPage = next == -1;
        RestClient.api().getAlbumCommentList(GOConstants.vcode, photo_id,next).enqueue(new Callback<ReceiveData.AlbumCommentListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.AlbumCommentListResponse> call, Response<ReceiveData.AlbumCommentListResponse> response) {
                ReceiveData.AlbumCommentListResponse response1 = response.body();
                // Any non-zero code is handled as success here; a null body, as on an HTTP error,
                // ends the pulls as a failure does.
                if (response1 == null) {
                    // Routing a null body through onFailure stops both pull indicators and shows
                    // the server-failure toast.
                    onFailure(call, null);
                } else if (response1.getCode() != 0) {
                    if (firstPage) {
                        commentBeans.clear();
                    }
                    next = response1.info.getNext();
                    // When the server reports no further page or zero comments, pull-to-load is
                    // turned off so no request goes out past the end.
                    if (next == -1 || response1.info.getCount() == 0) {
                        commentBeans.addAll(response1.info.getList());
                        mListView.stopRefresh();
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        commentBeans.addAll(response1.info.getList());
                    }
                    // The label counts the entries loaded so far and overwrites the count that
                    // setView set from the detail reply. Whichever reply arrives last decides the
                    // shown number.
                    mTvCommentTotal.setText("评论(" + commentBeans.size() + ")");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.AlbumCommentListResponse> call, Throwable t) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    /**
     * Asks the server to toggle the like. The icon and text change only after the reply: code 1
     * shows the liked style, code 2 the unliked style. Any other code, a null body or a failure
     * leaves the view unchanged.
     */
    private void doZan() {
        RestClient.api().doAlbumPraise(GOConstants.vcode, photo_id).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                BaseResponse20 response1 = response.body();
                if (response1 == null) {
                    return;
                }
                if (response1.getCode() == 1) {
                    showToast(response1.getMsg());
                    mIvZan.setBackgroundResource(R.drawable.icon_zan_pressed);
                    mTvZan.setText("已赞");
                    mTvZan.setTextColor(ContextCompat.getColor(GOActiveOnePicActivity.this, R.color.color_FFB30F));
                } else if (response1.getCode() == 2) {
                    showToast(response1.getMsg());
                    mIvZan.setBackgroundResource(R.drawable.icon_pic_zan);
                    mTvZan.setText("点赞");
                    mTvZan.setTextColor(ContextCompat.getColor(GOActiveOnePicActivity.this, R.color.color_333333));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }

    /**
     * Draws the photo into the header and sets the like style from isPraise. A value other than 0
     * or 1 keeps the styling from the layout.
     */
    private void setView() {
        SpecialUtil.setActionImageView(GOActiveOnePicActivity.this,albumBean.getAlbum(),mHeaderBigPic);
        mTvCommentTotal.setText("评论(" + albumBean.getComment_count() + ")");
        if (albumBean.getIsPraise() == 1) {
            mIvZan.setBackgroundResource(R.drawable.icon_zan_pressed);
            mTvZan.setText("已赞");
            mTvZan.setTextColor(ContextCompat.getColor(GOActiveOnePicActivity.this, R.color.color_FFB30F));
        } else if (albumBean.getIsPraise() == 0) {
            mIvZan.setBackgroundResource(R.drawable.icon_pic_zan);
            mTvZan.setText("点赞");
            mTvZan.setTextColor(ContextCompat.getColor(GOActiveOnePicActivity.this, R.color.color_333333));
        }
    }

    /**
     * Posts the trimmed text with an empty final argument. A null body or a failed call is
     * ignored, so the input bar stays open with its text.
     */
    private void Comment(String comment) {
        RestClient.api().doAlbumComment(GOConstants.vcode,photo_id, comment, "").
                enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                BaseResponse20 response1 = response.body();
                if (response1 == null) {
                    return;
                }
                if (response1.getCode() == 1) {
                    showToast("评论成功");
                    hideKeyboard();
                    mActivePicsCommentEt.setText("");
                    mActivePicsZanCommentLayout.setVisibility(View.VISIBLE);
                    mActivePicsCommentAddLayout.setVisibility(View.GONE);
                    // After a successful post the list is reloaded from the first page, where the
                    // new comment comes first.
                    commentBeans.clear();
                    adapter.notifyDataSetChanged();
                    next = -1;
                    getCommentList();
                } else {
                    showToast(response1.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }

    /**
     * Pull-to-load is turned back on because reaching the last page may have turned it off.
     */
    @Override
    public void onRefresh() {
        // Resetting the cursor asks for the first page, whose answer replaces the old entries.
        next = -1;
        getCommentList();
        mListView.setRefreshTime(DateFormat.now2());
        mListView.setPullLoadEnable(true);
    }

    /**
     * Sends the cursor left by the last reply, so the page after the last one loaded is appended.
     */
    @Override
    public void onLoadMore() {
        getCommentList();
    }
}
