/*
 * Checks the sample and placeholder screens. A fruit RecyclerView starts nothing on tap. An image
 * download button logs the HTTP status and the result for a file the test server lacks and then
 * serves. Two plain screens share a title bar whose back button finishes them. The onboarding
 * pager is swiped through all four pages, and tapping the last page marks onboarding done and
 * opens login. Download results are read back from Robolectric's captured log under one tag.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vellevan.ewalking.pro.activity.GOATestActivity;
import com.vellevan.ewalking.pro.activity.GODemoActivity;
import com.vellevan.ewalking.pro.activity.GODropDownMenuActivity;
import com.vellevan.ewalking.pro.activity.GOEmptyActivity;
import com.vellevan.ewalking.pro.activity.GOLoginActivity;
import com.vellevan.ewalking.pro.activity.GOTestRoundPicActivity;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.Predicate;

/** The test, demo and plain screens. */
public class DemoScreensTest extends AppTestBase {
    /**
     * Base64 image data that the download test later places on the test server, so that the second
     * download can decode a real bitmap.
     */
    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    private static boolean logged(Predicate<String> message) {
        // Matches against every message captured under the testme tag, so a line logged at any
        // time during the test counts.
        return ShadowLog.getLogsForTag("testme").stream().anyMatch(l -> message.test(l.msg));
    }

    @Test
    public void fruitListShowsTwentyFruitsAndATapStartsNothing() {
        GOATestActivity screen = open(GOATestActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_test);
        // The adapter reports all twenty fruits, even though only the first children are laid out.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Apple", ((TextView) list.getChildAt(0).findViewById(R.id.fruit_name)).getText().toString());
        assertEquals("Banana", ((TextView) list.getChildAt(1).findViewById(R.id.fruit_name)).getText().toString());
        tap(list.getChildAt(0));
        // A tap on a fruit row must start no activity at all.
        assertEquals(null, nextStarted(screen));
    }

    @Test
    public void imageDownloadFetchesTheServersPictureAndAMissingOneEndsInError() {
        GOATestActivity screen = open(GOATestActivity.class);
        click(screen, R.id.btn_test_rx);
        // With no img_3.png on the server, the first download ends in an error line. The 404 line
        // for that path is checked after the error line has appeared.
        waitFor(() -> logged(m -> m.startsWith("error = ")));
        assertTrue(logged(m -> m.startsWith("404 path = " + server.fileUrl("img_3.png"))));

        // Adding the decoded bytes to the server's file map makes the same path return 200 on the
        // second click.
        server.files.put("img_3.png", Base64.decode(PNG_1X1, Base64.DEFAULT));
        click(screen, R.id.btn_test_rx);
        waitFor(() -> logged(m -> m.startsWith("bitmap = android.graphics.Bitmap")));
        assertTrue(logged(m -> m.startsWith("200 path = ")));
    }

    @Test
    public void plainScreensShowTheirLayoutsAndBackClosesThem() {
        assertNotNull(((CircleImageView) open(GOTestRoundPicActivity.class).findViewById(R.id.round_pic_iv)).getDrawable());
        assertNotNull(open(GODropDownMenuActivity.class).findViewById(R.id.today_rank_detail_lv));
        // Both screens share the base title layout, and its left button finishes the screen.
        for (Class<? extends Activity> plain : java.util.List.of(GODemoActivity.class, GOEmptyActivity.class)) {
            Activity screen = open(plain);
            assertEquals("关于我们", ((TextView) screen.findViewById(R.id.base_title_name_tv)).getText().toString());
            click(screen, R.id.base_title_left_layout);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void onboardingSwipesFourPagesAndTheLastOneOpensLogin() {
        GOSplashActivity splash = open(GOSplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 1; page <= 3; page++) {
            drag(pager, 300, 20);
            // Idling the looper for one simulated second runs the settle animation the drag set
            // off.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // Two computeScroll calls advance the scroller to its end, so getCurrentItem reports
            // the new page.
            pager.computeScroll(); // the frames that let the page settle
            pager.computeScroll();
            assertEquals(page, pager.getCurrentItem());
        }
        android.view.View page = null;
        // The child shown on screen is the one whose left edge equals the pager's scroll position.
        // The pager's children are not in page order, so the index cannot be used.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        // Tapping the image on the last page stores APP_SPLASH_FINISH in the settings preferences,
        // starts login and finishes the splash screen.
        tap(page.findViewById(R.id.welcome_image));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_settings", Context.MODE_PRIVATE)
                .getBoolean("APP_SPLASH_FINISH", false));
        Intent next = nextStarted(splash);
        assertEquals(GOLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
