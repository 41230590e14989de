/*
 * Exercises match rewards: a question-match sheet shown in dialogs and marked by the server, the
 * certificate that follows, a match's rank, certificate and badge history tabs, gate badges, and
 * the 10k-step certificate list. Screens are opened with the extras their callers pass. Dialogs
 * are found through ShadowDialog's latest dialog, and list rows are bound through
 * LotteryTest.shown so taps reach the listeners the adapter sets.
 */
package com.vellevan.ewalking.pro;

import static com.vellevan.ewalking.pro.LotteryTest.rows;
import static com.vellevan.ewalking.pro.ScoreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.activity.GOBadgeHistoryActivity;
import com.vellevan.ewalking.pro.activity.GOBadgeListByGateIdActivity;
import com.vellevan.ewalking.pro.activity.GODialogActivity;
import com.vellevan.ewalking.pro.activity.GOMyCerListActivity;
import com.vellevan.ewalking.pro.activity.GONewNationalMatchActivity;
import com.vellevan.ewalking.pro.activity.GOShareGetBadgeActivity;
import com.vellevan.ewalking.pro.activity.GOWanStepRecordActivity;
import com.vellevan.ewalking.pro.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Question matches, certificates, badges and the 10k-step certificates. */
public class QuestionMatchTest extends AppTestBase {

    /** As on the phone once the privacy terms are agreed to: the image loader is set up. */
    @Before
    public void setUpImageLoader() {
        // Badge and certificate pictures are only fetched once the loader exists; the history test
        // waits for such a bitmap to be drawn.
        GOApp.initImageLoader(RuntimeEnvironment.getApplication());
    }

    /** Opens the question match as the competition list does for a question-match row. */
    GONewNationalMatchActivity openQuestionMatch() {
        // Stored map match data is set to an empty array before the screen reads it.
        GOApp.getPreferenceManager().setMapMatchData("[]");
        // Type 12 marks the question match, carrying a pass percent of 60, an end time of now in
        // seconds, and the description the intro tip shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GONewNationalMatchActivity.class)
                .putExtra("Intent_Match_Type", 12)
                .putExtra("Intent_Match_Question_Desc", "答对六成即可领取完赛证书")
                .putExtra("Intent_Match_Icon_Url", server.fileUrl("question.png"))
                .putExtra("Intent_Match_Mid", 201)
                .putExtra("Intent_Match_Question_Percent", 60)
                .putExtra("Intent_Match_Question_EndTime", System.currentTimeMillis() / 1000)
                .putExtra("Intent_Match_Second_Title", "第一季");
        return open(GONewNationalMatchActivity.class, intent).get();
    }

