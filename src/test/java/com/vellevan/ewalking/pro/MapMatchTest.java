/*
 * Drives the map-based match screens under Robolectric and checks the screens each one starts and
 * the text it shows. Most tests log in, open a match from the competitions list by row index, then
 * tap views, map markers or a WebView's JavaScript bridge. Each screen is reached by opening the
 * intent the previous screen fired. The helpers turn an intent into a class name, hand a marker to
 * the map, or build a list row without its headers. The setup step resets the image loader and the
 * level cache before every test, so results rest only on the seeded server data.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.vellevan.ewalking.pro.activity.GOCompeteMapActivity;
import com.vellevan.ewalking.pro.activity.GOCompetitionsActivity;
import com.vellevan.ewalking.pro.activity.GOGodMapQuestionActivity;
import com.vellevan.ewalking.pro.activity.GOJuanZengRankActivity;
import com.vellevan.ewalking.pro.activity.GONewNationalMatchActivity;
import com.vellevan.ewalking.pro.activity.GOMapGroupActivity;
import com.vellevan.ewalking.pro.activity.GOMapMatchDetailActivity;
import com.vellevan.ewalking.pro.activity.GOMapMatchesActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMapMenuActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeDrawActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingSendActivity;
import com.vellevan.ewalking.pro.activity.GOMyDynamicActivity;
import com.vellevan.ewalking.pro.activity.GOStaticMapNewActivity;
import com.vellevan.ewalking.pro.activity.GOVirtualBigMapActivity;
import com.vellevan.ewalking.pro.activity.GOVirtualMapActivity;
import com.vellevan.ewalking.pro.activity.GOMapMatchRuleActivity;
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.service.StepCounterService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.Steps;

/** Map matches, their menu, markers and rankings. */
public class MapMatchTest extends AppTestBase {

    @Before
    public void agreedAndFresh() {
        // Sets up the image loader on the test application before any screen is opened.
        GOApp.initImageLoader(RuntimeEnvironment.getApplication());
        // Empties the level cache singleton, so values cached by an earlier test cannot leak into
        // this one.
        GOGdLevelCacheManager.getInstance().clear();
    }

    /**
     * Fails with a NullPointerException on an intent with no component, such as an implicit one.
     */
    static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Taps a marker as a finger on the map would: the stand-in map hands it to the screen's listener. */
    static void tap(AMap map, Marker marker) {
        map.tapMarker(marker);
    }

    /**
     * Asks the wrapped adapter, so position 0 is the first data row and not a header. It assumes
     * the list's adapter is a HeaderViewListAdapter, and it inflates a fresh view instead of
     * reading one already on screen.
     */
    static View row(ListView list, int position) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    @Test
    public void theMapMatchShowsMeAndTheOthersAndTheirMarkersOpenTheirFeeds() throws Exception {
        logIn();
        // Opens the competitions list with argument 15 and taps row 11, which is expected to lead
        // to the god-map question screen.
        Intent god = CompetitionsTest.tapRow(CompetitionsTest.openList(15), 11);
        assertEquals(GOGodMapQuestionActivity.class.getName(), screenOf(god));
        // The map's menu leads to the leaderboard, whose map ranking opens the map of everyone's places.
        GOMapMenuActivity menu = open(GOMapMenuActivity.class);
        click(menu, R.id.map_menu_rank);
        // The leaderboard is opened from the intent the menu has just fired, so it only appears if
        // the rank button started it.
        GOMapMatchesActivity board = open(GOMapMatchesActivity.class, nextStarted(menu)).get();
        ListView rows = board.findViewById(R.id.map_match_listview);
        tap(rows.getChildAt(0));
        Intent mapIntent = nextStarted(board);
        assertEquals(GOStaticMapNewActivity.class.getName(), screenOf(mapIntent));
        GOStaticMapNewActivity map = open(GOStaticMapNewActivity.class, mapIntent).get();
        AMap aMap = ((MapView) map.findViewById(R.id.god_map)).getMap();
        // Markers arrive asynchronously, so the test waits for all ten before it reads the rank
        // and station labels.
        waitFor(() -> aMap.getMapScreenMarkers().size() == 5 + 1 + 4);
        assertEquals("2", CompetitionsTest.text(map, R.id.map_rank_tv));
        assertEquals("第 3 站", CompetitionsTest.text(map, R.id.map_title_tv));

        Set<Integer> feeds = new HashSet<>();
        List<Intent> groups = new ArrayList<>();
        // Taps every marker in turn and sorts out what each one starts. A personal feed is
        // recorded by its SEEUID, with the current user stored as 0 when IS_ME is 1. Any other
        // screen counts as a group, and a marker that starts nothing is skipped.
        for (Marker marker : aMap.getMapScreenMarkers()) {
            tap(aMap, marker);
            Intent next = nextStarted(map);
            if (next != null && screenOf(next).equals(GOMyDynamicActivity.class.getName())) {
                feeds.add(next.getIntExtra("IS_ME", 0) == 1 ? 0 : next.getIntExtra("SEEUID", -1));
            } else if (next != null) {
                groups.add(next);
            }
        }
        // Because feeds is a set, two markers that open the same user count once. Four distinct
        // feeds and exactly one group sheet are expected.
        assertEquals(Set.of(0, 10002, 10006, 10003), feeds);
        assertEquals(1, groups.size());
        assertEquals(GOMapGroupActivity.class.getName(), screenOf(groups.get(0)));

        GOMapGroupActivity sheet = open(GOMapGroupActivity.class, groups.get(0)).get();
        ListView members = sheet.findViewById(R.id.map_group_listview);
        // The count comes from the wrapped adapter, so it covers the two members and leaves out
        // header rows.
        assertEquals(2, ((HeaderViewListAdapter) members.getAdapter()).getWrappedAdapter().getCount());
        // Taps the icon of the second data row. The header count is added because shown is given a
        // position counted with the headers.
        tap(LotteryTest.shown(members, 1 + members.getHeaderViewsCount()).findViewById(R.id.map_rank_icon_item_iv));
        assertEquals(10005, waitForStarted(sheet).getIntExtra("SEEUID", 0));
    }

