/*
 * Edits the user's nickname. The field is pre-filled from the Intent_Update_Nick_Name_Value extra.
 * Saving non-empty text returns it under the Intent_Update_Nick_Name_Sign key with result code
 * 200, and back closes without setting a result.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOUpdateNickNameActivity extends GOBaseActivity{
    public static final String Intent_Update_Nick_Name_Sign = "Intent_Update_Nick_Name_Sign";
    public static final String Intent_Update_Nick_Name_Value = "Intent_Update_Nick_Name_Value";

    private EditText mNickNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_update_nick_name);
        initView();
    }

    private void initView(){
        setTitleTextView(getResources().getString(R.string.nick_name_rel));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView,R.drawable.go_save);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.base_title_right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = mNickNameEt.getText().toString();
                // Empty text shows a toast and keeps the screen open, so the caller never gets an
                // empty nickname.
                if(TextUtils.isEmpty(nickName)){
                    showToast("输入昵称");
                }else{
                    Intent updateIntent = new Intent();
                    // The result uses a different key from the incoming value, so the caller must
                    // read Intent_Update_Nick_Name_Sign.
                    updateIntent.putExtra(Intent_Update_Nick_Name_Sign,nickName);
                    // The caller has to check for 200, not RESULT_OK, to accept the new name.
                    setResult(200,updateIntent);
                    finish();
                }
            }
        });

        // This runs after the save listener is set, which works because the listener only reads
        // mNickNameEt on a click, after initView has returned.
        mNickNameEt = (EditText) findViewById(R.id.go_edit_nick_name_et);
        Intent nickNameIntent = getIntent();
        String userNickName = nickNameIntent.getStringExtra(Intent_Update_Nick_Name_Value);
        // A missing or empty extra leaves the field blank.
        if(!TextUtils.isEmpty(userNickName)){
            mNickNameEt.setText(userNickName);
        }
    }
}
