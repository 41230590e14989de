/*
 * Shows the list of matches cached in preferences and routes a tapped item to either a donation
 * rank screen or a match detail screen, depending on whether a positive step total came in the
 * launch intent. For question-type matches, it first shows a description tip once per match id,
 * then fetches that match's questions. The questions appear in a dialog that cannot be cancelled,
 * the answers are submitted, and a result summary follows. If the score reaches the required
 * percentage and the end time falls today, it goes on to fetch and show a completion certificate.
 * The launch extras are read once in onCreate and then shared by the list, the floating menu and
 * every network callback.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.MyDialog;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOMapMatchListAdapter;
import com.vellevan.ewalking.pro.adapter.GOTimeDoorQuestionAdapter;
import com.vellevan.ewalking.pro.entity.EntityCompeteList.Match_Type;
import com.vellevan.ewalking.pro.model.net.GOGodMapMatchResponse;
import com.vellevan.ewalking.pro.model.net.GetCerResponse;
import com.vellevan.ewalking.pro.model.net.GoMatchQuestionAnswerResponse;
import com.vellevan.ewalking.pro.model.net.GoTimeDoorQuestionResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.ReceiveData.GOGodMapDataResponse;
import com.vellevan.ewalking.pro.network.ReceiveData.GetCerInfoResponse;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MyCerDialogUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

public class GONewNationalMatchActivity extends GOBaseActivity {

    /**
     * Intent extra keys that a caller uses to launch this screen; onCreate reads each of them
     * once.
     */
    public static final String Intent_Match_Type = "Intent_Match_Type";
    public static final String Intent_Match_Mid = "Intent_Match_Mid";
    public static final String Intent_Match_Second_Title = "Intent_Match_Second_Title";
    public static final String Intent_Match_Question_Desc = "Intent_Match_Question_Desc";
    public static final String Intent_Match_Icon_Url = "Intent_Match_Icon_Url";
    public static final String Intent_Match_Question_Percent = "Intent_Match_Question_Percent";
    public static final String Intent_Match_Question_EndTime = "Intent_Match_Question_EndTime";//题目结束的时间


    private GOMapMatchListAdapter matchAdapter;
    /**
     * Stays -1 when the caller omits the extra, in which case none of the three title branches
     * matches and the title keeps its layout default.
     */
    private int mMatchType = -1;
    private int mMid;
    private String mQuestionMatchDesc = "";
    private String mQuestionMatchIconUrl = "";
    /**
     * Pass threshold in percent. It is overwritten in onCreate by the launch extra, which also
     * falls back to 80.
     */
    private int mPercent = 80;//闯关最低成功百分比
    /**
     * End time of the question match, read from the intent with 0 as the default; the certificate
     * step only runs when this falls on today.
     */
    private long mEndTime;
    private String mMatchSecondTitleName = "";

    private ImageView mMenuDeleteIv;
    private View mMenuLayout;

    private View mMenuMapLayout;
    private View mMenuRankLayout;
    private View mMenuPrizeLayout;
    private View mMenuPrizeSendLayout;
    private View mMenuRuleLayout;
    private View mMenuInfoLayout;

    /**
     * Display names and types kept in the same order as info, so the adapter's position N
     * describes info.get(N).
     */
    private ArrayList<String> matchType = new ArrayList<String>();
    private ArrayList<Integer> typeList = new ArrayList<Integer>();
    private ArrayList<GOGodMapMatchResponse> info = new ArrayList<GOGodMapMatchResponse>();
    private ImageView finish_mynationalmatch_iv;
    private ListView new_national_match_listview;
    private GOTimeDoorQuestionAdapter mGOTimeDoorQuestionAdapter;
    private TextView mTvTitle = null;
    private LayoutInflater mInflater;
    /**
     * Total step number passed by the caller; any value above zero sends list taps to the donation
     * rank screen instead of match detail.
     */
    private int mDistane = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonew_national_match);
        this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // The step total is read under a literal key rather than one of the constants declared
        // above.
        mDistane = getIntent().getIntExtra("Intent_Juan_Zeng_Total_Step_Number", -1);
        mMatchType = getIntent().getIntExtra(Intent_Match_Type, -1);
        mMid = getIntent().getIntExtra(GONewNationalMatchActivity.Intent_Match_Mid, -1);
        mQuestionMatchDesc = getIntent().getStringExtra(Intent_Match_Question_Desc);
        mQuestionMatchIconUrl = getIntent().getStringExtra(Intent_Match_Icon_Url);
        mMatchSecondTitleName = getIntent().getStringExtra(Intent_Match_Second_Title);
        mPercent = getIntent().getIntExtra(Intent_Match_Question_Percent, 80);
        mEndTime = getIntent().getLongExtra(Intent_Match_Question_EndTime, 0);

        // Called before the title and list are set up; it returns at once for non-question
        // matches, otherwise it may show a dialog or start a network request.
        showFirstQuestionTip();
        // Picks the title text and header colour from the match type; types other than score, walk
        // money and question leave both unchanged.
        if (mMatchType == Match_Type.Match_Type_Score.value) {
            mTvTitle.setText("积分排名榜单");
            findViewById(R.id.title_layout).setBackgroundResource(R.color.color_B1CF95);
        } else if (mMatchType == Match_Type.Match_Type_Walk_Money.value) {
            mTvTitle.setText("走币排名榜单");
            findViewById(R.id.title_layout).setBackgroundResource(R.color.color_FCD256_walk_gold);
        } else if (mMatchType == Match_Type.Match_Type_Question.value) {
            mTvTitle.setText("答题排名榜单");
            findViewById(R.id.title_layout).setBackgroundResource(R.color.color_5ABFD4);
        }
        Gson gson = new Gson();
        // The match list comes from cached preferences, not the network. An empty or missing cache
        // gives an empty list, and the list is only as fresh as the last
        // write to that cache.
        info = gson.fromJson(GOApp.getPreferenceManager()
                .getMapMatchData(""), new TypeToken<ArrayList<GOGodMapMatchResponse>>() {
        }.getType());
        // Gson yields null rather than an empty list when there is nothing to parse, so this guard
        // keeps the size loop and adapter working.
        if (info == null) {
            info = new ArrayList<GOGodMapMatchResponse>();
        }

        // Splits each cached match into the two parallel lists the list adapter takes, preserving
        // index order.
        for (int i = 0; i < info.size(); i++) {
            matchType.add(info.get(i).getName());
            typeList.add(info.get(i).getType());
        }

        finish_mynationalmatch_iv = (ImageView) findViewById(R.id.finish_mynationalmatch_iv);
        new_national_match_listview = (ListView) findViewById(R.id.new_national_match_listview);

        matchAdapter = new GOMapMatchListAdapter(GONewNationalMatchActivity.this, matchType, typeList);
        new_national_match_listview.setAdapter(matchAdapter);
        new_national_match_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // 跳转捐增排行榜
                final GOGodMapMatchResponse info0 = info.get(position);
                // A positive step total means the caller came from a donation flow, so the tap
                // opens the donation rank screen with the match ids and the step total.
                if (mDistane > 0) {
                    Intent intent = new Intent(GONewNationalMatchActivity.this,
                            GOJuanZengRankActivity.class);
                    intent.putExtra("MID", info.get(position).getMid());
                    intent.putExtra("ID", info.get(position).getId());
                    intent.putExtra("TYPE", info.get(position).getType());
                    intent.putExtra("RankName", info.get(position).getName());
                    intent.putExtra("Intent_Juan_Zeng_Total_Step_Number", mDistane);
                    intent.putExtra("Intent_Rank_Name", info.get(position).getName());
                    // Forwards the pace value from this activity's own launch intent, defaulting
                    // to 2000 when the caller did not supply one.
                    intent.putExtra("Intent_Pace_Day", getIntent().getIntExtra("Intent_Pace_Day", 2000));
                    startActivity(intent);
                } else {
                    LogUtil.e("正常竞赛","==position="+position);
                    Intent intent = new Intent(
                            GONewNationalMatchActivity.this,
                            GOProMatchDetailActivity.class);
                    intent.putExtra("MID", info.get(position).getMid());
                    intent.putExtra("ID", info.get(position).getId());
                    intent.putExtra("TYPE", info.get(position).getType());
                    intent.putExtra("RankName", info.get(position).getName());
                    // The current match type is forwarded so the detail screen knows it belongs to
                    // a question match.
                    intent.putExtra(Intent_Match_Type, mMatchType);//增加闯关题目类型
                    startActivity(intent);
                }
            }
        });

        finish_mynationalmatch_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NEW_NATIONAL_MATCH_OPEN");
        // Runs after info is filled, because the menu's click handlers read the first cached
        // match.
        initMenuView();
    }

    /**
     * The tip is shown at most once per match id: a cached flag above zero skips straight to
     * fetching questions.
     */
    private void showFirstQuestionTip(){
        if(mMatchType != Match_Type.Match_Type_Question.value)return;

        if(GOApp.getPreferenceManager().getGoCacheInt("MATCH_QUESTION_FIRST_TIP"+mMid) > 0){
            netQuestion();
            return;
        }

        // With no description text, it returns before setting the flag or fetching questions, so
        // nothing question-related happens on this visit.
        if(TextUtils.isEmpty(mQuestionMatchDesc)){
            return;
        }

        // The flag is stored before the dialog appears, so the next visit goes straight to the
        // question fetch whatever the user does with this dialog.
        GOApp.getPreferenceManager().setGoCacheInt("MATCH_QUESTION_FIRST_TIP"+mMid,1);

        // Questions are only fetched once the tip dialog reports back through its callback.
        showTipDialog(mQuestionMatchDesc, mQuestionMatchIconUrl, new GoCallBack() {
            @Override
            public void callBack() {
                netQuestion();
            }
        });
    }


    /**
     * 初始化悬浮窗
     */
    private void initMenuView() {
        // The floating menu panel; the delete icon and the start toggle both switch its
        // visibility.
        mMenuLayout = findViewById(R.id.menu_map_layout);

        mMenuDeleteIv = (ImageView) findViewById(R.id.menu_delete_iv);
        mMenuDeleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuLayout.setVisibility(View.GONE);
            }
        });

        mMenuMapLayout = findViewById(R.id.menu_map_icon_layout);
        mMenuRankLayout = findViewById(R.id.menu_rank_icon_layout);
        mMenuPrizeLayout = findViewById(R.id.menu_prize_icon_layout);
        mMenuPrizeSendLayout = findViewById(R.id.menu_prize_send_icon_layout);
        mMenuRuleLayout = findViewById(R.id.menu_rule_icon_layout);
        mMenuInfoLayout = findViewById(R.id.menu_info_icon_layout);

        // The map entry is always hidden on this screen, and the icons below are fixed
        // selected-state images.
        mMenuMapLayout.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.rank_menu_icon)).setImageResource(R.drawable.match_rank_list_selected);
        ((ImageView) findViewById(R.id.score_menu_icon)).setImageResource(R.drawable.match_prize_selected);
        ((ImageView) findViewById(R.id.score_sent_menu_icon)).setImageResource(R.drawable.menu_score_send_icon);
        ((ImageView) findViewById(R.id.rule_menu_icon)).setImageResource(R.drawable.match_rule_selected);
        ((ImageView) findViewById(R.id.info_menu_icon)).setImageResource(R.drawable.match_introduce_selected);
        // Question and score matches get no menu: the panel is hidden and the start icon is made
        // invisible, so no toggle listener is attached.
        if (mMatchType == Match_Type.Match_Type_Question.value) {
            mMenuLayout.setVisibility(View.GONE);
            findViewById(R.id.menu_start_icon_iv).setVisibility(View.INVISIBLE);

        } else if (mMatchType == Match_Type.Match_Type_Score.value) {
            mMenuLayout.setVisibility(View.GONE);
            findViewById(R.id.menu_start_icon_iv).setVisibility(View.INVISIBLE);

        } else {
            // Every other match type gets a start icon that shows or hides the menu panel on each
            // tap.
            findViewById(R.id.menu_start_icon_iv).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMenuLayout.getVisibility() == View.VISIBLE) {
                        mMenuLayout.setVisibility(View.GONE);
                    } else {
                        mMenuLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        ((ImageView) findViewById(R.id.map_menu_icon)).setImageResource(R.drawable.match_map_selected);
        // The map and rank entries have empty handlers, so tapping them does nothing.
        mMenuMapLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mMenuRankLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 排行榜
            }
        });

        mMenuPrizeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GONewNationalMatchActivity.this,
                        GOShoppingActivity.class);
                // The prize, prize-send and rules entries all use the mid of the first cached
                // match, not mMid.
                intent.putExtra("Intent_Mid", info.get(0).getMid());
                startActivity(intent);

            }
        });

        mMenuRuleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GONewNationalMatchActivity.this,
                        GODrawRulesActivity.class);
                intent.putExtra("Intent_Param_Mid", info.get(0).getMid());
                startActivity(intent);
            }
        });

        mMenuInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GONewNationalMatchActivity.this, GOMapMatchRuleActivity.class));
            }
        });

        mMenuPrizeSendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GONewNationalMatchActivity.this,
                        GOShoppingSendActivity.class);
                intent.putExtra("Intent_Mid", info.get(0).getMid());
                startActivity(intent);
            }
        });
    }


    //拉取题目信息
    private void netQuestion() {

        // Without connectivity it shows a toast and the question dialog never appears.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        // Requests the question list for mMid using the "match_question" action and the app
        // version code.
        RestClient.api().getMatchQuestionList("match_question", GOConstants.vcode, mMid)
                .enqueue(new Callback<ReceiveData.TimeDoorQuestionResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.TimeDoorQuestionResponse> call, Response<ReceiveData.TimeDoorQuestionResponse> response) {
                        // Any missing response, body or info list ends the callback with nothing
                        // shown.
                        if (response != null && response.body() != null && response.body().info != null) {

                            // An empty question list also returns silently.
                            if (response.body().info.size() == 0) return;

                            final ArrayList<GoTimeDoorQuestionResponse> info = response.body().info;
                            // The answered state is taken from the first question only: a
                            // non-empty already-answered field counts as answered.
                            final boolean alreadyAnswered = !TextUtils.isEmpty(info.get(0).getAlready_answser());

                            // When the user has already answered, no dialog is shown at all.
                            if (alreadyAnswered) return;
                            if (response.body().isSuccess()) {
                                // The fetched list is preprocessed in place before it is handed to
                                // the adapter.
                                SpecialUtil.processTimeDoorQuestion(info);

                                mGOTimeDoorQuestionAdapter = new GOTimeDoorQuestionAdapter(GONewNationalMatchActivity.this, info, alreadyAnswered);

                                final View questionView = LayoutInflater.from(GONewNationalMatchActivity.this).inflate(R.layout.question_match_question, null);
                                // The dialog wraps the inflated question layout; a reference to it
                                // is kept so the footer buttons and the submit callback can
                                // dismiss it.
                                final MyDialog checkPointDialog = new MyDialog(GONewNationalMatchActivity.this, 0, 0, questionView, R.style.dialog);

                                ListView questionListView = (ListView) questionView.findViewById(R.id.list_lv);

                                ImageView questionBgView = (ImageView) questionView.findViewById(R.id.iv_question_bg);
                                SpecialUtil.setSnsListImageView(GONewNationalMatchActivity.this, SpecialUtil.getAbsoIconURL(mQuestionMatchIconUrl), questionBgView);

                                View footerView = mInflater.inflate(R.layout.go_time_door_question_footer, null);
                                // The footer is added before the adapter is set below, which older
                                // Android versions require; passing false makes the footer row not
                                // selectable.
                                questionListView.addFooterView(footerView, null, false);
                                final Button submitQuestion = (Button) footerView.findViewById(R.id.commit_btn);
                                final Button cancelQuestion = (Button) footerView.findViewById(R.id.cancel_btn);
                                if (alreadyAnswered) {
                                    cancelQuestion.setVisibility(View.GONE);
                                    submitQuestion.setText("您已经答题,关闭");
                                    submitQuestion.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkPointDialog.dismiss();
                                        }
                                    });
                                } else {
                                    cancelQuestion.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkPointDialog.dismiss();
                                        }
                                    });
                                    submitQuestion.setText("提  交");
                                    submitQuestion.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {

                                            // Submission is blocked until the adapter reports
                                            // every question answered.
                                            if (!mGOTimeDoorQuestionAdapter.isAnswerAllQuestion()) {
                                                showToast("必须答完全部题目");
                                                return;
                                            }

                                            // A fast repeat tap is dropped so the same answers are
                                            // not sent twice.
                                            if (SpecialUtil.isFastClick3()) {
                                                return;
                                            }

                                            HashMap<String, String> answerMap = mGOTimeDoorQuestionAdapter.getAnswerMap();
                                            // The dialog, adapter and both buttons are passed
                                            // along so the answer callback can change them in
                                            // place.
                                            netAnswerDoorQuestion(mMid, answerMap, checkPointDialog, mGOTimeDoorQuestionAdapter, submitQuestion, cancelQuestion);
                                        }
                                    });
                                }

                                questionListView.setAdapter(mGOTimeDoorQuestionAdapter);
                                mGOTimeDoorQuestionAdapter.notifyDataSetChanged();
                                // Not cancellable, so only the footer buttons close it.
                                checkPointDialog.setCancelable(false);
                                checkPointDialog.show();
                            }
                        }

                    }

                    // A failed question fetch is ignored silently, with no toast.
                    @Override
                    public void onFailure(Call<ReceiveData.TimeDoorQuestionResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * 答题接口
     */
    private void netAnswerDoorQuestion(int matchId, HashMap<String, String> answerMap, final MyDialog checkPointDialog, final GOTimeDoorQuestionAdapter goTimeDoorQuestionAdapter, final Button submitQuestion, final Button cancelQuestion) {

        // The same connectivity guard applies; the dialog stays open so the user can tap submit
        // again.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        // Sends the answer map for this match id with the "match_answer" action.
        RestClient.api().getAnswerMatchQuestion("match_answer", GOConstants.vcode, matchId, answerMap)
                .enqueue(new Callback<GoMatchQuestionAnswerResponse>() {
                    @Override
                    public void onResponse(Call<GoMatchQuestionAnswerResponse> call, final Response<GoMatchQuestionAnswerResponse> response) {
                        if (response == null || response.body() == null) return;
                        // Success alone is not enough: the per-question answer map must also be
                        // present, or nothing changes.
                        if (response.body().isSuccess() && response.body().answer != null) {
                            HashMap<String, Integer> answer = response.body().answer;
                            if (goTimeDoorQuestionAdapter != null) {
                                // The adapter receives the server's result per question and
                                // refreshes its rows after the footer is changed.
                                goTimeDoorQuestionAdapter.setNetAnswerResultMap(answer);

                                // The submit button turns into a close button and cancel is
                                // hidden, so the only way out is through the result flow.
                                submitQuestion.setText("关 闭");
                                cancelQuestion.setVisibility(View.GONE);

                                // findViewById on the button returns the button itself because it
                                // carries this id, so this replaces the earlier submit listener.
                                submitQuestion.findViewById(R.id.commit_btn).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkPointDialog != null) {
                                            checkPointDialog.dismiss();
                                        }

                                        // Integer percent of right answers over answered
                                        // questions, truncated: 7 right of 10 gives 700/10 = 70,
                                        // and 2 of 3 gives 200/3 = 66.
                                        final int percent = Integer.parseInt(response.body().getAnswer_right_total_number()) * 100 / response.body().getAnswer_total_number();
                                        // Shows answered count over total count, for example
                                        // "10/12" followed by the question suffix.
                                        String questionAllNum = response.body().getAnswer_total_number() + "/" + response.body().getTotal_number() + "题";
                                        String questionRightPercent = "您的答题正确率：" + percent + "%";
                                        String questionResultTip = getQuestionResultTip(percent);
                                        showQuestionReslultTipDialog(questionAllNum, questionRightPercent, questionResultTip, mQuestionMatchIconUrl, new GoCallBack() {
                                            @Override
                                            public void callBack() {

                                                // After the result dialog, nothing more happens
                                                // unless the match end time falls on today.
                                                if (!TimeUtil.isToday(mEndTime)) return;

                                                // The score is compared with the threshold from the
                                                // intent: with mPercent 80, a score of 80 passes and
                                                // 79 fails.
                                                if (percent >= mPercent) {// 闯关成功
                                                    //检查奖励
                                                    netGetCerInfo(null, percent);

                                                } else {
                                                    // On failure, the message states the required
                                                    // percentage taken from mPercent.
                                                    showQuestionCerFailReslultTipDialog("很遗憾您没有闯关成功，领取完赛证书需要您的答题正确率达到或者超过" + mPercent + "%!");
                                                }
                                            }
                                        });
                                    }
                                });
                                goTimeDoorQuestionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A failed answer call or a missing answer map shows the server's
                            // message as a toast.
                            showToast(response.body().getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Call<GoMatchQuestionAnswerResponse> call, Throwable t) {

                        // On a network failure, the dialog stays open with submit still active, so
                        // the user can retry.
                        showToast("数据请求失败，请稍后重试");
                    }
                });

    }

    /**
     * Fetches the certificate for mMid and, on success, shows the share dialog built from the
     * certificate's theme and organiser name together with the score and second title.
     */
    private void netGetCerInfo(final Response<GOGodMapDataResponse> response, final int percent) {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        // Uses the "cert_get" action; a missing body, missing info or a non-success result shows
        // nothing.
        RestClient.api().getCerInfo("cert_get", GOConstants.vcode, mMid)
                .enqueue(new Callback<GetCerInfoResponse>() {
                    @Override
                    public void onResponse(Call<GetCerInfoResponse> call, Response<GetCerInfoResponse> response) {
                        if (response != null && response.body() != null && response.body().info != null) {
                            if (response.body().isSuccess()) {
                                GetCerResponse cerResponse = response.body().info;
                                MyCerDialogUtil.showCerInfoDialogForShare(GONewNationalMatchActivity.this, cerResponse, cerResponse.getCer_theme_type(), cerResponse.getCer_company_name(), percent, mMatchSecondTitleName, true, false);
                            }
                        }
                    }

                    // A failed certificate request is ignored silently.
                    @Override
                    public void onFailure(Call<GetCerInfoResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Maps the percentage to a comment by lower bounds of 100, 80, 60 and 40, with everything
     * below 40 falling through: 85 gets the second message and 66 the third.
     */
    private String getQuestionResultTip(int percent) {

        if (percent == 100) {
            return "恭喜您，继续前行，“知识达人“的称号等着您！";
        } else if (percent >= 80) {
            return "您的知识真丰富哦！再接再厉哦！";
        } else if (percent >= 60) {
            return "您真给力！继续加油哦！上课的时候是不是喜欢开小差呀？";
        } else if (percent >= 40) {
            return "您需要加油哦！上课的时候是不是只顾着看帅哥美女了？";
        }
        return "终于找到给团队拉后腿的了，你需要站到课堂后面壁思考一下！";

                /*
        Rating	评语
		100% 恭喜您，继续前行，“知识达人“的称号等着您！
		80%~90%	您的知识真丰富哦！再接再厉哦！
		60%~70%	您真给力！继续加油哦！上课的时候是不是喜欢开小差呀？
		40%~50%	您需要加油哦！上课的时候是不是只顾着看帅哥美女了？
		0%~30%	终于找到给团队拉后腿的了，你需要站到课堂后面壁思考一下！
		*/
    }

}
