/*
 * Drives the competition screens under Robolectric against the test server. The tests open the
 * competition list, tap its rows and check which screen class each started intent names and which
 * extras it carries. Shared helpers wait for the list's rows and tap a row one position past the
 * header. After each tap they cycle the list activity back to resumed, so one controller can be
 * tapped again and again. Other tests open the ranking, rules popup, national and score-rank
 * screens with hand-built intents and compare what they show with the server's answers. The
 * @Before method resets the image loader and the level cache, and most tests log in first.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import com.vellevan.ewalking.pro.activity.GOBadgeHistoryActivity;
import com.vellevan.ewalking.pro.activity.GOCompetitionActivity;
import com.vellevan.ewalking.pro.activity.GOCompetitionDetailActivity;
import com.vellevan.ewalking.pro.activity.GOCompetitionsActivity;
import com.vellevan.ewalking.pro.activity.GOMapMatchDetailActivity;
import com.vellevan.ewalking.pro.activity.GONationalCompetitionActivity;
import com.vellevan.ewalking.pro.activity.GOProMatchDetailActivity;
import com.vellevan.ewalking.pro.activity.GOScoreRanksActivity;
import com.vellevan.ewalking.pro.activity.GOGodMapQuestionActivity;
import com.vellevan.ewalking.pro.activity.GOHtmlFullSmartSportActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeDrawActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeRectActivity;
import com.vellevan.ewalking.pro.activity.GOMatchWinterGamesActivity;
import com.vellevan.ewalking.pro.activity.GONewNationalMatchActivity;
import com.vellevan.ewalking.pro.activity.GONoStartMatchActivity;
import com.vellevan.ewalking.pro.activity.GOVirtualMapActivity;
import com.vellevan.ewalking.pro.activity.GOWebViewCommonActivity;
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The competition list and where its rows lead, rankings and rules, national matches. */
public class CompetitionsTest extends AppTestBase {

    /**
     * Runs before every test, so each one starts with the image loader set up and the shared level
     * cache empty.
     */
    @Before
    public void agreedAndFresh() {
        // On a phone the start screen sets up the image loader once the privacy terms are agreed to.
        GOApp.initImageLoader(org.robolectric.RuntimeEnvironment.getApplication());
        // The cache manager is a process-wide singleton that outlives every activity. Clearing it
        // stops levels fetched by one test from being served to the next.
        GOGdLevelCacheManager.getInstance().clear();
    }

    /** Like waitFor, but lets the main looper's clock run, for answers handled after a delay. */
    static void waitWithClock(java.util.function.BooleanSupplier condition) {
        // The deadline is wall-clock time. Once 15 seconds pass with the condition still false,
        // the assert fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before any idling, so a condition that is already true returns
        // at once and the looper clock is not moved.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the shadow main looper's clock 100 ms forward and runs what falls
            // due. A message posted with a 1-second delay therefore runs after about ten passes,
            // which plain waiting without moving the clock would never reach.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // The short real sleep gives other threads, such as the one handling a server
                // answer, time to post their results to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so the test fails instead of looping on
                // with the interrupt swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the competition list as the sport tab does and waits for its rows and the photo rows. */
    static ActivityController<GOCompetitionActivity> openList(int rows) {
        // The intent carries no extras, which puts the activity in its plain list mode rather than
        // the records mode used by openMyMatchRecords.
        ActivityController<GOCompetitionActivity> list = open(GOCompetitionActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GOCompetitionActivity.class));
        ListView listView = list.get().findViewById(R.id.compete_list);
        // The adapter holds two items besides the match rows, one of them the header at position
        // 0. For example, 17 adapter items means 15 rows, so openList(15) waits until the count
        // reaches 17.
        waitFor(() -> listView.getAdapter().getCount() - 2 == rows);
        return list;
    }

    /** Taps a row of the competition list (its header takes position 0) and returns the screen it opens. */
    static Intent tapRow(ActivityController<GOCompetitionActivity> list, int row) {
        ListView listView = list.get().findViewById(R.id.compete_list);
        // row + 1 skips the header at adapter position 0, so row 0 is the first match.
        tap(LotteryTest.shown(listView, row + 1));
        // A one-element array lets the lambda store the intent it finds, because locals a lambda
        // captures must be effectively final.
        Intent[] next = new Intent[1];
        // Uses waitWithClock rather than waitFor because the screen may be started from a message
        // handled after a delay, which only runs once the looper clock moves.
        waitWithClock(() -> (next[0] = nextStarted(list.get())) != null);
        // Cycles the list through pause, stop, restart and resume, the way it comes back after the
        // opened screen closes. The same controller can then be passed to tapRow again for the
        // next row.
        list.pause().stop().restart().resume();
        return next[0];
    }

