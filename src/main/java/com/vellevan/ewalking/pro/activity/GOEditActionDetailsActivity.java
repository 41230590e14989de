/*
 * Lets the user edit an existing activity record that arrives in the intent's "bundle" extra.
 * setData fills the form from the ActionBean, and the click handlers open date pickers, toggle
 * title editing and offer a camera or gallery source for a new picture. A chosen picture goes
 * through addPhotoPic, compressWithRx and netAddPic, which only replaces actionUrl. Nothing about
 * the activity itself is sent until save, which validates the form, converts the three displayed
 * times with TimeUtil and posts them through updateAction. The radio group writes the open-to-all
 * flag straight into mActionBean, which updateAction then reads.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.UploadPicResponse;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.AndroidPermissionStatement;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;

import totem.util.ActivityUtil;
import totem.util.Engine;

/**
 * 修改活动详情
 */

public class GOEditActionDetailsActivity extends GOBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView mIvBack;
    private TextView mTvSaveAction;
    private EditText mEtAddress;
    private ImageView mIvActionPic;
    private TextView mTVXHName;
    private EditText mEtActionTitle;
    private TextView mTvEditAction;
    /**
     * The three time views display text as "yyyy年MM月dd日 HH:mm", which is 17 characters long, for
     * example "2024年05月06日 12:30". showDialogDateChoose parses that shape and the save handler
     * converts it.
     */
    private TextView mTvActionStartTime, mTvActionEndTime, mTvActionLastTime;
    private EditText mEtActionDesc;
    private TextView mTvJoinUsers;
    private TextView mTvLimitUsers;
    private TextView mTvDescLength;
    private EditText mEtFullAddress;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioEditYes;
    private RadioButton mRadioEditNo;


    /**
     * These cached fields are first filled by setData from the bean, then overwritten from the
     * views by the save handler just before updateAction reads them.
     */
    private String xiehuiName;
    private String actionTitle;
    private String actionAddress;
    private String actionFullAddress;
    private String actionStartTime;
    private String actionEndTime;
    private String actionlastTime;
    private String actionDesc;
    private int joinUsers;
    private int maxUsers;
    private int inform;

    /**
     * Reused by showDialogDateChoose only to read the current date and time when a view holds no
     * parsable value.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Passed to ActivityUtil.openCamera and matched again in onActivityResult to pick the camera
     * branch.
     */
    private final int REQUEST_CODE_CAMERA = 0;
    /**
     * Rebuilt on every tap of the picture view, before the dialog opens. The camera writes to this
     * path and onActivityResult loads from it.
     */
    private File fileTempCamera;
    /**
     * Results carrying this request code are ignored by onActivityResult.
     */
    private static final int REQUEST_PLACE = 1;
    private String isAdmin;
    /**
     * Holds exactly one path per pick, because addPhotoPic clears it before adding.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<String>();
    /**
     * The record being edited. It supplies the id and the open-to-all flag sent by updateAction,
     * and onCheckedChanged writes into it.
     */
    private ActionBean mActionBean;
    /**
     * Starts as the bean's icon URL. It is replaced only when an upload returns at least one URL,
     * so a save made before that callback sends the previous URL.
     */
    private String actionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, or findViewById returns null.
        setContentView(R.layout.activity_editactiondetails);
        initView();
    }

    private void initView() {
        mTvSaveAction = (TextView) findViewById(R.id.tv_save_action);
        mEtAddress = (EditText) findViewById(R.id.et_action_address);
        mIvBack = (ImageView) findViewById(R.id.iv_history_finish);
        mIvActionPic = (ImageView) findViewById(R.id.iv_actionpic);
        mTVXHName = (TextView) findViewById(R.id.tv_xhname);
        mEtActionTitle = (EditText) findViewById(R.id.et_action_title);
        mTvEditAction = (TextView) findViewById(R.id.tv_edit_action);
        mTvActionStartTime = (TextView) findViewById(R.id.tv_action_starttime);
        mTvActionEndTime = (TextView) findViewById(R.id.tv_action_endtime);
        mTvActionLastTime = (TextView) findViewById(R.id.tv_action_lasttime);
        mEtActionDesc = (EditText) findViewById(R.id.feed_add_et);
        mTvJoinUsers = (TextView) findViewById(R.id.tv_joinusers);
        mTvLimitUsers = (TextView) findViewById(R.id.tv_limitusers);
        mTvDescLength = (TextView) findViewById(R.id.tv_desclength);
        mEtFullAddress = (EditText) findViewById(R.id.et_action_xaddress);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_edit_nomember);
        mRadioEditYes = (RadioButton) findViewById(R.id.rb_edit_nomemberyes);
        mRadioEditNo = (RadioButton) findViewById(R.id.rb_edit_nomemberno);


        mIvBack.setOnClickListener(this);
        mIvActionPic.setOnClickListener(this);
        mTvSaveAction.setOnClickListener(this);
        mTvActionStartTime.setOnClickListener(this);
        mTvActionEndTime.setOnClickListener(this);
        mTvActionLastTime.setOnClickListener(this);
        mTvEditAction.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);

        mEtActionDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter on every edit, so a 37-character description shows
                // "37/120".
                mTvDescLength.setText(s.length() + "/120");
            }
        });

        // Runs after the radio listener is attached, so the setChecked call in setData fires
        // onCheckedChanged, which writes the same flag back into the bean.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Expects a Parcelable stored under "actionBean" inside the "bundle" extra.
        mActionBean = (ActionBean) bundle.getParcelable("actionBean");

        setData(mActionBean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_action_address) {//地址

        } else if (v.getId() == R.id.iv_history_finish) {//返回
            hideKeyboard();
            finish();
        } else if (v.getId() == R.id.iv_actionpic) {//活动图片
            // The temp file is named "camera" under the TT_TEMP directory. It is set here so both
            // dialog options see a current path.
            fileTempCamera = new File(new File(GOConstants.Directorys.TT_TEMP), "camera");
            EditActionPic();
        } else if (v.getId() == R.id.tv_save_action) {//保存
            actionTitle = mEtActionTitle.getText().toString().trim();
            actionStartTime = mTvActionStartTime.getText().toString().trim();
            actionEndTime = mTvActionEndTime.getText().toString().trim();
            actionlastTime = mTvActionLastTime.getText().toString().trim();

            // The checks run on the displayed strings before any conversion, in a fixed order: the
            // two time checks, then title, address, full address and description. The first
            // failure shows a toast and aborts the save.
            if (!TimeUtil.isDateOneBigger(actionStartTime, actionEndTime)) {
                showToast("结束时间必须大于开始时间");
                return;
            }

            if (!TimeUtil.isDateOneBigger(actionlastTime, actionStartTime)) {
                showToast("截止日期必须小于开始时间");
                return;
            }

            if (TextUtils.isEmpty(actionTitle)) {
                showToast("请填写活动名称");
                return;
            }
            actionAddress = mEtAddress.getText().toString().trim();
            if (TextUtils.isEmpty(actionAddress)) {
                showToast("请填写活动地址");
                return;
            }

            actionFullAddress = mEtFullAddress.getText().toString().trim();
            if (TextUtils.isEmpty(actionFullAddress)) {
                showToast("请填写活动详细地址");
                return;
            }

            actionDesc = mEtActionDesc.getText().toString().trim();
            if (TextUtils.isEmpty(actionDesc)) {
                showToast("请输入活动描述");
                return;
            }
            // Conversion happens only after every check passes. The fields hold the getTime7 form
            // only on the path that reaches updateAction.
            actionStartTime = TimeUtil.getTime7(TimeUtil.getStringToDate(actionStartTime, "yyyy年MM月dd日 HH:mm"));
            actionEndTime = TimeUtil.getTime7(TimeUtil.getStringToDate(actionEndTime, "yyyy年MM月dd日 HH:mm"));
            actionlastTime = TimeUtil.getTime7(TimeUtil.getStringToDate(actionlastTime, "yyyy年MM月dd日 HH:mm"));
            updateAction();

        } else if (v.getId() == R.id.tv_action_starttime) {//开始时间
            showDialogDateChoose(mTvActionStartTime);
        } else if (v.getId() == R.id.tv_action_endtime) {//结束时间
            showDialogDateChoose(mTvActionEndTime);
        } else if (v.getId() == R.id.tv_action_lasttime) {//截止时间
            showDialogDateChoose(mTvActionLastTime);
        } else if (v.getId() == R.id.tv_edit_action) {//编辑活动标题
            // Toggles whether the title can be edited. When it is enabled, the cursor moves to the
            // end of the current text.
            if (mEtActionTitle.isEnabled()) {
                mEtActionTitle.setEnabled(false);
            } else {
                mEtActionTitle.setEnabled(true);
                mEtActionTitle.setSelection(mEtActionTitle.getText().toString().length());
            }
        }
    }

    private void EditActionPic() {
        // Shows a bottom sheet 150 high with three choices: cancel, camera and gallery. Each
        // choice dismisses the sheet itself.
        NiceDialog.init().setLayoutId(R.layout.dialog_change_pic)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        holder.getView(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without camera permission the click returns with the sheet still
                                // open. It is dismissed only once the check passes.
                                if (!AndroidPermissionStatement.verifyCameraPermissions(GOEditActionDetailsActivity.this)) {
                                    return;
                                }
                                dialog.dismiss();
                                if (Engine.hasSDCard()) {
                                    // The parent directory is created before launching the camera
                                    // so the output path can be written.
                                    if (!fileTempCamera.getParentFile().exists()) {
                                        fileTempCamera.getParentFile().mkdirs();
                                    }
                                    ActivityUtil.openCamera(GOEditActionDetailsActivity.this, fileTempCamera.getAbsolutePath(), REQUEST_CODE_CAMERA);
                                } else {
                                    showToast(R.string.scard_can_not_use);
                                }
                            }
                        });

                        holder.getView(R.id.tv_pics).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Allows a single photo with no camera tile. The result returns to
                                // onActivityResult with PhotoPicker.REQUEST_CODE.
                                PhotoPicker.builder()
                                        .setPhotoCount(1)
                                        .setShowCamera(false)
                                        .setPreviewEnabled(true)
                                        .start(GOEditActionDetailsActivity.this);
                            }
                        });
                    }
                })
                .setPosition(Gravity.BOTTOM)
                .setHeight(150)
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PLACE) {
            return;
        }

        // A camera result shows fileTempCamera and uploads it. A picker or preview result does the
        // same with the first returned path. Both center-crop to a square of xhpic_wh pixels.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode != RESULT_OK) {
                return;
            }
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.override(getResources().getDimensionPixelSize(R.dimen.xhpic_wh), getResources().getDimensionPixelSize(R.dimen.xhpic_wh));
            Glide.with(this).load(Uri.fromFile(fileTempCamera)).apply(options).into(mIvActionPic);
            addPhotoPic(fileTempCamera.getPath());
        } else if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // photos stays null when no intent data comes back. Only the first entry is used.
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            if (photos != null && photos.size() > 0) {
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                options.override(getResources().getDimensionPixelSize(R.dimen.xhpic_wh), getResources().getDimensionPixelSize(R.dimen.xhpic_wh));
                Glide.with(this).load(photos.get(0)).apply(options).into(mIvActionPic);
                addPhotoPic(photos.get(0));
            }
        }
    }

    private void setData(ActionBean actionBean) {
        // A null bean leaves every view and field at its default.
        if (actionBean != null) {
            actionUrl = actionBean.getIcon_url();
            SpecialUtil.setActionImageView(this, actionUrl, mIvActionPic);
            xiehuiName = actionBean.getTeam_name();
            actionTitle = actionBean.getTitle();
            actionAddress = actionBean.getAddress();
            actionFullAddress = actionBean.getFull_address();
            actionStartTime = actionBean.getStart_at();
            actionEndTime = actionBean.getEnd_at();
            actionlastTime = actionBean.getLast_at();
            actionDesc = actionBean.getDescription();
            joinUsers = actionBean.getUsers();
            maxUsers = actionBean.getMax_users();
            inform = actionBean.getInform();

            mTVXHName.setText("发起协会:" + xiehuiName);

            mEtActionTitle.setText(actionTitle);
            mEtAddress.setText(actionAddress);
            mEtFullAddress.setText(actionFullAddress);


            // Raw bean strings are shown as they are. The date picker only parses a value of
            // exactly 17 characters, and any other value opens the picker at the current time.
            mTvActionStartTime.setText(actionStartTime);
            mTvActionEndTime.setText(actionEndTime);
            mTvActionLastTime.setText(actionlastTime);
            mEtActionDesc.setText(actionDesc);
            mTvJoinUsers.setText(String.valueOf(joinUsers));
            mTvLimitUsers.setText("/" + maxUsers);
            // Seeds the counter, because setText on the description also fires the watcher but the
            // value is set explicitly here as well.
            mTvDescLength.setText(actionDesc.length() + "/120");

            // A flag value of 1 checks the "yes" button. Any other value checks "no".
            if (actionBean.getIf_all_user() == 1) {
                mRadioEditYes.setChecked(true);
            } else {
                mRadioEditNo.setChecked(true);
            }
        }
    }

    /**
     * 活动时间选择
     *
     * @param textView
     */
    private void showDialogDateChoose(final TextView textView) {
        DateTimePicker picker = new DateTimePicker(this, 3);
        // The selectable range runs from 1 January 1950 to 31 December of the year after the
        // current one.
        picker.setDateRangeStart(1950, 1, 1);
        picker.setDateRangeEnd(Calendar.getInstance().get(Calendar.YEAR) + 1, 12, 31);
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 20));
        picker.setCancelVisible(true);
        picker.setCancelText("取消");
        picker.setTitleText("");
        picker.setTitleTextColor(ContextCompat.getColor(this, R.color.history_hour_desc2_font_color));
        picker.setTitleTextSize(16);
        picker.setTextColor(ContextCompat.getColor(this, R.color.history_hour_desc2_font_color));
        picker.setSubmitText("完成");
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.today_rank_me_index_font_color));
        picker.setSubmitTextSize(16);
        picker.setDividerColor(ContextCompat.getColor(this, R.color.theme_bac_line_gray_color));
        picker.setTopHeight(50);

        String srtTextView = textView.getText().toString().trim();
        // An empty value, or one whose length is not 17, falls back to the current time. Anything
        // else is parsed positionally.
        if (TextUtils.isEmpty(srtTextView) || srtTextView.length() != 17) {
            //获取默认当前时间
            cal.setTime(new Date());
            // Calendar months are zero-based, so 1 is added. zeroFill followed by Integer.valueOf
            // gives back the same number, so day 6 stays 6.
            picker.setSelectedItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, Integer.valueOf(DateFormat.zeroFill(cal.get(Calendar.DAY_OF_MONTH))), Integer.valueOf(DateFormat.zeroFill(cal.get(Calendar.HOUR_OF_DAY))), Integer.valueOf(DateFormat.zeroFill(cal.get(Calendar.MINUTE))));
        } else {
            //获取当前TextView上时间
            int year = Integer.parseInt(srtTextView.substring(0, 4));
            // For "2024年05月06日 12:30": month is "05" at 5–7, day is "06" at 8–10. The hour skips
            // the space at index 11 and is "12" at 12–14, and the minute is "30" at 15–17.
            int month = Integer.parseInt(srtTextView.substring(5, 7));
            int day = Integer.parseInt(srtTextView.substring(8, 10));
            int hour = Integer.parseInt(srtTextView.substring(12, 14));
            int minute = Integer.parseInt(srtTextView.substring(15, 17));
            // Widens the range end when the displayed year is later than next year, so the
            // selected item stays inside the range. If the year is 2030 and the current year is
            // 2024, the end becomes 31 December 2030.
            picker.setDateRangeEnd(Math.max(year, Calendar.getInstance().get(Calendar.YEAR) + 1), 12, 31);

            picker.setSelectedItem(year, month, day, hour, minute);
        }

        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Writes the value back in the same "yyyy年MM月dd日 HH:mm" shape that the parse
                // branch above and the save handler read.
                String value = year + "年" + month + "月" + day + "日" + " " + hour + ":" + minute;
                textView.setText(value);
            }
        });

        picker.show();
    }

    private void addPhotoPic(String path) {
        // Replaces any earlier pick, so at most one photo is ever uploaded.
        selectedPhotos.clear();
        selectedPhotos.add(path);

        int size = selectedPhotos.size();
        if (size != 1) {
            showToast("图片错误");
            return;
        }

        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        // Every upload carries the vcode as a plain-text part alongside the image part.
        map.put("vcode", RequestBody.create(MediaType.parse("text/plain"), GOConstants.vcode));
        compressWithRx(map, selectedPhotos);
    }

    /**
     * Luban compression runs on the IO scheduler, and the upload is started from the main thread;
     * an error inside the chain falls back to uploading the original files.
     */
    private void compressWithRx(final Map<String, RequestBody> map, final List<String> photos) {
        if (map == null || photos == null) {
            return;
        }
        // observeOn moves work after this point to the IO scheduler, so the Luban compression in
        // apply runs off the main thread. The second observeOn brings the result back to the main
        // thread.
        Flowable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> photoList) throws Exception {
                        return Luban.with(GOEditActionDetailsActivity.this).load(photoList).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        // Compressed files are used only when their count matches the input paths.
                        // Otherwise the original paths are uploaded, so one upload happens either
                        // way.
                        if (files != null && files.size() == photos.size()) {
                            for (int i = 0; i < files.size(); i++) {
                                File file = files.get(i);
                                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                                // The key embeds the file name after the part name. For photo.jpg
                                // it becomes file"; filename="photo.jpg".
                                map.put("file\"; filename=\"" + file.getName() + "\"", requestBody);
                            }
                            netAddPic(map);
                        } else {
                            // 压缩失败时上传原图
                            for (int i = 0; i < photos.size(); i++) {
                                File file = new File(photos.get(i));
                                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                                map.put("file\"; filename=\"" + file.getName() + "\"", requestBody);
                            }
                            netAddPic(map);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a compression error the original files are uploaded instead.
                        for (int i = 0; i < photos.size(); i++) {
                            File file = new File(photos.get(i));
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                            map.put("file\"; filename=\"" + file.getName() + "\"", requestBody);
                        }
                        netAddPic(map);
                    }
                });
    }

    private void netAddPic(Map<String, RequestBody> map) {
        showAnimationProgressBar();
        // Posts the map with the "upload" action. On failure, or on an empty URL list, actionUrl
        // keeps its old value.
        RestClient.api().uploadPic("upload", map).enqueue(new Callback<UploadPicResponse>() {
            @Override
            public void onResponse(Call<UploadPicResponse> call, Response<UploadPicResponse> response) {
                // The progress bar is dismissed first, so an empty response does not leave it
                // visible.
                dismissAnimationProgressBar();
                if (response == null || response.body() == null) {
                    return;
                }
                if (response.body().getUrl() != null && response.body().getUrl().size() > 0) {
                    // Only the first returned URL is kept, and it is sent on the next save.
                    actionUrl = response.body().getUrl().get(0);
                }
            }

            @Override
            public void onFailure(Call<UploadPicResponse> call, Throwable t) {
                dismissAnimationProgressBar();
            }
        });
    }

    private void updateAction() {
        showAnimationProgressBar();
        // Title, address, full address, description and times come from the form. maxUsers and
        // inform are sent unchanged from the bean, and the open-to-all flag comes from mActionBean
        // as updated by the radio group.
        RestClient.api().doUpdateAction(GOConstants.vcode, String.valueOf(mActionBean.getId()), actionTitle,
                actionUrl, actionDesc, actionAddress, actionFullAddress, String.valueOf(maxUsers),
                actionStartTime, actionEndTime, actionlastTime, String.valueOf(inform), mActionBean.getIf_all_user()).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                BaseResponse20 baseResponse20 = response.body();
                // A code of 1 means success: it shows a toast and finishes. Any other code shows
                // the server message. A null body shows nothing.
                if (baseResponse20 != null && baseResponse20.getCode() == 1) {
                    showToast("更新成功");
                    finish();
                } else if (baseResponse20 != null) {
                    showToast(baseResponse20.getMsg());
                }
                // Runs on every response path, including after finish.
                dismissAnimationProgressBar();
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {
                dismissAnimationProgressBar();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_edit_nomemberyes) {
            mActionBean.setIf_all_user(1);
        } else if (checkedId == R.id.rb_edit_nomemberno) {
            mActionBean.setIf_all_user(0);
        }
    }
}
