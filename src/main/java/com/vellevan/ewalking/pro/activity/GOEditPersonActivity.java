/*
 * Shows the current user's profile from the global GOConstants.userInfo and lets each field be
 * changed on its own. A choice made in a dialog, the date picker, the nickname screen or the photo
 * picker is sent to the server immediately. netUpdate wraps one key and value as multipart text
 * parts, while the avatar path builds its own file part; both go through send, which checks the
 * network and posts to update_user_info. On success, applyUserInfo merges the change and the
 * server's reply into the global user and writes it to the user_info file, and showUserInfo then
 * redraws the screen from that object.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.UserInfo;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;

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
import totem.util.FileUtil;

/**
 * 个人资料: 头像、昵称、性别、生日、身高、体重, 每项修改后立即提交.
 */
public class GOEditPersonActivity extends GOBaseActivity implements View.OnClickListener {
    /**
     * Request code for the nickname screen, which answers with result code 200 rather than
     * RESULT_OK.
     */
    private static final int REQUEST_NICK_NAME = 100;

    private ImageView mIconIv;
    private TextView mNickNameTv, mSexTv, mBirthdayTv, mHeightTv, mWeightTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_edit_person);
        setTitleTextView(getString(R.string.edit_person_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(this);

        mIconIv = (ImageView) findViewById(R.id.edit_person_icon_iv);
        mNickNameTv = (TextView) findViewById(R.id.edit_person_nickname_tv);
        mSexTv = (TextView) findViewById(R.id.edit_person_sex_tv);
        mBirthdayTv = (TextView) findViewById(R.id.edit_person_birthday_tv);
        mHeightTv = (TextView) findViewById(R.id.edit_person_height_tv);
        mWeightTv = (TextView) findViewById(R.id.edit_person_weight_tv);
        int[] clickIds = {R.id.edit_person_icon_layout, R.id.edit_person_nickname_layout, R.id.edit_person_sex_layout,
                R.id.edit_person_birthday_layout, R.id.edit_person_height_layout, R.id.edit_person_weight_layout,
                R.id.edit_person_report_layout};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        showUserInfo();
    }

    /**
     * Reads only the global user, so it can be called again after an update to redraw; with no
     * user loaded, nothing is filled in. Sex 0 is shown as female and picks the girl avatar or
     * placeholder; any other value is shown as male.
     */
    private void showUserInfo() {
        UserInfo user = GOConstants.userInfo;
        if (user == null) {
            return;
        }
        ((TextView) findViewById(R.id.edit_person_name_tv)).setText(user.getName());
        ((TextView) findViewById(R.id.edit_person_company_tv)).setText(user.getCompany_name());
        ((TextView) findViewById(R.id.edit_person_group_tv)).setText(user.getGroup_name());
        mNickNameTv.setText(user.getNickname());
        mSexTv.setText(user.getSex() == 0 ? "女" : "男");
        mBirthdayTv.setText(user.getBirthday());
        mHeightTv.setText(user.getHeight() + "cm");
        mWeightTv.setText(user.getWeight() + "kg");
        if (!TextUtils.isEmpty(user.getIcon())) {
            if (user.getSex() == 0) {
                SpecialUtil.setGirlHeadImageView(this, SpecialUtil.getAbsoIconURL(user.getIcon()), mIconIv);
            } else {
                SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(user.getIcon()), mIconIv);
            }
        } else {
            mIconIv.setImageResource(user.getSex() == 0 ? R.drawable.icon_girl : R.drawable.icon_boy);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_title_left_layout) {
            finish();
        } else if (id == R.id.edit_person_icon_layout) {
            PhotoPicker.builder().setPhotoCount(1).setShowCamera(false).setPreviewEnabled(true).start(this);
        } else if (id == R.id.edit_person_nickname_layout) {
            Intent intent = new Intent(this, GOUpdateNickNameActivity.class);
            intent.putExtra(GOUpdateNickNameActivity.Intent_Update_Nick_Name_Value, mNickNameTv.getText().toString());
            startActivityForResult(intent, REQUEST_NICK_NAME);
        } else if (id == R.id.edit_person_sex_layout) {
            // The item position is the value sent, 0 for the first item and 1 for the second,
            // matching the sex == 0 test in showUserInfo.
            new AlertDialog.Builder(this).setItems(new String[]{"女", "男"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    netUpdate("sex", String.valueOf(which));
                }
            }).show();
        } else if (id == R.id.edit_person_birthday_layout) {
            // The picker opens at January 1 of the year thirty years before the current one, not
            // at today.
            Calendar cal = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are zero-based, so month + 1 gives a yyyy-MM-dd text with
                    // a one-based month.
                    netUpdate("birthday", String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }, cal.get(Calendar.YEAR) - 30, 0, 1).show();
        } else if (id == R.id.edit_person_height_layout) {
            showNumberDialog(getString(R.string.ui_complete_height), "height");
        } else if (id == R.id.edit_person_weight_layout) {
            showNumberDialog(getString(R.string.edit_person_weight), "weight");
        } else if (id == R.id.edit_person_report_layout) {
            startActivity(new Intent(this, GOMyReportActivity.class));
        }
    }

    /**
     * Accepts digits and a decimal point and sends the text as typed under key. An empty entry
     * only shows a toast naming height or weight, chosen by whether key is "height".
     */
    private void showNumberDialog(String title, final String key) {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = input.getText().toString().trim();
                        if (TextUtils.isEmpty(value)) {
                            showToast("请输入" + (key.equals("height") ? "身高" : "体重"));
                        } else {
                            netUpdate(key, value);
                        }
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new nickname comes back under Intent_Update_Nick_Name_Sign and is submitted like any
        // other field.
        if (requestCode == REQUEST_NICK_NAME && resultCode == 200 && data != null) {
            netUpdate("nickname", data.getStringExtra(GOUpdateNickNameActivity.Intent_Update_Nick_Name_Sign));
        } else if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null && photos.size() > 0) {
                // Only the first picked photo is used.
                File file = new File(photos.get(0));
                Map<String, RequestBody> map = new HashMap<>();
                map.put("vcode", GOUiCompleteActivity.textPart(GOConstants.vcode));
                // The part key closes the quoted name and adds a filename, so the avatar goes up
                // as a file part named icon. The changed map is empty because the new icon value
                // can only come from the server reply.
                map.put("icon\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                send(map, new HashMap<String, String>());
            }
        }
    }

    /**
     * Always sends the vcode plus exactly one field, and remembers that field so the local user
     * can be updated on success.
     */
    private void netUpdate(String key, String value) {
        Map<String, String> changed = new HashMap<>();
        changed.put(key, value);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("vcode", GOUiCompleteActivity.textPart(GOConstants.vcode));
        map.put(key, GOUiCompleteActivity.textPart(value));
        send(map, changed);
    }

    /**
     * Without a connection nothing is sent and no progress bar is shown. The progress bar is
     * dismissed in both callbacks, and only a body whose isSuccess is true changes local data.
     */
    private void send(Map<String, RequestBody> map, final Map<String, String> changed) {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        RestClient.api().updateUserInfo("update_user_info", map).enqueue(new Callback<ReceiveData.UpdateUserInfoResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.UpdateUserInfoResponse> call, Response<ReceiveData.UpdateUserInfoResponse> response) {
                dismissAnimationProgressBar();
                if (response.body() == null) {
                    showToast(R.string.loading_server_failure);
                } else if (!response.body().isSuccess()) {
                    showToast(response.body().getMsg());
                } else {
                    // The merge must come before the redraw, because showUserInfo reads the global
                    // user.
                    applyUserInfo(GOEditPersonActivity.this, changed, response.body().info);
                    showUserInfo();
                    showToast("修改成功");
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.UpdateUserInfoResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    /**
     * 把提交成功的字段和服务器返回的资料并入当前用户, 并写回用户文件.
     */
    static void applyUserInfo(Context context, Map<String, String> changed, Object serverInfo) {
        // Nothing is merged or written when no user is loaded.
        if (GOConstants.userInfo == null) {
            return;
        }
        Gson gson = new Gson();
        // Works on a JSON tree, so any field can be overwritten by its name without going through
        // UserInfo's setters.
        JsonObject user = gson.toJsonTree(GOConstants.userInfo).getAsJsonObject();
        for (Map.Entry<String, String> entry : changed.entrySet()) {
            // Submitted values go in as string properties; turning the tree back into UserInfo
            // relies on Gson's number adapters reading numeric strings such as "170".
            user.addProperty(entry.getKey(), entry.getValue());
        }
        // Server fields are applied after the submitted ones, so they win on conflict. Gson leaves
        // out null fields by default, so nulls in the reply do not clear local values. serverInfo
        // must serialize to a JSON object.
        if (serverInfo != null) {
            for (Map.Entry<String, JsonElement> entry : gson.toJsonTree(serverInfo).getAsJsonObject().entrySet()) {
                user.add(entry.getKey(), entry.getValue());
            }
        }
        // The global is replaced by a new object, which is then written with fastjson to the
        // user_info file.
        GOConstants.userInfo = gson.fromJson(user, UserInfo.class);
        FileUtil.writeFile(context, "user_info", JSON.toJSONString(GOConstants.userInfo));
    }
}