    static String rowTitle(Activity screen, int row) {
        ListView listView = screen.findViewById(R.id.compete_list);
        // Builds a fresh view for row + 1 straight from the adapter, with no convertView, so rows
        // scrolled off screen can be read as well.
        View view = listView.getAdapter().getView(row + 1, null, listView);
        return ((TextView) view.findViewById(R.id.competition_list_item_title_tv)).getText().toString();
    }

    static String screenOf(Intent intent) {
        // Reads the fully qualified class name from the intent's explicit component, the form
        // every assertion here compares against.
        return intent.getComponent().getClassName();
    }

    @Test
    public void browsingRoutesEachMatchByItsType() {
        // Routing depends on the logged-in user's match list, so the login has to come before the
        // list opens.
        logIn();
        // The test server's list yields 15 match rows. The routing checks below index into them by
        // position.
        ActivityController<GOCompetitionActivity> list = openList(15);
        assertEquals("丝路时光之旅", rowTitle(list.get(), 1));
        assertEquals("黄河地图赛", rowTitle(list.get(), 11));
        // Rows 1 to 11 are scanned so that one title, which the server lists but which should not
        // show yet, is proven absent from the rows checked.
        for (int row = 1; row < 12; row++) {
            assertFalse("环岛骑行 is not shown yet", rowTitle(list.get(), row).equals("环岛骑行"));
        }

        // Row 0 opens a full-screen HTML page whose address is the server file URL for that match.
        Intent photo = tapRow(list, 0);
        assertEquals(GOHtmlFullSmartSportActivity.class.getName(), screenOf(photo));
        assertEquals(server.fileUrl("photo_201.html"), photo.getStringExtra("Intent_Html_Smart_Sport"));

        Intent time = tapRow(list, 1);
        assertEquals(GOMatchTimeActivity.class.getName(), screenOf(time));
        // Besides starting the screen, tapping a time match sets the static
        // GOConstants.map_level_url to the server URL plus level_101. This is global state the tap
        // leaves behind.
        assertEquals(server.url() + "level_101", GOConstants.map_level_url);
        // Rows 2 to 5 each route to a different map activity, which shows that the match type, not
        // the position, picks the screen.
        assertEquals(screenOf(tapRow(list, 2)), GOMatchTimeDrawActivity.class.getName());
        assertEquals(screenOf(tapRow(list, 3)), GOMatchTimeRectActivity.class.getName());
        assertEquals(screenOf(tapRow(list, 4)), GOMatchWinterGamesActivity.class.getName());
        assertEquals(screenOf(tapRow(list, 5)), GOVirtualMapActivity.class.getName());
        // Rows 6 and 7 both open the national match screen. Row 6 carries its match id, 106, and
        // row 7 carries the donation step total, 500000.
        Intent national = tapRow(list, 6);
        assertEquals(GONewNationalMatchActivity.class.getName(), screenOf(national));
        assertEquals(106, national.getIntExtra("Intent_Param_Mid", 0));
        Intent donation = tapRow(list, 7);
        assertEquals(GONewNationalMatchActivity.class.getName(), screenOf(donation));
        assertEquals(500000, donation.getIntExtra("Intent_Juan_Zeng_Total_Step_Number", 0));
        // Row 8 is a match that has not started, so it opens the details screen instead of a map.
        assertEquals(GONoStartMatchActivity.class.getName(), screenOf(tapRow(list, 8)));
        Intent light = tapRow(list, 9);
        assertEquals(GOWebViewCommonActivity.class.getName(), screenOf(light));
        // The web row's URL is the server file URL with the current GOConstants.vcode appended as
        // a query value.
        assertEquals(server.fileUrl("light_109.html?vcode=") + GOConstants.vcode, light.getStringExtra("Intent_Url"));
        Intent group = tapRow(list, 10);
        // Only the group title extra is checked for row 10. The screen it starts is not asserted.
        assertEquals("华东赛区", group.getStringExtra("Intent_Title_Name"));
        assertEquals(GOGodMapQuestionActivity.class.getName(), screenOf(tapRow(list, 11)));
    }

