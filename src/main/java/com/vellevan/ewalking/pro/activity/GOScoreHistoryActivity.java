/*
 * Hosts two score-history tabs that swap a match-score fragment and a platform-score fragment in
 * one container, and styles the selected tab's text and underline. Both fragments are created with
 * the activity and reused by replace on each switch. onCreate adds the first fragment only on a
 * fresh start; after recreation the restored fragment stays and its tab styling is applied again.
 * A separate link opens the score-rule page in the shared web-view activity.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;

public class GOScoreHistoryActivity extends GOBaseActivity implements View.OnClickListener{

    private LinearLayout history_fragment_container;
    private FragmentManager fragmentManager;
    /**
     * Replaced by a new transaction on each onClick, and each transaction is committed exactly
     * once.
     */
    private FragmentTransaction fragmentTransaction;
    private ImageView iv_history_finish;

    private View history_day_line, history_month_line;
    /**
     * These instances live as long as the activity, so switching back to a tab reuses the same
     * fragment object instead of creating another.
     */
    private GOHistoryScoreMatchFragment todayFragment = new GOHistoryScoreMatchFragment();
    private GOHistoryScorePlatformFragment monthFragment = new GOHistoryScorePlatformFragment();
    private TextView history_day_tv, history_month_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_score_layout);
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_MAIN_HISTORY");
        history_fragment_container = (LinearLayout) findViewById(R.id.history_fragment_container);
        iv_history_finish = (ImageView) findViewById(R.id.iv_history_finish);

        history_day_tv = (TextView) findViewById(R.id.history_day_tv);
        history_day_line = findViewById(R.id.history_day_line);
        history_month_tv = (TextView) findViewById(R.id.history_month_tv);
        history_month_line = findViewById(R.id.history_month_line);

        findViewById(R.id.tv_score_html).setOnClickListener(v -> {
            Intent intent = new Intent(this, GOWebViewCommonActivity.class);
            intent.putExtra("Intent_Title_Name", "积分规则");
            intent.putExtra("Intent_Url", "http://dev.walkapp.example/mobile/rule/score_rule_new.html");
            startActivity(intent);
        });

        iv_history_finish.setOnClickListener(this);
        history_day_tv.setOnClickListener(this);
        history_month_tv.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // After recreation the FragmentManager puts the old fragment back on its own, so adding
        // here as well would stack a second fragment in the container.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.history_fragment_container, todayFragment);
        }
        // On restore this commits an empty transaction.
        fragmentTransaction.commit();
        // A restored second tab gets its tab selected again, as the layout selects the first.
        if (fragmentManager.findFragmentById(R.id.history_fragment_container) instanceof GOHistoryScorePlatformFragment) {
            // The restored fragment is a new instance, not monthFragment, so this replaces it with
            // the monthFragment field and restyles the tabs.
            onClick(history_month_tv);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        fragmentManager = getSupportFragmentManager();
        // The back icon also goes through here, so finishing commits an empty transaction.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (id) {
            case R.id.iv_history_finish:
                finish();
                break;
            case R.id.history_day_tv:
                fragmentTransaction.replace(R.id.history_fragment_container,
                        todayFragment);
                history_day_tv.setTextColor(getResources().getColor(R.color.history_tab_selected_font_color));
                history_day_line.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));
                history_month_tv.setTextColor(getResources().getColor(R.color.history_tab_default_font_color));
                history_month_line.setBackgroundColor(getResources().getColor(R.color.history_tab_default_line_color));
                // true marks the first tab: its line becomes 2 dp and the other 1 dp.
                updateSelectedTabLineHeight(true);
                break;
            case R.id.history_month_tv:
                fragmentTransaction.replace(R.id.history_fragment_container,
                        monthFragment);
                history_day_tv.setTextColor(getResources().getColor(R.color.history_tab_default_font_color));
                history_day_line.setBackgroundColor(getResources().getColor(R.color.history_tab_default_line_color));
                history_month_tv.setTextColor(getResources().getColor(R.color.history_tab_selected_font_color));
                history_month_line.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));
                updateSelectedTabLineHeight(false);
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    private void updateSelectedTabLineHeight(boolean isActivityTab) {
        // The layout params are changed in place and then set again so each line is measured again
        // at its new height.
        ViewGroup.LayoutParams activityLp = history_day_line.getLayoutParams();
        ViewGroup.LayoutParams mineLp = history_month_line.getLayoutParams();
        if (isActivityTab) {
            activityLp.height = getPixelsFromDp(2);
            mineLp.height = getPixelsFromDp(1);
        } else {
            activityLp.height = getPixelsFromDp(1);
            mineLp.height = getPixelsFromDp(2);
        }
        history_day_line.setLayoutParams(activityLp);
        history_month_line.setLayoutParams(mineLp);
    }

    /**
     * Scales by densityDpi/160 in integer math: 2 dp at 480 dpi gives 2*480/160 = 6 px, while 1 dp
     * at 213 dpi gives 213/160 = 1 px after truncation.
     */
    private int getPixelsFromDp(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
