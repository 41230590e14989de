/*
 * Tests paying an action's fee and browsing the payment history. Helpers walk from login through
 * the action tab to the details of the sixth action. From there they go through the pay screen to
 * the result screen, checking each screen's class before opening it from the intent the previous
 * screen started. Alipay's outcome is switched with PayTask's test flag. WeChat answers are built
 * as the intents its SDK delivers to WXPayEntryActivity. The static switches these flows change
 * are reset after every test.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vellevan.ewalking.pro.activity.GOActionDetailsActivity;
import com.vellevan.ewalking.pro.activity.GOActionPayActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOPayHistoryDetailActivity;
import com.vellevan.ewalking.pro.activity.GOPayHistroyActivity;
import com.vellevan.ewalking.pro.activity.GOPayResultActivity;
import com.vellevan.ewalking.pro.widget.XListView;
import com.vellevan.ewalking.pro.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Paying an action's fee by Alipay or WeChat, and the payment history. */
public class PayTest extends AppTestBase {

    /**
     * Resets both static switches the tests set, so neither a paid flag nor the society switch
     * carries into the next test.
     */
    @After
    public void unpay() {
        PayTask.setPaidForTest(false);
        GOConstants.LogicControl.Is_Show_Society = false;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the screen that from starts, asserts its class, and opens it from that intent.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = waitForStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent).get();
    }

    /**
     * Counts data rows only, excluding the wrapped list's headers and footers. A list with no
     * adapter yet counts 0, so waitFor can poll it before loading ends.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String item(ListView list, int i, int id) {
        return ((TextView) ActionsTest.row(list, i).findViewById(id)).getText().toString();
    }

    /** From the action tab, the details of the paid action "周末骑行" (row 6, one place). */
    private GOActionDetailsActivity paidActionDetails() {
        return paidActionDetails(PHONE, PASSWORD);
    }

    private GOActionDetailsActivity paidActionDetails(String phone, String password) {
        // logIn returns the screen it began on. Waiting for that screen to start another one means
        // login has finished before the main screen is opened.
        waitForStarted(logIn(phone, password));
        // The society switch is turned on before the main screen is opened, and unpay turns it off
        // again after the test.
        GOConstants.LogicControl.Is_Show_Society = true;
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_action_tv);
        XListView all = main.findViewById(R.id.list_go_allactions);
        // The tab loads six actions, and tapRow(all, 5) picks the sixth of them.
        waitFor(() -> rows(all) == 6);
        ActionsTest.tapRow(all, 5);
        GOActionDetailsActivity details = follow(main, GOActionDetailsActivity.class);
        // The join button gets its text only after the details load, so the test waits for
        // non-empty text.
        waitFor(() -> text(details, R.id.action_detail_join_btn).length() > 0);
        return details;
    }

    /**
     * Taps join, picks Alipay on the pay screen and pays, then returns the result screen that
     * follows.
     */
    private static GOPayResultActivity payByAlipay(GOActionDetailsActivity details) {
        click(details, R.id.action_detail_join_btn);
        GOActionPayActivity pay = follow(details, GOActionPayActivity.class);
        click(pay, R.id.view_pay_ali);
        click(pay, R.id.btn_pay_money);
        return follow(pay, GOPayResultActivity.class);
    }

    @Test
    public void alipayFailsUnpaidAndSucceedsWhenPaidJoiningTheAction() {
        GOActionDetailsActivity details = paidActionDetails();
        assertEquals("周末骑行", text(details, R.id.action_detail_title_tv));
        assertEquals("支付报名", text(details, R.id.action_detail_join_btn));

        // With the paid flag off, Alipay reports no payment. The result is a toast and a failed
        // result screen that offers to join again.
        GOPayResultActivity unpaid = payByAlipay(details);
        assertEquals("网络错误订单未支付", toast());
        assertEquals("支付失败", text(unpaid, R.id.tv_pay_result_desc));
        assertEquals("重新报名", text(unpaid, R.id.btn_pay_result_try));

        PayTask.setPaidForTest(true);
        GOPayResultActivity paid = payByAlipay(details);
        assertEquals("支付成功", text(paid, R.id.tv_pay_result_desc));

        // Reopening the details from the tab shows that the user has joined, with one of one
        // places taken.
        GOActionDetailsActivity again = paidActionDetails();
        assertEquals("退出活动", text(again, R.id.action_detail_join_btn));
        assertEquals("已报名 1/1 人", text(again, R.id.action_detail_users_tv));
    }

    @Test
    public void payingForAFullActionIsRefusedWithTheJoinsReasonAndNoOrder() {
        PayTask.setPaidForTest(true);
        // The first user pays successfully and takes the action's only place.
        assertEquals("支付成功", text(payByAlipay(paidActionDetails()), R.id.tv_pay_result_desc));

        // A second user still sees the pay-to-join button. Paying is refused with the join's
        // reason shown as a toast, and no result screen is started.
        GOActionDetailsActivity details = paidActionDetails("13800000002", "walk5678");
        assertEquals("支付报名", text(details, R.id.action_detail_join_btn));
        click(details, R.id.action_detail_join_btn);
        GOActionPayActivity pay = follow(details, GOActionPayActivity.class);
        click(pay, R.id.view_pay_ali);
        click(pay, R.id.btn_pay_money);
        waitFor(() -> "报名人数已满".equals(toast()));
        assertNull(nextStarted(pay));
    }

    /** The intent WeChat sends back to WXPayEntryActivity with a pay result. */
    private static Intent weChatAnswer(int errCode) {
        PayResp resp = new PayResp();
        // In the WeChat SDK, errCode 0 means success and -2 means the user cancelled.
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The extras that the SDK reads on arrival are added to the PayResp bundle. The checksum
        // is computed by the SDK's own helper over the same content, version 0 and package, so it
        // matches these extras.
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
    }

    @Test
    public void weChatPayGoesToTheSdkWhichCannotPayHere() {
        GOActionDetailsActivity details = paidActionDetails();
        click(details, R.id.action_detail_join_btn);
        GOActionPayActivity pay = follow(details, GOActionPayActivity.class);
        // Without choosing Alipay, the pay button takes the WeChat path. The pay screen finishes
        // after logging result false under the WXPayEntryActivity tag, and it starts no further
        // screen.
        click(pay, R.id.btn_pay_money);
        waitFor(pay::isFinishing);
        assertTrue(ShadowLog.getLogsForTag("WXPayEntryActivity").stream().anyMatch(l -> l.msg.equals("payWechat: result:false")));
        assertNull(nextStarted(pay));
        // The order number stays in the static PayOrderNumber after the pay screen has finished.
        assertTrue(GOActionPayActivity.PayOrderNumber.length() > 0);

        // WeChat answering "paid" is checked with the server, which has no payment for the order
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, weChatAnswer(0)).get();
        // Opening the entry screen clears the stored order number immediately. The failed result
        // appears only after the answer has been checked with the server.
        assertEquals("", GOActionPayActivity.PayOrderNumber);
        waitFor(() -> "支付失败".equals(text(entry, R.id.tv_pay_result_desc)));

        // The cancel answer is checked without waiting: its toast and retry button are already
        // present once the screen is created.
        WXPayEntryActivity cancelled = open(WXPayEntryActivity.class, weChatAnswer(-2)).get();
        assertEquals("支付失败", toast());
        assertEquals("重新报名", text(cancelled, R.id.btn_pay_result_try));
    }

    @Test
    public void historyListsOrdersAndRefundsAndOpensARecord() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_me_tv);
        click(main, R.id.go_me_pay_layout);
        // The history opens from the Me tab's pay link, and its orders list is awaited before
        // counting.
        GOPayHistroyActivity history = follow(main, GOPayHistroyActivity.class);
        ListView orders = history.findViewById(R.id.list_lv);
        waitFor(() -> orders.getAdapter() != null);
        assertEquals(2, orders.getAdapter().getCount());
        assertEquals("天安门广场晨走", item(orders, 0, R.id.tv_action_name));
        assertEquals("-15", item(orders, 0, R.id.tv_action_pay_money));
        assertEquals("退款失败", item(orders, 0, R.id.tv_action_pay_state));
        assertEquals("已退款", item(orders, 1, R.id.tv_action_pay_state));

        // The month tab swaps the list, so it is looked up by id again before reading the refunds,
        // where row 1 shows +30.
        click(history, R.id.history_month_tv);
        ListView refunds = history.findViewById(R.id.list_lv);
        waitFor(() -> refunds.getAdapter() != null);
        assertEquals("+30", item(refunds, 1, R.id.tv_action_pay_money));
        // Refund row 0 opens its detail record, which shows the failed refund state, its reason
        // and the pay type.
        ActionsTest.tapItem(refunds, 0);
        GOPayHistoryDetailActivity detail = follow(history, GOPayHistoryDetailActivity.class);
        assertEquals("退款失败", text(detail, R.id.tv_pay_money));
        assertEquals("原路退款失败，请联系协会管理员", text(detail, R.id.tv_action_pay_state));
        assertEquals("支付宝", text(detail, R.id.tv_action_pay_type));
    }

    @Test
    public void historyShowsOneListAfterTheScreenTurns() {
        logIn();
        ActivityController<GOPayHistroyActivity> screen = open(GOPayHistroyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GOPayHistroyActivity.class));
        // The history screen is opened and then recreated, as happens on a rotation.
        screen.recreate();
        GOPayHistroyActivity history = screen.get();
        // Running the main looper lets pending fragment work finish first. The container must then
        // hold one child, not one per creation.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) history.findViewById(R.id.history_fragment_container)).getChildCount());
        ListView orders = history.findViewById(R.id.list_lv);
        waitFor(() -> orders.getAdapter() != null);
        assertEquals(2, orders.getAdapter().getCount());
    }
}
