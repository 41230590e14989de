/*
 * Robolectric tests that drive the time-gate match screens as a logged-in user. Each test opens a
 * match from the competition list and waits for the map to lay out its heads and gates. It then
 * checks which gates can be tapped, what the gate dialogs ask and which screens they start. The
 * helpers share one pattern: views are found by walking the tree, dialogs are awaited as the
 * latest showing dialog, and question rows are read through the list adapter, so every check runs
 * only after the asynchronous layout or grading it depends on. The image loader and the level
 * cache are reset before each test so no progress carries over between them.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.activity.GOMapGroupActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeDrawActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeRectActivity;
import com.vellevan.ewalking.pro.activity.GOMatchWinterGamesActivity;
import com.vellevan.ewalking.pro.activity.GOMyDynamicActivity;
import com.vellevan.ewalking.pro.activity.GOShareGetBadgeActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingForGateActivity;
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The time-gate maps, the gate questions and the end certificate. */
public class TimeGateTest extends AppTestBase {

    @Before
    public void agreedAndFresh() {
        // On a phone the start screen sets up the image loader once the privacy terms are agreed to.
        GOApp.initImageLoader(org.robolectric.RuntimeEnvironment.getApplication());
        // Clearing the shared level-cache singleton keeps one test's gate progress from showing up
        // on the next test's map.
        GOGdLevelCacheManager.getInstance().clear();
    }

