/*
 * Shows a title bar with a back button over one embedded fragment, a GOHomeExtendFragment built
 * with argument 2, placed in the history_fragment_container view.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.torbedor.we.x2c.X2C;

public class GOFitnessPlayActivity extends GOBaseActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * A new instance is created with each activity instance, but it is attached only when the
     * container is still empty.
     */
    private GOHomeExtendFragment todayFragment = new GOHomeExtendFragment(2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through X2C. It must exist before initView looks up the title bar
        // and container views.
        X2C.setContentView(this, R.layout.go_activity_fitness);
        initView();

    }

    private void initView() {
        setTitleTextView("工间操");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The add runs only when no fragment was restored into the container.
        fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager puts the earlier fragment back by
        // itself, so adding again would stack a second copy in the container.
        if (fragmentManager.findFragmentById(R.id.history_fragment_container) == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.history_fragment_container, todayFragment);
            fragmentTransaction.commit();
        }
    }
}