    @Test
    public void theVirtualMapMenuOpensTheBigMapTheRulesAndTheLeaderboard() throws Exception {
        logIn();
        Intent intent = CompetitionsTest.tapRow(CompetitionsTest.openList(15), 5);
        GOVirtualMapActivity virtual = open(GOVirtualMapActivity.class, intent).get();
        WebView web = virtual.findViewById(R.id.compete_map_webview);
        // Fetches the object the screen registered as the JavaScript interface jsObj and calls its
        // methods through reflection, as the page's script would. setAccessible lets the test
        // reach them whatever their declared access.
        Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
        Method begin = bridge.getClass().getDeclaredMethod("jsCallBeginNetReq");
        begin.setAccessible(true);
        begin.invoke(bridge);
        // Beginning the request ends with the screen loading a javascript: URL that draws all head
        // icons, and its payload must include user 10003 with a value of 121000.0.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:drawAllHeadIcon("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("{id:10003, name:\"王\", value:121000.0"));
        assertEquals("2", CompetitionsTest.text(virtual, R.id.virtual_map_rank_tv));
        Method head = bridge.getClass().getDeclaredMethod("jsClickHeadIcon", String.class);
        head.setAccessible(true);
        // A single id opens that user's feed, while a comma-separated pair opens a screen carrying
        // both entries in its LIST extra.
        head.invoke(bridge, "10002");
        assertEquals(10002, waitForStarted(virtual).getIntExtra("SEEUID", 0));
        head.invoke(bridge, "10004,10005");
        assertEquals(2, ((ArrayList<?>) waitForStarted(virtual).getSerializableExtra("LIST")).size());

        click(virtual, R.id.virtual_map_menu_img);
        Intent menuIntent = nextStarted(virtual);
        // The menu is told it belongs to a virtual map through IS_VIRTUAL set to 1.
        assertEquals(1, menuIntent.getIntExtra("IS_VIRTUAL", 0));
        GOMapMenuActivity menu = open(GOMapMenuActivity.class, menuIntent).get();
        click(menu, R.id.map_menu_big_map);
        assertEquals(GOVirtualBigMapActivity.class.getName(), screenOf(nextStarted(menu)));
        // Choosing the big map also finishes the menu, so a fresh menu is opened from the same
        // intent before each later choice.
        assertTrue(menu.isFinishing());

        menu = open(GOMapMenuActivity.class, menuIntent).get();
        click(menu, R.id.map_menu_rule);
        GOMapMatchRuleActivity rule = open(GOMapMatchRuleActivity.class, nextStarted(menu)).get();
        WebView page = rule.findViewById(R.id.webview_drawrules2);
        assertEquals(server.fileUrl("rule_105.html"), shadowOf(page).getLastLoadedUrl());

        menu = open(GOMapMenuActivity.class, menuIntent).get();
        click(menu, R.id.map_menu_rank);
        GOMapMatchesActivity board = open(GOMapMatchesActivity.class, nextStarted(menu)).get();
        tap(((ListView) board.findViewById(R.id.map_match_listview)).getChildAt(0));
        Intent detailIntent = nextStarted(board);
        assertEquals(GOMapMatchDetailActivity.class.getName(), screenOf(detailIntent));
        GOMapMatchDetailActivity detail = open(GOMapMatchDetailActivity.class, detailIntent).get();
        ListView ranking = detail.findViewById(R.id.map_rank_listview);
        // Waits for six ranking rows, then checks the board's titles and that row 0 is built from
        // the top entry.
        waitFor(() -> ((HeaderViewListAdapter) ranking.getAdapter()).getWrappedAdapter().getCount() == 6);
        assertEquals("个人里程榜", CompetitionsTest.text(detail, R.id.tv_rank_name));
        assertEquals("总步数", CompetitionsTest.text(detail, R.id.map_rank_type));
        assertEquals("王强", ((android.widget.TextView) row(ranking, 0).findViewById(R.id.map_rank_name_item_tv)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w375dp-h812dp-xxhdpi") // a phone's density: the heads, sized in pixels, stand apart
    public void theDrawnRoadShowsEveryonesProgressAlongIt() {
        logIn();
        Intent intent = CompetitionsTest.tapRow(CompetitionsTest.openList(15), 2);
        GOMatchTimeDrawActivity draw = open(GOMatchTimeDrawActivity.class, intent).get();
        // 86000 steps against an 80000 total is 1.075, shown as 107%, so my share can pass 100.
        waitFor(() -> "107%".equals(CompetitionsTest.text(draw, R.id.tv_user_percent)));
        assertEquals("86000步", CompetitionsTest.text(draw, R.id.tv_user_step_total));
        ViewGroup road = draw.findViewById(R.id.view_go_map_draw);
        // The 4 gates, all reached; my head; a pair at dot 2, then single heads at dots 3, 4 and 6.
        assertEquals(9, road.getChildCount());
        // Child 3, the last of the four gates, responds to clicks.
        assertTrue(road.getChildAt(3).hasOnClickListeners());
        // Positions are given in a 750-wide layout space, and scale maps them to screen pixels. At
        // w375dp and xxhdpi (3x), widthPixels is 1125, so scale is 1.5.
        float scale = draw.getResources().getDisplayMetrics().widthPixels / 750f;
        // My 86000 steps cover the whole 80000: my head stands on the last dot (650, 200).
        assertEquals((int) (650 * scale) - 50, ((ViewGroup.MarginLayoutParams) road.getChildAt(4).getLayoutParams()).leftMargin);
        // Child 5 is the pair at dot 2, and its second child shows the head count, 2.
        assertEquals("2", ((TextView) ((ViewGroup) road.getChildAt(5)).getChildAt(1)).getText().toString());
        // 40000 of 80000 steps: halfway, dot 3 (400, 600).
        assertEquals((int) (400 * scale) - 50, ((ViewGroup.MarginLayoutParams) road.getChildAt(6).getLayoutParams()).leftMargin);
        // Tapping that single head opens user 10002's feed.
        tap(road.getChildAt(6));
        assertEquals(10002, nextStarted(draw).getIntExtra("SEEUID", 0));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // the sport page's match button above the tab bar
    public void stepsWalkedTodayMoveMeOnTheMap() {
        // Stores 18000 phone steps for the current time, tagged with the phone source, before the
        // main screen is built.
        GoStepDataManager.getInstance().addPhoneStepOne(TimeUtil.getTime5(), 18000, StepCounterService.SourcePhone);
        GOMainActivity main = SeededJobsTest.mainScreen(this);
        // Waits until the server's total for today on the test phone shows those 18000 steps, so
        // the match map reads the updated count.
        waitFor(() -> Steps.dayTotal(PHONE, TimeUtil.getNowTimeYYMMDD()) == 18000);
        GOMatchTimeActivity map = open(GOMatchTimeActivity.class, SeededJobsTest.tapMatch(SeededJobsTest.matches(main), "丝路时光之旅")).get();
        // 86000 steps before today and 18000 today leave 46000 of 150000 to go
        waitFor(() -> "32km".equals(CompetitionsTest.text(map, R.id.title_distance_desc_tv)));
    }

    @Test
    public void theDonationRankOpensFromTheDonationMatchPage() {
        logIn();
        // Row 7 of the same list is expected to open the donation match page.
        Intent intent = CompetitionsTest.tapRow(CompetitionsTest.openList(15), 7);
        GONewNationalMatchActivity page = open(GONewNationalMatchActivity.class, intent).get();
        ListView ranks = page.findViewById(R.id.new_national_match_listview);
        tap(ranks.getChildAt(0));
        Intent rankIntent = nextStarted(page);
        assertEquals(GOJuanZengRankActivity.class.getName(), screenOf(rankIntent));
        GOJuanZengRankActivity rank = open(GOJuanZengRankActivity.class, rankIntent).get();
        // Waits for my pace line: my steps, two spaces, then my share as a percentage with two
        // decimals.
        waitFor(() -> "86000  17.20%".equals(CompetitionsTest.text(rank, R.id.map_rank_pace_tv)));
        assertEquals("个人捐步榜", CompetitionsTest.text(rank, R.id.tv_title));
        assertEquals("2", CompetitionsTest.text(rank, R.id.my_rank_tv));
        ListView list = rank.findViewById(R.id.map_rank_listview);
        // The rank list has six data rows, and the leader's share is 24.20%.
        assertEquals(6, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("24.20%", ((TextView) row(list, 0).findViewById(R.id.map_rank_pace_item_tv_percent)).getText().toString());

        // the page's menu opens the match's donations
        tap(page.findViewById(R.id.menu_start_icon_iv));
        // The menu entries are reached after tapping the start icon, so the prize-send entry is
        // tapped second.
        tap(page.findViewById(R.id.menu_prize_send_icon_layout));
        GOShoppingSendActivity send = open(GOShoppingSendActivity.class, nextStarted(page)).get();
        // The donation screen is expected to build one grid row from the match's donations.
        waitFor(() -> ((LinearLayout) send.findViewById(R.id.parent_gridview_linear)).getChildCount() == 1);
    }

    @Test
    public void theCompetitionMapWebPageOpensFromARanking() {
        logIn();
        // Opens the ranking directly with the extras it reads: type 2, match id 106, a has-map
        // flag of 1 and the match name, which becomes the map page's title.
        GOCompetitionsActivity ranking = open(GOCompetitionsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GOCompetitionsActivity.class).putExtra("TYPE", 2).putExtra("intent_match_search_id", 106)
                .putExtra("intent_match_has_map", 1).putExtra("intent_match_search_name", "全国健步大赛")).get();
        click(ranking, R.id.personal_or_team_map_iv);
        GOCompeteMapActivity page = open(GOCompeteMapActivity.class, nextStarted(ranking)).get();
        assertEquals("全国健步大赛", CompetitionsTest.text(page, R.id.base_title_name_tv));
        WebView web = page.findViewById(R.id.compete_map_webview);
        // The loaded address carries the logged-in user's id as a query parameter.
        assertEquals("http://www.stepmatch.example/match.php?user_id=10001", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRankingWhoseMatchHasNoTotalShowsMyValueWithAnEmptyBar() {
        logIn();
        // Opens the detail screen directly for match 202, entry 2021 and type 1, without going
        // through a list.
        GOMapMatchDetailActivity detail = open(GOMapMatchDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GOMapMatchDetailActivity.class).putExtra("MID", 202).putExtra("ID", 2021).putExtra("TYPE", 1)).get();
        // Waits until my value is filled in. The progress bar then stays at 0, because this match
        // gives no total to measure against.
        waitFor(() -> !"".equals(CompetitionsTest.text(detail, R.id.map_rank_pace_tv)));
        assertEquals("320", CompetitionsTest.text(detail, R.id.map_rank_pace_tv));
        assertEquals(0, ((android.widget.ProgressBar) detail.findViewById(R.id.progress_value_me)).getProgress());
    }
}
