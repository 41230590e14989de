/*
 * Robolectric tests that drive the app's rank, daily question, workplace exercise, news and video
 * screens against the local HTTP server held in `server`, then check both the views and what the
 * server recorded. `post` and `phoneUploads` act as a second phone: they put steps on the server
 * before `logIn`, so the rank built from them is ready when a screen first asks. `loadedList` and
 * `waitFor` bridge the gap between network replies and laid-out rows. Server data, the app's
 * session code and the app's preferences are the state each test builds up. The order is always
 * uploads first, then login, then opening screens.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.vellevan.ewalking.pro.activity.DirectPlayActivity;
import com.vellevan.ewalking.pro.activity.GODailyQuestionActivity;
import com.vellevan.ewalking.pro.activity.GOFitnessPlayActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMainRankActivity;
import com.vellevan.ewalking.pro.activity.GOMyDynamicActivity;
import com.vellevan.ewalking.pro.activity.GOShareActivity;
import com.vellevan.ewalking.pro.activity.GOWebViewCommonActivity;
import com.vellevan.ewalking.pro.core.CacheDataManager;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.JzvdStdAutoFinishh;
import com.vellevan.ewalking.service.StepCounterService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/** Today's rank, the daily question, workplace exercise, news and videos. */
public class RankNewsTest extends AppTestBase {
    /**
     * A second account's phone number. Its uploads compete with PHONE's in the rank, and the
     * wrong-answer test logs in with it so its answer is kept apart from PHONE's.
     */
    private static final String OTHER = "13800000002";

