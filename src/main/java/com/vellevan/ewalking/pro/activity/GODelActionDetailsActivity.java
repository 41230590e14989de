/*
 * Shows one walking activity's details to its manager and lets them delete it, edit it, change its
 * cover image, view its album and members, and show a sign-in QR code. onCreate binds the views
 * and reads the starting ActionBean from the intent. Each onResume sends four asynchronous
 * Retrofit requests (details, sign-in QR code, participants, album), keyed by that bean's id.
 * Their callbacks fill the views independently, in whatever order they arrive. The detail callback
 * replaces mActionBean, so later clicks use the server's copy. Results from the map, camera and
 * photo picker screens come back through onActivityResult, told apart by request code.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.MyDialog;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoAlbumPicdapter;
import com.vellevan.ewalking.pro.adapter.GoTeamUsersdapter;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.AlbumBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.QrCodeBean;
import com.vellevan.ewalking.pro.model.net.TeamUserBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.AndroidPermissionStatement;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.dialog.BaseNiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.NiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.ViewConvertListener;
import com.vellevan.ewalking.pro.widget.dialog.ViewHolder;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.ActivityUtil;
import totem.util.Engine;

/*
* 删除活动详情
* */
public class GODelActionDetailsActivity extends GOBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request codes checked in onActivityResult: 1 marks the map address picker and 0 the camera;
     * photo picker results arrive under the PhotoPicker and PhotoPreview library codes instead.
     */
    private static final int REQUEST_PLACE = 1;//地址选择requestCode
    private final int REQUEST_CODE_CAMERA = 0;//打开拍照
    private ImageView mIvBack, mIvActionPic, mIvQrLocation;//上传活动图片，二维码
    private RecyclerView mRecyclerViewPics, mRecyclerPeoples;
    private RadioGroup mRadioGroup;//任何人参加，指定几个人参加选择按钮
    private RadioButton mRadioEditYes, mRadioEditNo;
    private Button mBtnDelAction;//删除活动
    private TextView mTvXHName, mTvActionTitle, mTvActionStatus, mTvActionStartTime;
    private TextView mTvActionEndTime, mTvActionLastTime, mTvActionDesc, mTvAddress, mTvEditAction;
    private TextView mTvLookPic, mTvFindAllMember, mTvActionUserTotal, mTvActionJoinUsers, mTvActionLimitUsers;
    private TextView mTvQrCode;//查看二维码
    private TextView mTvNoPics;
    private TextView mTvFullAddress;//完整地址
    private TextView mSignInTypeContent;//签到类型
    /**
     * String form of the detail's admin flag, handed to the members screen; it stays null until
     * the first detail response arrives, so a tap before then passes null.
     */
    private String isAdmin;
    private TextView mTvQrActionTitle, mTvQrActionTime;
    private ActionBean mActionBean;//活动详情Bean
    /**
     * Inflated once with no parent and filled in by setData and getSignQrcode; it becomes the
     * content of mSignQrDialog, so its image and texts may already be set before the dialog is
     * first shown.
     */
    private View mQrcodeView;
    private List<AlbumBean> albumBeans;//活动相册图片列表
    private File fileTempCamera;//拍照临时图片文件
    /**
     * Created on the first tap of the QR code link and reused for later taps.
     */
    private MyDialog mSignQrDialog;

    /**
     * Runs on first start and again on every return, for example from the edit screen, so all four
     * requests are sent again and the screen shows the latest server data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        //获取活动参与人员信息
        getActionUsers();
        //获取相册信息
        getActionAlbum();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delactiondetails);
        initView();
    }

    /**
     * Binds every view and wires click and check listeners; must finish before onResume, since the
     * callbacks write into these fields.
     */
    private void initView() {
        mTvEditAction = findViewById(R.id.tv_edit_action);
        mTvAddress = findViewById(R.id.tv_action_address);
        mBtnDelAction = findViewById(R.id.btn_delaction);
        mIvBack = findViewById(R.id.iv_history_finish);
        mIvActionPic = findViewById(R.id.iv_actionpic);
        mTvXHName = findViewById(R.id.tv_xhname);
        mTvActionTitle = findViewById(R.id.tv_action_title);
        mTvActionStatus = findViewById(R.id.tv_action_status);
        mTvActionStartTime = findViewById(R.id.tv_action_starttime);
        mTvActionEndTime = findViewById(R.id.tv_action_endtime);
        mTvActionLastTime = findViewById(R.id.tv_action_lasttime);
        mTvActionDesc = findViewById(R.id.feed_add_et);
        mRecyclerViewPics = findViewById(R.id.recycler_pic);
        mRecyclerPeoples = findViewById(R.id.rv_peoples);
        mTvNoPics = findViewById(R.id.tv_nopics);
        mTvFindAllMember = findViewById(R.id.tv_findallmember);
        mTvLookPic = findViewById(R.id.tv_lookpics);
        mTvActionUserTotal = findViewById(R.id.tv_actionusertotal);
        mTvActionJoinUsers = findViewById(R.id.tv_joinusers);
        mTvActionLimitUsers = findViewById(R.id.tv_limitusers);
        mTvFullAddress = findViewById(R.id.tv_action_xaddress);
        mTvQrCode = findViewById(R.id.tv_qr_code);
        mSignInTypeContent = findViewById(R.id.tv_sign_in_type);
        // The QR dialog layout is inflated here rather than when the dialog is built, so the QR
        // callbacks have views to fill even if the dialog is never opened.
        mQrcodeView = LayoutInflater.from(this).inflate(R.layout.dialog_signin_qrcode_layout, null);
        mIvQrLocation = mQrcodeView.findViewById(R.id.iv_qrcode);
        mTvQrActionTitle = mQrcodeView.findViewById(R.id.tv_qraction_title);
        mTvQrActionTime = mQrcodeView.findViewById(R.id.tv_qraction_time);
        mRadioGroup = findViewById(R.id.rg_del_nomember);
        mRadioEditYes = findViewById(R.id.rb_del_nomemberyes);
        mRadioEditNo = findViewById(R.id.rb_del_nomemberno);

        /**
         * 设置依赖内容大小不变
         * */
        mRecyclerViewPics.setHasFixedSize(true);
        mRecyclerViewPics.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));//设置水平方向

        mRecyclerPeoples.setHasFixedSize(true);//内容大小改变时无影响效果
        mRecyclerPeoples.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));//设置水平方向

        mRadioGroup.setOnCheckedChangeListener(this);

        mTvAddress.setOnClickListener(this);
        mBtnDelAction.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvActionPic.setOnClickListener(this);
        mTvLookPic.setOnClickListener(this);
        mTvEditAction.setOnClickListener(this);
        mTvFindAllMember.setOnClickListener(this);
        mTvQrCode.setOnClickListener(this);
        // The launching intent must carry a Bundle under "bundle" holding the ActionBean under
        // "bean"; every request in onResume reads its id.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mActionBean = bundle.getParcelable("bean");
    }

    /**
     * Fetches the details and the sign-in QR code; the two requests are independent and may
     * complete in either order.
     */
    private void initData() {
        getData();
        getSignQrcode();
    }

    ///获取活动参与人员信息
    private void getActionUsers() {
        RestClient.api().getActionUsers(GOConstants.vcode,
                String.valueOf(mActionBean.getId()), null, -1
        ).enqueue(new Callback<ReceiveData.TeamUsersResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.TeamUsersResponse> call, Response<ReceiveData.TeamUsersResponse> response) {
                final ReceiveData.TeamUsersResponse receiveData = response
                        .body();
                // Only a non-null body whose code is not 0 is used; failures and other codes leave
                // the participant views unchanged.
                if (receiveData != null && receiveData.getCode() != 0) {
                    if (receiveData.info != null) {
                        TeamUserBean teamUserBean = receiveData.info;
                        // Both labels use the size of the returned list, so they count the users
                        // actually returned, not the capacity.
                        mTvActionUserTotal.setText("参与人员(" + teamUserBean.getList().size() + "人)");
                        mTvActionJoinUsers.setText(String.valueOf(teamUserBean.getList().size()));
                        // At most six avatars are shown: with 9 users the title reads 9 people but
                        // the adapter gets subList(0, 6). The full list is on the members screen.
                        if (teamUserBean.getList().size() >= 6) {
                            mRecyclerPeoples.setAdapter(new GoTeamUsersdapter(receiveData.info.getList().subList(0, 6)));
                        } else {
                            mRecyclerPeoples.setAdapter(new GoTeamUsersdapter(receiveData.info.getList()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.TeamUsersResponse> call, Throwable t) {

            }
        });
    }

    //获取相册
    private void getActionAlbum() {
        RestClient.api().getAlbumList(GOConstants.vcode,
                String.valueOf(mActionBean.getId()), -1).enqueue(new Callback<ReceiveData.AlbumListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.AlbumListResponse> call, Response<ReceiveData.AlbumListResponse> response) {
                final ReceiveData.AlbumListResponse albumListResponse = response
                        .body();
                // Same success test as the participant call: a body is present and its code is not
                // 0.
                if (albumListResponse != null && albumListResponse.getCode() != 0) {
                    // A non-null list, even an empty one, shows the recycler and hides the
                    // placeholder; only a missing info or list shows the placeholder.
                    if (albumListResponse.info != null && albumListResponse.info.getList() != null) {
                        mTvNoPics.setVisibility(View.GONE);
                        mRecyclerViewPics.setVisibility(View.VISIBLE);
                        // Kept in a field so the current album list stays reachable after the
                        // callback returns.
                        albumBeans = albumListResponse.info.getList();
                        mRecyclerViewPics.setAdapter(new GoAlbumPicdapter(albumBeans));
                    } else {
                        mTvNoPics.setVisibility(View.VISIBLE);
                        mRecyclerViewPics.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.AlbumListResponse> call, Throwable t) {

            }
        });
    }


    //获取活动详情
    private void getData() {
        // The response body is itself an ActionBean carrying the code, so the whole body becomes
        // the new detail.
        RestClient.api().getActionDetail(GOConstants.vcode, String.valueOf(mActionBean.getId())).enqueue(new Callback<ActionBean>() {
            @Override
            public void onResponse(Call<ActionBean> call, Response<ActionBean> response) {
                final ActionBean actionBean = response.body();
                if (actionBean != null && actionBean.getCode() != 0) {
                    // Replacing the bean here means edit, album and member clicks pass the
                    // refreshed server copy, not the one from the intent.
                    mActionBean = actionBean;
                    isAdmin = String.valueOf(mActionBean.getIsAdmin());
                    setData(mActionBean);
                }
            }

            @Override
            public void onFailure(Call<ActionBean> call, Throwable t) {

            }
        });
    }


    //活动详情界面赋值
    private void setData(ActionBean actionBean) {
        // Fills every detail view from one bean, including the title and start time shown inside
        // the QR dialog.
        SpecialUtil.setActionImageView(GODelActionDetailsActivity.this,
                actionBean.getIcon_url(), mIvActionPic);
        mTvXHName.setText("发起协会:" + actionBean.getTeam_name());
        mTvActionTitle.setText(actionBean.getTitle());
        mTvAddress.setText(actionBean.getAddress());
        // A status outside 0 to 2 leaves whatever text the status view already had.
        if (actionBean.getStatus() == 0) {//0:未开始 1:已开始 2:已结束
            mTvActionStatus.setText("待开始");
        } else if (actionBean.getStatus() == 1) {
            mTvActionStatus.setText("已开始");
        } else if (actionBean.getStatus() == 2) {
            mTvActionStatus.setText("已结束");
        }
        // mTvActionJoinUsers is also written by getActionUsers with the list size; the later
        // response decides the number shown.
        mTvActionJoinUsers.setText(String.valueOf(actionBean.getUsers()));
        mTvActionLimitUsers.setText("/" + String.valueOf(actionBean.getMax_users()));
        mTvFullAddress.setText(actionBean.getFull_address());
        mTvActionStartTime.setText(actionBean.getStart_at());
        mTvActionEndTime.setText(actionBean.getEnd_at());
        mTvActionLastTime.setText(actionBean.getLast_at());
        mTvActionDesc.setText(actionBean.getDescription());
        mTvQrActionTitle.setText(actionBean.getTitle());
        mTvQrActionTime.setText(actionBean.getStart_at() + "开始");
        // Checking a button fires onCheckedChanged, which writes the same value back into the
        // bean, so loading does not change if_all_user.
        if (actionBean.getIf_all_user() == 1) {
            mRadioEditYes.setChecked(true);
        } else {
            mRadioEditNo.setChecked(true);
        }
        String mSignInfo = "";
        // 签到方式(1:签到位置 2:二维码 3:签到位置和二维码)
        mTvQrCode.setVisibility(View.VISIBLE);
        if (actionBean.getSign_mode() == 1) {
            // For example, mode 1 with a max distance of 200 gives the location text with 200
            // inside the bracket.
            mSignInfo = "地理位置(范围" + actionBean.getMax_distance() + "米)";
            mTvQrCode.setVisibility(View.INVISIBLE);
        } else if (actionBean.getSign_mode() == 2) {
            mSignInfo = "二维码";
        } else if (actionBean.getSign_mode() == 3) {
            mSignInfo = "地理位置和二维码(范围" + actionBean.getMax_distance() + "米)";
        }
        mSignInTypeContent.setText(mSignInfo);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id; each listener was registered in initView.
        if (v.getId() == R.id.tv_action_address) {
            //跳转到编辑地址界面选择地址，编辑地址
            Intent intent = new Intent(this, MapLocationActivity.class);
            // The current address seeds the map picker; the chosen place comes back under
            // REQUEST_PLACE.
            intent.putExtra("address", mActionBean.getAddress());
            startActivityForResult(intent, REQUEST_PLACE);
        } else if (v.getId() == R.id.btn_delaction) {
            //删除活动
            showDelActionDialog();
        } else if (v.getId() == R.id.iv_history_finish) {
            //关闭界面
            finish();
        } else if (v.getId() == R.id.iv_actionpic) {
            //更换活动图片
            fileTempCamera = new File(new File(GOConstants.Directorys.TT_TEMP), "camera");
            editXieHuiPic();
        } else if (v.getId() == R.id.tv_lookpics) {
            //查看相册
            StartPicsActivity();
        } else if (v.getId() == R.id.tv_edit_action) {
            //跳转到编辑活动详情界面
            if (mActionBean.getStatus() != 2) {
                Intent intent = new Intent(this, GOEditActionDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("actionBean", mActionBean);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            } else {
                showToast("活动已结束,不能进行编辑");
            }
        } else if (v.getId() == R.id.tv_findallmember) {
            //查看所有参加人员
            Intent intent = new Intent(this, GOMembersActivity.class);
            // The members screen gets the id as a string plus the admin flag, which may still be
            // null if details have not loaded.
            intent.putExtra(GOMembersActivity.ACTION_ID, String.valueOf(mActionBean.getId()));
            intent.putExtra(GOConstants.ISADMIN, isAdmin);
            intent.putExtra("flag", GOConstants.DETAILS_TYPE_MANAGER);
            intent.putExtra("FROM", GOConstants.ACTIONMEMBERS);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_qr_code) {
            // Lazy creation means the dialog shows mQrcodeView in its current state, whatever the
            // QR callback has filled in so far.
            if (mSignQrDialog == null) {
                mSignQrDialog = new MyDialog(this, 0, 0, mQrcodeView, R.style.dialog);
            }
            mSignQrDialog.show();
        }
    }


    //显示删除提示框
    private void showDelActionDialog() {
        // A centered confirmation that can be dismissed by tapping outside; only the OK button
        // triggers deletion.
        NiceDialog.init().setLayoutId(R.layout.dialog_delaction).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                TextView tvCancel = holder.getView(R.id.tv_cancel);
                TextView tvOk = holder.getView(R.id.tv_ok);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is only queued here; the dialog closes at once, and the
                        // screen closes later only if the server reports success.
                        doDelAction();
                        dialog.dismiss();
                    }
                });
            }
        }).setPosition(Gravity.CENTER).setOutCancel(true).setMargin(50).show(getSupportFragmentManager());
    }


    //编辑更换封面提示框
    private void editXieHuiPic() {
        NiceDialog.init().setLayoutId(R.layout.dialog_change_pic).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                TextView tvCancel = holder.getView(R.id.tv_cancel);
                TextView camera = holder.getView(R.id.tv_camera);
                TextView picture = holder.getView(R.id.tv_pics);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without camera permission the click returns early and leaves the chooser
                        // open, so the user can try again after granting it.
                        if (!AndroidPermissionStatement.verifyCameraPermissions(GODelActionDetailsActivity.this))
                            return;
                        dialog.dismiss();
                        if (Engine.hasSDCard()) {
                            // The camera writes to the file's parent directory, so it is created
                            // first if missing.
                            if (!fileTempCamera.getParentFile().exists()) {
                                fileTempCamera.getParentFile().mkdirs();
                            }
                            ActivityUtil.openCamera(GODelActionDetailsActivity.this,
                                    fileTempCamera.getAbsolutePath(), REQUEST_CODE_CAMERA);
                        } else {
                            showToast(R.string.scard_can_not_use);
                        }
                    }
                });

                picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // One photo at most, with no camera tile; the result arrives under
                        // PhotoPicker's request code.
                        PhotoPicker.builder().setPhotoCount(1).setShowCamera(false).setPreviewEnabled(true).start(GODelActionDetailsActivity.this);
                    }
                });
            }
        }).setPosition(Gravity.BOTTOM).setHeight(150).show(getSupportFragmentManager());
    }


    //跳转相册列表
    private void StartPicsActivity() {
        // Passes the current bean and the manager flag so the album screen opens in management
        // mode for this activity.
        Intent intent = new Intent(this, GOActionPicsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("actionBean", mActionBean);
        intent.putExtra("bundle", bundle);
        intent.putExtra(GOConstants.PICTYPE, GOConstants.ACTIONPICS);
        intent.putExtra("flag", GOConstants.DETAILS_TYPE_MANAGER);
        startActivity(intent);
    }


    //删除活动
    private void doDelAction() {
        // Unlike the fetch calls, success here is code 1; any other code shows the server message
        // and keeps the screen open.
        RestClient.api().doDelAction(GOConstants.vcode,
                String.valueOf(mActionBean.getId())).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                BaseResponse20 baseResponse = response.body();
                if (baseResponse == null) {
                    // An empty body gives no feedback and leaves the screen as it is.
                    return;
                }
                if (baseResponse.getCode() == 1) {
                    showToast("删除成功");
                    finish();
                } else {
                    showToast(baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The chosen place only updates the address label; mActionBean keeps its old address.
        if (requestCode == REQUEST_PLACE) {
            if (resultCode == MapLocationActivity.RESULT_PLACE) {
                if (data != null) {
                    PoiItem poiItem = data.getParcelableExtra("tip");
                    // A place with no snippet leaves the label unchanged.
                    if (poiItem.getSnippet() != null) {
                        mTvAddress.setText(poiItem.getSnippet());
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // A cancelled capture leaves the current cover image untouched.
            if (resultCode != RESULT_OK) {
                return;
            }
            // The photo is shown center-cropped to a square whose side is the xhpic_wh dimension;
            // in this method it only updates the ImageView.
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.override(getResources().getDimensionPixelSize(R.dimen.xhpic_wh),
                    getResources().getDimensionPixelSize(R.dimen.xhpic_wh));
            Glide.with(this).load(Uri.fromFile(fileTempCamera)).apply(options).into(mIvActionPic);
        } else if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // Either the picker or its preview can return the selection; only the first path is
            // used, matching the one-photo limit.
            List<String> list = null;
            if (data != null) {
                list = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }

            if (list != null && list.size() > 0) {
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                options.override(getResources().getDimensionPixelSize(R.dimen.xhpic_wh),
                        getResources().getDimensionPixelSize(R.dimen.xhpic_wh));
                Glide.with(this).load(list.get(0)).apply(options).into(mIvActionPic);
            }
        }
    }

    //获得签到二维码
    private void getSignQrcode() {
        // Fetches the sign-in QR image for this activity and loads it into the view inside the QR
        // dialog.
        RestClient.api().getSignQrCode(GOConstants.vcode, String.valueOf(
                mActionBean.getId()
        )).enqueue(new Callback<ReceiveData.SignQrcodeResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.SignQrcodeResponse> call, Response<ReceiveData.SignQrcodeResponse> response) {
                if (null == response.body()) {
                    return;
                }
                ReceiveData.SignQrcodeResponse receiveData = response.body();
                // This endpoint uses code -1 for success; any other code shows the server message
                // as a toast.
                if (receiveData.getCode() == -1) {
                    QrCodeBean qrCodeBean = receiveData.info;
                    // The returned path is relative and is appended to the client's base URL; an
                    // empty path leaves the QR image view as it was.
                    if (!TextUtils.isEmpty(qrCodeBean.getPath())) {
                        SpecialUtil.setActionImageView(GODelActionDetailsActivity.this, RestClient.getAbsoluteUrl() + qrCodeBean.getPath(), mIvQrLocation);
                    }
                } else {
                    showToast(receiveData.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.SignQrcodeResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the in-memory bean changes; the edit screen receives it, but the next detail fetch
        // in onResume overwrites it with the server value.
        if (checkedId == R.id.rb_del_nomemberyes) {
            mActionBean.setIf_all_user(1);
        } else if (checkedId == R.id.rb_del_nomemberno) {
            mActionBean.setIf_all_user(0);
        }
    }
}
