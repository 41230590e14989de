/*
 * Robolectric tests for the score history screen, the per-match score records and the walk-gold
 * screens. The score history screen has two tabs: one lists scores per match, and the other shows
 * platform records that page in through a refresh layout. The walk-gold screens show the balance,
 * rules and records, and the help screen leads to the shop. Each test logs in, opens a screen,
 * waits for its loaded data and checks texts and started intents. `waitWithClock` adds to
 * `waitFor` by also moving the main looper clock. `row`/`tapRow` reach `RecyclerView` rows by
 * adapter position.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.vellevan.ewalking.pro.activity.GOMyScoreMatchActivity;
import com.vellevan.ewalking.pro.activity.GOScoreHistoryActivity;
import com.vellevan.ewalking.pro.activity.GOShopCenterZflActivity;
import com.vellevan.ewalking.pro.activity.GOWalkGoldActivity;
import com.vellevan.ewalking.pro.activity.GOWalkGoldHelpActivity;
import com.vellevan.ewalking.pro.activity.GOWalkGoldRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Score history per match and for the platform, and walk-gold. */
public class ScoreTest extends AppTestBase {

    /**
     * Throws if the view is missing or is not a `TextView`, failing the test there.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Like waitFor, but lets the main looper's clock run, for animations and delayed posts. */
    static void waitWithClock(BooleanSupplier condition) {
        // The deadline is 20 seconds of real time; a condition already true returns at once
        // without touching the looper.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moving the looper clock 100 ms lets delayed posts and animations, such as the
            // refresh layout finishing, run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The short real sleep gives network answers on other threads time to arrive before
            // the next check.
            SystemClock.sleep(10);
        }
    }

    /** A finger tap on one row of a list. */
    static void tapRow(RecyclerView list, int position) {
        tap(row(list, position));
    }

    static View row(RecyclerView list, int position) {
        // Returns null for a position that is not laid out, so callers scroll to off-screen rows
        // first.
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void scoreHistoryPerMatchOpensTheMatchRecords() {
        logIn();
        GOScoreHistoryActivity history = open(GOScoreHistoryActivity.class);
        RecyclerView matches = history.findViewById(R.id.rv_data);
        // Two matches, both laid out as children.
        waitFor(() -> matches.getAdapter() != null && matches.getChildCount() == 2);
        assertEquals("积分挑战赛", text(row(matches, 0), R.id.tv_badge_name));
        assertEquals("200", text(row(matches, 0), R.id.tv_badge_number));
        assertEquals("丝路时光之旅", text(row(matches, 1), R.id.tv_badge_name));
        assertEquals("100", text(row(matches, 1), R.id.tv_badge_number));

        tapRow(matches, 0);
        Intent intent = nextStarted(history);
        assertEquals(GOMyScoreMatchActivity.class.getName(), intent.getComponent().getClassName());
        GOMyScoreMatchActivity match = open(GOMyScoreMatchActivity.class, intent).get();
        RecyclerView records = match.findViewById(R.id.rv_data);
        // The first page of the match's records has ten rows; the idle below lays them out before
        // they are read.
        waitFor(() -> records.getAdapter().getItemCount() == 10);
        ShadowLooper.idleMainLooper();
        // The title bar shows the match that was tapped.
        assertEquals("积分挑战赛", text(match.getWindow().getDecorView(), R.id.base_title_name_tv));
        assertEquals("每日步数达标", text(row(records, 0), R.id.tv_name));
        assertEquals("+20", text(row(records, 0), R.id.tv_score));
    }

    @Test
    public void platformHistoryPagesUntilTheLastPage() {
        logIn();
        GOScoreHistoryActivity history = open(GOScoreHistoryActivity.class);
        // The month tab shows the platform records with paging.
        click(history, R.id.history_month_tv);
        RecyclerView records = history.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = history.findViewById(R.id.refreshLayout);
        waitFor(() -> records.getAdapter().getItemCount() == 10);

        // `autoLoadMore` returns true when it starts loading the next page.
        assertTrue(refresh.autoLoadMore());
        // Waits for the second page's 2 rows (10 + 2 = 12) and for the layout to return to idle;
        // its finish runs on the looper clock, hence `waitWithClock`.
        waitWithClock(() -> records.getAdapter().getItemCount() == 12 && refresh.getState() == RefreshState.None);
        // newest first, so the second page ends with the oldest record
        ShadowLooper.idleMainLooper();
        // Row 11 is off screen until scrolled to, and `row` needs it laid out.
        records.scrollToPosition(11);
        ShadowLooper.idleMainLooper();
        assertEquals("新手任务", text(row(records, 11), R.id.tv_name));
        assertFalse("the last page stops loading more", refresh.autoLoadMore());
    }

    @Test
    public void theChosenTabIsTheOnlyPageAfterTheScreenTurns() {
        logIn();
        ActivityController<GOScoreHistoryActivity> screen = open(GOScoreHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GOScoreHistoryActivity.class));
        click(screen.get(), R.id.history_month_tv);
        // Recreation comes after the tab choice, so the chosen tab must be restored.
        screen.recreate();
        GOScoreHistoryActivity history = screen.get();
        ShadowLooper.idleMainLooper();
        // Exactly one page in the container means the restored fragment was not doubled by a fresh
        // one.
        assertEquals(1, ((ViewGroup) history.findViewById(R.id.history_fragment_container)).getChildCount());
        RecyclerView records = history.findViewById(R.id.recyclerView);
        waitFor(() -> records.getAdapter().getItemCount() == 10);
        // The month tab keeps the selected colour after the restore.
        assertEquals(history.getColor(R.color.history_tab_selected_font_color),
                ((TextView) history.findViewById(R.id.history_month_tv)).getCurrentTextColor());
    }

    @Test
    public void walkGoldShowsBalanceRulesAndRecords() {
        logIn();
        GOWalkGoldActivity gold = open(GOWalkGoldActivity.class);
        View screen = gold.getWindow().getDecorView();
        // The balance is 1434 of 1734 earned in total; the difference of 300 is the spent record
        // the filter shows below.
        waitFor(() -> "1434".equals(text(screen, R.id.go_my_money_tv)));
        assertEquals("累计获得：1734", text(screen, R.id.go_get_total_money_tv));
        assertEquals("2025-01-01~2027-12-31", text(screen, R.id.go_walk_gold_date_tv));
        assertEquals("2028-01-31", text(screen, R.id.go_walk_gold_fail_tv));
        assertEquals("5000", text(screen, R.id.go_walk_gold_max_tv));
        // The limit tip stays hidden because 1434 is below the 5000 limit.
        assertEquals(View.GONE, gold.findViewById(R.id.go_yellow_tip_layout).getVisibility());
        ListView rules = gold.findViewById(R.id.go_walk_get_detail_lv);
        // `getView` with no view to reuse builds the row directly, without relying on the list's
        // layout.
        assertEquals("1. 每天步数达到6000步获得100走币", text(rules.getAdapter().getView(0, null, rules), R.id.tv_rule));

        click(gold, R.id.go_walk_gold_record_layout);
        GOWalkGoldRecordActivity records = open(GOWalkGoldRecordActivity.class, nextStarted(gold)).get();
        ListView list = records.findViewById(R.id.go_walk_gold_record_detail_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Records are newest first.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("+434", text(newest, R.id.gold_record_number_tv));
        assertEquals("2025-01-04", text(newest, R.id.recode_date_tv));

        click(records, R.id.department_name_layout);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Menu row 1 filters to spending only, which leaves the single -300 record.
        tap(((ListView) menu.getContentView()).getChildAt(1));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("消费走币", text(records.getWindow().getDecorView(), R.id.department_name_tv));
        assertEquals("-300", text(list.getAdapter().getView(0, null, list), R.id.gold_record_number_tv));
    }

    @Test
    public void walkGoldValueInYuanLeadsToTheShop() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GOWalkGoldHelpActivity.class)
                .putExtra(GOWalkGoldHelpActivity.Intent_Shopping_Type, 2);
        GOWalkGoldHelpActivity help = open(GOWalkGoldHelpActivity.class, intent).get();
        View screen = help.getWindow().getDecorView();
        // The balance in yuan is the coins divided by 100: 1434 gives ￥14.34.
        waitFor(() -> "￥14.34".equals(text(screen, R.id.go_walk_help_money_number_tv)));
        assertEquals("走币余额 1434", text(screen, R.id.go_gold_number_tv));

        click(help, R.id.go_go_shopping_iv);
        Intent shop = nextStarted(help);
        assertEquals(GOShopCenterZflActivity.class.getName(), shop.getComponent().getClassName());
        // Going to the shop also finishes the help screen.
        assertTrue(help.isFinishing());
        GOShopCenterZflActivity center = open(GOShopCenterZflActivity.class, shop).get();
        String url = shadowOf((WebView) center.findViewById(R.id.notice_content_web_view)).getLastLoadedUrl();
        // The shop page is served by the test server and carries the type from the help screen's
        // extra.
        assertTrue(url, url.startsWith(server.url()) && url.contains("type=2"));
    }

    @Test
    public void walkGoldAtThePersonalLimitShowsTheTipAndTheCachedValue() {
        waitForStarted(logIn("13800000002", "walk5678"));
        GOWalkGoldActivity gold = open(GOWalkGoldActivity.class);
        View screen = gold.getWindow().getDecorView();
        // This account holds 5000 coins, exactly the personal limit, so the yellow tip shows.
        waitFor(() -> "5000".equals(text(screen, R.id.go_my_money_tv)));
        assertEquals(View.VISIBLE, gold.findViewById(R.id.go_yellow_tip_layout).getVisibility());
        assertEquals("已达个人获取的上限，无法继续获得走币", text(screen, R.id.tip_content_tv));

        // the help screen shows the balance cached by the walk-gold screen before its own request answers
        GOWalkGoldHelpActivity help = open(GOWalkGoldHelpActivity.class);
        // Read without waiting: 5000 coins is ￥50.00, taken from the cache before the help
        // screen's own request answers.
        assertEquals("￥50.00", text(help.getWindow().getDecorView(), R.id.go_walk_help_money_number_tv));
    }
}