    /** A form POST to the stand-in server, as a phone sends it; gives the JSON answer. */
    private String post(String func, String form) {
        // The URL is the server root plus "api/mobile/" plus the function name, the path the
        // server's dispatch takes the last segment of.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/mobile/" + func).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The form must already be URL-encoded by the caller; the body is written as-is in
            // UTF-8.
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // On a status of 400 or more, HttpURLConnection throws from getInputStream, so an
            // unknown or failing function ends in the catch below.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any I/O failure becomes an AssertionError, so the test fails at this call rather
            // than carrying on with no answer.
            throw new AssertionError(e);
        }
    }

    /** Another phone of the company uploads today's steps, hour by hour. */
    private void phoneUploads(String phone, String paces) {
        // Puts a session key straight into the server's sessions, so this phone can upload without
        // logging in through the app.
        server.sessions.put("phone-" + phone, phone);
        // The paces string is hour:steps pairs joined by semicolons; "9:3000;10:2500" gives that
        // person 5500 steps for the day, the figure the rank test reads back.
        assertTrue(post("upload_pace", "vcode=phone-" + phone + "&device=2&paces=" + paces).contains("\"code\":1"));
    }

    private static String text(View screen, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if it is
        // not in this view.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static ListView loadedList(Activity screen, int id, int rows) {
        ListView list = screen.findViewById(id);
        // Waits for an exact row count, not just a non-empty adapter, because the rows arrive from
        // an asynchronous reply.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        // getChildAt only returns rows that have been laid out, so the looper is run on after the
        // data arrives.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the next frames lay the rows out
        return list;
    }

    /** As the start-login screen does once the user agrees to the privacy terms. */
    @Override
    protected void logIn() {
        super.logIn();
        // The rank and list rows load pictures, which need the image loader set up before any
        // screen is opened.
        GOApp.initImageLoader(RuntimeEnvironment.getApplication());
    }

    private GOMainRankActivity openRank() {
        GOMainRankActivity rank = open(GOMainRankActivity.class);
        // A non-zero tab count shows the department data has come back, so tests can select tabs
        // right away.
        waitFor(() -> ((TabLayout) rank.findViewById(R.id.tab_layout)).getTabCount() > 0);
        return rank;
    }

    @Test
    public void todaysRankIsBuiltFromUploadedStepsWithTheDepartmentFilter() {
        // Done before login so the other phone's 5500 steps are already on the server when the app
        // first asks for the rank.
        phoneUploads(OTHER, "9:3000;10:2500");
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        // Records 4200 steps on this device for the current time slot; the broadcast below makes
        // the app upload them.
        GoStepDataManager.getInstance().addPhoneStepOne(TimeUtil.getTime5(), 4200, StepCounterService.SourcePhone);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("BROADCAST_ACTION_NET_UPLOAD_DATA"));
        // Polls the server's own rank with the app's session code until 4200 shows, so the rank
        // screen cannot open before the upload lands.
        waitFor(() -> post("today_comp_rank_new", "org_id=1&vcode=" + GOConstants.vcode).contains("\"pace\":4200"));

        click(main, R.id.sport_rank_tv);
        GOMainRankActivity rank = open(GOMainRankActivity.class, nextStarted(main)).get();
        // Three rows: the two people and a footer row.
        ListView list = loadedList(rank, R.id.today_rank_detail_lv, 3); // two people and the footer
        assertEquals("李娜", text(list.getChildAt(0), R.id.name_tv));
        // 3000 + 2500 from the other phone's upload, which puts that person above this user's
        // 4200.
        assertEquals("5500", text(list.getChildAt(0), R.id.space_tv));
        assertEquals("张伟", text(list.getChildAt(1), R.id.name_tv));
        // Second place, because 4200 is below 5500.
        assertEquals("2", text(rank, R.id.my_number_tv_head));
        assertEquals("4200", text(rank, R.id.my_space_tv_head));
        assertEquals("示例公司", text(rank, R.id.my_group_tv_head));

        TabLayout tabs = rank.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("市场部", tabs.getTabAt(2).getText().toString());
        // The third tab is a department this user is not in, so the header hides the rank number
        // and shows the no-rank icon instead.
        tabs.getTabAt(2).select();
        waitFor(() -> "市场部".equals(text(rank, R.id.my_group_tv_head)));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, rank.findViewById(R.id.my_number_tv_head).getVisibility());
        assertEquals(View.VISIBLE, rank.findViewById(R.id.my_number_no_rank_iv).getVisibility());

        click(rank, R.id.department_name_layout);
        // The department picker is a popup whose content is a ListView; row 1 picks a department
        // that includes this user.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu.getChildAt(1));
        waitFor(() -> "研发部".equals(text(rank, R.id.my_group_tv_head)));
        assertEquals("研发部", text(rank, R.id.department_name_tv));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1", text(rank, R.id.my_number_tv_head));
    }

    /** The background a rank row has; my own row is the highlighted one. */
    private static int rowColour(ListView list, int row) {
        android.graphics.drawable.Drawable background = list.getChildAt(row).findViewById(R.id.rel_rank).getBackground();
        // Any background that is not a plain colour counts as 0, so it can never equal the
        // highlight colour.
        return background instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) background).getColor() : 0;
    }

    @Test
    public void anotherDepartmentsTabRetitlesTheRankAndHighlightsMyRowThere() {
        phoneUploads(OTHER, "9:3000;10:2500");
        // PHONE uploads 4200 through the server directly, so this test never needs the app's own
        // step upload.
        phoneUploads(PHONE, "8:4200");
        logIn();
        GOMainRankActivity rank = openRank();
        ListView list = loadedList(rank, R.id.today_rank_detail_lv, 3);
        int highlight = rank.getResources().getColor(R.color.list_item_select_bg);
        assertEquals(highlight, rowColour(list, 1)); // second in the company

        TabLayout tabs = rank.findViewById(R.id.tab_layout);
        // Taps the tab's view rather than calling select(), so the real click path is exercised,
        // unlike the previous test.
        tap(tabs.getTabAt(1).view);
        waitFor(() -> "研发部".equals(text(rank, R.id.my_group_tv_head)));
        // The department list has two rows instead of three, so it is waited on again before rows
        // are read.
        ListView department = loadedList(rank, R.id.today_rank_detail_lv, 2);
        assertEquals("研发部", text(rank, R.id.department_name_tv));
        assertEquals("1", text(rank, R.id.my_number_tv_head));
        assertEquals(highlight, rowColour(department, 0)); // first in my department
    }

    @Test
    public void likingAPersonCountsOnceAndTheLikeIsCached() {
        phoneUploads(OTHER, "9:3000");
        phoneUploads(PHONE, "8:1000");
        logIn();
        GOMainRankActivity rank = openRank();
        ListView list = loadedList(rank, R.id.today_rank_detail_lv, 3);
        // This user's own row is not likeable.
        assertFalse(list.getChildAt(1).findViewById(R.id.rank_item_zan_linear).isClickable()); // my own row
        tap(list.getChildAt(0).findViewById(R.id.rank_item_zan_linear));
        // The like is stored in the app's cache for today under the other person's id, the same id
        // the feed intent carries below.
        waitFor(() -> CacheDataManager.isHasZanCacheToday(rank, "10002"));

        GOMainRankActivity again = openRank();
        ListView relisted = loadedList(again, R.id.today_rank_detail_lv, 3);
        // A fresh screen shows the count from the server, so one like reached it.
        assertEquals("1", text(relisted.getChildAt(0), R.id.zan_number_tv));
        tap(relisted.getChildAt(0).findViewById(R.id.rank_item_zan_linear));
        // A second tap is stopped by today's cache, so after a second of idling the count is still
        // 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1", text(relisted.getChildAt(0), R.id.zan_number_tv));
    }

    @Test
    public void myRankCardOpensTheShareScreenAndAPersonOpensTheirFeed() {
        phoneUploads(OTHER, "9:3000");
        phoneUploads(PHONE, "8:1000");
        logIn();
        GOMainRankActivity rank = openRank();
        ListView list = loadedList(rank, R.id.today_rank_detail_lv, 3);
        // The share card copies the header, so the header must have loaded first.
        waitFor(() -> "2".equals(text(rank, R.id.my_number_tv_head)));

        click(rank, R.id.share_iv);
        Intent share = nextStarted(rank);
        assertEquals(GOShareActivity.class.getName(), share.getComponent().getClassName());
        GOShareActivity card = open(GOShareActivity.class, share).get();
        assertEquals("张伟", text(card, R.id.my_sharename_tv));
        assertEquals("1000", text(card, R.id.share_pace_tv));

        tap(list.getChildAt(0).findViewById(R.id.head_icon_tv));
        Intent feed = nextStarted(rank);
        assertEquals(GOMyDynamicActivity.class.getName(), feed.getComponent().getClassName());
        // -1 is only the default, so this checks that the extra is present and not just that it
        // matches.
        assertEquals(10002, feed.getIntExtra("SEEUID", -1));
    }

    private GODailyQuestionActivity openQuestion(GOMainActivity main) {
        SportModulesTest.tapModule(main, "每日一问");
        return open(GODailyQuestionActivity.class, nextStarted(main)).get();
    }

    private static void pick(GODailyQuestionActivity question, int option) {
        ListView options = question.findViewById(R.id.daily_question_listview);
        // Option n is child n + 1; option 1 is the right answer in these tests.
        tap(options.getChildAt(option + 1)); // row 0 is the question
        click(question, R.id.commit_btn);
    }

    @Test
    public void dailyQuestionIsAnsweredOnceAndShowsItIsRight() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        // The question screen reads the question from this cached preference, so it must be filled
        // first.
        waitFor(() -> !TextUtils.isEmpty(GOApp.getPreferenceManager().getGoCache("NET_Question_INFO_DATA")));
        GODailyQuestionActivity question = openQuestion(main);
        // The count includes the question row.
        assertEquals(4, ((ListView) question.findViewById(R.id.daily_question_listview)).getAdapter().getCount());
        // Committing with nothing picked only shows a toast and sends nothing.
        click(question, R.id.commit_btn);
        assertEquals("请答题", toast());

        pick(question, 1);
        waitFor(() -> question.findViewById(R.id.rigth_or_not_tv).getVisibility() == View.VISIBLE);
        assertEquals("答对啦! 加5积分~", text(question, R.id.rigth_or_not_tv));
        assertEquals(325, GOApp.getPreferenceManager().getScore(0));
        // Once answered, the same button closes the screen.
        click(question, R.id.commit_btn);
        assertTrue(question.isFinishing());
    }

    @Test
    public void aWrongAnswerShowsTheRightOneAndASecondAnswerIsRefused() {
        // A fresh account, so this answer does not clash with PHONE's answer from another test.
        waitForStarted(logIn(OTHER, "walk5678"));
        GOMainActivity main = open(GOMainActivity.class);
        waitFor(() -> !TextUtils.isEmpty(GOApp.getPreferenceManager().getGoCache("NET_Question_INFO_DATA")));
        GODailyQuestionActivity question = openQuestion(main);
        pick(question, 0);
        waitFor(() -> question.findViewById(R.id.rigth_or_not_tv).getVisibility() == View.VISIBLE);
        // Option 0 is wrong, and the screen names the right one.
        assertEquals("答错啦! 正确答案: B", text(question, R.id.rigth_or_not_tv));

        GODailyQuestionActivity again = openQuestion(main);
        // The server refuses a second answer on the same day; the toast appears and no result is
        // shown.
        pick(again, 1);
        waitFor(() -> "今天已经答过题了".equals(toast()));
        assertEquals(View.GONE, again.findViewById(R.id.rigth_or_not_tv).getVisibility());
    }

    @Test
    public void anAnswerTheServerRefusesLeavesTheQuestionOpenToSendAgain() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        waitFor(() -> !TextUtils.isEmpty(GOApp.getPreferenceManager().getGoCache("NET_Question_INFO_DATA")));
        GODailyQuestionActivity question = openQuestion(main);
        pick(question, 1);
        waitFor(() -> question.findViewById(R.id.rigth_or_not_tv).getVisibility() == View.VISIBLE);
        GODailyQuestionActivity again = openQuestion(main);
        pick(again, 1);
        waitFor(() -> "今天已经答过题了".equals(toast()));
        // After a refusal the button sends again instead of closing, so the screen must stay open.
        click(again, R.id.commit_btn);
        assertFalse(again.isFinishing());
    }

    @Test
    public void workplaceExerciseOpensAnItemsVideoAndTheBannerPage() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        SportModulesTest.tapModule(main, "工间操");
        Intent fitness = nextStarted(main);
        GOFitnessPlayActivity screen = open(GOFitnessPlayActivity.class, fitness).get();
        ListView list = loadedList(screen, R.id.list_lv, 2);
        assertEquals("颈椎放松操", text(list.getChildAt(0), R.id.tv_name));
        assertTrue(text(list.getChildAt(0), R.id.tv_desc).endsWith(" 12人参与"));

        tap(list.getChildAt(0));
        // Tapping an item plays it in a dialog holding a JzvdStd player, not on a new screen.
        JzvdStd player = ShadowDialog.getLatestDialog().findViewById(R.id.video_view);
        assertEquals(server.fileUrl("gjc_31.mp4"), player.jzDataSource.getCurrentUrl());
        // the player's own controls (video library) show only while a video plays, which it does not here
        player.fullscreenButton.performClick();
        // Full screen starts DirectPlayActivity with the same URL in "video_url".
        Intent full = nextStarted(screen);
        assertEquals(DirectPlayActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(server.fileUrl("gjc_31.mp4"), full.getStringExtra("video_url"));

        // Opening the list again with the same intent shows one more participant, 12 to 13,
        // counted from the earlier play.
        ListView replayed = loadedList(open(GOFitnessPlayActivity.class, fitness).get(), R.id.list_lv, 2);
        waitFor(() -> text(replayed.getChildAt(0), R.id.tv_desc).endsWith(" 13人参与"));
        // The banner link is passed to the web page screen as "Intent_Url".
        click(screen, R.id.tv_banner);
        assertEquals(server.fileUrl("gjc_intro.html"), nextStarted(screen).getStringExtra("Intent_Url"));
    }

    @Test
    public void workplaceExerciseKeepsOneListWhenThePhoneIsTurned() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        SportModulesTest.tapModule(main, "工间操");
        ActivityController<GOFitnessPlayActivity> fitness = open(GOFitnessPlayActivity.class, nextStarted(main));
        loadedList(fitness.get(), R.id.list_lv, 2);

        // recreate() destroys and rebuilds the activity, as a rotation does.
        fitness.recreate(); // what turning the phone does to the screen
        ListView list = loadedList(fitness.get(), R.id.list_lv, 2);
        assertEquals("颈椎放松操", text(list.getChildAt(0), R.id.tv_name));
        // Exactly one child, so the rebuilt activity does not add a second fragment on top of the
        // restored one.
        assertEquals(1, ((ViewGroup) fitness.get().findViewById(R.id.history_fragment_container)).getChildCount());
    }

    @Test
    public void newsTabOpensTheBannerAndArticlesInTheWebPageScreen() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_news_tv);
        // The news tab reuses the list_lv id inside the main screen; row 1 is the second article,
        // so news_2.html is expected.
        ListView list = loadedList(main, R.id.list_lv, 2);
        tap(list.getChildAt(1));
        Intent article = nextStarted(main);
        assertEquals(GOWebViewCommonActivity.class.getName(), article.getComponent().getClassName());
        GOWebViewCommonActivity page = open(GOWebViewCommonActivity.class, article).get();
        // The shadow WebView records the last loaded URL, because Robolectric renders no page.
        assertEquals(server.fileUrl("news_2.html"),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.notice_content_web_view)).getLastLoadedUrl());

        click(main, R.id.tv_banner);
        assertEquals(server.fileUrl("news_banner.html"), nextStarted(main).getStringExtra("Intent_Url"));
    }

    @Test
    public void directPlayPlaysTheGivenVideoAndClosesAtTheEndOrOnBack() {
        String video = server.fileUrl("gjc_32.mp4");
        // ShadowMediaPlayer only prepares sources it knows; this gives the URL a 300 ms length and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(300, 0));
        DirectPlayActivity play = open(DirectPlayActivity.class, new Intent().putExtra("video_url", video)).get();
        JzvdStdAutoFinishh player = (JzvdStdAutoFinishh) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(video, player.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        // the video surface appears: the media player prepares and plays to the end
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(() -> {
            // Each poll moves the main looper on 100 ms, so the 300 ms video reaches its end and
            // the player closes the screen.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return play.isFinishing();
        });

        DirectPlayActivity again = open(DirectPlayActivity.class, new Intent().putExtra("video_url", video)).get();
        // the player's own back control (video library) shows only once the video plays
        ((JzvdStdAutoFinishh) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0)).backButton.performClick();
        assertTrue(again.isFinishing());
    }
}
