/*
 * Switches one container between a day fragment and a month fragment using two tabs, and logs an
 * analytics event on every creation. onClick handles the close icon and both tabs. Each tab click
 * replaces the fragment, recolours both labels and their underlines, and calls
 * updateSelectedTabLineHeight to make the selected underline 2 dp and the other 1 dp. On a fresh
 * start the day fragment is added. After recreation the restored fragment is kept, and if it is
 * the month one the month tab click is replayed.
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

public class GOHistoryActivity extends GOBaseActivity implements View.OnClickListener {

    /**
     * Both fragments are held for the activity's lifetime and reused on every tab switch.
     */
    private GOHistoryTodayFragment todayFragment = new GOHistoryTodayFragment();
    private GOHistoryMonthFragment monthFragment = new GOHistoryMonthFragment();

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private LinearLayout history_fragment_container;

    private ImageView iv_history_finish;
    private TextView history_day_tv;
    private View history_day_line;
    private TextView history_month_tv;
    private View history_month_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_layout);
        MobclickAgent.onEvent(GOApp.getCurrentApp(),"ID_GO_COME_MAIN_HISTORY");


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
        // A null savedInstanceState means a fresh launch. Otherwise the fragment manager has
        // already restored the last shown fragment, so nothing is added.
        if (savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.history_fragment_container, todayFragment);
            fragmentTransaction.commit();
        } else if (fragmentManager.findFragmentById(R.id.history_fragment_container) instanceof GOHistoryMonthFragment) {
            // Replays the month tab click so the tab styling matches the restored fragment. This
            // also replaces that fragment with this instance's monthFragment.
            onClick(history_month_tv);
        }


    }


    @Override
    public void onClick(View v) {
        fragmentManager = getSupportFragmentManager();
        // A transaction is begun on every click, including the close icon, and is committed at the
        // end.
        fragmentTransaction = fragmentManager.beginTransaction();

        switch (v.getId()) {
            case R.id.iv_history_finish:
                finish();
                break;
            case R.id.history_day_tv:
                fragmentTransaction.replace(R.id.history_fragment_container, todayFragment);
                //底部字体颜色
                history_day_tv.setTextColor(getResources().getColor(R.color.history_tab_selected_font_color));
                history_day_line.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));
                history_month_tv.setTextColor(getResources().getColor(R.color.history_tab_default_font_color));
                history_month_line.setBackgroundColor(getResources().getColor(R.color.history_tab_default_line_color));

                // True gives the day underline the 2 dp height; false gives it to the month
                // underline.
                updateSelectedTabLineHeight(true);
                break;
            case R.id.history_month_tv:
                fragmentTransaction.replace(R.id.history_fragment_container, monthFragment);
                //底部字体颜色
                history_day_tv.setTextColor(getResources().getColor(R.color.history_tab_default_font_color));
                history_day_line.setBackgroundColor(getResources().getColor(R.color.history_tab_default_line_color));
                history_month_tv.setTextColor(getResources().getColor(R.color.history_tab_selected_font_color));
                history_month_line.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));

                updateSelectedTabLineHeight(false);
                break;
        }

        fragmentTransaction.commit();
    }

    private void updateSelectedTabLineHeight(boolean isHour) {
        ViewGroup.LayoutParams hourLineParams = history_day_line.getLayoutParams();
        ViewGroup.LayoutParams dayLineParams = history_month_line.getLayoutParams();
        if (isHour) {
            hourLineParams.height = getPixelsFromDp(2);
            dayLineParams.height = getPixelsFromDp(1);
        } else {
            hourLineParams.height = getPixelsFromDp(1);
            dayLineParams.height = getPixelsFromDp(2);
        }
        history_day_line.setLayoutParams(hourLineParams);
        history_month_line.setLayoutParams(dayLineParams);
    }

    /**
     * Converts dp to whole pixels by multiplying by densityDpi and dividing by the default density
     * of 160, with integer truncation. For example, 2 dp at 420 dpi gives 2*420/160 = 5 pixels.
     */
    private int getPixelsFromDp(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int pixels = dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return pixels;
    }
}
