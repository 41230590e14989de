/*
 * Shows a paged two-column grid of album photos for either a team or an activity and lets managers
 * upload or delete photos. The intent picks the mode, and the matching id is read from the bundle.
 * Both list loaders share the `next` cursor and the `isRefresh` flag: a refresh resets them, and
 * load-more sends the saved cursor. An upload goes from the camera or picker result through
 * optional compression into a multipart map, then to the team or activity endpoint, and ends with
 * a refresh. Deletion works on a single selected item, tracked by `checkedAlbum` and `remove`.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoActivePicsAdapter;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.AlbumBean;
import com.vellevan.ewalking.pro.model.net.AlbumResponse;
import com.vellevan.ewalking.pro.model.net.AssociationDetailBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.network.ReceiveData.AlbumListResponse;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.dialog.BaseNiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.NiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.ViewConvertListener;
import com.vellevan.ewalking.pro.widget.dialog.ViewHolder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;

import totem.util.ActivityUtil;
import totem.util.Device;
import totem.util.Engine;

/**
 * Registers itself as the click listener for the back, upload and edit views, and as both the
 * refresh and load-more listener of the refresh layout, so each callback below branches on view id
 * or on `picType`.
 */
public class GOActionPicsActivity extends GOBaseActivity implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener {

    public SmartRefreshLayout smartRefreshLayout;

    private RecyclerView mRecyclerView;

    private GoActivePicsAdapter mAdapter;

    private ImageView mIvBack;

    private Button mBtnUploadPic;

    private View mHeaderView;

    private TextView mTvPhotoTotal, mTvEditPic, mTvPicTitle;

    /**
     * Holds the intent's mode and flag strings and the id of the owning team or activity. Only one
     * of `teamId` and `actionId` is set for a given screen, matching `picType`.
     */
    private String picType,actionId,teamId,isAdmin, mflag;

    private AssociationDetailBean associationDetailBean;


    private ActionBean actionBean;

    /**
     * Request code for the camera intent. `onActivityResult` compares against it before it checks
     * the photo picker codes.
     */
    private final int REQUEST_CODE_CAMERA = 0;

    /**
     * Fixed target path that the camera writes to. Each capture overwrites the same file, and
     * `onActivityResult` reads it back from here.
     */
    private File fileTempCamera = new File(new File(GOConstants.Directorys.TT_TEMP), "camera");

    Bundle bundle;

    private List<AlbumBean> mDatas = new ArrayList<>();

    /**
     * Paging cursor shared by both loaders. -1 is sent to ask for the first page; after a response
     * it holds the server's next value, and -1 then means no further page, which `onLoadMore`
     * checks.
     */
    private int next = -1;

    /**
     * True while the grid is in delete mode. In that mode a tap selects an item instead of opening
     * it, and the upload button is hidden.
     */
    private boolean ISEDITPIC = false;
    /**
     * Holds at most one item: every tap in delete mode clears it before adding. The same list is
     * handed to the adapter, so the adapter sees the current selection.
     */
    private List<AlbumBean> checkedAlbum = new ArrayList<AlbumBean>();

