/*
 * Shows a three-tab history screen that swaps fragments into one container: a certificate list, a
 * badge grid and a ranking fragment. onCreate binds the views, labels the tabs and shows the
 * ranking fragment first. Each tab click then runs one fragment transaction, recolors every tab's
 * text and underline, and thickens the selected underline through updateSelectedTabLineHeight. The
 * screen title comes from the Intent_Param_Mid_Name extra, and the certificate and badge fragments
 * read the match id from this activity's intent under Intent_Param_Mid.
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

public class GOBadgeHistoryActivity extends GOBaseActivity implements View.OnClickListener {

    /**
     * Key of an int extra that the certificate and badge fragments read through
     * getActivity().getIntent(), falling back to 0 when it is absent.
     */
    public static final String Intent_Param_Mid = "Intent_Param_Mid";
    /**
     * Key of the string extra shown as the screen title.
     */
    public static final String Intent_Param_Mid_Name = "Intent_Param_Mid_Name";
    private LinearLayout history_fragment_container;
    private FragmentManager fragmentManager;
    /**
     * Replaced on every onClick, because a FragmentTransaction can only be committed once.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * The three fragments are built once with the activity, so switching back to a tab reuses the
     * same instance; todayFragment backs the certificate tab and monthFragment backs the badge
     * tab.
     */
    private GOBadgeHistoryCerFragment todayFragment = new GOBadgeHistoryCerFragment();
    private GOBadgeHistoryFragment monthFragment = new GOBadgeHistoryFragment();
    private GOMatchHistoryRankFragment rankFragment = new GOMatchHistoryRankFragment();
    private ImageView iv_history_finish;
    private TextView history_day_tv, history_month_tv, history_year_tv;
    private View history_day_line, history_month_line, history_year_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_badge_history_layout );
        // Logs an analytics event each time the activity is created, including recreation.
        MobclickAgent.onEvent( GOApp.getCurrentApp(), "ID_GO_COME_MAIN_HISTORY" );
        TextView tv_title = (TextView) findViewById( R.id.tv_title );
        tv_title.setText( getIntent().getStringExtra( Intent_Param_Mid_Name ) );
        history_fragment_container = (LinearLayout) findViewById( R.id.history_fragment_container );
        iv_history_finish = (ImageView) findViewById( R.id.iv_history_finish );
        history_day_tv = (TextView) findViewById( R.id.history_day_tv );
        history_day_line = findViewById( R.id.history_day_line );
        history_month_tv = (TextView) findViewById( R.id.history_month_tv );
        history_month_line = findViewById( R.id.history_month_line );
        history_year_tv = (TextView) findViewById( R.id.history_year_tv );
        history_year_line = findViewById( R.id.history_year_line );

        // The day, month and year views are relabeled as certificates, badges and ranking, so each
        // view id does not match its content.
        history_day_tv.setText( "完赛证书" );
        history_month_tv.setText( "关卡徽章" );
        history_year_tv.setText( "竞赛排名" );

        iv_history_finish.setOnClickListener( this );
        history_day_tv.setOnClickListener( this );
        history_month_tv.setOnClickListener( this );
        history_year_tv.setOnClickListener( this );

        // The ranking fragment, the year tab's content, is shown first; its tab colors and
        // underline height here come from the layout, since no styling is applied in onCreate.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace( R.id.history_fragment_container, rankFragment );
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun before the view id is inspected, so the close button also reaches
        // the final commit with no operation added.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.iv_history_finish:
                finish();
                break;

            case R.id.history_day_tv:

                fragmentTransaction.replace( R.id.history_fragment_container, todayFragment );

                history_day_tv.setTextColor( getResources().getColor( R.color.history_tab_selected_font_color ) );
                history_day_line.setBackgroundColor( getResources().getColor( R.color.theme_bac_color ) );
                history_month_tv.setTextColor( getResources().getColor( R.color.history_tab_default_font_color ) );
                history_month_line.setBackgroundColor( getResources().getColor( R.color.history_tab_default_line_color ) );
                history_year_tv.setTextColor( getResources().getColor( R.color.history_tab_default_font_color ) );
                history_year_line.setBackgroundColor( getResources().getColor( R.color.history_tab_default_line_color ) );
                // Index 1 selects the day underline; see updateSelectedTabLineHeight for the full
                // mapping.
                updateSelectedTabLineHeight( 1 );
                break;

            case R.id.history_month_tv:

                fragmentTransaction.replace( R.id.history_fragment_container, monthFragment );

                history_day_tv.setTextColor( getResources().getColor( R.color.history_tab_default_font_color ) );
                history_day_line.setBackgroundColor( getResources().getColor( R.color.history_tab_default_line_color ) );
                history_month_tv.setTextColor( getResources().getColor( R.color.history_tab_selected_font_color ) );
                history_month_line.setBackgroundColor( getResources().getColor( R.color.theme_bac_color ) );
                history_year_tv.setTextColor( getResources().getColor( R.color.history_tab_default_font_color ) );
                history_year_line.setBackgroundColor( getResources().getColor( R.color.history_tab_default_line_color ) );
                updateSelectedTabLineHeight( 2 );
                break;

            case R.id.history_year_tv:

                fragmentTransaction.replace( R.id.history_fragment_container, rankFragment );

                history_day_tv.setTextColor( getResources().getColor( R.color.history_tab_default_font_color ) );
                history_day_line.setBackgroundColor( getResources().getColor( R.color.history_tab_default_line_color ) );
                history_month_tv.setTextColor( getResources().getColor( R.color.history_tab_default_font_color ) );
                history_month_line.setBackgroundColor( getResources().getColor( R.color.history_tab_default_line_color ) );
                history_year_tv.setTextColor( getResources().getColor( R.color.history_tab_selected_font_color ) );
                history_year_line.setBackgroundColor( getResources().getColor( R.color.theme_bac_color ) );
                // Index 0 is the year (ranking) tab, which is also the tab shown at startup.
                updateSelectedTabLineHeight( 0 );
                break;
        }
        // One commit applies whichever replace the matching case added.
        fragmentTransaction.commit();
    }

    /**
     * Sets the selected tab's underline to 2dp and the other two to 1dp. The mapping is 0 for
     * year, 1 for day, and any other value for month; for example, passing 5 thickens the month
     * line. Each line's params are changed in place and passed back through setLayoutParams so
     * that the new height causes a relayout.
     */
    private void updateSelectedTabLineHeight(int selectedIndex) {
        ViewGroup.LayoutParams lp_day = history_day_line.getLayoutParams();
        ViewGroup.LayoutParams lp_month = history_month_line.getLayoutParams();
        ViewGroup.LayoutParams lp_year = history_year_line.getLayoutParams();
        if ( selectedIndex == 0 ) {
            lp_year.height = getPixelsFromDp( 2 );
            lp_day.height = getPixelsFromDp( 1 );
            lp_month.height = getPixelsFromDp( 1 );
        } else if ( selectedIndex == 1 ) {
            lp_year.height = getPixelsFromDp( 1 );
            lp_day.height = getPixelsFromDp( 2 );
            lp_month.height = getPixelsFromDp( 1 );
        } else {
            lp_year.height = getPixelsFromDp( 1 );
            lp_day.height = getPixelsFromDp( 1 );
            lp_month.height = getPixelsFromDp( 2 );
        }
        history_day_line.setLayoutParams( lp_day );
        history_month_line.setLayoutParams( lp_month );
        history_year_line.setLayoutParams( lp_year );
    }

    /**
     * Converts dp to whole pixels from the display's densityDpi against the 160 dpi baseline.
     * Multiplying before dividing keeps precision, but integer division truncates. For example,
     * 2dp at 480 dpi gives 2*480/160 = 6 px, while 1dp at 240 dpi gives 240/160 = 1 px rather than
     * 1.5.
     */
    private int getPixelsFromDp(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( metrics );
        return dp * metrics.densityDpi / 160;
    }
}
