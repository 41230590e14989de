/*
 * Shows one FAQ entry. The question number, question and answer arrive as intent extras under
 * POSITION, TITLE and DESC. They are written into two text views after initFAQView has set up the
 * title bar and looked those views up.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;

public class GOFAQDetailActivity extends GOBaseActivity {

    /**
     * Question number from the POSITION extra; it defaults to 0 when the extra is absent.
     */
    private int position;
    private String title;
    private String desc;

    private TextView faq_detail_question_tv;
    private TextView faq_detail_content_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gofaqdetail);

        // Must run before the extras are shown, because it assigns the two TextView fields that
        // the setText calls below use.
        initFAQView();

        //问题的序号
        position =getIntent().getIntExtra("POSITION",0);
        //问题
        title =getIntent().getStringExtra("TITLE");
        //答案
        desc =getIntent().getStringExtra("DESC");
        // Shown as number, dot and question: position 3 with title "Login" gives "3.Login", and a
        // missing TITLE extra shows as "3.null".
        faq_detail_question_tv.setText(position+"."+title);
        // Concatenating with an empty string turns a missing DESC extra into the text "null"
        // rather than passing null to setText.
        faq_detail_content_tv.setText(desc+"");

    }

    private void initFAQView() {
        setTitleTextView(getResources().getString(R.string.faq_title));
        //左侧按钮
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden,0);

        // The title bar's left area closes this screen.
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        faq_detail_question_tv = (TextView) this.findViewById(R.id.faq_detail_question_tv);
        faq_detail_content_tv= (TextView) this.findViewById(R.id.faq_detail_content_tv);
    }

}