    /** Logs in and opens my match records, once their 12 matches are listed. */
    private ActivityController<GOCompetitionActivity> openMyMatchRecords() {
        // The records list is per user, so login comes first.
        logIn();
        // The My_Honor_Type extra set to 1 switches the same list activity into match-records
        // mode.
        ActivityController<GOCompetitionActivity> list = open(GOCompetitionActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GOCompetitionActivity.class)
                        .putExtra(GOCompetitionActivity.Intent_Param_My_Honor_Type, 1));
        ListView listView = list.get().findViewById(R.id.compete_list);
        // Waits for 12 records plus the same two extra adapter items as in openList.
        waitFor(() -> listView.getAdapter().getCount() - 2 == 12);
        return list;
    }

    @Test
    public void myMatchRecordsListTheMatchesWithRankingsAndOpenTheirHistory() {
        ActivityController<GOCompetitionActivity> list = openMyMatchRecords();
        // In records mode the base title bar shows the records title instead of the list's.
        assertEquals("竞赛记录", text(list.get(), R.id.base_title_name_tv));
        // In records mode a row leads to badge history for that match, not to the match itself.
        // The first record is match 101.
        Intent history = tapRow(list, 0);
        assertEquals(GOBadgeHistoryActivity.class.getName(), screenOf(history));
        assertEquals(101, history.getIntExtra("Intent_Param_Mid", 0));
    }

    @Test
    public void myMatchRecordsMarkAMatchStillToComeAsGoingNotEnded() {
        ActivityController<GOCompetitionActivity> list = openMyMatchRecords();
        ListView listView = list.get().findViewById(R.id.compete_list);
        int row = 0;
        // The record is found by title rather than by a fixed position, so the check does not
        // depend on the order of the records.
        while (!"秋季登高赛".equals(rowTitle(list.get(), row))) {
            row++;
        }
        ImageView state = listView.getAdapter().getView(row + 1, null, listView).findViewById(R.id.enter_in_going_iv);
        // getCreatedFromResId reports which drawable resource the image was loaded from. It must
        // be the in-going icon, even though the match has not started.
        assertEquals(R.drawable.enter_in_going_icon, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aMatchNotStartedYetShowsItsDetails() {
        logIn();
        // Row 8 of the plain list is the not-started match. Its intent is then opened directly as
        // the details screen.
        Intent details = tapRow(openList(15), 8);
        GONoStartMatchActivity screen = open(GONoStartMatchActivity.class, details).get();
        assertEquals("秋季登高赛", text(screen, R.id.no_start_match_title_tv));
        assertEquals("团队里程赛", text(screen, R.id.no_start_match_toptitle_tv));
        assertEquals("日最高步数限制: 30000", text(screen, R.id.no_start_match_daymax_tv));
        // The daily target line is hidden for this match, while the daily step cap line is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.no_start_match_dayup_tv).getVisibility());
        // Only the opening of the description is compared, because the full text continues after
        // it.
        assertTrue(text(screen, R.id.no_start_match_description_tv).startsWith("描述:\n团队人均步数高者胜"));
    }

    @Test
    public void aMatchTappedOfflineOpensWhenTappedAgainOnline() {
        logIn();
        ActivityController<GOCompetitionActivity> list = openList(15);
        android.net.ConnectivityManager net = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        // The current network info is saved so the connection can be restored after the offline
        // tap.
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        // With the active network info set to null, the app sees no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        // Adapter position 6 is row 5, since the header takes position 0. tapRow is not used
        // because no screen starts, and tapRow would wait for one until it timed out.
        tap(LotteryTest.shown(list.get().findViewById(R.id.compete_list), 6));
        // Offline, the tap only shows the check-network toast.
        assertEquals("请检查网络", toast());
        shadowOf(net).setActiveNetworkInfo(online);
        // After the network is restored, the same row opens its map screen.
        assertEquals(GOVirtualMapActivity.class.getName(), screenOf(tapRow(list, 5)));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String groupText(android.widget.ExpandableListView list, int group, int id) {
        // Builds a collapsed group view with no convertView, so any group can be read whether or
        // not it is on screen.
        View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static android.widget.PopupWindow rulesPopup(Activity screen, int button) {
        click(screen, button);
        // The popup is read from the application shadow as the most recently shown PopupWindow, so
        // it must be called right after the click that shows it.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void personalAndGroupRankingsComeFromTheStepsWithTheirRules() {
        logIn();
        // TYPE 2 with WAY 1 gives the personal distance ranking. DATEMAXPACE and the date range
        // only feed the rules popup, which echoes them back.
        Intent personal = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GOCompetitionsActivity.class)
                .putExtra("TYPE", 2).putExtra("WAY", 1).putExtra("intent_match_search_id", 101)
                .putExtra("DATEMAXPACE", 20000).putExtra("intent_match_search_date", "2024.05.01 - 2024.05.31");
        GOCompetitionsActivity screen = open(GOCompetitionsActivity.class, personal).get();
        android.widget.ExpandableListView list = screen.findViewById(R.id.matchs_expand_lv);
        // Waits until the server's five ranked entries are grouped in the list.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 5);
        assertEquals("个人里程赛", text(screen, R.id.matchs_title));
        assertEquals("王强", groupText(list, 0, R.id.match_group_name_tv));
        assertEquals("12.1", groupText(list, 0, R.id.match_group_type_tv));
        // Child 0 of the expandable list is the header row, which shows the user's own rank, 2,
        // and value, 8.6.
        View header = list.getChildAt(0);
        assertEquals("2", ((TextView) header.findViewById(R.id.match_head_rank_tv)).getText().toString());
        assertEquals("8.6", ((TextView) header.findViewById(R.id.match_head_type_tv)).getText().toString());
        View rules = rulesPopup(screen, R.id.view_rules_tv).getContentView();
        assertEquals("竞赛类型:个人里程赛", ((TextView) rules.findViewById(R.id.match_rule_type_tv)).getText().toString());
        assertEquals("日最高步数限制: 20000", ((TextView) rules.findViewById(R.id.match_rule_daymax_tv)).getText().toString());
        assertEquals("开赛时间: 2024.05.01 - 2024.05.31", ((TextView) rules.findViewById(R.id.match_rule_time_tv)).getText().toString());

        // The copy constructor keeps the match id and dates. It switches to TYPE 3 with WAY 0, a
        // team target match, and adds the daily target of 6000 that the rules show.
        Intent team = new Intent(personal).putExtra("TYPE", 3).putExtra("WAY", 0).putExtra("DATEPACE", 6000);
        GOCompetitionsActivity teams = open(GOCompetitionsActivity.class, team).get();
        android.widget.ExpandableListView groups = teams.findViewById(R.id.matchs_expand_lv);
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("团队达标赛", text(teams, R.id.matchs_title));
        assertEquals("研发部", groupText(groups, 0, R.id.match_group_name_tv));
        assertEquals("90.0", groupText(groups, 0, R.id.match_group_type_tv));
        View teamRules = rulesPopup(teams, R.id.view_rules_tv).getContentView();
        assertEquals("日达标步数: 6000", ((TextView) teamRules.findViewById(R.id.match_rule_dayup_tv)).getText().toString());

        // The older ranking page picks its ranking from the spinner.
        GOCompetitionDetailActivity old = open(GOCompetitionDetailActivity.class, new Intent(personal)
                .putExtra(GOCompetitionDetailActivity.INTENT_MATCH_SEARCH_ID, 106)).get();
        android.widget.ExpandableListView oldList = old.findViewById(R.id.sns_detail_expand_lv);
        // The adapter is null until the first answer arrives, so it is checked for null before its
        // group count is read.
        waitFor(() -> oldList.getExpandableListAdapter() != null && oldList.getExpandableListAdapter().getGroupCount() == 5);
        assertEquals("80.0", text(old, R.id.match_detail_head_type_tv));
        // The older header shows the pace in units of ten thousand, with the 万 suffix.
        assertEquals("8.6万", text(old, R.id.match_detail_head_pace));
        ((android.widget.Spinner) old.findViewById(R.id.match_detail_spinner)).setSelection(2);
        // Selecting spinner item 2 reloads the list with another ranking, which has two groups.
        waitFor(() -> oldList.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("2", text(old, R.id.match_detail_head_rank_tv));
    }

    @Test
    public void aRankingOfAnUnknownMatchShowsTheServersMessage() {
        logIn();
        open(GOCompetitionsActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                GOCompetitionsActivity.class).putExtra("TYPE", 2).putExtra("intent_match_search_id", 999));
        waitFor(() -> "竞赛不存在".equals(toast()));
    }

    @Test
    public void theNationalPagesShowTheServersRankings() {
        logIn();
        // Row 6 of the plain list is the national match, and the intent its tap started is opened
        // directly.
        GONewNationalMatchActivity page = open(GONewNationalMatchActivity.class, tapRow(openList(15), 6)).get();
        ListView ranks = page.findViewById(R.id.new_national_match_listview);
        // The national page lists exactly two rankings from the server's answer.
        assertEquals(2, ranks.getAdapter().getCount());
        tap(ranks.getChildAt(1));
        Intent teamIntent = nextStarted(page);
        // Tapping the second ranking starts the detail screen with TYPE 4, the team target
        // ranking.
        assertEquals(4, teamIntent.getIntExtra("TYPE", 0));
        GOProMatchDetailActivity team = open(GOProMatchDetailActivity.class, teamIntent).get();
        // Waits for the rate text, because the detail values arrive with the server's answer after
        // the screen opens.
        waitFor(() -> "90%".equals(text(team, R.id.map_rank_pace_tv)));
        assertEquals("团队达标榜", text(team, R.id.tv_title));
        assertEquals("研发部", text(team, R.id.map_rank_name_tv));
        assertEquals("达标率", text(team, R.id.map_rank_type));

        Intent groupsInCompany = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GONationalCompetitionActivity.class)
                .putExtra("POSITION", 2).putExtra("intent_match_search_id", 106).putExtra("DATEPACE", 6000);
        GONationalCompetitionActivity national = open(GONationalCompetitionActivity.class, groupsInCompany).get();
        android.widget.ExpandableListView list = national.findViewById(R.id.matchs_expand2_lv);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("机构内小组排名", text(national, R.id.title_match_tv));
        // The second header shows the user's group at rank 1 with a rate of 90.0.
        assertEquals("1", text(national, R.id.match_head_rank2_tv));
        assertEquals("90.0", text(national, R.id.match_head_type2_tv));
        View rules = rulesPopup(national, R.id.view_rules2_tv).getContentView();
        assertEquals("竞赛类型: 全国竞赛", ((TextView) rules.findViewById(R.id.match_rule_type_tv)).getText().toString());
        assertEquals("日达标步数: 6000", ((TextView) rules.findViewById(R.id.match_rule_dayup_tv)).getText().toString());
    }

    @Test
    public void theScoreRanksOfAMatchOpenFromItsMapMenu() {
        logIn();
        Activity map = open(GOMatchTimeActivity.class, tapRow(openList(15), 1)).get();
        // The menu row becomes visible only once the map screen has loaded its data, so the menu
        // clicks wait for it.
        waitFor(() -> map.findViewById(R.id.ll_menu_row2).getVisibility() == View.VISIBLE);
        click(map, R.id.menu_start_icon_iv);
        // The start icon opens the menu first, and only then can the rank-score entry be clicked.
        click(map, R.id.menu_rank_score_icon_layout);
        GOScoreRanksActivity ranks = open(GOScoreRanksActivity.class, nextStarted(map)).get();
        ListView rows = ranks.findViewById(R.id.map_match_listview);
        // The score-rank list has three rankings. The one at position 1 is the coin ranking.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals("走币排行", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.match_name_tv)).getText().toString());
        tap(rows.getChildAt(0));
        Intent scoreIntent = nextStarted(ranks);
        // The first ranking opens the map detail screen with TYPE 100, the score ranking.
        assertEquals(100, scoreIntent.getIntExtra("TYPE", 0));
        GOMapMatchDetailActivity score = open(GOMapMatchDetailActivity.class, scoreIntent).get();
        waitFor(() -> "320".equals(text(score, R.id.map_rank_pace_tv)));
        assertEquals("积分", text(score, R.id.map_rank_type));
        // The user's own rank marker is shown in the score ranking.
        assertEquals(View.VISIBLE, score.findViewById(R.id.my_rank_img).getVisibility());
    }
}
