/*
 * End-to-end Robolectric tests over the server's shipped seed data, each reaching its job from the
 * main screen by taps: the match list, question, score and walk-coin match boards, gate dialogs
 * and their badge and prize screens, certificates, map markers, the welcome picture and linked web
 * pages. `mainScreen`, `matches` and `tapMatch` chain into each test's screen; `follow` opens
 * whatever screen a tap started; `answer`, `readGate` and `closeForResult` step through a match's
 * dialogs in the order the match pops them. Before each test the image loader is set up and the
 * gate level cache cleared.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.vellevan.ewalking.pro.activity.GOBadgeHistoryActivity;
import com.vellevan.ewalking.pro.activity.GOCompetitionActivity;
import com.vellevan.ewalking.pro.activity.GOEditPersonActivity;
import com.vellevan.ewalking.pro.activity.GOGodMapQuestionActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMapMatchRuleActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeDrawActivity;
import com.vellevan.ewalking.pro.activity.GOMatchWinterGamesActivity;
import com.vellevan.ewalking.pro.activity.GOMyCerListActivity;
import com.vellevan.ewalking.pro.activity.GOMyDynamicActivity;
import com.vellevan.ewalking.pro.activity.GOMyReportActivity;
import com.vellevan.ewalking.pro.activity.GOMyScoreMatchActivity;
import com.vellevan.ewalking.pro.activity.GONewNationalMatchActivity;
import com.vellevan.ewalking.pro.activity.GOProMatchDetailActivity;
import com.vellevan.ewalking.pro.activity.GOScoreHistoryActivity;
import com.vellevan.ewalking.pro.activity.GOShareGetBadgeActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingForGateActivity;
import com.vellevan.ewalking.pro.activity.GOWebViewCommonActivity;
import com.vellevan.ewalking.pro.activity.GOWelcomeActivity;
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs the shipped seed reaches, each from the main screen by taps. The screen is a phone's
 * (640dp tall): on the default 470dp one the sport page's match button lies under the tab bar.
 */
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeededJobsTest extends AppTestBase {

    @Before
    public void agreedAndFresh() {
        // Set up as after consent, since the screens here show pictures such as the road map and
        // welcome image.
        GOApp.initImageLoader(RuntimeEnvironment.getApplication());
        // The level cache is a singleton that outlives a test, so gates reached in one test would
        // otherwise carry into the next.
        GOGdLevelCacheManager.getInstance().clear();
    }

    /** Logs in and opens the main screen. */
    static GOMainActivity mainScreen(AppTestBase test) {
        // Takes the test instance because logging in is an instance method of the base class.
        test.logIn();
        return open(GOMainActivity.class);
    }

    /** The screen the given one starts next, opened. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        // A one-element array lets the waiting lambda hand back the intent it found; a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        CompetitionsTest.waitWithClock(() -> (next[0] = nextStarted(from)) != null);
        // A tap that started a different screen fails here instead of opening the wrong class.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return open(screen, next[0]);
    }

    /** The sport page's match button, and the list of matches it opens once loaded. */
    static ActivityController<GOCompetitionActivity> matches(GOMainActivity main) {
        click(main, R.id.sport_match_tv);
        ActivityController<GOCompetitionActivity> list = follow(main, GOCompetitionActivity.class);
        ListView rows = list.get().findViewById(R.id.compete_list);
        // The adapter counts two rows besides the matches, so 17 rows means the 15 seeded matches
        // have loaded.
        waitFor(() -> rows.getAdapter().getCount() - 2 == 15);
        return list;
    }

    /** Scrolls the list to the named match and taps its row; back on the list afterwards. */
    static Intent tapMatch(ActivityController<GOCompetitionActivity> list, String name) {
        ListView rows = list.get().findViewById(R.id.compete_list);
        int position = 1;
        // The search starts after the first row, which is not a match. The loop has no end check,
        // so the name must be in the list.
        while (!((EntityCompeteList) rows.getAdapter().getItem(position)).getName().equals(name)) {
            position++;
        }
        tap(rowOnScreen(rows, position));
        Intent[] next = new Intent[1];
        CompetitionsTest.waitWithClock(() -> (next[0] = nextStarted(list.get())) != null);
        // Takes the list screen through leaving and returning, so the same controller can tap the
        // next match.
        list.pause().stop().restart().resume();
        // Returns the intent unopened, so each caller opens it as the screen class that match
        // starts.
        return next[0];
    }

    static Dialog dialogWith(int id) {
        return TimeGateTest.dialogWith(id);
    }

    /** A list's row at a position, scrolled onto the screen as a finger would. */
    static View rowOnScreen(ListView list, int position) {
        return LotteryTest.shown(list, position);
    }

    /** Picks an option of each question on a question sheet, then taps its submit button. */
    static void answer(ListView sheet, int... options) {
        // Options are zero-based indexes into these three option views, so each entry must be 0, 1
        // or 2.
        int[] ids = {R.id.option_nam_1_tv, R.id.option_nam_2_tv, R.id.option_nam_3_tv};
        for (int q = 0; q < options.length; q++) {
            tap(rowOnScreen(sheet, q).findViewById(ids[options[q]]));
        }
        // The submit button lives in the row after the last question.
        tap(rowOnScreen(sheet, options.length).findViewById(R.id.commit_btn));
        // The button reading "关 闭" shows the answers were judged; callers tap it again to close
        // the sheet.
        waitFor(() -> "关 闭".equals(((TextView) rowOnScreen(sheet, options.length).findViewById(R.id.commit_btn)).getText().toString()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The names down a ranking board, as shown. */
    static List<String> names(ListView board) {
        List<String> names = new ArrayList<>();
        // Every position is scrolled on screen in turn; rows without a name view, or not shown,
        // are skipped.
        for (int position = 0; position < board.getAdapter().getCount(); position++) {
            View row = rowOnScreen(board, position);
            if (row != null && row.findViewById(R.id.map_rank_name_item_tv) != null) {
                names.add(text(row, R.id.map_rank_name_item_tv));
            }
        }
        return names;
    }

    /** Opens a board of a score, question or walk-coin match from its page and waits for my row. */
    static GOProMatchDetailActivity board(Activity page) {
        ListView boards = page.findViewById(R.id.new_national_match_listview);
        // Row 0 of the page's list is the match's board.
        tap(rowOnScreen(boards, 0));
        GOProMatchDetailActivity board = follow(page, GOProMatchDetailActivity.class).get();
        // Waiting for my own figure means the board's data, and so the list, have loaded.
        waitFor(() -> !text(board.getWindow().getDecorView(), R.id.map_rank_pace_tv).isEmpty());
        return board;
    }

    /** Reads a gate's intro page through (the dialog that pops as a gate is reached) and closes it. */
    static WebView readGate() {
        // Each call handles the next gate intro the match pops, in the order the gates are
        // reached.
        Dialog intro = dialogWith(R.id.check_point_web);
        WebView page = intro.findViewById(R.id.check_point_web);
        tap(intro.findViewById(R.id.commit_btn));
        // Returns the page's web view so callers can check the address it loaded after the dialog
        // is gone.
        return page;
    }

    /** A screen a gate opens for its result (its badge, its prize wheel), closed again; its result goes back. */
    static Activity closeForResult(Activity map, Class<? extends Activity> screen, int close) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(map)) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        Activity opened = open(screen, next[0]).get();
        tap(opened.findViewById(close));
        // A closed screen's result is not handed back to the map on its own, so it is delivered by
        // hand; the map then goes on to its next gate step.
        shadowOf(map).receiveResult(next[0], shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        return opened;
    }

    /** What a web page screen's address answers, as the web view would load it. */
    static String load(String url) throws Exception {
        // The shadow web view only records the address, so the page is fetched directly to check
        // its content.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails, with the address as the message.
        assertEquals(url, 200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theQuestionMatchBoardRanksByMyShareOfRightAnswers() {
        ActivityController<GOCompetitionActivity> list = matches(mainScreen(this));
        GONewNationalMatchActivity page = open(GONewNationalMatchActivity.class, tapMatch(list, "健康知识竞答")).get();
        // The match's intro dialog is confirmed first; the question sheet follows.
        tap(dialogWith(R.id.tv_match_desc).findViewById(R.id.commit_btn));
        Dialog questions = dialogWith(R.id.list_lv);
        answer(questions.findViewById(R.id.list_lv), 1, 0, 1); // right, right, wrong
        // Closes the judged sheet; its button is in row 3, after the three questions.
        tap(rowOnScreen(questions.findViewById(R.id.list_lv), 3).findViewById(R.id.commit_btn));
        Dialog result = dialogWith(R.id.tv_match_desc_Tip);
        // Two right out of three is 66.6…%, shown whole as 66%.
        assertEquals("您的答题正确率：66%", text(result.getWindow().getDecorView(), R.id.tv_match_desc));
        tap(result.findViewById(R.id.commit_btn));
        // Backs out of the question description dialog, leaving the match page.
        dialogWith(R.id.compete_desc_question_tv).onBackPressed();

        GOProMatchDetailActivity board = board(page);
        assertEquals("答题正确率", text(board.getWindow().getDecorView(), R.id.map_rank_type));
        assertEquals("66%", text(board.getWindow().getDecorView(), R.id.map_rank_pace_tv));
        // My 66% ranks fourth on the board.
        assertEquals("4", text(board.getWindow().getDecorView(), R.id.my_rank_tv));
        assertEquals(List.of("陈静", "王强", "杨帆", "张伟", "刘洋", "李娜"), names(board.findViewById(R.id.map_rank_listview)));
    }

    @Test
    public void theScoreAndWalkCoinBoardsRankByScoreAndByCoins() {
        ActivityController<GOCompetitionActivity> list = matches(mainScreen(this));
        GOProMatchDetailActivity scores = board(open(GONewNationalMatchActivity.class, tapMatch(list, "积分挑战赛")).get());
        assertEquals("总积分", text(scores.getWindow().getDecorView(), R.id.map_rank_type));
        // My total score of 320 is the same seeded total that the daily-question and gate answers
        // raise to 325.
        assertEquals("320", text(scores.getWindow().getDecorView(), R.id.map_rank_pace_tv));
        assertEquals(List.of("王强", "张伟", "杨帆", "李娜", "刘洋", "陈静"), names(scores.findViewById(R.id.map_rank_listview)));

        GOProMatchDetailActivity coins = board(open(GONewNationalMatchActivity.class, tapMatch(list, "走币达人赛")).get());
        assertEquals("走币数量", text(coins.getWindow().getDecorView(), R.id.map_rank_type));
        // My coin count equals the walk-gold balance of 1434.
        assertEquals("1434", text(coins.getWindow().getDecorView(), R.id.map_rank_pace_tv));
        assertEquals(List.of("李娜", "张伟", "王强", "杨帆", "刘洋", "陈静"), names(coins.findViewById(R.id.map_rank_listview)));
    }

    @Test
    public void aGateAnswerAddsItsPointsAndAScoreRecord() {
        GOMainActivity main = mainScreen(this);
        GOMatchTimeActivity map = open(GOMatchTimeActivity.class, tapMatch(matches(main), "丝路时光之旅")).get();
        // The first two gates' intros pop one after the other; the second gate's question sheet
        // follows.
        readGate();
        readGate();
        ListView sheet = dialogWith(R.id.list_lv).findViewById(R.id.list_lv);
        answer(sheet, 0, 2); // right, wrong
        assertEquals("恭喜您答对了,+5积分!", text(rowOnScreen(sheet, 0), R.id.question_result_tip_tv));
        // Closes the judged sheet; with two questions its button is in row 2.
        tap(rowOnScreen(sheet, 2).findViewById(R.id.commit_btn));
        // the gate's badge, then its prize wheel
        closeForResult(map, GOShareGetBadgeActivity.class, R.id.finish_share_win_iv);
        closeForResult(map, GOShoppingForGateActivity.class, R.id.iv_close);
        // After the prize wheel, the intro of the next gate pops and is read.
        readGate();

        click(main, R.id.main_tab_me_tv);
        // The gate's 5 points, added to the seeded 320, give 325.
        waitFor(() -> "325积分".equals(text(main.getWindow().getDecorView(), R.id.go_me_credits_number_tv)));
        click(main, R.id.go_me_score_record_layout);
        GOScoreHistoryActivity history = follow(main, GOScoreHistoryActivity.class).get();
        RecyclerView matches = history.findViewById(R.id.rv_data);
        waitFor(() -> matches.getChildCount() == 2);
        assertEquals("丝路时光之旅", text(matches.getChildAt(1), R.id.tv_badge_name));
        // The match had 100 points before; the gate answer makes 105.
        assertEquals("105", text(matches.getChildAt(1), R.id.tv_badge_number));
        tap(matches.getChildAt(1));
        GOMyScoreMatchActivity records = follow(history, GOMyScoreMatchActivity.class).get();
        RecyclerView rows = records.findViewById(R.id.rv_data);
        waitFor(() -> rows.getChildCount() == 2);
        // Records are newest first, so the gate answer just made heads the list.
        assertEquals("第2关答题", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("+5", text(rows.getChildAt(0), R.id.tv_score));
    }

    @Test
    public void aCertificateEarnedInAMatchShowsInMyCertificateLists() {
        GOMainActivity main = mainScreen(this);
        ImageView road = open(GOMatchTimeDrawActivity.class, tapMatch(matches(main), "画出健康路")).get().findViewById(R.id.iv_ll_bg);
        waitFor(() -> road.getDrawable() instanceof BitmapDrawable); // the road's map picture
        for (int gate = 1; gate <= 4; gate++) { // my steps have passed all four
            readGate();
        }
        ListView sheet = dialogWith(R.id.list_lv).findViewById(R.id.list_lv);
        // The fourth gate's single question.
        answer(sheet, 1);
        tap(rowOnScreen(sheet, 1).findViewById(R.id.commit_btn));
        // Taking the certificate opens a person-rank dialog, which is backed out of.
        tap(dialogWith(R.id.get_cer_btn).findViewById(R.id.get_cer_btn));
        dialogWith(R.id.c_person_rank_tv).onBackPressed();

        click(main, R.id.main_tab_me_tv);
        // The report entry opens the match list again, but it holds the 12 matches with my
        // records.
        click(main, R.id.go_me_report_layout);
        ActivityController<GOCompetitionActivity> records = follow(main, GOCompetitionActivity.class);
        ListView rows = records.get().findViewById(R.id.compete_list);
        waitFor(() -> rows.getAdapter().getCount() - 2 == 12);
        GOBadgeHistoryActivity honours = open(GOBadgeHistoryActivity.class, tapMatch(records, "画出健康路")).get();
        // The day tab of the honours screen lists certificates.
        click(honours, R.id.history_day_tv);
        ListView certs = honours.findViewById(R.id.xlist);
        waitFor(() -> certs.getAdapter() != null && certs.getAdapter().getCount() == 1);
        assertEquals("画出健康路", text(rowOnScreen(certs, 0), R.id.c_name_tv));

        click(main, R.id.head_go_edit_linear);
        GOEditPersonActivity edit = follow(main, GOEditPersonActivity.class).get();
        click(edit, R.id.edit_person_report_layout);
        GOMyReportActivity report = follow(edit, GOMyReportActivity.class).get();
        click(report, R.id.base_title_right_layout);
        GOMyCerListActivity mine = follow(report, GOMyCerListActivity.class).get();
        ListView list = mine.findViewById(R.id.xlist);
        // The match's new certificate joins the one already earned, listed after it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("丝路时光之旅", text(rowOnScreen(list, 0), R.id.c_name_tv));
        assertEquals("画出健康路", text(rowOnScreen(list, 1), R.id.c_name_tv));
    }

    @Test
    public void aMapMarkerOpensThatPersonsFeed() {
        GOMainActivity main = mainScreen(this);
        GOGodMapQuestionActivity map = open(GOGodMapQuestionActivity.class, tapMatch(matches(main), "黄河地图赛")).get();
        AMap aMap = ((MapView) map.findViewById(R.id.god_map)).getMap();
        // Markers come from a request; more than five means the people on the map have loaded.
        waitFor(() -> aMap.getMapScreenMarkers().size() > 5);
        Intent feed = null;
        for (Marker marker : aMap.getMapScreenMarkers()) {
            // Taps every marker and keeps the feed intent for id 10006. A marker that starts
            // nothing gives null, and if none matches the opening below fails.
            aMap.tapMarker(marker);
            Intent next = nextStarted(map);
            if (next != null && next.getIntExtra("SEEUID", 0) == 10006) {
                feed = next;
            }
        }
        GOMyDynamicActivity person = open(GOMyDynamicActivity.class, feed).get();
        waitFor(() -> "杨帆".equals(text(person.getWindow().getDecorView(), R.id.tv_name)));
        assertEquals("示范集团", text(person.getWindow().getDecorView(), R.id.tv_company));
    }

    @Test
    public void theCompanysStartPictureShowsAndOpensItsPage() throws Exception {
        logIn();
        open(GOWelcomeActivity.class);
        // The first start only fetches the company start info into the go cache.
        waitFor(() -> !TextUtils.isEmpty(GOApp.getPreferenceManager().getGoCache("NET_COMPANY_START_INFO")));
        // the next start shows it
        GOWelcomeActivity welcome = open(GOWelcomeActivity.class);
        ImageView picture = welcome.findViewById(R.id.welcome_bg_imageView);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        tap(picture);
        GOWebViewCommonActivity page = follow(welcome, GOWebViewCommonActivity.class).get();
        // The web page screen is given the company's page address.
        assertTrue(load(loaded(page.findViewById(R.id.notice_content_web_view))).contains("<h1>示例公司健步走</h1>"));
    }

    @Test
    public void thePagesTheMatchesAndNewsLinkToLoad() throws Exception {
        GOMainActivity main = mainScreen(this);
        ActivityController<GOCompetitionActivity> list = matches(main);
        Intent photo = tapMatch(list, "最美健走照");
        // This match hands its page over through `Intent_Html_Smart_Sport`, not `Intent_Url`.
        assertTrue(load(photo.getStringExtra("Intent_Html_Smart_Sport")).contains("<h1>最美健走照</h1>"));
        Intent light = tapMatch(list, "点亮城市");
        assertTrue(load(light.getStringExtra("Intent_Url")).contains("<h1>点亮城市</h1>"));

        open(GOMatchTimeActivity.class, tapMatch(list, "丝路时光之旅"));
        // The first gate's intro page is for the first gate of this match.
        assertTrue(load(loaded(readGate())).contains("<h1>长安</h1>"));
        GONewNationalMatchActivity national = open(GONewNationalMatchActivity.class, tapMatch(list, "全国健步大赛")).get();
        // The start icon opens the menu that holds the info entry.
        click(national, R.id.menu_start_icon_iv);
        click(national, R.id.menu_info_icon_layout);
        GOMapMatchRuleActivity rule = follow(national, GOMapMatchRuleActivity.class).get();
        assertTrue(load(loaded(rule.findViewById(R.id.webview_drawrules2))).contains("<p>全国企业同场竞技</p>"));

        click(main, R.id.main_tab_news_tv);
        ListView news = main.findViewById(R.id.list_lv);
        // More than one child means the news rows are laid out, so row 1 can be tapped.
        waitFor(() -> news.getChildCount() > 1);
        tap(news.getChildAt(1));
        GOWebViewCommonActivity article = follow(main, GOWebViewCommonActivity.class).get();
        assertTrue(load(loaded(article.findViewById(R.id.notice_content_web_view))).contains("<h1>久坐之后怎么办</h1>"));
    }

    @Test
    public void theWinterGamesPopItsGates() {
        ActivityController<GOCompetitionActivity> list = matches(mainScreen(this));
        GOMatchWinterGamesActivity winter = open(GOMatchWinterGamesActivity.class, tapMatch(list, "冬季奥运会")).get();
        // This match opens straight on a question sheet, with no intro to read first.
        ListView sheet = dialogWith(R.id.list_lv).findViewById(R.id.list_lv);
        assertEquals("问题1: 冬季健走前最重要的是？", text(rowOnScreen(sheet, 0), R.id.door_question_name_tv));
        answer(sheet, 0);
        tap(rowOnScreen(sheet, 1).findViewById(R.id.commit_btn));
        // The gate's badge screen names both the badge and the gate it was earned at.
        Activity badge = closeForResult(winter, GOShareGetBadgeActivity.class, R.id.finish_share_win_iv);
        assertEquals("冰雪徽章", text(badge.getWindow().getDecorView(), R.id.tv_badge_name));
        assertEquals("冰壶馆", text(badge.getWindow().getDecorView(), R.id.tv_gate_name));
    }
}
