/*
 * Robolectric tests that drive the match-101 lottery screens (the score shop, wheel and grid
 * draws, donations, gate wheels, winner lists, draw records and shipping addresses) against the
 * test server, checking what each screen shows after every step. The static helpers open screens
 * with the match id, wait for sections and list rows to appear, tap grid cells, and find views by
 * their exact text. They also scroll list rows into view and fill in the address form as a user
 * would. Every test logs in before opening any screen. Scores are checked in three places: the
 * server's user map, the app's preference manager and the visible text.
 */
package com.vellevan.ewalking.pro;

import static com.vellevan.ewalking.pro.ScoreTest.text;
import static com.vellevan.ewalking.pro.ScoreTest.waitWithClock;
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
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.activity.GOAddAddressActivity;
import com.vellevan.ewalking.pro.activity.GOAddressManageActivity;
import com.vellevan.ewalking.pro.activity.GODrawHistoryActivity;
import com.vellevan.ewalking.pro.activity.GODrawRulesActivity;
import com.vellevan.ewalking.pro.activity.GOLotteryListByGateIdActivity;
import com.vellevan.ewalking.pro.activity.GOMyDrawHistoryActivity;
import com.vellevan.ewalking.pro.activity.GOShareGetBadgeActivity;
import com.vellevan.ewalking.pro.activity.GOShareGetLotteryResultActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingDetailActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingDetailSendActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingForGateActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingSendActivity;
import com.vellevan.ewalking.pro.activity.GOWinningListActivity;
import com.vellevan.ewalking.pro.activity.GOWinningListSendActivity;
import com.vellevan.ewalking.pro.activity.GOWinningShareAvtivity;
import com.vellevan.ewalking.pro.activity.GOWinningShareSendAvtivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The score lottery shop, its prizes, draw records and shipping addresses. */
public class LotteryTest extends AppTestBase {

    /** As on the phone once the privacy terms are agreed to: the image loader is set up. */
    @Before
    public void setUpImageLoader() {
        // Runs before every test, so any screen that loads prize pictures finds the image loader
        // already set up.
        GOApp.initImageLoader(RuntimeEnvironment.getApplication());
    }
    /**
     * Every screen here is opened with this match id. The rules test checks that it reaches the
     * rules page URL as "?mid=101".
     */
    static final int MID = 101;

