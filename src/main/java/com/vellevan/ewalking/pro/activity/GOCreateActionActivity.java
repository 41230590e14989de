/*
 * Collects the fields of a new activity on a shared details layout and, once they pass validation,
 * packs them into an ActionBean that is handed to GOCreateActionEditorActivity for the next step.
 * Most choices are made in dialogs or child screens whose callbacks write into member fields. The
 * team list comes from the server, and the sign-in place and its coordinates come back from
 * MapLocationActivity. A picked photo is uploaded at once, and only the URL the server returns is
 * kept. preview reads the text views together with those fields, so each field is settled before
 * the user taps next. When the editor screen reports success, this screen also returns RESULT_OK
 * and closes.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.AssociationBean;
import com.vellevan.ewalking.pro.model.net.UploadPicResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 创建活动: 选择发起协会, 填写名称、图片、时间、地点、人数、报名费、签到方式(地图选签到点)、提醒和描述,
 * 下一步进入预览页提交.
 */
public class GOCreateActionActivity extends GOBaseActivity implements View.OnClickListener {
    /**
     * Request codes for the map and editor screens; the photo picker uses its own
     * PhotoPicker.REQUEST_CODE, so onActivityResult can tell all three apart.
     */
    private static final int REQUEST_PLACE = 1;
    private static final int REQUEST_EDITOR = 2;
    /** 提醒选项, 下标即 inform; 0 不提醒 */
    private static final String[] WARMS = {"不提醒", "活动开始前1小时", "活动开始前1天"};

