package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.activity.GOCompetitionActivity;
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

/** Issue 15: the competition list and where its rows lead, rankings and rules, national matches. */
public class CompetitionsTest extends AppTestBase {

    @Before
    public void agreedAndFresh() {
        // On a phone the start screen sets up the image loader once the privacy terms are agreed to.
        GOApp.initImageLoader(org.robolectric.RuntimeEnvironment.getApplication());
        GOGdLevelCacheManager.getInstance().clear();
    }

    /** Like waitFor, but lets the main looper's clock run, for answers handled after a delay. */
    static void waitWithClock(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the competition list as the sport tab does and waits for its rows and the photo rows. */
    static ActivityController<GOCompetitionActivity> openList(int rows) {
        ActivityController<GOCompetitionActivity> list = open(GOCompetitionActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GOCompetitionActivity.class));
        ListView listView = list.get().findViewById(R.id.compete_list);
        waitFor(() -> listView.getAdapter().getCount() - 2 == rows);
        return list;
    }

    /** Taps a row of the competition list (its header takes position 0) and returns the screen it opens. */
    static Intent tapRow(ActivityController<GOCompetitionActivity> list, int row) {
        ListView listView = list.get().findViewById(R.id.compete_list);
        listView.performItemClick(null, row + 1, row + 1);
        Intent[] next = new Intent[1];
        waitWithClock(() -> (next[0] = nextStarted(list.get())) != null);
        list.pause().stop().restart().resume();
        return next[0];
    }

    static String rowTitle(Activity screen, int row) {
        ListView listView = screen.findViewById(R.id.compete_list);
        View view = listView.getAdapter().getView(row + 1, null, listView);
        return ((TextView) view.findViewById(R.id.competition_list_item_title_tv)).getText().toString();
    }

    static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void browsingRoutesEachMatchByItsType() {
        logIn();
        ActivityController<GOCompetitionActivity> list = openList(12);
        assertEquals("丝路时光之旅", rowTitle(list.get(), 1));
        assertEquals("黄河地图赛", rowTitle(list.get(), 11));
        for (int row = 1; row < 12; row++) {
            assertFalse("环岛骑行 is not shown yet", rowTitle(list.get(), row).equals("环岛骑行"));
        }

        Intent photo = tapRow(list, 0);
        assertEquals(GOHtmlFullSmartSportActivity.class.getName(), screenOf(photo));
        assertEquals(server.url() + "photo_201.html", photo.getStringExtra("Intent_Html_Smart_Sport"));

        Intent time = tapRow(list, 1);
        assertEquals(GOMatchTimeActivity.class.getName(), screenOf(time));
        assertEquals(server.url() + "level_101", GOConstants.map_level_url);
        assertEquals(screenOf(tapRow(list, 2)), GOMatchTimeDrawActivity.class.getName());
        assertEquals(screenOf(tapRow(list, 3)), GOMatchTimeRectActivity.class.getName());
        assertEquals(screenOf(tapRow(list, 4)), GOMatchWinterGamesActivity.class.getName());
        assertEquals(screenOf(tapRow(list, 5)), GOVirtualMapActivity.class.getName());
        Intent national = tapRow(list, 6);
        assertEquals(GONewNationalMatchActivity.class.getName(), screenOf(national));
        assertEquals(106, national.getIntExtra("Intent_Param_Mid", 0));
        Intent donation = tapRow(list, 7);
        assertEquals(GONewNationalMatchActivity.class.getName(), screenOf(donation));
        assertEquals(500000, donation.getIntExtra("Intent_Juan_Zeng_Total_Step_Number", 0));
        assertEquals(GONoStartMatchActivity.class.getName(), screenOf(tapRow(list, 8)));
        Intent light = tapRow(list, 9);
        assertEquals(GOWebViewCommonActivity.class.getName(), screenOf(light));
        assertEquals(server.url() + "light_109.html?vcode=" + GOConstants.vcode, light.getStringExtra("Intent_Url"));
        Intent group = tapRow(list, 10);
        assertEquals("华东赛区", group.getStringExtra("Intent_Title_Name"));
        assertEquals(GOGodMapQuestionActivity.class.getName(), screenOf(tapRow(list, 11)));
    }

    @Test
    public void aMatchNotStartedYetShowsItsDetails() {
        logIn();
        Intent details = tapRow(openList(12), 8);
        GONoStartMatchActivity screen = open(GONoStartMatchActivity.class, details).get();
        assertEquals("秋季登高赛", text(screen, R.id.no_start_match_title_tv));
        assertEquals("团队里程赛", text(screen, R.id.no_start_match_toptitle_tv));
        assertEquals("日最高步数限制: 30000", text(screen, R.id.no_start_match_daymax_tv));
        assertEquals(View.GONE, screen.findViewById(R.id.no_start_match_dayup_tv).getVisibility());
        assertTrue(text(screen, R.id.no_start_match_description_tv).startsWith("描述:\n团队人均步数高者胜"));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