    static View dialogView() {
        // Returns the root view of whichever dialog was shown last, so its texts can be read
        // without knowing the dialog class.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The question sheet, once it is shown after the intro tip. */
    static ListView questionSheet() {
        // The intro tip shows the description first; tapping its button replaces it with the
        // question dialog, found by waiting until the latest dialog is a different one.
        assertEquals("答对六成即可领取完赛证书", text(dialogView(), R.id.tv_match_desc));
        Dialog tip = ShadowDialog.getLatestDialog();
        tap(tip.findViewById(R.id.commit_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != tip);
        return ShadowDialog.getLatestDialog().findViewById(R.id.list_lv);
    }

    /** Taps option index of question row (rows are bound as the list binds them). */
    static void choose(ListView sheet, int question, int option) {
        View row = LotteryTest.shown(sheet, question);
        // Option indexes 0 to 2 pick among a row's three option views; a higher index throws.
        int[] options = {R.id.option_nam_1_tv, R.id.option_nam_2_tv, R.id.option_nam_3_tv};
        tap(row.findViewById(options[option]));
    }

    /** Taps the submit button below the questions, scrolled to as a finger does. */
    static void submit() {
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.list_lv);
        // The submit button sits in the last adapter row, so that row is bound and its button
        // tapped.
        tap(LotteryTest.shown(sheet, sheet.getAdapter().getCount() - 1).findViewById(R.id.commit_btn));
    }

    @Test
    public void questionMatchIsMarkedByTheServerKeyAndEarnsTheCertificate() {
        logIn();
        openQuestionMatch();
        ListView sheet = questionSheet();
        assertEquals("问题1: 成年人每天建议步行多少步？", text(sheet.getAdapter().getView(0, null, sheet), R.id.door_question_name_tv));
        // There are three questions; here the answers are the second, first and second options.
        choose(sheet, 0, 1);
        choose(sheet, 1, 0);
        submit();
        // Submitting with the third question unanswered only toasts.
        assertEquals("必须答完全部题目", toast());
        choose(sheet, 2, 1);
        Dialog questions = ShadowDialog.getLatestDialog();
        submit();
        // Marking is done once the button reads close: the first answer was right and earned 5
        // points, the third was wrong with A as the key, and the stored score becomes 330.
        waitFor(() -> "关 闭".equals(text(questions.getWindow().getDecorView(), R.id.commit_btn)));
        assertEquals("恭喜您答对了,+5积分!", text(sheet.getAdapter().getView(0, null, sheet), R.id.question_result_tip_tv));
        assertEquals("对不起您答错了,正确答案A", text(sheet.getAdapter().getView(2, null, sheet), R.id.question_result_tip_tv));
        assertEquals(330, GOApp.getPreferenceManager().getScore(0));

        submit();
        // Two of three right shows as 66%, rounded down, which meets the 60% mark, so closing the
        // result dialog opens the certificate dialog.
        assertEquals("您的答题正确率：66%", text(dialogView(), R.id.tv_match_desc));
        assertEquals("您真给力！继续加油哦！上课的时候是不是喜欢开小差呀？", text(dialogView(), R.id.tv_match_desc_Tip));
        Dialog result = ShadowDialog.getLatestDialog();
        tap(result.findViewById(R.id.commit_btn));
        waitFor(() -> ShadowDialog.getLatestDialog() != result);
        assertEquals("健康知识竞答", text(dialogView(), R.id.c_name_tv));
        assertEquals("您的答题正确率为66%！", text(dialogView(), R.id.compete_desc_question_tv));
        assertEquals("第一季", text(dialogView(), R.id.c_second_name_tv));
        // sharing needs WeChat on the phone
        tap(dialogView().findViewById(R.id.share_weixin));
        assertEquals("对不起，您的手机未安装微信，无法分享", toast());

        // answered once: the match opens without the sheet, and the certificate is among mine
        Dialog last = ShadowDialog.getLatestDialog();
        // Once answered, reopening the match shows no new dialog, so the latest dialog stays the
        // certificate one; the certificate list then holds two entries, this one second.
        openQuestionMatch();
        GOMyCerListActivity certs = open(GOMyCerListActivity.class);
        ListView list = certs.findViewById(R.id.xlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertEquals("健康知识竞答", text(list.getAdapter().getView(1, null, list), R.id.c_name_tv));
    }

    @Test
    public void aLowScoreGetsNoCertificate() {
        // This user gets only one answer of three right, 33%, below the mark, so the closing
        // dialog says no certificate is given.
        waitForStarted(logIn("13800000002", "walk5678"));
        openQuestionMatch();
        ListView sheet = questionSheet();
        choose(sheet, 0, 0);
        choose(sheet, 1, 0);
        choose(sheet, 2, 1);
        Dialog questions = ShadowDialog.getLatestDialog();
        submit();
        waitFor(() -> "关 闭".equals(text(questions.getWindow().getDecorView(), R.id.commit_btn)));
        submit();
        assertEquals("您的答题正确率：33%", text(dialogView(), R.id.tv_match_desc));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.commit_btn));
        assertEquals("很遗憾您没有闯关成功，领取完赛证书需要您的答题正确率达到或者超过60%!", text(dialogView(), R.id.tv_title_desc));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void matchHonoursShowCertificatesBadgesAndRankHistory() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GOBadgeHistoryActivity.class)
                .putExtra(GOBadgeHistoryActivity.Intent_Param_Mid, 101)
                .putExtra(GOBadgeHistoryActivity.Intent_Param_Mid_Name, "丝路时光之旅");
        // Match 101's history opens on the rank tab, where the second row is the team row with
        // personal rank 1 and group rank 4.
        GOBadgeHistoryActivity honours = open(GOBadgeHistoryActivity.class, intent).get();
        ListView ranks = honours.findViewById(R.id.xlist);
        waitFor(() -> ranks.getAdapter() != null && ranks.getAdapter().getCount() == 2);
        View team = ranks.getAdapter().getView(1, null, ranks);
        assertEquals("研发部", text(team, R.id.rank_name_tv));
        assertEquals("1", text(team, R.id.tv_me_rank));
        assertEquals("4", text(team, R.id.tv_group_rank));

