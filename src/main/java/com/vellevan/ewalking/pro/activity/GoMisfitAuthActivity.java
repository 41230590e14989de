package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.vellevan.ewalking.pro.GOBaseActivity;

/**
 * Misfit 授权: 拉起 Misfit App 的授权页, App 授权后带 token 回跳本页, 以 RESULT_OK 和
 * Bind_Misfit_Status 返回给绑定设备页. 没装 Misfit App 时提示安装并关闭.
 */
public class GoMisfitAuthActivity extends GOBaseActivity {
    public static final String Bind_Misfit_Status = "Bind_Misfit_Status";

    private static final String APP_ID = "YOUR_MISFIT_APP_ID";
    private static final String SECRET_HASH = "YOUR_MISFIT_SECRET_HASH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data here means this launch is the callback itself, so no new authorization is
        // started.
        if (getIntent().getData() != null) {
            returnToken(getIntent().getData());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("shine://authorize?response_type=token&app_id=" + APP_ID + "&secret_hash=" + SECRET_HASH));
        // No activity resolves the link, so the activity closes without setting a result and the
        // caller gets RESULT_CANCELED.
        if (getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            showToast("请下载安装最新版Misfit App");
            finish();
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            returnToken(intent.getData());
        }
    }

    private void returnToken(Uri data) {
        String token = data.getQueryParameter("access_token");
        // The shared static field keeps the raw value, which may be null, while the extra gets an
        // empty string when the callback carries no access_token.
        GOBindDeviceNewActivity.Misfit_Token = token;
        Intent result = new Intent();
        result.putExtra(Bind_Misfit_Status, token == null ? "" : token);
        setResult(RESULT_OK, result);
        finish();
    }
}