    /**
     * Adapter position of the last item tapped in delete mode. A successful delete removes the row
     * at this position.
     */
    private int remove = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actionpics);
        initView();
    }

    private void initView() {

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView=(RecyclerView)findViewById(R.id.rv_activepics);
        mIvBack=(ImageView)findViewById(R.id.iv_history_finish);
        mBtnUploadPic=(Button)findViewById(R.id.btn_uploadpic);
        mTvEditPic=(TextView)findViewById(R.id.tv_editpic);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated without a parent and is attached to the adapter only at the end
        // of `initData`. Its photo-count text is updated by both loaders.
        mHeaderView=inflater.inflate(R.layout.layout_header_pics,null);
        mTvPhotoTotal=mHeaderView.findViewById(R.id.tv_photo_total);
        mTvPicTitle=(TextView)findViewById(R.id.department_name_tv);

        mRecyclerView.setHasFixedSize(true);
        // Lays the photos out two per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mIvBack.setOnClickListener(this);
        mBtnUploadPic.setOnClickListener(this);
        mTvEditPic.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        // `picType` decides whether the screen works with a team or an activity. If it matches
        // neither constant, `initData` loads nothing and `bundle` is never read.
        picType=getIntent().getStringExtra(GOConstants.PICTYPE);
        mflag=getIntent().getStringExtra("flag");

        // The bundle carries the parcelable team or activity bean under a key that depends on the
        // mode: "bean" for teams, "actionBean" for activities.
        bundle=getIntent().getBundleExtra("bundle");

        initData();
    }

    private void initData() {

        // Both branches show the edit and upload controls only when the flag equals the manager
        // constant. The first page is then requested. The request is asynchronous, so its callback
        // runs after the adapter below has been created.
        if (TextUtils.equals(picType,GOConstants.TEAMPICS)){
            associationDetailBean=bundle.getParcelable("bean");
            teamId=String.valueOf(associationDetailBean.getId());
            if (TextUtils.equals(mflag, GOConstants.DETAILS_TYPE_MANAGER)){
                mTvEditPic.setVisibility(View.VISIBLE);
                mBtnUploadPic.setVisibility(View.VISIBLE);
            }else {
                mTvEditPic.setVisibility(View.GONE);
                mBtnUploadPic.setVisibility(View.GONE);
            }
            mTvPicTitle.setText(R.string.string_team_album);
            getTeamPics();
        }else if (TextUtils.equals(picType,GOConstants.ACTIONPICS)){
            actionBean=bundle.getParcelable("actionBean");
            actionId=String.valueOf(actionBean.getId());
            if (TextUtils.equals(mflag, GOConstants.DETAILS_TYPE_MANAGER)){
                mTvEditPic.setVisibility(View.VISIBLE);
                mBtnUploadPic.setVisibility(View.VISIBLE);
            }else {
                mTvEditPic.setVisibility(View.GONE);
                mBtnUploadPic.setVisibility(View.GONE);
            }
            mTvPicTitle.setText(R.string.string_actionpics);
            getActionPics();
        }

        // The adapter wraps `mDatas` and the shared selection list. Loaders change rows through
        // the adapter's `getData`/`addData`, not through `mDatas` directly.
        mAdapter = new GoActivePicsAdapter(mDatas,checkedAlbum);
        mRecyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap replaces the selection with this item and flips its checked
                // flag, so tapping the same item twice unchecks it while it stays in the list.
                // Outside delete mode, the tap opens the single-photo screen with the photo id as
                // a string.
                if (view.getId() == R.id.rl_itempic) {
                    AlbumBean albumBean = (AlbumBean) mAdapter.getItem(position);
                    if (ISEDITPIC){
                        checkedAlbum.clear();
                        albumBean.setChecked(!albumBean.isChecked());
                        checkedAlbum.add(albumBean);
                        remove = position;
                        mAdapter.notifyDataSetChanged();
                    }else {
                        Intent intent=new Intent(GOActionPicsActivity.this, GOActiveOnePicActivity.class);
                        intent.putExtra(GOActiveOnePicActivity.PHOTOID,String.valueOf(albumBean.getId()));
                        startActivity(intent);
                    }
                }
            }
        });

        // The header occupies the first row of the grid ahead of the photos.
        mAdapter.addHeaderView(mHeaderView);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_history_finish){
            finish();
        }else if (v.getId() == R.id.btn_uploadpic){
            EditActionPic();
        }else if (v.getId() == R.id.tv_editpic){
            // Pressing the edit label while in delete mode shows the delete dialog only if the one
            // selected item is still checked; the screen then stays in delete mode. Otherwise
            // delete mode ends: the selection is cleared, the label and colour are restored and
            // the upload button reappears.
            if (ISEDITPIC){
                if (checkedAlbum.size() > 0) {
                    if (checkedAlbum.get(0).isChecked()){
                        showDelPicDialog();
                        return;
                    }
                }
                ISEDITPIC = false;
                checkedAlbum.clear();
                mTvEditPic.setText("删除图片");
                mTvEditPic.setTextColor(ContextCompat.getColor(this, R.color.white));
                mAdapter.setNotBg(ISEDITPIC);
                mBtnUploadPic.setVisibility(View.VISIBLE);
            }else {
                // Entering delete mode starts with an empty selection, switches the label to the
                // red delete text and tells the adapter to change its item background.
                ISEDITPIC = true;
                checkedAlbum.clear();
                mTvEditPic.setText("删除");
                mTvEditPic.setTextColor(ContextCompat.getColor(this, R.color.color_F30000));
                mAdapter.setNotBg(ISEDITPIC);
                mBtnUploadPic.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Set to true before the first load and by every refresh. The first successful response clears
     * it after it has dropped the old rows, so later pages are appended.
     */
    private boolean isRefresh = true;

    /**
     * Fetches one page of activity photos using the current cursor. A refresh replaces the grid; a
     * load-more appends to it.
     */
    private void getActionPics(){
        RestClient.api()
                .getAlbumList(GOConstants.vcode,actionId,next).enqueue(new Callback<AlbumListResponse>() {
            @Override
            public void onResponse(Call<AlbumListResponse> call, Response<AlbumListResponse> response) {
                AlbumListResponse  receive= response.body();
                if (receive != null && receive.info != null){
                    AlbumResponse albumResponse=receive.info;
                    // The cursor is saved before the list is checked, so an empty page still moves
                    // `next`, for example to -1.
                    next=albumResponse.getNext();
                    List<AlbumBean> albumBeans=albumResponse.getList();
                    if (albumBeans.size()>0){
                        if (isRefresh){
                            //刷新
                            isRefresh = false;
                            // The old rows are dropped and the grid told, so the addData call
                            // below shows only the new page.
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh();
                        }
                        if (next==-1){
                            smartRefreshLayout.finishLoadMore();
                        }else{
                            smartRefreshLayout.finishLoadMore();
                        }
                        mAdapter.addData(albumBeans);
                        mTvPhotoTotal.setVisibility(View.VISIBLE);
                        // The count is the number of rows loaded so far, not a server total. After
                        // two pages of 10 it reads 20, and it rises as more pages arrive.
                        mTvPhotoTotal.setText("活动照片("+mAdapter.getData().size()+"张)");
                    }else {
                        // An empty page leaves the existing rows in place, ends whichever spinner
                        // is running and hides the count.
                        if (isRefresh) {
                            isRefresh = false;
                            smartRefreshLayout.finishRefresh();
                        }
                        smartRefreshLayout.finishLoadMore();
                        mTvPhotoTotal.setVisibility(View.GONE);
                    }
                }else {
                    // A missing body or info block is handled like a network failure: both
                    // spinners stop and the failure toast is shown.
                    onFailure(call, null);
                    mTvPhotoTotal.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AlbumListResponse> call, Throwable t) {
                // Both finish calls are made because this callback cannot tell whether a refresh
                // or a load-more started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    /**
     * Same flow as `getActionPics` against the team album endpoint with `teamId`. Here the new
     * rows are added before load-more is finished.
     */
    private void getTeamPics(){
        RestClient.api()
                .getTeamAlbum(GOConstants.vcode,teamId,next).enqueue(new Callback<AlbumListResponse>() {
            @Override
            public void onResponse(Call<AlbumListResponse> call, Response<AlbumListResponse> response) {
                AlbumListResponse  receive= response.body();
                if (receive != null && receive.info != null){
                    AlbumResponse albumResponse=receive.info;
                    next=albumResponse.getNext();
                    List<AlbumBean> albumBeans=albumResponse.getList();
                    if (albumBeans.size()>0){
                        if (isRefresh){
                            //刷新
                            isRefresh = false;
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh();
                        }
                        mAdapter.addData(albumBeans);
                        if (next==-1){
                            smartRefreshLayout.finishLoadMore();
                        }else{
                            smartRefreshLayout.finishLoadMore();
                        }
                        mTvPhotoTotal.setVisibility(View.VISIBLE);
                        mTvPhotoTotal.setText("活动照片("+mAdapter.getData().size()+"张)");
                    }else {
                        if (isRefresh) {
                            isRefresh = false;
                            smartRefreshLayout.finishRefresh();
                        }
                        smartRefreshLayout.finishLoadMore();
                        mTvPhotoTotal.setVisibility(View.GONE);
                    }
                }else {
                    onFailure(call, null);
                    mTvPhotoTotal.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AlbumListResponse> call, Throwable t) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                showToast(R.string.loading_server_failure);
            }
        });
    }


    /**
     * Opens a bottom sheet with cancel, camera and gallery actions. Each action dismisses the
     * sheet first. Both upload sources end in `onActivityResult`.
     */
    private void EditActionPic(){
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_change_pic)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView tv_cancel=holder.getView(R.id.tv_cancel);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        //相机
                        ((TextView)holder.getView(R.id.tv_camera)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The camera is started only when external storage is available,
                                // and the temp directory is created first so the camera app has a
                                // place to write.
                                if (Engine.hasSDCard()) {
                                    if (!fileTempCamera.getParentFile().exists()) {
                                        fileTempCamera.getParentFile().mkdirs();
                                    }
                                    ActivityUtil.openCamera(GOActionPicsActivity.this, fileTempCamera.getAbsolutePath(),
                                            REQUEST_CODE_CAMERA);
                                } else {
                                    showToast(R.string.scard_can_not_use);
                                }
                            }
                        });
                        //图片
                        ((TextView)holder.getView(R.id.tv_pics)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Lets the user pick up to nine photos with preview and no
                                // in-picker camera. The result returns under the picker's request
                                // code.
                                PhotoPicker.builder()
                                        .setPhotoCount(9)
                                        .setShowCamera(false)
                                        .setPreviewEnabled(true)
                                        .start(GOActionPicsActivity.this);
                            }
                        });
                    }
                })
                .setPosition(Gravity.BOTTOM)
                .setHeight(150)
                .show(getSupportFragmentManager());
    }


    /**
     * Paths queued for the next upload. Gallery results replace the whole list; a camera shot
     * replaces it with its single path in `addPhotoPic`.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // A cancelled camera result returns before the progress bar is shown, so nothing needs
        // dismissing.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode != RESULT_OK) {
                return;
            }
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            requestOptions.override(getResources().getDimensionPixelSize(R.dimen.xhpic_wh), getResources()
                    .getDimensionPixelSize(R.dimen.xhpic_wh));
            // The progress bar shown here is dismissed when the upload ends or cannot start.
            showAnimationProgressBar();
            addPhotoPic(fileTempCamera.getPath());
        }else if (requestCode == PhotoPicker.REQUEST_CODE
                || requestCode == PhotoPreview.REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // Gallery results with no intent, no list or an empty list are ignored, and no upload
            // starts.
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            if (photos != null && photos.size() > 0) {
                showAnimationProgressBar();
                selectedPhotos.clear();
                selectedPhotos.addAll(photos);
                // An empty path tells `addPhotoPic` to keep the gallery paths already copied into
                // `selectedPhotos`.
                addPhotoPic("");
            }
        }
    }

    /**
     * Starts an upload of `selectedPhotos`. A non-empty `path` first replaces that list with the
     * single camera file. The map starts with the vcode text part; images and the owner id are
     * added later in the chain.
     */
    private void addPhotoPic(String path) {
        // With no connection the upload stops here, dismissing the progress bar that the caller
        // showed and making the title's right area clickable again.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            dismissAnimationProgressBar();
            findViewById(R.id.base_title_right_layout).setClickable(true);
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            selectedPhotos.clear();
            selectedPhotos.add(path);
        }
        final Map<String, okhttp3.RequestBody> map = new HashMap<>();
        map.put("vcode", okhttp3.RequestBody.create(MediaType.parse("text/plain"), GOConstants.vcode));
        compressWithRx(map, selectedPhotos);
    }


    /**
     * Compresses the photos off the main thread, then builds one image part per file on the main
     * thread and uploads. A null map or list returns before any work, and the progress bar stays
     * up.
     */
    private void compressWithRx(final Map<String, okhttp3.RequestBody> params, final List<String> photos) {
        if (params == null || photos == null) {
            return;
        }
        // `just` emits the list on the calling thread; `observeOn(io)` moves the compression work
        // onto an I/O thread.
        Flowable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@io.reactivex.annotations.NonNull List<String> list) throws Exception {
                        // Returns one compressed file per input path, in the same order, so index
                        // i in the result lines up with `photos.get(i)`.
                        return Luban.with(GOActionPicsActivity.this).load(list).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<File> files) throws Exception {
                        // Compressed files are used only when their count matches the input count.
                        // For 3 photos and 3 results, the keys are images[0] to images[2], each
                        // followed by its file name. Any other count falls back to the original
                        // paths below.
                        if (files != null && files.size() == photos.size() ) {
                            for (int i = 0; i < files.size(); i++) {
                                File file = files.get(i);
                                // 创建 RequestBody，用于封装 请求RequestBody
                                okhttp3.RequestBody requestBody = okhttp3.RequestBody
                                        .create(MediaType.parse("image/*"), file);
                                // 添加图片数据，key 按后台约定定义
                                params.put("images[" + i + "]\"; filename=\"" + file.getName() + "\"", requestBody);
                            }
                            netAddPic(params);
                        } else {
                            for (int i = 0; i < photos.size(); i++) {
                                File file = new File(photos.get(i));
                                // 创建 RequestBody，用于封装 请求RequestBody
                                okhttp3.RequestBody requestBody = okhttp3.RequestBody
                                        .create(MediaType.parse("image/*"), file);
                                // 添加图片数据，key 按后台约定定义
                                params.put("images[" + i + "]\"; filename=\"" + file.getName() + "\"", requestBody);
                            }
                            netAddPic(params);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A compression error also sends the uncompressed originals.
                        for (int i = 0; i < photos.size(); i++) {
                            File file = new File(photos.get(i));
                            params.put("images[" + i + "]\"; filename=\"" + file.getName() + "\"",
                                    okhttp3.RequestBody.create(MediaType.parse("image/*"), file));
                        }
                        netAddPic(params);
                    }
                });
    }



    /**
     * Adds the owner id part that matches the mode, then sends the map to the team or activity
     * upload. If `picType` matches neither constant, no request is sent and the progress bar stays
     * visible.
     */
    private void netAddPic(final Map<String, okhttp3.RequestBody> params) {
        if (TextUtils.equals(picType,GOConstants.TEAMPICS)){
            params.put("team_id", okhttp3.RequestBody.create(MediaType.parse("text/plain"), teamId));
            doUploatSinglePicOfTeam(params);
        }else if (TextUtils.equals(picType,GOConstants.ACTIONPICS)){
            params.put("activity_id", okhttp3.RequestBody.create(MediaType.parse("text/plain"), actionId));
            doUploadSinglePicOfAction(params);
        }

    }


    /**
     * Uploads the multipart map to the team album. The progress bar is dismissed on every outcome.
     * A code of 1 reloads the list from the first page; any other code shows the server's message.
     */
    private void doUploatSinglePicOfTeam(final Map<String, okhttp3.RequestBody> params){
        RestClient.api()
                .doUploatSinglePicOfTeam(params).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                dismissAnimationProgressBar();
                BaseResponse20 receive = response.body();
                if (receive == null) {
                    return;
                }
                // On success the grid is refreshed from the first page rather than appended to, so
                // new photos appear wherever the server places them.
                if (receive.getCode() == 1) {
                    getOnRefresh();
                    showToast("上传成功");
                } else {
                    showToast(receive.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    /**
     * Same as the team upload, sent to the activity album endpoint with the activity id part.
     */
    private void doUploadSinglePicOfAction(Map<String, okhttp3.RequestBody> params) {
        RestClient.api().doUploatSinglePicOfAction(params).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                dismissAnimationProgressBar();
                BaseResponse20 receive = response.body();
                if (receive == null) {
                    return;
                }
                if (receive.getCode() == 1) {
                    getOnRefresh();
                    showToast("上传成功");
                } else {
                    showToast(receive.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    private void getAlbumOfTeam(){
        RestClient.api().getAlbumListOfTeam(GOConstants.vcode,teamId,-1).enqueue(new Callback<AlbumListResponse>() {
            @Override
            public void onResponse(Call<AlbumListResponse> call, Response<AlbumListResponse> response) {
                AlbumListResponse receive=response.body();
                if (receive.getCode()!=0){
                    List<AlbumBean> albumBeans=receive.info.getList();

                }
            }

            @Override
            public void onFailure(Call<AlbumListResponse> call, Throwable t) {

            }
        });
    }

    private void getAlbumOfAction(){
        RestClient.api().getAlbumListOfAction(GOConstants.vcode,actionId,-1).enqueue(new Callback<AlbumListResponse>() {
            @Override
            public void onResponse(Call<AlbumListResponse> call, Response<AlbumListResponse> response) {
                AlbumListResponse receive=response.body();
                if (receive.getCode()!=0){
                    List<AlbumBean> albumBeans=receive.info.getList();

                }
            }

            @Override
            public void onFailure(Call<AlbumListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Asks for confirmation before deleting the one selected photo. Tapping outside closes the
     * dialog and keeps the selection.
     */
    private void showDelPicDialog(){
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_delpic)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView tv_cancel=holder.getView(R.id.tv_cancel);
                        TextView tv_ok=holder.getView(R.id.tv_ok);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The id comes from the first element of the selection, which
                                // `onClick` has just confirmed is present and checked.
                                doDelAlbumPhoto(String.valueOf(checkedAlbum.get(0).getId()));
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setPosition(Gravity.CENTER)
                .setOutCancel(true)
                .setMargin(50)
                .show(getSupportFragmentManager());
    }

    /**
     * Deletes one photo by id. On code 1 the row at `remove` is dropped locally, without reloading
     * the list, and the selection is cleared. Any other code shows the server message.
     */
    private void doDelAlbumPhoto(String photoId) {
        RestClient.api().doDelAlbumPhoto(GOConstants.vcode,photoId).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                BaseResponse20 receive=response.body();
                if (receive == null) {
                    return;
                }
                if (receive.getCode()==1){
                    showToast("删除成功");
                    mTvEditPic.setTextColor(ContextCompat.getColor(GOActionPicsActivity.this, R.color.white));
                    // This removes by the saved adapter position, so it depends on the rows not
                    // having changed since the item was tapped.
                    mAdapter.remove(remove);
                    checkedAlbum.clear();
                }else {
                    showToast(receive.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }



    /**
     * Load-more requests the next page only while the cursor is not -1. Otherwise it just stops
     * the spinner. Any mode other than teams is treated as activities.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (TextUtils.equals(picType,GOConstants.TEAMPICS)){
            if (next!=-1){
                getTeamPics();
            }else {
                smartRefreshLayout.finishLoadMore();
            }
        }else {
            if (next!=-1){
                getActionPics();
            }else {
                smartRefreshLayout.finishLoadMore();
            }
        }
    }


    /**
     * Pull-to-refresh and a successful upload both go through `getOnRefresh`.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getOnRefresh();
    }


    /**
     * Resets the cursor to the first page and sets `isRefresh`, so the next successful response
     * replaces all rows instead of appending. It can be called while a load-more is in flight,
     * since both share the same fields.
     */
    public void getOnRefresh() {
        next = -1;
        isRefresh = true;
        if (TextUtils.equals(picType,GOConstants.TEAMPICS)){
            getTeamPics();
        }else {
            getActionPics();
        }
    }
}
