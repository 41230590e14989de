/*
 * Shows draw history in two tabs, each a GOHistoryDrawFragment: the day tab's fragment gets pay
 * type 1 and the month tab's gets 2. onCreate sets the title from the "Intent_Param_Mid_Name"
 * extra, logs an analytics event and shows the day fragment. onClick swaps the container's
 * fragment and restyles both tabs, with updateSelectedTabLineHeight making the selected underline
 * 2dp and the other 1dp through getPixelsFromDp.
 */
package com.vellevan.ewalking.pro.activity;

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

/**
 * 开奖历史界面
 */
public class GOMyDrawHistoryActivity extends GOBaseActivity implements View.OnClickListener {
    //累计开奖今日开奖
    private TextView history_day_tv, history_month_tv;
    private View history_month_line, history_day_line;
    private LinearLayout history_fragment_container;
    private ImageView iv_history_finish;
    /**
     * Both fragments are created once with the activity and reused on every tab switch, so each
     * replace puts back the same instance.
     */
    private GOHistoryDrawFragment todayFragment = new GOHistoryDrawFragment();
    private GOHistoryDrawFragment monthFragment = new GOHistoryDrawFragment();
    /**
     * Held as a field but begun fresh for each click, since a transaction can be committed only
     * once.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_draw_layout);

        TextView tvTitleName = findViewById(R.id.tv_title_name);
        // String concatenation with "" turns a missing extra into the text "null".
        tvTitleName.setText("" + getIntent().getStringExtra("Intent_Param_Mid_Name"));

        // Logs the screen-open event to Umeng analytics with the app context.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_MAIN_HISTORY");

        todayFragment.setPayType(1);
        monthFragment.setPayType(2);
        history_fragment_container = (LinearLayout) findViewById(R.id.history_fragment_container);
        iv_history_finish = (ImageView) findViewById(R.id.iv_history_finish);
        history_day_tv = (TextView) findViewById(R.id.history_day_tv);
        history_day_line = findViewById(R.id.history_day_line);
        history_month_tv = (TextView) findViewById(R.id.history_month_tv);
        history_month_line = findViewById(R.id.history_month_line);
        iv_history_finish.setOnClickListener(this);
        history_day_tv.setOnClickListener(this);
        history_month_tv.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The day tab is the starting tab. No styling is applied here, so the tabs start with the
        // look set in the layout.
        fragmentTransaction.replace(R.id.history_fragment_container, todayFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // A new transaction begins on every click, including the back icon, where it is committed
        // with no changes after finish().
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.iv_history_finish:
                finish();
                break;
            case R.id.history_day_tv: {
                fragmentTransaction.replace(R.id.history_fragment_container, todayFragment);
                history_day_tv.setTextColor(getResources().getColor(R.color.history_tab_selected_font_color));
                history_day_line.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));
                history_month_tv.setTextColor(getResources().getColor(R.color.history_tab_default_font_color));
                history_month_line.setBackgroundColor(getResources().getColor(R.color.history_tab_default_line_color));
                // With the day tab selected, its underline becomes 2dp and the month underline
                // 1dp.
                updateSelectedTabLineHeight(true);
            }
            break;
            case R.id.history_month_tv: {
                fragmentTransaction.replace(R.id.history_fragment_container, monthFragment);
                history_day_tv.setTextColor(getResources().getColor(R.color.history_tab_default_font_color));
                history_day_line.setBackgroundColor(getResources().getColor(R.color.history_tab_default_line_color));
                history_month_tv.setTextColor(getResources().getColor(R.color.history_tab_selected_font_color));
                history_month_line.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));
                updateSelectedTabLineHeight(false);
            }
            break;
        }
        fragmentTransaction.commit();
    }


    /**
     * Heights are changed on the existing LayoutParams and set back on the views so they re-layout
     * with the new sizes.
     */
    private void updateSelectedTabLineHeight(boolean line1Selected) {
        ViewGroup.LayoutParams lp1 = history_day_line.getLayoutParams();
        ViewGroup.LayoutParams lp2 = history_month_line.getLayoutParams();
        if (line1Selected) {
            lp1.height = getPixelsFromDp(2);
            lp2.height = getPixelsFromDp(1);
        } else {
            lp1.height = getPixelsFromDp(1);
            lp2.height = getPixelsFromDp(2);
        }
        history_day_line.setLayoutParams(lp1);
        history_month_line.setLayoutParams(lp2);
    }

    /**
     * Converts dp to pixels with integer math as dp × densityDpi / 160 (DENSITY_DEFAULT). At 480
     * dpi, 2dp gives 960 / 160 = 6px; at 240 dpi, 1dp gives 240 / 160 = 1px, with the 1.5
     * truncated.
     */
    private int getPixelsFromDp(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
