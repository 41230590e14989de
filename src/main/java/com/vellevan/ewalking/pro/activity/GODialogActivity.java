/*
 * Displays a certificate-style image whose path comes from the Intent_Image_Path extra, turned
 * into an absolute URL by SpecialUtil and loaded by Universal Image Loader. The current user's
 * name is shown beside it.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.torbedor.we.x2c.X2C;

public class GODialogActivity extends GOBaseActivity {
    /**
     * Intent extra key carrying the image path.
     */
    public static String Intent_Image_Path = "Intent_Image_Path";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        X2C.setContentView(this, R.layout.go_activity_dialog_wan_img);
        initView();
    }

    private void initView() {
        ImageView ivImg = findViewById(R.id.iv_img_cer);
        ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(getIntent().getStringExtra(
                Intent_Image_Path)),ivImg,SpecialUtil.optsCompetition);
        TextView tvUserName = findViewById(R.id.tv_cer_user_name);
        // Reads the name from GOConstants.userInfo, which must already be set before this screen
        // opens; a null value would throw here.
        tvUserName.setText(GOConstants.userInfo.getName());
    }

}
