/*
 * Shows the details of a competition that has not started yet, with every value taken from Intent
 * extras. onCreate binds the views, then reads the extras into fields, and then calls setData,
 * which needs both steps done first because it uses the view fields and the stored values. The
 * type extra picks a national (1), personal (2), team (3) or fallback standard layout. For
 * personal and team competitions, the way extra then picks a mileage race (1) or a target-rate
 * race, which decides which step lines and which rule text are shown.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.SpecialUtil;

public class GONoStartMatchActivity extends GOBaseActivity implements View.OnClickListener {

    private ImageView finish_no_start_match_iv, no_start_match_iv;
    private TextView no_start_match_toptitle_tv, no_start_match_title_tv, no_start_match_title2_tv, no_start_match_time_tv,
            no_start_match_daymax_tv, no_start_match_dayup_tv;

    private TextView no_start_match_description_tv, no_start_match_type_tv, no_start_match_rule_tv;

    /**
     * String extras come from getStringExtra, so each is null when the sender did not put that
     * key.
     */
    private String icon, title1, title2, description, time;
    /**
     * type and way default to 0 when missing, which falls into the standard-competition branch;
     * datePace defaults to 10000 and dateMaxPace to 36000.
     */
    private int type, way, datePace, dateMaxPace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gono_start_match);
        initNoStartMatchView();
        getIntentData();
        setData();
    }

    private void setData() {
        // A null or empty icon shows the bundled default drawable; otherwise the stored icon path
        // is turned into an absolute URL and loaded asynchronously with the competition display
        // options.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(icon), no_start_match_iv, SpecialUtil.optsCompetition);
        } else {
            no_start_match_iv.setImageResource(R.drawable.img_bg_com_default);
        }
        no_start_match_title_tv.setText(title1);
        no_start_match_title2_tv.setText(title2);
        no_start_match_time_tv.setText("竞赛时间: " + time);
        if (type == 1)// 全国竞赛
        {
            no_start_match_daymax_tv.setVisibility(View.VISIBLE);
            no_start_match_daymax_tv.setText("日最高步数限制: " + dateMaxPace);
            no_start_match_dayup_tv.setVisibility(View.VISIBLE);
            no_start_match_dayup_tv.setText("日达标步数: " + datePace);
            no_start_match_toptitle_tv.setText("全国竞赛");
            no_start_match_type_tv.setText("竞赛类型: 全国竞赛");
            no_start_match_rule_tv.setVisibility(View.GONE);
        } else if (type == 2)// 个人竞赛
        {
            no_start_match_rule_tv.setVisibility(View.VISIBLE);
            // way 1 is the personal mileage race, which shows only the daily maximum cap and ranks
            // by most steps; any other way value, including the default 0, gets the target-rate
            // layout with only the daily target line.
            if (way == 1)// 里程赛
            {
                no_start_match_daymax_tv.setVisibility(View.VISIBLE);
                no_start_match_daymax_tv.setText("日最高步数限制: " + dateMaxPace);
                no_start_match_dayup_tv.setVisibility(View.GONE);
                no_start_match_rule_tv.setText("竞赛规则: 规定时间内完成步数多的人获胜");
                no_start_match_toptitle_tv.setText("个人里程赛");
                no_start_match_type_tv.setText("竞赛类型: 个人里程赛");
            } else {
                no_start_match_daymax_tv.setVisibility(View.GONE);
                no_start_match_dayup_tv.setVisibility(View.VISIBLE);
                no_start_match_dayup_tv.setText("日达标步数: " + datePace);
                no_start_match_rule_tv.setText("竞赛规则: 规定时间内达标率高的人获胜（达标率一致的情况下步数高的人在前）");
                no_start_match_toptitle_tv.setText("个人达标赛");
                no_start_match_type_tv.setText("竞赛类型: 个人达标赛");
            }
        } else if (type == 3)// 团队竞赛
        {
            no_start_match_rule_tv.setVisibility(View.VISIBLE);
            // Same split as the personal case, but the mileage race ranks teams by average total
            // steps per member and the target race by team target rate.
            if (way == 1)// 团队里程赛
            {
                no_start_match_daymax_tv.setVisibility(View.VISIBLE);
                no_start_match_daymax_tv.setText("日最高步数限制: " + dateMaxPace);
                no_start_match_dayup_tv.setVisibility(View.GONE);
                no_start_match_rule_tv.setText("竞赛规则: 规定时间内人均总步数高的团队获胜");
                no_start_match_toptitle_tv.setText("团队里程赛");
                no_start_match_type_tv.setText("竞赛类型: 团队里程赛");
            } else {
                no_start_match_dayup_tv.setVisibility(View.VISIBLE);
                no_start_match_daymax_tv.setVisibility(View.GONE);
                no_start_match_dayup_tv.setText("日达标步数: " + datePace);
                no_start_match_rule_tv.setText("竞赛规则: 规定时间内达标率高的团队获胜（达标率一致的情况下人均步数高的人在前）");
                no_start_match_toptitle_tv.setText("团队达标赛");
                no_start_match_type_tv.setText("竞赛类型: 团队达标赛");
            }
        } else {
            no_start_match_daymax_tv.setVisibility(View.VISIBLE);
            no_start_match_daymax_tv.setText("日最高步数限制: " + dateMaxPace);
            no_start_match_dayup_tv.setVisibility(View.VISIBLE);
            no_start_match_dayup_tv.setText("日达标步数: " + datePace);
            no_start_match_toptitle_tv.setText("标准竞赛");
            no_start_match_type_tv.setText("竞赛类型: 标准竞赛");
            no_start_match_rule_tv.setVisibility(View.GONE);
        }
        // Runs after the type branches and only hides the subtitle; the text was already set
        // above, so a null title2 leaves an empty, hidden view.
        if (TextUtils.isEmpty(title2)) {
            no_start_match_title2_tv.setVisibility(View.GONE);
        }
        // A null or empty description hides the whole description view rather than showing a bare
        // label.
        if (!TextUtils.isEmpty(description)) {
            no_start_match_description_tv.setText("描述:\n" + description + "\n\n\n");
        } else {
            no_start_match_description_tv.setVisibility(View.GONE);
        }

    }

    /**
     * The keys here must match the ones the launching screen uses; any key that is misspelled
     * silently falls back to null or to the defaults below.
     */
    private void getIntentData() {
        icon = getIntent().getStringExtra("intent_match_search_icon");
        title1 = getIntent().getStringExtra("intent_match_search_name");
        title2 = getIntent().getStringExtra("TITLE2");
        time = getIntent().getStringExtra("intent_match_search_date");
        description = getIntent().getStringExtra("MATCH_DESCRIPTION");
        type = getIntent().getIntExtra("TYPE", 0);
        way = getIntent().getIntExtra("WAY", 0);
        datePace = getIntent().getIntExtra("DATEPACE", 10000);
        dateMaxPace = getIntent().getIntExtra("DATEMAXPACE", 36000);
    }

    private void initNoStartMatchView() {
        finish_no_start_match_iv = (ImageView) findViewById(R.id.finish_no_start_match_iv);
        finish_no_start_match_iv.setOnClickListener(this);
        no_start_match_iv = (ImageView) findViewById(R.id.no_start_match_iv);
        no_start_match_toptitle_tv = (TextView) findViewById(R.id.no_start_match_toptitle_tv);
        no_start_match_title_tv = (TextView) findViewById(R.id.no_start_match_title_tv);
        no_start_match_title2_tv = (TextView) findViewById(R.id.no_start_match_title2_tv);
        no_start_match_time_tv = (TextView) findViewById(R.id.no_start_match_time_tv);
        no_start_match_type_tv = (TextView) findViewById(R.id.no_start_match_type_tv);
        no_start_match_rule_tv = (TextView) findViewById(R.id.no_start_match_rule_tv);
        no_start_match_dayup_tv = (TextView) findViewById(R.id.no_start_match_dayup_tv);
        no_start_match_daymax_tv = (TextView) findViewById(R.id.no_start_match_daymax_tv);

        no_start_match_description_tv = (TextView) findViewById(R.id.no_start_match_description_tv);
        // Lets a long description scroll inside its own TextView instead of being cut off.
        no_start_match_description_tv.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onClick(View v) {
        // Only the close image is registered with this listener, so no other id reaches this
        // switch.
        switch (v.getId()) {
            case R.id.finish_no_start_match_iv:
                finish();
                break;
        }
    }

}