    /**
     * The extra key is passed in because the screens read the match id under different keys. The
     * shop uses its Intent_Mid constant and the donation shop uses the literal "Intent_Mid".
     * Returns the created activity.
     */
    static <T extends Activity> T openWithMid(Class<T> screen, String key) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, MID)).get();
    }

    /** The shop of match 101, once its prize sections are shown. */
    static GOShoppingActivity openShop() {
        // The shop is only usable once exactly two sections exist. Index 0 is the wheel and index
        // 1 is the prize grid, and the tests index them that way.
        GOShoppingActivity shop = openWithMid(GOShoppingActivity.class, GOShoppingActivity.Intent_Mid);
        LinearLayout sections = shop.findViewById(R.id.parent_gridview_linear);
        waitFor(() -> sections.getChildCount() == 2);
        return shop;
    }

    /**
     * Indexes sections in the order they were added; getChildAt returns null past the last
     * section.
     */
    static View section(Activity shop, int index) {
        return ((LinearLayout) shop.findViewById(R.id.parent_gridview_linear)).getChildAt(index);
    }

    /** Taps a cell of the prize grid and opens the screen it starts. */
    static <T extends Activity> T tapGrid(Activity shop, View section, Class<T> detail) {
        // Only the first cell is tapped. The started intent is checked against the expected class
        // before the screen is opened, so a wrong target fails on class names rather than later on
        // a cast.
        GridView grid = section.findViewById(R.id.draw_list_grid);
        tap(grid.getChildAt(0));
        Intent intent = nextStarted(shop);
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        return open(detail, intent).get();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null when none does. This is how the picker dialog's "确定" button is found without an id.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A ListView with headers or a footer wraps its adapter. Unwrapping gives only the data rows,
     * so a count of 2 means two records, with the load-more footer left out.
     */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row at this position of a list (headers counted) as it stands on screen, scrolled to as a finger does. */
    static View shown(android.widget.AbsListView list, int position) {
        // A one-element array lets the lambda hand back the row it found.
        View[] row = new View[1];
        waitFor(() -> {
            // Lets pending layout and scroll work run for 20 ms before each look, so a scroll from
            // the previous pass has placed its rows.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Only rows on screen are children. Position 5 with first visible position 3 is child
            // 2, and a position off screen gives null.
            row[0] = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row[0] == null && list.getChildCount() > 0) {
                // Scrolls half a list height toward the position and tries again on the next pass.
                // Nothing scrolls while the list has no children yet.
                list.scrollListBy(position < list.getFirstVisiblePosition() ? -list.getHeight() / 2 : list.getHeight() / 2);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The "load more" footer of an XListView, on screen below the rows. */
    static View footer(ListView list) {
        // The wrapping adapter counts headers and the footer, so its last position is the footer
        // itself.
        return shown(list, list.getAdapter().getCount() - 1);
    }

    /** Adds an address on the add screen, as a user fills it in, picking the area with the picker. */
    static void addAddress(Activity manage, String name) {
        // Each call adds one address under the given receiver name. Phone, area and street are
        // fixed.
        click(manage, R.id.btn_add_address);
        GOAddAddressActivity add = open(GOAddAddressActivity.class, nextStarted(manage)).get();
        type(add, R.id.et_address_name, name);
        type(add, R.id.et_address_phone, "13900000000");
        pickArea(add);
        type(add, R.id.et_address_location_detail, "长安街1号");
        // The right title button saves the address. The add screen finishing shows that the save
        // went through.
        click(add, R.id.base_title_right_layout);
        waitFor(add::isFinishing);
    }

    static void pickArea(GOAddAddressActivity add) {
        // Keeps the dialog that was latest before the tap, so the wait below catches the newly
        // shown picker and not an older dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(add, R.id.et_address_location);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // Confirms the picker's default choice. The address test shows that this yields "北京市 东城区".
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    @Test
    public void shopShowsMyScoreAndThePrizeGrid() {
        logIn();
        GOShoppingActivity shop = openShop();
        // The default user starts here with 320. The wheel test's 60-point spin takes it to 260.
        assertEquals("320", text(shop.getWindow().getDecorView(), R.id.tv_jifen));
        View wheel = section(shop, 0);
        assertEquals("丝路时光之旅", text(wheel, R.id.every_rank_title_tv2));
        assertEquals("运动水杯", text(wheel, R.id.prize_one_name_tv));
        // The wheel section hides the second prize name while it shows the first and third.
        assertEquals(View.GONE, wheel.findViewById(R.id.prize_two_name_tv).getVisibility());
        assertEquals("运动毛巾", text(wheel, R.id.prize_three_name_tv));
        assertEquals("60积分/次", text(wheel, R.id.center_btn));
        assertEquals("5", text(wheel, R.id.draw_time_tv));
        GridView grid = section(shop, 1).findViewById(R.id.draw_list_grid);
        View cell = grid.getChildAt(0);
        assertEquals("瑜伽垫", text(cell, R.id.tv_prize_name));
        assertEquals("100积分", text(cell, R.id.tv_prize_score));

        click(shop, R.id.linear_goto_luckdrawrules);
        GODrawRulesActivity rules = open(GODrawRulesActivity.class, nextStarted(shop)).get();
        String url = shadowOf((WebView) rules.findViewById(R.id.webview_drawrules)).getLastLoadedUrl();
        // The rules page is loaded with the match id as its query.
        assertTrue(url, url.endsWith("?mid=101"));
    }

    @Test
    public void wheelDrawSpendsScoreWinsAndBindsAShippingAddress() {
        logIn();
        GOShoppingActivity shop = openShop();
        View wheel = section(shop, 0);
        // A spin costs the "60积分/次" shown on the button.
        tap(wheel.findViewById(R.id.center_btn));
        // the wheel spins on a thread of its own until it stops on the prize the server gave
        Intent won = waitForStarted(shop);
        assertEquals(GOWinningShareAvtivity.class.getName(), won.getComponent().getClassName());
        assertEquals("运动水杯", won.getStringExtra("PRIZENAME"));
        // 320 minus 60 gives 260. The draws left drop from 5 to 4, and the stored score in
        // preferences follows the server.
        assertEquals("260", text(shop.getWindow().getDecorView(), R.id.tv_jifen));
        assertEquals("4", text(wheel, R.id.draw_time_tv));
        assertEquals(260, GOApp.getPreferenceManager().getScore(0));

        // the prize needs a shipping address: none yet, so the dialog offers to fill one in
        Dialog ask = ShadowDialog.getLatestDialog();
        // With no address saved, the dialog offers only "去填写" and hides its OK button.
        assertEquals("去填写", text(ask.getWindow().getDecorView(), R.id.tv_update));
        assertEquals(View.GONE, ask.findViewById(R.id.ok_tv).getVisibility());
        tap(ask.findViewById(R.id.tv_update));
        Intent manageIntent = nextStarted(shop);
        ActivityController<GOAddressManageActivity> manage = open(GOAddressManageActivity.class, manageIntent);
        addAddress(manage.get(), "张伟");
        // Pausing and resuming makes the manage screen reload its list after the add screen has
        // finished.
        manage.pause().resume();
        ListView list = manage.get().findViewById(R.id.lv_address_list);
        waitFor(() -> rows(list).getCount() == 1);
        // Scrolls the new row into view so that it is laid out before leaving.
        shown(list, list.getHeaderViewsCount());
        click(manage.get(), R.id.base_title_left_layout);
        // Hands the shop result code 801 for the manage screen, as when the user returns from it.
        // The dialog then switches its label to "去修改" and offers OK.
        shadowOf(shop).receiveResult(manageIntent, 801, null);

        assertEquals("去修改", text(ask.getWindow().getDecorView(), R.id.tv_update));
        tap(ask.findViewById(R.id.ok_tv));
        // OK closes the dialog once an address is bound.
        waitFor(() -> !ask.isShowing());
    }

    @Test
    public void aShortScoreIsRefusedWithTheCodesMessage() {
        // The second user, who ends with 50 after one 100-point grid draw.
        waitForStarted(logIn("13800000002", "walk5678"));
        GOShoppingActivity shop = openShop();
        GOShoppingDetailActivity detail = tapGrid(shop, section(shop, 1), GOShoppingDetailActivity.class);
        assertEquals("加厚瑜伽垫", text(detail.getWindow().getDecorView(), R.id.tv_prizeintroduce));
        click(detail, R.id.iv_drawnow);
        Intent won = waitForStarted(detail);
        assertEquals(GOWinningShareAvtivity.class.getName(), won.getComponent().getClassName());
        // The yoga mat cell shows "100积分"; drawing it leaves 50 on the server and in preferences.
        assertEquals(50, GOApp.getPreferenceManager().getScore(0));

        // this screen still offers the draw, but the server now holds 50 of the 100 it costs
        Dialog waiting = ShadowDialog.getLatestDialog();
        click(detail, R.id.iv_drawnow);
        waitFor(() -> ShadowDialog.getLatestDialog() != waiting && ShadowDialog.getLatestDialog().findViewById(R.id.tv_errormsg) != null);
        assertEquals("积分不足", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_errormsg));
        // After a refusal the detail screen stops accepting draw taps.
        assertFalse(detail.findViewById(R.id.iv_drawnow).isClickable());

        // reopened, the shop shows the new score and the wheel refuses with the code's message
        GOShoppingActivity again = openShop();
        assertEquals("50", text(again.getWindow().getDecorView(), R.id.tv_jifen));
        tap(section(again, 0).findViewById(R.id.center_btn));
        // The wheel costs 60, and 50 is short of that, so the refusal appears as a toast instead
        // of a spin.
        assertEquals("积分不足", toast());

        // the spent score shows in the score records, with the prize it won
        click(again, R.id.linear_goto_jifenHistory);
        GODrawHistoryActivity records = open(GODrawHistoryActivity.class, nextStarted(again)).get();
        ListView list = records.findViewById(R.id.xlist_drawhistory);
        // Two records: the 100 points spent on the draw and an earlier gain from finishing a gate.
        waitFor(() -> rows(list).getCount() == 2);
        View spent = shown(list, list.getHeaderViewsCount());
        assertEquals("-100", text(spent, R.id.tv_money));
        assertEquals("抽中:瑜伽垫", text(spent, R.id.historymsg_tv));
        assertEquals("获得 (完成关卡)", text(shown(list, list.getHeaderViewsCount() + 1), R.id.tv_getoruse));
        // Tapping the footer asks for more. With nothing more to load, the footer loses its click
        // listener and the row count stays at 2.
        tap(footer(list));
        waitFor(() -> !footer(list).hasOnClickListeners());
        assertEquals(2, rows(list).getCount());
    }

    @Test
    public void leavingThePrizeDuringTheWaitMakesNoDraw() {
        waitForStarted(logIn("13800000002", "walk5678"));
        // The server's score is recorded before the draw is started, for comparison at the end.
        Object score = server.users.get("13800000002").get("score");
        GOShoppingActivity shop = openShop();
        GOShoppingDetailActivity detail = tapGrid(shop, section(shop, 1), GOShoppingDetailActivity.class);
        click(detail, R.id.iv_drawnow);
        // Backs out of the waiting dialog and then out of the prize screen, before any draw result
        // arrives.
        ShadowDialog.getLatestDialog().onBackPressed();
        detail.onBackPressed();
        long drawn = System.currentTimeMillis() + 4000;
        // Waits past four seconds of real time, so any draw that went through would have changed
        // the server score.
        waitFor(() -> System.currentTimeMillis() > drawn);
        assertEquals(score, server.users.get("13800000002").get("score"));
    }

    @Test
    public void donationShopDonatesAndListsTheDonors() {
        logIn();
        // The donation shop reads the match id under the literal key "Intent_Mid".
        GOShoppingSendActivity send = openWithMid(GOShoppingSendActivity.class, "Intent_Mid");
        // The donation shop shows a single section.
        waitFor(() -> ((LinearLayout) send.findViewById(R.id.parent_gridview_linear)).getChildCount() == 1);
        assertEquals("爱心捐赠", text(send.getWindow().getDecorView(), R.id.title_tv));
        View section = section(send, 0);
        GOShoppingDetailSendActivity detail = tapGrid(send, section, GOShoppingDetailSendActivity.class);
        assertEquals("捐赠图书一本", text(detail.getWindow().getDecorView(), R.id.tv_prizename));
        click(detail, R.id.iv_drawnow);
        Intent donated = waitForStarted(detail);
        assertEquals(GOWinningShareSendAvtivity.class.getName(), donated.getComponent().getClassName());
        // After a donation the stored score is 300.
        assertEquals(300, GOApp.getPreferenceManager().getScore(0));

        // The section links to the donor list, labelled for donations.
        assertEquals("捐赠名单>>", text(section, R.id.go_to_winninglist));
        tap(section.findViewById(R.id.go_to_winninglist));
        GOWinningListSendActivity donors = open(GOWinningListSendActivity.class, nextStarted(send)).get();
        ListView list = donors.findViewById(R.id.winning_list);
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("张伟", text(shown(list, list.getHeaderViewsCount()), R.id.win_name_tv));
        assertEquals("李娜", text(shown(list, list.getHeaderViewsCount() + 1), R.id.win_name_tv));
    }

    @Test
    public void gateWheelTurnsToThePrizeTheServerGave() {
        logIn();
        // A gate wheel needs the match id, the gate number (2 here) and the gate name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GOShoppingForGateActivity.class)
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Mid, MID)
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, 2)
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Name, "敦煌");
        GOShoppingForGateActivity gate = open(GOShoppingForGateActivity.class, intent).get();
        // Waits for the loading dialog to close before tapping the wheel.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(gate, R.id.iv_lottery_btn);
        Intent[] result = new Intent[1];
        // The spin runs on timed callbacks, so the wait uses the clock-driven helper from the
        // score tests.
        waitWithClock(() -> (result[0] = nextStarted(gate)) != null);
        assertEquals(GOShareGetLotteryResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals("帽子", result[0].getStringExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Name));
        // The badge won carries address type 1.
        assertEquals(1, result[0].getIntExtra(GOShareGetBadgeActivity.Intent_Param_Address_Type, 0));
        // The gate wheel closes itself once it has started the result screen.
        assertTrue(gate.isFinishing());

        // one draw per gate: the second visit is refused by the code
        GOShoppingForGateActivity again = open(GOShoppingForGateActivity.class, intent).get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits on the new screen's own loading dialog, not on the first screen's dialog.
        waitFor(() -> !loading.isShowing());
        click(again, R.id.iv_lottery_btn);
        // Each gate has one draw, so a second visit is refused with a toast before any spin.
        assertEquals("暂无抽奖次数", toast());

        // and the gate's winners now include me
        GOLotteryListByGateIdActivity winners = open(GOLotteryListByGateIdActivity.class, intent).get();
        androidx.recyclerview.widget.RecyclerView rows = winners.findViewById(R.id.rv_data);
        // Waits until the RecyclerView has its adapter and has laid out both winner rows.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        assertEquals("张伟", text(rows.getChildAt(0), R.id.tv_badge_person_name));
        assertEquals("帽子", text(rows.getChildAt(0), R.id.tv_badge_name));
        assertEquals("丝路纪念章", text(rows.getChildAt(1), R.id.tv_badge_name));
    }

    @Test
    public void aGateDrawTheServerRefusesWinsNothing() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GOShoppingForGateActivity.class)
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Mid, MID)
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, 2)
                .putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Name, "敦煌");
        GOShoppingForGateActivity first = open(GOShoppingForGateActivity.class, intent).get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // a second wheel for the gate, opened before the gate's one draw is used on the first
        GOShoppingForGateActivity stale = open(GOShoppingForGateActivity.class, intent).get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        click(first, R.id.iv_lottery_btn);
        // The first screen uses up the gate's draw.
        waitWithClock(() -> nextStarted(first) != null);

        click(stale, R.id.iv_lottery_btn);
        Intent[] result = new Intent[1];
        // The stale screen still spins and opens a result screen. The server's refusal shows as a
        // toast, with an empty picture URL and no badge name.
        waitWithClock(() -> (result[0] = nextStarted(stale)) != null);
        assertEquals("您的抽奖次数已用完", toast());
        assertEquals("", result[0].getStringExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Pic_Url));
        assertNull(result[0].getStringExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Name));
    }

    @Test
    public void winnersAndMyPrizeRecords() {
        waitForStarted(logIn("13800000002", "walk5678"));
        // The winner list reads the match id and name under the keys "MID" and "MIDNAME".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GOWinningListActivity.class)
                .putExtra("MID", MID).putExtra("MIDNAME", "丝路时光之旅");
        GOWinningListActivity winners = open(GOWinningListActivity.class, intent).get();
        ListView list = winners.findViewById(R.id.winning_list);
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("丝路纪念章", text(shown(list, list.getHeaderViewsCount()), R.id.win_prize_name_tv));
        assertEquals("运动毛巾", text(shown(list, list.getHeaderViewsCount() + 1), R.id.win_prize_name_tv));
        // Same load-more check as in the score records: the footer goes inert and the count stays
        // at 2.
        tap(footer(list));
        waitFor(() -> !footer(list).hasOnClickListeners());
        assertEquals(2, rows(list).getCount());

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), GOMyDrawHistoryActivity.class)
                .putExtra("Intent_Param_Mid", MID).putExtra("Intent_Param_Mid_Name", "丝路时光之旅");
        GOMyDrawHistoryActivity history = open(GOMyDrawHistoryActivity.class, mine).get();
        ListView shopPrizes = history.findViewById(R.id.list_lv);
        // This list is read through its own adapter at position 0, so no header offset is added.
        waitFor(() -> shopPrizes.getAdapter() != null && shopPrizes.getAdapter().getCount() == 2);
        View first = shown(shopPrizes, 0);
        assertEquals("捐赠图书一本", text(first, R.id.name_tv));
        // Donated prizes show their count under the label "份数：".
        assertEquals("份数：", text(first, R.id.tv_number_desc));
        // The month tab switches to the gate prizes and replaces the list view, so the wait looks
        // for a new list instance.
        click(history, R.id.history_month_tv);
        waitFor(() -> history.findViewById(R.id.list_lv) != shopPrizes);
        ListView gatePrizes = history.findViewById(R.id.list_lv);
        waitFor(() -> gatePrizes.getAdapter() != null && gatePrizes.getAdapter().getCount() == 1);
        View gatePrize = shown(gatePrizes, 0);
        assertEquals("丝路纪念章", text(gatePrize, R.id.name_tv));
        // The gate badge was won twice.
        assertEquals("2", text(gatePrize, R.id.tv_number));
    }

    @Test
    public void addressesAreAddedCheckedListedAndDeleted() {
        logIn();
        ActivityController<GOAddressManageActivity> manage = open(GOAddressManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GOAddressManageActivity.class));
        click(manage.get(), R.id.btn_add_address);
        GOAddAddressActivity add = open(GOAddAddressActivity.class, nextStarted(manage.get())).get();
        // The first address becomes the default, so its default checkbox cannot be changed.
        assertFalse("the first address is the default", add.findViewById(R.id.cb_box).isEnabled());
        // Saving checks the fields in order: name, phone, area and then street. Each missing field
        // gives its own toast and keeps the screen open.
        click(add, R.id.base_title_right_layout);
        assertEquals("请输入收货人", toast());
        type(add, R.id.et_address_name, "张伟");
        click(add, R.id.base_title_right_layout);
        assertEquals("请输入联系电话", toast());
        type(add, R.id.et_address_phone, "13900000000");
        click(add, R.id.base_title_right_layout);
        assertEquals("请输入所在地区", toast());
        pickArea(add);
        assertEquals("北京市 东城区", text(add.getWindow().getDecorView(), R.id.et_address_location));
        click(add, R.id.base_title_right_layout);
        assertEquals("请输入详细地址", toast());
        type(add, R.id.et_address_location_detail, "长安街1号");
        click(add, R.id.base_title_right_layout);
        waitFor(add::isFinishing);
        assertEquals("保存成功", toast());

        // Resuming reloads the list before the second address is added.
        manage.pause().resume();
        addAddress(manage.get(), "李娜");
        manage.pause().resume();
        ListView list = manage.get().findViewById(R.id.lv_address_list);
        waitFor(() -> rows(list).getCount() == 2);
        View first = shown(list, list.getHeaderViewsCount());
        View second = shown(list, list.getHeaderViewsCount() + 1);
        assertEquals("长安街1号", text(first, R.id.tv_location));
        // Only the first address is marked as the default.
        assertTrue(((android.widget.CheckBox) first.findViewById(R.id.cb_box)).isChecked());
        assertFalse(((android.widget.CheckBox) second.findViewById(R.id.cb_box)).isChecked());

        tap(first.findViewById(R.id.ll_location_delete));
        // The default address cannot be deleted; the list keeps both rows.
        assertEquals("默认收货地址不能删除", toast());
        tap(second.findViewById(R.id.ll_location_delete));
        // Deleting the second address leaves only the first, default one.
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("张伟", text(shown(list, list.getHeaderViewsCount()), R.id.tv_name));
    }
}
