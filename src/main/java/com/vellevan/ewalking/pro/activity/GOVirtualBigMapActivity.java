/*
 * Shows the big map layout. Its only behaviour is the back image, which closes the activity.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;

public class GOVirtualBigMapActivity extends GOBaseActivity {
    private ImageView virtual_bigmap_back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_govirtual_big_map);
        virtual_bigmap_back_img = (ImageView) findViewById(R.id.virtual_bigmap_back_img);
        virtual_bigmap_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity and returns to the screen that started it.
                finish();
            }
        });
    }
}
