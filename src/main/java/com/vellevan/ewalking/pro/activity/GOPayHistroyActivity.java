/*
 * Hosts two instances of the same payment-history fragment, set to pay type 1 and pay type 2, and
 * switches between them with two tabs. onCreate shows only the first instance. Each tab click
 * opens a new transaction that replaces the container's content, recolors both tab labels and
 * underlines, and makes the selected underline thicker. onCreate never calls the recoloring or
 * resizing code, so the look of the first tab at start comes from the layout.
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

public class GOPayHistroyActivity extends GOBaseActivity implements View.OnClickListener {

    private ImageView iv_history_finish;
    private TextView history_day_tv, history_month_tv;
    private View history_day_line, history_month_line;

    private FragmentTransaction fragmentTransaction;
    /**
     * Both fragments are created once for each activity instance and reused on every tab switch,
     * so a fragment's state survives switching away and back.
     */
    private GOHistoryPayFragment todayFragment = new GOHistoryPayFragment(), monthFragment = new GOHistoryPayFragment();
    private FragmentManager fragmentManager;

    private LinearLayout history_fragment_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_pay_layout);

        /**
         * 公司统计，界面统计 「历史纪录」
         */
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_MAIN_HISTORY");

        // Type 1 backs the day tab and type 2 backs the month tab; both are set here, before
        // either fragment is added.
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
        // Only the first tab is put in at start, replacing any restored one; the second enters
        // only through replace when its tab is clicked.
        fragmentTransaction.replace(R.id.history_fragment_container, todayFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // A new transaction is begun on every click because a committed transaction cannot be
        // reused; it is committed at the end of every branch, including close and unknown ids,
        // where it holds no operations.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        switch (v.getId()) {
            case R.id.history_day_tv:
                fragmentTransaction.replace(R.id.history_fragment_container, todayFragment);

                history_day_tv.setTextColor(getResources().getColor(R.color.history_tab_selected_font_color));
                history_day_line.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));

                history_month_tv.setTextColor(getResources().getColor(R.color.history_tab_default_font_color));
                history_month_line.setBackgroundColor(getResources().getColor(R.color.history_tab_default_line_color));

                updateSelectedTabLineHeight(true);

                break;

            case R.id.history_month_tv:
                fragmentTransaction.replace(R.id.history_fragment_container, monthFragment);

                history_day_tv.setTextColor(getResources().getColor(R.color.history_tab_default_font_color));
                history_day_line.setBackgroundColor(getResources().getColor(R.color.history_tab_default_line_color));

                history_month_tv.setTextColor(getResources().getColor(R.color.history_tab_selected_font_color));
                history_month_line.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));

                updateSelectedTabLineHeight(false);

                break;

            case R.id.iv_history_finish:
                finish();
                break;

            default:
                break;
        }

        fragmentTransaction.commit();
    }

    /**
     * The selected tab's underline becomes 2dp and the other becomes 1dp; calling setLayoutParams
     * again after changing the height is what makes each view lay itself out with the new size.
     */
    private void updateSelectedTabLineHeight(boolean isTodayTab) {
        ViewGroup.LayoutParams dayLineViewParams = history_day_line.getLayoutParams();
        ViewGroup.LayoutParams monthLineViewParams = history_month_line.getLayoutParams();
        if (isTodayTab) {
            dayLineViewParams.height = getPixelsFromDp(2);
            monthLineViewParams.height = getPixelsFromDp(1);
        } else {
            dayLineViewParams.height = getPixelsFromDp(1);
            monthLineViewParams.height = getPixelsFromDp(2);
        }
        history_day_line.setLayoutParams(dayLineViewParams);
        history_month_line.setLayoutParams(monthLineViewParams);
    }

    private int getPixelsFromDp(int dpValue) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer math gives dp times densityDpi divided by 160, cut down to a whole number: 2dp
        // at 480dpi is 2*480/160 = 6px, while 1dp at 240dpi gives 1.5, cut to 1px.
        int pixels = dpValue * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return pixels;
    }

}