        click(honours, R.id.history_day_tv);
        ListView certs = honours.findViewById(R.id.xlist);
        waitFor(() -> certs.getAdapter() != null && certs.getAdapter().getCount() == 1);
        View cert = LotteryTest.shown(certs, 0);
        assertEquals("丝路时光之旅", text(cert, R.id.c_name_tv));
        long day = 86400000L;
        // The certificate period is printed as the dates ten days before and twenty days after
        // now, joined by a dash.
        assertEquals(TimeUtil.getYYYYMMDDByTime(System.currentTimeMillis() - 10 * day) + "-"
                + TimeUtil.getYYYYMMDDByTime(System.currentTimeMillis() + 20 * day), text(cert, R.id.c_time_name_tv));
        // Tapping the number area pops a dialog with the participant count and this user's rank.
        tap(cert.findViewById(R.id.number_layout));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("丝路时光之旅", text(dialogView(), R.id.c_name_tv));
        assertEquals("6", text(dialogView(), R.id.c_person_count_tv));
        assertEquals("2", text(dialogView(), R.id.c_person_rank_tv));

        click(honours, R.id.history_month_tv);
        RecyclerView badges = honours.findViewById(R.id.rv_data);
        waitFor(() -> badges.getAdapter() != null && badges.getAdapter().getItemCount() == 1);
        // The adapter is used directly to create and bind one cell, so the badge name can be read
        // without a layout pass.
        RecyclerView.Adapter<RecyclerView.ViewHolder> grid = (RecyclerView.Adapter<RecyclerView.ViewHolder>) badges.getAdapter();
        RecyclerView.ViewHolder cell = grid.createViewHolder(badges, 0);
        grid.bindViewHolder(cell, 0);
        assertEquals("出发徽章", text(cell.itemView, R.id.tv_badge_name));
        // The laid-out cell's picture turns into a bitmap once the image loader has fetched the
        // badge file.
        waitFor(() -> badges.getChildCount() == 1
                && ((ImageView) badges.getChildAt(0).findViewById(R.id.iv_badge_pic)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aGateBadgeIsReportedOnceAndListedWithTheOthers() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GOShareGetBadgeActivity.class)
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Mid, 101)
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, 2)
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Name, "敦煌")
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Name, "烽火台徽章")
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Pic_Url, server.fileUrl("badge2.png"))
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Has_Number, 1);
        GOShareGetBadgeActivity badge = open(GOShareGetBadgeActivity.class, intent).get();
        // Reporting the gate 2 badge raises the held count shown on the page to 2.
        waitFor(() -> "2".equals(text(badge.getWindow().getDecorView(), R.id.tv_has_badge_number)));
        click(badge, R.id.layout_share_to_wechat);
        assertEquals("对不起，您的手机未安装微信，无法分享", toast());

        click(badge, R.id.layout_has_get_badge_other_desc);
        // The link for other badges opens this gate's badge list, which holds two badges.
        GOBadgeListByGateIdActivity others = open(GOBadgeListByGateIdActivity.class, nextStarted(badge)).get();
        RecyclerView list = others.findViewById(R.id.rv_data);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // reported again, the badge is not counted twice
        GOShareGetBadgeActivity again = open(GOShareGetBadgeActivity.class, intent).get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closing marks the server's reply, after which the count shows 1.
        waitFor(() -> !loading.isShowing());
        assertEquals("1", text(again.getWindow().getDecorView(), R.id.tv_has_badge_number));
    }

    @Test
    public void tenThousandStepCertificatesListAndOpenTheirImage() {
        logIn();
        GOWanStepRecordActivity record = open(GOWanStepRecordActivity.class);
        ListView list = record.findViewById(R.id.compete_list);
        // rows leaves out header views, so a count of two means two certificates; the first data
        // row sits right after the headers.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        View first = LotteryTest.shown(list, list.getHeaderViewsCount());
        assertEquals("一月万步挑战", text(first, R.id.competition_list_item_title_tv));
        assertEquals("2025-01-01至2025-01-31", text(first, R.id.end_timing_tv));
        // The row's button starts the image dialog with the certificate image URL as its extra,
        // and that dialog shows the user's name.
        tap(first.findViewById(R.id.login_btn));
        Intent image = nextStarted(record);
        assertEquals(server.fileUrl("wan_cert1.png"), image.getStringExtra(GODialogActivity.Intent_Image_Path));
        GODialogActivity dialog = open(GODialogActivity.class, image).get();
        assertEquals("张伟", text(dialog.getWindow().getDecorView(), R.id.tv_cer_user_name));
    }
}
