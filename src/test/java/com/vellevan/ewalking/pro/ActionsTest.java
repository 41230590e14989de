/*
 * Robolectric tests for a logged-in user browsing the action tab of the main screen and the
 * association screens, joining and leaving actions and associations, and handling server failures.
 * The static helpers here (row counting, scrolling to and tapping rows, pulls, frames, dialog
 * confirmation, follow) drive ListView, XListView and RecyclerView screens as a finger would, and
 * ActionManageTest uses them too. Most helpers idle the main looper a short time after acting, so
 * layout and queued work run before the next view lookup. Tests use server.failing and
 * server.dropped to make named requests fail, and openActionTab sets a static flag that
 * hideSociety resets after each test.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Browsing actions and associations, joining them, their details and members. */
public class ActionsTest extends AppTestBase {

    @After
    public void hideSociety() {
        // openActionTab sets this static flag to show the action tab; resetting it keeps later
        // tests from starting with the tab already turned on.
        GOConstants.LogicControl.Is_Show_Society = false;
    }

    /** The rows a list shows, without XListView's header and footer. */
    static int rows(ListView list) {
        // Returns -1 while the list has no adapter, so a wait for a count of 0 does not pass
        // before any data has loaded. The cast relies on the list wrapping its adapter in a
        // HeaderViewListAdapter, which it does while headers or footers are added.
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Lets a screen draw frames for a second, as a phone does, so a scroll the code started (a pager turning to a page) runs. */
    static void frames(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // The bitmap is the size of the decor view, so drawing into it lays out and draws the
        // whole window.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Sixty draws, each followed by 16 ms of looper time, make about 960 ms, and each draw
        // gives a running scroller another step.
        for (int i = 0; i < 60; i++) {
            root.draw(canvas);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Scrolls a list to the row at an adapter position (headers counted) and gives the row shown there. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        // the next frame lays the list out
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // The child index is the adapter position minus the first visible position; for example,
        // position 7 with position 3 at the top is child 4. The result is null when that row is
        // not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row at an adapter position (headers counted). */
    static void tapItem(ListView list, int position) {
        tap(row(list, position));
    }

    /** The row XListView shows for data row i (0-based), scrolled into view. */
    static View dataRow(ListView list, int i) {
        return row(list, list.getHeaderViewsCount() + i);
    }

    /** Scrolls to XListView's "查看更多" footer and taps it; false when it offers no more (it has no height then, and may not be laid out). */
    static boolean loadMore(ListView list) {
        // The footer sits after the headers and all data rows; with one header and six rows, it is
        // at position 7.
        View footer = row(list, list.getHeaderViewsCount() + rows(list));
        if (footer == null || footer.getHeight() == 0) {
            return false;
        }
        tap(footer);
        return true;
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) across a view from its middle, as a pull to refresh or to load more. */
    static void pull(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The gesture starts at the centre of the view, in window coordinates, because the events
        // go to the root view.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 50 ms apart cover dy in equal steps; for dy 800, each step is 40 pixels.
        // The up event at 1500 ms ends at the full distance.
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1500, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls a list to its top and pulls it down, as a finger does to refresh it. */
    static void pullDown(ListView list) {
        // Scrolling to position 0 first means the pull starts at the top of the list, where a
        // downward drag refreshes it.
        row(list, 0);
        pull(list, 800);
    }

    /** Taps data row i (0-based) of an XListView. */
    static void tapRow(ListView list, int i) {
        tapItem(list, list.getHeaderViewsCount() + i);
    }

    /** A child view (0: the whole item) of the item at an adapter position of a RecyclerView, scrolled into view. */
    static View item(RecyclerView rv, int position, int id) {
        // The RecyclerView binds the item only after scrolling and a layout pass, which the short
        // idle runs. Without it, findViewHolderForAdapterPosition could return nothing.
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        View itemView = rv.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    static void clickTab(CommonTabLayout tabs, int index) {
        // Tab views are the children of the CommonTabLayout's first child, so index counts tabs
        // from 0.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    /** Confirms the NiceDialog that is showing with its "确定" button. */
    static void confirm() {
        // Idling first lets a dialog shown by the preceding click become the latest dialog before
        // its button is looked up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_ok));
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Waits for the screen to start an activity and checks that it is the expected class
        // before building it from that intent.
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
        // The first page of the all tab holds six actions; rows 6 and 7 are only reached after one
        // more page brings the list to eight.
        waitFor(() -> rows(all) >= 6);
        if (row >= rows(all)) {
            loadMore(all);
            waitFor(() -> rows(all) == 8);
        }
        tapRow(all, row);
        GOActionDetailsActivity details = follow(main, GOActionDetailsActivity.class);
        // The join button gets its label once the details have loaded from the server, so a
        // non-empty label means the screen is ready.
        waitFor(() -> ((Button) details.findViewById(R.id.action_detail_join_btn)).getText().length() > 0);
        return details;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void browseActionTabsPagedByNextCursor() {
        GOMainActivity main = openActionTab();
        // a tab of the main screen has nothing to go back to: its title shows no back arrow
        assertFalse(main.findViewById(R.id.iv_history_finish).isShown());
        XListView all = main.findViewById(R.id.list_go_allactions);
        // The all tab pages through the server by cursor: six rows, then eight, and no footer
        // after the last page.
        waitFor(() -> rows(all) == 6);
        assertTrue(loadMore(all));
        waitFor(() -> rows(all) == 8);
        assertFalse("no page after the last", loadMore(all));
        // A refresh starts again from the first page, going back to six rows, and more can be
        // loaded once again afterwards.
        pullDown(all);
        waitFor(() -> rows(all) == 6);
        assertTrue(loadMore(all));

        XListView team = main.findViewById(R.id.list_go_allactionsofteam);
        XListView joined = main.findViewById(R.id.list_go_joinactions);
        TabLayout tabs = main.findViewById(R.id.tab);
        tap(tabs.getTabAt(1).view);
        waitFor(() -> rows(team) == 3);
        tap(tabs.getTabAt(2).view);
        waitFor(() -> rows(joined) == 3);
        assertEquals("天安门广场晨走", ((TextView) dataRow(joined, 2).findViewById(R.id.tv_title)).getText());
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
        // Joining adds the user to the count shown in the details, which reads two of fifty
        // afterwards.
        assertEquals("已报名 2/50 人", text(details, R.id.action_detail_users_tv));

        click(details, R.id.action_detail_join_btn);
        waitFor(() -> "报名参加".equals(text(details, R.id.action_detail_join_btn)));
        assertEquals("已退出活动", toast());
    }

    @Test
    public void joiningRefusedAfterDeadlineWhenFullAndEnded() {
        GOMainActivity main = openActionTab();
        // Row 7 is past its joining deadline, row 6 is full, and row 2 has ended; the ended one
        // disables its button instead of answering with a toast.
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

    /** The joinable associations come two to a page; pulling up at the grid's end adds the next page. */
    private static void loadNextAssociations(RecyclerView joinable, int items) {
        // Scrolling to the last item first puts the grid at its end, so the upward drag that
        // follows loads the next page.
        item(joinable, joinable.getAdapter().getItemCount() - 1, 0);
        pull(joinable, -400);
        waitFor(() -> joinable.getAdapter().getItemCount() == items);
    }

    @Test
    public void associationsListBothPagesAndJoiningOneShowsItJoined() {
        GOMainActivity main = openActionTab();
        clickTab(main.findViewById(R.id.act_activity_tl), 1);
        RecyclerView joinable = main.findViewById(R.id.grid_rv);
        RecyclerView joined = main.findViewById(R.id.grid_rv_header);
        // the joined grid is the header (item 0) of the joinable one
        waitFor(() -> joinable.getAdapter().getItemCount() == 3 && joined.getAdapter().getItemCount() == 1);
        // The joinable count includes the joined grid as its header item 0, so three items at
        // first are the header and two associations, and the next page brings it to four.
        loadNextAssociations(joinable, 4);
        assertEquals("羽毛球协会", ((TextView) item(joinable, 1, R.id.tv_title)).getText());
        assertEquals("跑步协会", ((TextView) item(joinable, 3, R.id.tv_title)).getText());
        // A second pull after the last page adds nothing, which the one-second idle gives time to
        // show.
        pull(joinable, -400);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("the last page came; nothing more is added", 4, joinable.getAdapter().getItemCount());

        assertEquals("立即加入", ((TextView) item(joinable, 1, R.id.tv_joinxh)).getText());
        tap(item(joinable, 1, R.id.tv_joinxh));
        confirm();
        waitFor(() -> joined.getAdapter().getItemCount() == 2);
        assertEquals("加入协会成功", toast());
        assertTrue(joined.isShown());
        assertEquals("羽毛球协会", ((TextView) item(joined, 1, R.id.tv_title)).getText());
        // The joined association moves from the joinable grid to the joined one, which goes from
        // one item to two.
        assertEquals(3, joinable.getAdapter().getItemCount());
    }

    @Test
    public void associationsTheServerErrsOnShowTheEmptyView() {
        // The association list request is made to fail before the tab opens, so the screen shows
        // its no-data view.
        server.failing.add("team_list");
        GOMainActivity main = openActionTab();
        clickTab(main.findViewById(R.id.act_activity_tl), 1);
        waitFor(() -> main.findViewById(R.id.rl_nodata).isShown());
    }

    @Test
    public void leavingTheAssociationsBeforeTheirListsComeIsSafe() {
        logIn();
        ActivityController<GOActionActivity> hub;
        // The screen is opened, switched to the associations tab, closed and destroyed all while
        // holding the server's monitor, so the answers to its requests come only after it is gone.
        synchronized (server) { // the server answers once the screen is gone
            hub = open(GOActionActivity.class, new Intent());
            clickTab(hub.get().findViewById(R.id.act_activity_tl), 1);
            click(hub.get(), R.id.iv_history_finish);
            hub.pause().stop().destroy();
        }
        // Waits a second of real time so those late answers reach the destroyed screen while the
        // test is still running.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void aJoinTheServerErrsOnLeavesTheAssociationToJoin() {
        GOMainActivity main = openActionTab();
        clickTab(main.findViewById(R.id.act_activity_tl), 1);
        RecyclerView joinable = main.findViewById(R.id.grid_rv);
        RecyclerView joined = main.findViewById(R.id.grid_rv_header);
        waitFor(() -> joinable.getAdapter().getItemCount() == 3 && joined.getAdapter().getItemCount() == 1);
        server.failing.add("team_join");
        tap(item(joinable, 1, R.id.tv_joinxh));
        confirm();
        // A failed join changes nothing on screen to wait for, so the test waits a second of real
        // time and then checks that the button and the joined grid are unchanged.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals("立即加入", ((TextView) item(joinable, 1, R.id.tv_joinxh)).getText());
        assertEquals(1, joined.getAdapter().getItemCount());
    }

    @Test
    public void joinedAssociationsAllShow() {
        // Logs in with a second account, which has already joined one association, so the joined
        // grid starts with two items.
        waitForStarted(logIn("13800000002", "walk5678"));
        GOConstants.LogicControl.Is_Show_Society = true;
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_action_tv);
        clickTab(main.findViewById(R.id.act_activity_tl), 1);
        RecyclerView joinable = main.findViewById(R.id.grid_rv);
        RecyclerView joined = main.findViewById(R.id.grid_rv_header);
        waitFor(() -> joinable.getAdapter().getItemCount() == 3 && joined.getAdapter().getItemCount() == 2);
        assertEquals("健步走协会", ((TextView) item(joinable, 1, R.id.tv_title)).getText());
        tap(item(joinable, 1, R.id.tv_joinxh));
        confirm();
        waitFor(() -> joined.getAdapter().getItemCount() == 3);
        assertEquals("登山协会", ((TextView) item(joined, 2, R.id.tv_title)).getText());
    }

    @Test
    public void joiningAnAssociationThatChecksOrIsFull() {
        GOMainActivity main = openActionTab();
        clickTab(main.findViewById(R.id.act_activity_tl), 1);
        RecyclerView joinable = main.findViewById(R.id.grid_rv);
        waitFor(() -> joinable.getAdapter().getItemCount() == 3);
        loadNextAssociations(joinable, 4);

        assertEquals("登山协会", ((TextView) item(joinable, 2, R.id.tv_title)).getText());
        tap(item(joinable, 2, R.id.tv_joinxh));
        confirm();
        // Item 2 needs the admin's approval, so confirming shows a notice dialog that is closed
        // with its tv_know button instead of adding the association to the joined grid.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_know) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_know));

        tap(item(joinable, 3, R.id.tv_joinxh));
        confirm();
        // Item 3 is full: the join is refused with a toast and the joinable grid keeps all four
        // items.
        waitFor(() -> "协会人数已满".equals(toast()));
        assertEquals(4, joinable.getAdapter().getItemCount());
    }

    @Test
    public void associationDetailsJoinQuitMembersActionsAlbum() {
        GOMainActivity main = openActionTab();
        clickTab(main.findViewById(R.id.act_activity_tl), 1);
        RecyclerView joinable = main.findViewById(R.id.grid_rv);
        waitFor(() -> joinable.getAdapter().getItemCount() == 3);
        tap(item(joinable, 1, R.id.tv_xhdetails));
        GOXieHuiDetailsActivity details = follow(main, GOXieHuiDetailsActivity.class);
        waitFor(() -> "羽毛球协会".equals(text(details, R.id.tv_xhname)));
        waitFor(() -> text(details, R.id.tv_action_numbers).contains("3"));
        assertEquals("羽毛球友谊赛", text(details, R.id.tv_actionname0));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_joinxh).getVisibility());

        click(details, R.id.btn_joinxh);
        confirm();
        // Joining raises the member count from three to four and shows the exit button in place of
        // the join button; leaving reverses both.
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

        // The details screen is clicked again after the members screen has been opened, because
        // each follow builds the started screen separately and the details stay usable.
        click(details, R.id.tv_allactions);
        GoActionListActivity actions = follow(details, GoActionListActivity.class);
        XListView list = actions.findViewById(R.id.list_actionlist);
        waitFor(() -> rows(list) == 3);

        click(details, R.id.relayout_xiehuipics);
        // The album of an association the user does not run has no pictures, so tapping it starts
        // no screen.
        assertNull("an empty album of another admin's association does not open", nextStarted(details));
    }

    @Test
    public void anAssociationsActionListThatTheServerFailsCanBePulledAgain() {
        GOXieHuiDetailsActivity details = ActionManageTest.myAssociation(this);
        waitFor(() -> text(details, R.id.tv_action_numbers).contains("3"));
        // The action list request fails while the screen opens; once the failures are cleared, a
        // pull to refresh loads the three actions.
        server.failing.add("activity_list");
        click(details, R.id.tv_allactions);
        GoActionListActivity actions = follow(details, GoActionListActivity.class);
        waitFor(() -> "连接服务器失败，请稍后重试".equals(toast()));
        server.failing.clear();
        XListView list = actions.findViewById(R.id.list_actionlist);
        pullDown(list);
        waitFor(() -> rows(list) == 3);
    }

    @Test
    public void faqPageFromTheActionMenu() {
        logIn();
        GOActionActivity hub = open(GOActionActivity.class);
        // Waits for the admin flag so the menu shows admin entries such as create action, which
        // the test checks are visible.
        waitFor(() -> "1".equals(PreferencesManager.getInstance(hub).getGoCache("IsAdmin", "")));
        click(hub, R.id.iv_list);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_createaction).getVisibility());
        tap(menu.findViewById(R.id.tv_problem));
        GoProblemActivity faq = follow(hub, GoProblemActivity.class);
        ListView list = faq.findViewById(R.id.problem_lv);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The third question opens its detail screen, which gets the title and text through the
        // TITLE and DESC extras.
        tapItem(list, 2);
        Intent detail = nextStarted(faq);
        assertEquals(GOFAQDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("如何签到？", detail.getStringExtra("TITLE"));
        assertTrue(detail.getStringExtra("DESC").contains("签到范围内"));
    }
}