    /** Logs in, taps the match's row in the competition list and opens the screen it leads to. */
    static <T extends Activity> T openMatch(int row, Class<T> screen) {
        // The intent the tapped row produced must name the expected screen class, so a wrong route
        // fails here before any screen is built.
        Intent intent = CompetitionsTest.tapRow(CompetitionsTest.openList(15), row);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent).get();
    }

    /**
     * Depth-first search that collects every view with the id, the root included, in child order.
     * Indexes into the result therefore follow layout order, which the gate checks rely on. An id
     * that matches nothing gives an empty list, not null.
     */
    static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * Polls until the most recently created dialog is showing and holds a view with the id, then
     * returns that dialog. The one-element array lets the lambda keep the dialog it found. While
     * an older dialog without that view is still the latest, the condition stays false and the
     * wait goes on.
     */
    static Dialog dialogWith(int id) {
        Dialog[] dialog = new Dialog[1];
        waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(id) != null);
        return dialog[0];
    }

    /** The gate's intro page; reading it through goes on to the gate's questions. */
    static void readGateIntro() {
        // Because it waits on the intro's web view, this returns only once an intro dialog is
        // actually up.
        Dialog intro = dialogWith(R.id.check_point_web);
        tap(intro.findViewById(R.id.commit_btn));
    }

    static ListView questions() {
        // The questions dialog is found by its list view, so this also waits until the intro has
        // handed over to it.
        return (ListView) dialogWith(R.id.list_lv).findViewById(R.id.list_lv);
    }

    static View row(ListView list, int position) {
        // Rows are fetched through LotteryTest.shown, the same row helper the lottery tests use.
        return LotteryTest.shown(list, position);
    }

    static Button footer(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        // The commit and cancel buttons live in the adapter's last row, so the footer is looked up
        // there. An empty adapter would ask for position -1.
        return (Button) row(list, adapter.getCount() - 1).findViewById(id);
    }

    static String tip(ListView list, int position) {
        TextView tip = row(list, position).findViewById(R.id.question_result_tip_tv);
        // A hidden tip gives an empty string, so an ungraded question compares equal to "" rather
        // than to leftover text.
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    @Test
    public void theTimeGateMapShowsTheGatesMyStepsReachedAndTheOthers() {
        logIn();
        GOMatchTimeActivity map = openMatch(1, GOMatchTimeActivity.class);
        ViewGroup heads = map.findViewById(R.id.head_layout);
        // The map is drawn after its data loads, so exactly one head of my own marks the layout as
        // finished.
        waitFor(() -> find(heads, R.id.map_head_me).size() == 1);
        List<View> gateNames = find(map.findViewById(R.id.gates_layout), R.id.gate_name);
        assertEquals("长安", ((TextView) gateNames.get(0)).getText().toString());
        assertEquals("兰州", ((TextView) gateNames.get(2)).getText().toString());
        List<View> gates = find(map.findViewById(R.id.gates_layout), R.id.gate_img);
        // 86000 steps of 150000 on 15 heads: 8 heads, the third gate.
        assertTrue(gates.get(2).hasOnClickListeners());
        // The fourth gate lies beyond the one my steps reached and has no listener.
        assertFalse(gates.get(3).hasOnClickListeners());
        assertEquals("11天", CompetitionsTest.text(map, R.id.title_time_desc_tv));

        // Three single heads and one group head with the count 2. Tapping the group opens the
        // group list with both members; tapping a single head opens that user's feed.
        assertEquals(3, find(heads, R.id.map_head_personal).size());
        List<View> groups = find(heads, R.id.group_size_tv);
        assertEquals(1, groups.size());
        assertEquals("2", ((TextView) groups.get(0)).getText().toString());
        // The click listener sits on the head's parent layout, not on the text view.
        tap((View) groups.get(0).getParent());
        Intent group = nextStarted(map);
        assertEquals(GOMapGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) group.getSerializableExtra("LIST")).size());
        tap((View) find(heads, R.id.map_head_personal).get(0).getParent());
        Intent feed = nextStarted(map);
        assertEquals(GOMyDynamicActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(10002, feed.getIntExtra("SEEUID", 0));
    }

    @Test
    public void reachingAGateWithQuestionsAsksThemAndShowsWhichAnswersWereRight() {
        logIn();
        GOMatchTimeActivity map = openMatch(1, GOMatchTimeActivity.class);
        // In this flow two intro dialogs come before the questions, so both are read through.
        readGateIntro();
        readGateIntro();
        ListView list = questions();
        assertEquals("问题1: 丝绸之路的起点是哪座城市？", ((TextView) row(list, 0).findViewById(R.id.door_question_name_tv)).getText().toString());
        // Submitting with nothing answered is refused with a toast, and the list stays open for
        // answers.
        tap(footer(list, R.id.commit_btn));
        assertEquals("必须答完全部题目", toast());
        tap(row(list, 0).findViewById(R.id.option_nam_1_tv));
        tap(row(list, 1).findViewById(R.id.option_nam_3_tv));
        tap(footer(list, R.id.commit_btn));
        // Grading is asynchronous; the commit button switching to the close label marks it as
        // done.
        waitFor(() -> "关 闭".equals(footer(list, R.id.commit_btn).getText().toString()));
        assertEquals("恭喜您答对了,+5积分!", tip(list, 0));
        assertEquals("对不起您答错了,正确答案B", tip(list, 1));
        tap(footer(list, R.id.commit_btn));
        // gate 2 has a badge and a prize wheel: each screen opens and, closed, hands the gate back
        SeededJobsTest.closeForResult(map, GOShareGetBadgeActivity.class, R.id.finish_share_win_iv);
        SeededJobsTest.closeForResult(map, GOShoppingForGateActivity.class, R.id.iv_close);
        readGateIntro();
        // Waits until the finished gate flow has moved the stored dialog index for match 101 to 3.
        waitFor(() -> GOApp.getPreferenceManager().getGoCacheInt("MATCH_TIME_INFO_DIALOG_INDEX101") == 3);

        // Back on the map later, the answered gate shows my answers and can only be closed.
        List<View> gates = find(map.findViewById(R.id.gates_layout), R.id.gate_img);
        // Index 1 is the second gate, the one just answered.
        tap(gates.get(1));
        readGateIntro();
        ListView answered = questions();
        assertEquals("您已经答题,关闭", footer(answered, R.id.commit_btn).getText().toString());
        // Only the close button is left in the footer.
        assertEquals(View.GONE, footer(answered, R.id.cancel_btn).getVisibility());
        assertEquals("对不起您答错了,正确答案B", tip(answered, 1));
    }

    @Test
    public void answeringTheLastGateOfAFinishedMatchGivesTheCertificate() {
        logIn();
        // Presets match 102's stored dialog index to 3, the value the previous test waits for
        // after a gate is done. With that, a single intro is read before the questions here.
        GOApp.getPreferenceManager().setGoCacheInt("MATCH_TIME_INFO_DIALOG_INDEX102", 3);
        // The screen itself is not needed afterwards; the intro and the questions come up as
        // dialogs over it.
        openMatch(2, GOMatchTimeDrawActivity.class);
        readGateIntro();
        ListView list = questions();
        tap(row(list, 0).findViewById(R.id.option_nam_2_tv));
        tap(footer(list, R.id.commit_btn));
        waitFor(() -> "关 闭".equals(footer(list, R.id.commit_btn).getText().toString()));
        assertEquals("恭喜您答对了,+5积分!", tip(list, 0));
        tap(footer(list, R.id.commit_btn));
        // Closing the last gate's questions on a finished match brings up an arrival tip whose
        // text begins with my rank at the finish.
        Dialog tip = dialogWith(R.id.get_cer_btn);
        assertTrue(((TextView) tip.findViewById(R.id.title_get_cer_desc_tv)).getText().toString().startsWith("你是第 2 位到达终点"));
        tap(tip.findViewById(R.id.get_cer_btn));
        // The certificate dialog shows the match name and the same rank, 2.
        Dialog cert = dialogWith(R.id.c_name_tv);
        assertEquals("画出健康路", ((TextView) cert.findViewById(R.id.c_name_tv)).getText().toString());
        assertEquals("2", ((TextView) cert.findViewById(R.id.c_person_rank_tv)).getText().toString());
    }

    @Test
    public void theRectAndWinterMapsLayOutTheSameSteps() {
        logIn();
        GOMatchTimeRectActivity rect = openMatch(3, GOMatchTimeRectActivity.class);
        ViewGroup frame = rect.findViewById(R.id.mtr_view);
        // The rectangular map draws inside mtr_view; a single head of my own there marks its
        // layout as done.
        waitFor(() -> find(frame, R.id.map_head_me).size() == 1);
        assertEquals("11天", CompetitionsTest.text(rect, R.id.title_time_desc_tv));
        // The frame's second child holds the ten gate images in order. For the same steps, the
        // sixth gate is clickable and the seventh is not.
        ViewGroup gates = (ViewGroup) frame.getChildAt(1);
        assertEquals(10, gates.getChildCount());
        assertTrue(gates.getChildAt(5).hasOnClickListeners());
        assertFalse(gates.getChildAt(6).hasOnClickListeners());
        assertEquals(3, find(frame, R.id.map_head_personal).size());
        assertEquals("2", ((TextView) find(frame, R.id.group_size_tv).get(0)).getText().toString());

        GOMatchWinterGamesActivity winter = openMatch(4, GOMatchWinterGamesActivity.class);
        // The winter screen fills in the step count after loading, so the test waits for it. Pass
        // images up to iv_pass_4 get a background and iv_pass_5 does not.
        waitFor(() -> "86000".equals(CompetitionsTest.text(winter, R.id.tv_winter_step_number)));
        assertEquals("每1万步可兑换1块勋章,目前可兑换11块", CompetitionsTest.text(winter, R.id.tv_winter_next));
        assertNotNull(winter.findViewById(R.id.iv_pass_4).getBackground());
        assertNull(winter.findViewById(R.id.iv_pass_5).getBackground());
    }
}
