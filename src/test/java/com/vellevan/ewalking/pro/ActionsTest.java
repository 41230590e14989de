package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.vellevan.ewalking.pro.activity.GOActionActivity;
import com.vellevan.ewalking.pro.activity.GOActionDetailsActivity;
import com.vellevan.ewalking.pro.activity.GOFAQDetailActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMembersActivity;
import com.vellevan.ewalking.pro.activity.GOXieHuiDetailsActivity;
import com.vellevan.ewalking.pro.activity.GoActionListActivity;
import com.vellevan.ewalking.pro.activity.GoProblemActivity;
import com.vellevan.ewalking.pro.widget.XListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 21: browsing actions and associations, joining them, their details and members. */
public class ActionsTest extends AppTestBase {

    @After
    public void hideSociety() {
        GOConstants.LogicControl.Is_Show_Society = false;
    }

    /** The rows a list shows, without XListView's header and footer. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Taps XListView's "查看更多" footer; false when it offers no more. */
    static boolean loadMore(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, list).performClick();
    }

    /** Pulls a list down from its top, as a finger does to refresh it. */
    static void pullDown(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, android.view.MotionEvent.ACTION_MOVE, 100, 10 + i * 40, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1500, android.view.MotionEvent.ACTION_UP, 100, 810, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps data row i (0-based) of an XListView. */
    static void tapRow(ListView list, int i) {
        list.performItemClick(null, i + 1, i + 1);
        ShadowLooper.idleMainLooper();
    }

    /** A child view of the item at an adapter position of a RecyclerView. */
    static View item(RecyclerView rv, int position, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        View itemView = rv.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    static void clickTab(CommonTabLayout tabs, int index) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the NiceDialog that is showing with its "确定" button. */
    static void confirm() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.tv_ok).performClick());
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = waitForStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent).get();
    }

    private GOMainActivity openActionTab() {
        logIn();
        // The company's module list turns the action tab on (type society_status)
        GOConstants.LogicControl.Is_Show_Society = true;
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_action_tv);
        return main;
    }

    private GOActionDetailsActivity openDetailsFromAllTab(GOMainActivity main, int row) {
        XListView all = main.findViewById(R.id.list_go_allactions);
        waitFor(() -> rows(all) >= 6);
        if (row >= rows(all)) {
            loadMore(all);
            waitFor(() -> rows(all) == 8);
        }
        tapRow(all, row);
        GOActionDetailsActivity details = follow(main, GOActionDetailsActivity.class);
        waitFor(() -> ((Button) details.findViewById(R.id.action_detail_join_btn)).getText().length() > 0);
        return details;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void browseActionTabsPagedByNextCursor() {
        GOMainActivity main = openActionTab();
        XListView all = main.findViewById(R.id.list_go_allactions);
        waitFor(() -> rows(all) == 6);
        assertTrue(loadMore(all));
        waitFor(() -> rows(all) == 8);
        assertFalse("no page after the last", loadMore(all));
        pullDown(all);
        waitFor(() -> rows(all) == 6);
        assertTrue(loadMore(all));

        XListView team = main.findViewById(R.id.list_go_allactionsofteam);
        XListView joined = main.findViewById(R.id.list_go_joinactions);
        TabLayout tabs = main.findViewById(R.id.tab);
        tabs.getTabAt(1).view.performClick();
        waitFor(() -> rows(team) == 3);
        tabs.getTabAt(2).view.performClick();
        waitFor(() -> rows(joined) == 3);
        assertEquals("天安门广场晨走", ((TextView) joined.getAdapter().getView(3, null, joined).findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void actionDetailsJoinAndQuit() {
        GOActionDetailsActivity details = openDetailsFromAllTab(openActionTab(), 0);
        assertEquals("奥森公园健步走", text(details, R.id.action_detail_title_tv));
        assertEquals("待开始", text(details, R.id.action_detail_status_tv));
        assertEquals("报名参加", text(details, R.id.action_detail_join_btn));

        click(details, R.id.action_detail_join_btn);
        waitFor(() -> "退出活动".equals(text(details, R.id.action_detail_join_btn)));
        assertEquals("报名成功", toast());
        assertEquals("已报名 2/50 人", text(details, R.id.action_detail_users_tv));

        click(details, R.id.action_detail_join_btn);
        waitFor(() -> "报名参加".equals(text(details, R.id.action_detail_join_btn)));
        assertEquals("已退出活动", toast());
    }

    @Test
    public void joiningRefusedAfterDeadlineWhenFullAndEnded() {
        GOMainActivity main = openActionTab();
        GOActionDetailsActivity late = openDetailsFromAllTab(main, 7);
        click(late, R.id.action_detail_join_btn);
        waitFor(() -> "报名已截止".equals(toast()));

        GOActionDetailsActivity full = openDetailsFromAllTab(main, 6);
        click(full, R.id.action_detail_join_btn);
        waitFor(() -> "报名人数已满".equals(toast()));

        GOActionDetailsActivity ended = openDetailsFromAllTab(main, 2);
        assertEquals("活动已结束", text(ended, R.id.action_detail_join_btn));
        assertFalse(ended.findViewById(R.id.action_detail_join_btn).isEnabled());
    }

    @Test
    public void associationsJoinedAndJoinableAndJoiningOne() {
        GOMainActivity main = openActionTab();
        clickTab(main.findViewById(R.id.act_activity_tl), 1);
        RecyclerView joinable = main.findViewById(R.id.grid_rv);
        RecyclerView joined = main.findViewById(R.id.grid_rv_header);
        waitFor(() -> joinable.getAdapter().getItemCount() == 4 && joined.getAdapter().getItemCount() == 1);
        assertEquals("羽毛球协会", ((TextView) item(joinable, 1, R.id.tv_title)).getText());
        assertEquals("立即加入", ((TextView) item(joinable, 1, R.id.tv_joinxh)).getText());

        item(joinable, 1, R.id.tv_joinxh).performClick();
        confirm();
        waitFor(() -> joined.getAdapter().getItemCount() == 2);
        assertEquals(3, joinable.getAdapter().getItemCount());
        assertEquals("加入协会成功", toast());
    }

    @Test
    public void joiningAnAssociationThatChecksOrIsFull() {
        GOMainActivity main = openActionTab();
        clickTab(main.findViewById(R.id.act_activity_tl), 1);
        RecyclerView joinable = main.findViewById(R.id.grid_rv);
        waitFor(() -> joinable.getAdapter().getItemCount() == 4);

        assertEquals("登山协会", ((TextView) item(joinable, 2, R.id.tv_title)).getText());
        item(joinable, 2, R.id.tv_joinxh).performClick();
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_know) != null);

        item(joinable, 3, R.id.tv_joinxh).performClick();
        confirm();
        waitFor(() -> "协会人数已满".equals(toast()));
        assertEquals(4, joinable.getAdapter().getItemCount());
    }

    @Test
    public void associationDetailsJoinQuitMembersActionsAlbum() {
        GOMainActivity main = openActionTab();
        clickTab(main.findViewById(R.id.act_activity_tl), 1);
        RecyclerView joinable = main.findViewById(R.id.grid_rv);
        waitFor(() -> joinable.getAdapter().getItemCount() == 4);
        item(joinable, 1, R.id.tv_xhdetails).performClick();
        GOXieHuiDetailsActivity details = follow(main, GOXieHuiDetailsActivity.class);
        waitFor(() -> "羽毛球协会".equals(text(details, R.id.tv_xhname)));
        waitFor(() -> text(details, R.id.tv_action_numbers).contains("3"));
        assertEquals("羽毛球友谊赛", text(details, R.id.tv_actionname0));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_joinxh).getVisibility());

        click(details, R.id.btn_joinxh);
        confirm();
        waitFor(() -> details.findViewById(R.id.tv_exitxh).getVisibility() == View.VISIBLE);
        waitFor(() -> "4".equals(text(details, R.id.tv_join_teamusers)));

        click(details, R.id.tv_exitxh);
        confirm();
        waitFor(() -> details.findViewById(R.id.btn_joinxh).getVisibility() == View.VISIBLE);
        waitFor(() -> "3".equals(text(details, R.id.tv_join_teamusers)));
        assertEquals("退出协会成功", toast());

        click(details, R.id.tv_allpeople);
        GOMembersActivity members = follow(details, GOMembersActivity.class);
        RecyclerView grid = members.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("李娜", ((TextView) item(grid, 0, R.id.tv_username)).getText());

        click(details, R.id.tv_allactions);
        GoActionListActivity actions = follow(details, GoActionListActivity.class);
        XListView list = actions.findViewById(R.id.list_actionlist);
        waitFor(() -> rows(list) == 3);

        click(details, R.id.relayout_xiehuipics);
        assertNull("an empty album of another admin's association does not open", nextStarted(details));
    }

    @Test
    public void faqPageFromTheActionMenu() {
        logIn();
        GOActionActivity hub = open(GOActionActivity.class);
        waitFor(() -> "1".equals(PreferencesManager.getInstance(hub).getGoCache("IsAdmin", "")));
        click(hub, R.id.iv_list);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_createaction).getVisibility());
        menu.findViewById(R.id.tv_problem).performClick();
        GoProblemActivity faq = follow(hub, GoProblemActivity.class);
        ListView list = faq.findViewById(R.id.problem_lv);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 2);
        Intent detail = nextStarted(faq);
        assertEquals(GOFAQDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("如何签到？", detail.getStringExtra("TITLE"));
        assertTrue(detail.getStringExtra("DESC").contains("签到范围内"));
    }
}