    private TextView mTeamTv, mStartTv, mEndTv, mLastTv, mLimitUsersTv, mDescLengthTv;
    private EditText mTitleEt, mAddressEt, mFullAddressEt, mDescEt, mPriceEt, mDistanceEt;
    private TextView mSignPlaceTv, mWarmTv;
    /**
     * Starts at 1 (location mode), so preview demands a map point unless the QR button has been
     * checked.
     */
    private int mSignMode = 1;
    /**
     * Index into WARMS chosen in chooseWarm; 0 also makes preview pass an empty warmdesc.
     */
    private int mInform = 0;
    private ImageView mPicIv;
    /**
     * -1 means no team has been picked yet, and preview refuses to continue; it is set together
     * with mTeamName from the server list.
     */
    private int mTeamId = -1;
    private String mTeamName;
    /**
     * URL returned by the upload, not the local path; it stays null when no photo has been
     * uploaded successfully, and preview does not require it.
     */
    private String mActionUrl;
    /**
     * 0 means no limit, which is also what an empty input in chooseMaxUsers produces.
     */
    private int mMaxUsers = 0;
    /**
     * 1 when rb_edit_nomemberyes is checked, otherwise 0.
     */
    private int mIfAllUser = 0;
    /**
     * Kept as strings from the picked place; a null mLatitude is how preview detects that no
     * sign-in point with coordinates was chosen.
     */
    private String mLongitude, mLatitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editactiondetails);
        mTeamTv = (TextView) findViewById(R.id.tv_xhname);
        mTitleEt = (EditText) findViewById(R.id.et_action_title);
        mPicIv = (ImageView) findViewById(R.id.iv_actionpic);
        mStartTv = (TextView) findViewById(R.id.tv_action_starttime);
        mEndTv = (TextView) findViewById(R.id.tv_action_endtime);
        mLastTv = (TextView) findViewById(R.id.tv_action_lasttime);
        mAddressEt = (EditText) findViewById(R.id.et_action_address);
        mFullAddressEt = (EditText) findViewById(R.id.et_action_xaddress);
        mDescEt = (EditText) findViewById(R.id.feed_add_et);
        mLimitUsersTv = (TextView) findViewById(R.id.tv_limitusers);
        mDescLengthTv = (TextView) findViewById(R.id.tv_desclength);
        mPriceEt = (EditText) findViewById(R.id.et_action_price);
        mDistanceEt = (EditText) findViewById(R.id.et_max_distance);
        mSignPlaceTv = (TextView) findViewById(R.id.tv_sign_place);
        mWarmTv = (TextView) findViewById(R.id.tv_action_warm);
        // The layout is shared with editing, so creation shows its options block, hides the edit
        // button, shows zero joined users and relabels the save button as the next step.
        findViewById(R.id.ll_create_options).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_edit_action).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_joinusers)).setText("0");
        ((TextView) findViewById(R.id.tv_save_action)).setText("下一步");
        mTeamTv.setText("发起协会:请选择");
        mLimitUsersTv.setText("/不限");

        // All these views route through onClick, which dispatches on the view id.
        int[] clickIds = {R.id.iv_history_finish, R.id.tv_save_action, R.id.tv_xhname, R.id.iv_actionpic,
                R.id.tv_action_starttime, R.id.tv_action_endtime, R.id.tv_action_lasttime, R.id.tv_limitusers,
                R.id.tv_sign_place, R.id.tv_action_warm};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        // 签到方式: 地理位置(1, 需签到点和范围) 或 二维码(2)
        ((RadioGroup) findViewById(R.id.rg_sign_mode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button other than the QR one counts as location mode; the distance row and
                // the sign-place entry are visible only in that mode.
                mSignMode = checkedId == R.id.rb_sign_qr ? 2 : 1;
                int located = mSignMode == 1 ? View.VISIBLE : View.GONE;
                findViewById(R.id.ll_max_distance).setVisibility(located);
                mSignPlaceTv.setVisibility(located);
            }
        });
        ((RadioGroup) findViewById(R.id.rg_edit_nomember)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mIfAllUser = checkedId == R.id.rb_edit_nomemberyes ? 1 : 0;
            }
        });
        mDescEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 120 after every edit, e.g. 35 characters shows
                // 35/120; the counter itself does not trim the text.
                mDescLengthTv.setText(s.length() + "/120");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_history_finish) {
            hideKeyboard();
            finish();
        } else if (id == R.id.tv_xhname) {
            // Choosing a team always asks the server for the list of teams the user manages.
            netManagerTeams();
        } else if (id == R.id.iv_actionpic) {
            PhotoPicker.builder().setPhotoCount(1).setShowCamera(false).setPreviewEnabled(true).start(this);
        } else if (id == R.id.tv_action_starttime || id == R.id.tv_action_endtime || id == R.id.tv_action_lasttime) {
            // The clicked view itself becomes the target, so start, end and deadline share one
            // picker.
            chooseDateTime((TextView) v);
        } else if (id == R.id.tv_sign_place) {
            Intent intent = new Intent(this, MapLocationActivity.class);
            // Passes the typed address along so the map screen can start from it.
            intent.putExtra("address", mAddressEt.getText().toString());
            startActivityForResult(intent, REQUEST_PLACE);
        } else if (id == R.id.tv_limitusers) {
            chooseMaxUsers();
        } else if (id == R.id.tv_action_warm) {
            chooseWarm();
        } else if (id == R.id.tv_save_action) {
            preview();
        }
    }

    /**
     * Chains a date dialog into a time dialog and writes into target only after both are set, so
     * cancelling either one leaves the old text. The date defaults to today and the time to the
     * current hour with minute 0, in 24-hour form.
     */
    private void chooseDateTime(final TextView target) {
        final Calendar cal = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(GOCreateActionActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months are zero-based, hence month + 1; every part is
                        // zero-padded, and this is the same text that preview later hands to
                        // TimeUtil.
                        target.setText(String.format("%04d年%02d月%02d日 %02d:%02d", year, month + 1, day, hour, minute));
                    }
                }, cal.get(Calendar.HOUR_OF_DAY), 0, true).show();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void chooseMaxUsers() {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("0 表示不限");
        new AlertDialog.Builder(this).setTitle("人数上限").setView(input).setNegativeButton("取消", null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = input.getText().toString().trim();
                        // Empty input means no limit: a blank entry gives 0 and the unlimited
                        // label, while 50 gives "/50". The input type only allows digits.
                        mMaxUsers = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
                        mLimitUsersTv.setText(mMaxUsers > 0 ? "/" + mMaxUsers : "/不限");
                    }
                }).show();
    }

    private void chooseWarm() {
        new AlertDialog.Builder(this).setTitle("活动提醒").setItems(WARMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the list position, so it is directly the index into WARMS and is stored
                // as the inform value.
                mInform = which;
                mWarmTv.setText("活动提醒:" + WARMS[which]);
            }
        }).show();
    }

    /**
     * The checks run in a fixed order, and only the first failing one shows its toast; nothing is
     * started unless all of them pass. Start, end and deadline are the picker-formatted texts,
     * compared by TimeUtil.
     */
    private void preview() {
        String title = mTitleEt.getText().toString().trim();
        String start = mStartTv.getText().toString().trim();
        String end = mEndTv.getText().toString().trim();
        String last = mLastTv.getText().toString().trim();
        String address = mAddressEt.getText().toString().trim();
        String fullAddress = mFullAddressEt.getText().toString().trim();
        String desc = mDescEt.getText().toString().trim();
        String price = mPriceEt.getText().toString().trim();
        String distance = mDistanceEt.getText().toString().trim();
        if (mTeamId < 0) {
            showToast("请选择发起协会");
        } else if (TextUtils.isEmpty(title)) {
            showToast("请填写活动名称");
        } else if (!TimeUtil.isDateOneBigger(start, end)) {
            showToast("结束时间必须大于开始时间");
        } else if (!TimeUtil.isDateOneBigger(last, start)) {
            showToast("截止日期必须小于开始时间");
        } else if (TextUtils.isEmpty(address)) {
            showToast("请填写活动地址");
        } else if (TextUtils.isEmpty(fullAddress)) {
            showToast("请填写活动详细地址");
        } else if (TextUtils.isEmpty(desc)) {
            showToast("请输入活动描述");
        } else if (mSignMode == 1 && mLatitude == null) {
            showToast("请在地图上选择签到地点");
        } else {
            ActionBean bean = new ActionBean();
            bean.setTeam_id(mTeamId);
            bean.setTeam_name(mTeamName);
            bean.setTitle(title);
            bean.setIcon_url(mActionUrl);
            bean.setStart_at(start);
            bean.setEnd_at(end);
            bean.setLast_at(last);
            bean.setAddress(address);
            bean.setFull_address(fullAddress);
            bean.setDescription(desc);
            bean.setMax_users(mMaxUsers);
            bean.setIf_all_user(mIfAllUser);
            // A blank price is sent as "0".
            bean.setPrice(TextUtils.isEmpty(price) ? "0" : price);
            bean.setSign_mode(mSignMode);
            // The distance only counts in location mode; a blank field or QR mode gives 0.
            bean.setMax_distance(mSignMode == 1 && !TextUtils.isEmpty(distance) ? Integer.parseInt(distance) : 0);
            bean.setInform(mInform);
            bean.setLongitude(mLongitude);
            bean.setLatitude(mLatitude);
            // The bean travels as a parcelable inside a nested Bundle under the "bundle" extra,
            // with the reminder text alongside it, empty when there is no reminder.
            Bundle bundle = new Bundle();
            bundle.putParcelable("actionBean", bean);
            bundle.putString("warmdesc", mInform == 0 ? "" : WARMS[mInform]);
            Intent intent = new Intent(this, GOCreateActionEditorActivity.class);
            intent.putExtra("bundle", bundle);
            // Started for a result so that a successful submit there can close this screen too.
            startActivityForResult(intent, REQUEST_EDITOR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success in the editor is passed up to whoever opened this screen, and this screen closes
        // along with it.
        if (requestCode == REQUEST_EDITOR && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_PLACE && resultCode == MapLocationActivity.RESULT_PLACE && data != null) {
            PoiItem poi = data.getParcelableExtra("tip");
            mAddressEt.setText(poi.getTitle());
            mFullAddressEt.setText(poi.getSnippet());
            mSignPlaceTv.setText("签到地点:" + poi.getTitle());
            // If the new place has no coordinates, the previous values stay, so a point picked
            // earlier still satisfies preview.
            if (poi.getLatLonPoint() != null) {
                mLatitude = String.valueOf(poi.getLatLonPoint().getLatitude());
                mLongitude = String.valueOf(poi.getLatLonPoint().getLongitude());
            }
        } else if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null && photos.size() > 0) {
                // The local file is shown at once while the upload runs; only a successful upload
                // sets mActionUrl.
                Glide.with(this).load(photos.get(0)).into(mPicIv);
                netUploadPic(new File(photos.get(0)));
            }
        }
    }

    /**
     * Sends the image as a multipart request, with the vcode as a text part. The file part's key
     * closes the quoted part name and adds a filename attribute, so the part header carries the
     * local file name. The progress bar shown before the call is dismissed in both callbacks.
     */
    private void netUploadPic(File file) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("vcode", RequestBody.create(MediaType.parse("text/plain"), GOConstants.vcode));
        map.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        showAnimationProgressBar();
        RestClient.api().uploadPic("upload", map).enqueue(new Callback<UploadPicResponse>() {
            @Override
            public void onResponse(Call<UploadPicResponse> call, Response<UploadPicResponse> response) {
                dismissAnimationProgressBar();
                if (response.body() != null && response.body().getUrl() != null && response.body().getUrl().size() > 0) {
                    // Only the first returned URL is kept; a missing or empty list counts as
                    // failure and leaves the previous URL in place.
                    mActionUrl = response.body().getUrl().get(0);
                } else {
                    showToast("图片上传失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<UploadPicResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("图片上传失败，请重试");
            }
        });
    }

    /**
     * 我管理的协会, 选一个作为发起协会
     */
    private void netManagerTeams() {
        // Without a connection no request is made, and the team stays unchanged.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        RestClient.api().getTeamListOfmanager(GOConstants.vcode, "admin", -1).enqueue(new Callback<ReceiveData.TeamListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.TeamListResponse> call, Response<ReceiveData.TeamListResponse> response) {
                if (response.body() == null || response.body().info == null || response.body().info.getList() == null
                        || response.body().info.getList().isEmpty()) {
                    showToast("您还没有可以发起活动的协会");
                    return;
                }
                // names is built in the same order as teams, so the dialog's which index selects
                // the matching team.
                final List<AssociationBean> teams = response.body().info.getList();
                String[] names = new String[teams.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = teams.get(i).getName();
                }
                new AlertDialog.Builder(GOCreateActionActivity.this).setTitle("选择发起协会")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mTeamId = teams.get(which).getId();
                                mTeamName = teams.get(which).getName();
                                mTeamTv.setText("发起协会:" + mTeamName);
                            }
                        }).show();
            }

            @Override
            public void onFailure(Call<ReceiveData.TeamListResponse> call, Throwable t) {
                showToast(R.string.loading_server_failure);
            }
        });
    }
}
