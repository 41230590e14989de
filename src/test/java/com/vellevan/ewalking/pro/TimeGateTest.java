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
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Issue 17: the time-gate maps, the gate questions and the end certificate. */
public class TimeGateTest extends AppTestBase {

    @Before
    public void agreedAndFresh() {
        // On a phone the start screen sets up the image loader once the privacy terms are agreed to.
        GOApp.initImageLoader(org.robolectric.RuntimeEnvironment.getApplication());
        GOGdLevelCacheManager.getInstance().clear();
    }

    /** Logs in, taps the match's row in the competition list and opens the screen it leads to. */
    static <T extends Activity> T openMatch(int row, Class<T> screen) {
        Intent intent = CompetitionsTest.tapRow(CompetitionsTest.openList(12), row);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent).get();
    }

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

    static Dialog dialogWith(int id) {
        Dialog[] dialog = new Dialog[1];
        waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(id) != null);
        return dialog[0];
    }

    /** The gate's intro page; reading it through goes on to the gate's questions. */
    static void readGateIntro() {
        Dialog intro = dialogWith(R.id.check_point_web);
        assertTrue(intro.findViewById(R.id.commit_btn).performClick());
        ShadowLooper.idleMainLooper();
    }

    static ListView questions() {
        return (ListView) dialogWith(R.id.list_lv).findViewById(R.id.list_lv);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static Button footer(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        return (Button) row(list, adapter.getCount() - 1).findViewById(id);
    }

    static String tip(ListView list, int position) {
        TextView tip = row(list, position).findViewById(R.id.question_result_tip_tv);
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    @Test
    public void theTimeGateMapShowsTheGatesMyStepsReachedAndTheOthers() {
        logIn();
        GOMatchTimeActivity map = openMatch(1, GOMatchTimeActivity.class);
        ViewGroup heads = map.findViewById(R.id.head_layout);
        waitFor(() -> find(heads, R.id.map_head_me).size() == 1);
        List<View> gateNames = find(map.findViewById(R.id.gates_layout), R.id.gate_name);
        assertEquals("长安", ((TextView) gateNames.get(0)).getText().toString());
        assertEquals("兰州", ((TextView) gateNames.get(2)).getText().toString());
        List<View> gates = find(map.findViewById(R.id.gates_layout), R.id.gate_img);
        // 86000 steps of 150000 on 15 heads: 8 heads, the third gate.
        assertTrue(gates.get(2).hasOnClickListeners());
        assertFalse(gates.get(3).hasOnClickListeners());
        assertEquals("11天", CompetitionsTest.text(map, R.id.title_time_desc_tv));

        assertEquals(3, find(heads, R.id.map_head_personal).size());
        List<View> groups = find(heads, R.id.group_size_tv);
        assertEquals(1, groups.size());
        assertEquals("2", ((TextView) groups.get(0)).getText().toString());
        ((View) groups.get(0).getParent()).performClick();
        Intent group = nextStarted(map);
        assertEquals(GOMapGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) group.getSerializableExtra("LIST")).size());
        ((View) find(heads, R.id.map_head_personal).get(0).getParent()).performClick();
        Intent feed = nextStarted(map);
        assertEquals(GOMyDynamicActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(10002, feed.getIntExtra("SEEUID", 0));
    }
}
