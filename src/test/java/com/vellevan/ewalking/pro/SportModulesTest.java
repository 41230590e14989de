/*
 * Drives the main screen under Robolectric to check which company modules appear: the action tab's
 * visibility and the sport page's module grid, which is read cell by cell through each cell's name
 * label. The modules helper is the shared reader that both the tests and tapModule use. It waits
 * for the grid's adapter to fill, then idles the main looper so the cells exist as child views
 * before they are read. Tests that depend on GOConstants.LogicControl.Is_Show_Society set it
 * first, because the field is static and outlives any one test's activity.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOWalkGoldActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The company's modules on the main screen: the action tab and the sport page's module grid. */
public class SportModulesTest extends AppTestBase {

    /** The names the sport page's module cells show, once the company's modules are in. */
    static List<String> modules(GOMainActivity main) {
        GridView grid = main.findViewById(R.id.sport_extend_gv);
        List<String> names = new ArrayList<>();
        // The adapter must hold items before the loop runs, or getChildCount would read an empty
        // grid before the module list has arrived.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the next frames lay the cells out
        // Only the children that have been laid out are read, in position order; tapModule relies
        // on that order matching the names list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name_tv)).getText().toString());
        }
        return names;
    }

    /** Taps the sport page's module cell that shows the given name. */
    static void tapModule(GOMainActivity main, String name) {
        GridView grid = main.findViewById(R.id.sport_extend_gv);
        // modules(main) waits for the grid again, and the index it returns is reused on the same
        // grid. A name that is not listed gives -1, and getChildAt then yields null instead of a
        // cell.
        tap(grid.getChildAt(modules(main).indexOf(name)));
    }

    @Test
    public void theActionTabShowsForACompanyWithAssociations() {
        GOConstants.LogicControl.Is_Show_Society = false; // as in a new process
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        View actionTab = main.findViewById(R.id.main_tab_action_tv);
        waitFor(() -> actionTab.getVisibility() == View.VISIBLE);
        tap(actionTab);
        // isShown is true only if the view and every ancestor are visible, so this proves the tap
        // switched the content to the action page.
        assertTrue(main.findViewById(R.id.act_activity_vp).isShown());
    }

    @Test
    public void turningThePhoneShowsOneTabAgain() {
        GOConstants.LogicControl.Is_Show_Society = false; // as in a new process
        logIn();
        ActivityController<GOMainActivity> main = open(GOMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), GOMainActivity.class));
        View actionTab = main.get().findViewById(R.id.main_tab_action_tv);
        waitFor(() -> actionTab.getVisibility() == View.VISIBLE);
        tap(actionTab);

        main.recreate(); // what turning the phone does to the screen
        // Idling lets the recreated activity finish restoring its views and fragments before its
        // content children are counted.
        ShadowLooper.idleMainLooper();
        ViewGroup content = main.get().findViewById(R.id.main_content_layout);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // Exactly one visible child means that recreation did not leave two pages showing at once.
        // The next assertion shows that the surviving page is the sport page, not the action page
        // tapped before.
        assertEquals(1, shown);
        assertTrue(main.get().findViewById(R.id.sport_extend_gv).isShown());
    }

    @Test
    public void aCompanyWithoutAssociationsHasNoActionTabEvenAfterOneWithThem() {
        // the process still holds the flag of a user of a company with associations
        GOConstants.LogicControl.Is_Show_Society = true;
        // The main screen is opened only once the login has started its next screen, so the user's
        // company data is in place first.
        waitForStarted(logIn("13800000006", "walk6666"));
        GOMainActivity main = open(GOMainActivity.class);
        // One named module padded with four empty cells makes a row of five. The action tab must
        // be GONE even though the stale flag was set to true.
        assertEquals(List.of("每日一问", "", "", "", ""), modules(main));
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_action_tv).getVisibility());
    }

    @Test
    public void theModuleGridShowsTheCompanysModulesAndItsWalkGoldCellOpensWalkGold() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        // walk-gold first, then the modules of type 11 and up, filled up to a row of five
        assertEquals(List.of("走币", "每日一问", "工间操", "", ""), modules(main));
        GridView grid = main.findViewById(R.id.sport_extend_gv);
        // The first cell's number label shows the walk-gold figure, and the walk-gold screen must
        // show the same figure below.
        assertEquals("1434", ((TextView) grid.getChildAt(0).findViewById(R.id.walk_icon_number_tv)).getText().toString());

        tapModule(main, "走币");
        // Robolectric does not launch started activities, so the intent the tap produced is read
        // here and then opened by hand.
        Intent gold = nextStarted(main);
        assertEquals(GOWalkGoldActivity.class.getName(), gold.getComponent().getClassName());
        GOWalkGoldActivity screen = open(GOWalkGoldActivity.class, gold).get();
        assertEquals("示例公司", ((TextView) screen.findViewById(R.id.go_walk_gold_company_tv)).getText().toString());
        // The balance is polled rather than read once, while the company label is checked as soon
        // as the screen opens.
        waitFor(() -> "1434".contentEquals(((TextView) screen.findViewById(R.id.go_my_money_tv)).getText()));
    }

    @Test
    public void withoutItsQuestionTheDailyQuestionShowsAToastInsteadOfOpening() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        PreferencesManager cache = PreferencesManager.getInstance(main);
        // The question must already be cached, or the overwrite below could be replaced by the
        // fetch that stores it.
        waitFor(() -> cache.getGoCache(PreferencesManager.NET_Question_INFO_DATA) != null);

        // as when the fetch failed
        cache.setGoCache(PreferencesManager.NET_Question_INFO_DATA, "");
        tapModule(main, "每日一问");
        assertEquals("今日题目还没有取到，请稍后再试", toast());
        // A null result means the tap started no screen at all.
        assertNull(nextStarted(main));
    }
}
