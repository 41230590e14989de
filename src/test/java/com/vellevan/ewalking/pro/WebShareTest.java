/*
 * Robolectric tests for the app's web-view screens, its JavaScript bridge and its WeChat share and
 * entry screens. Web screens are opened with intents. Their WebView shadows report the loaded URL,
 * the settings, the chrome client and the registered bridge objects. This lets a test play the
 * page's side by calling bridge methods reflectively and reading back the javascript: URL the app
 * loads in reply. Share screens run on a device without WeChat, so each share button is checked
 * for the not-installed toast and for which panels it shows. WeChat's replies are built with the
 * SDK's own channel and reach the entry screen as real intents.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.vellevan.ewalking.pro.activity.GOHtmlCommonActivity;
import com.vellevan.ewalking.pro.activity.GOHtmlFullSmartSportActivity;
import com.vellevan.ewalking.pro.activity.GOHtmlRichTextViewActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOShareActivity;
import com.vellevan.ewalking.pro.activity.GOShareGetBadgeActivity;
import com.vellevan.ewalking.pro.activity.GOShareGetLotteryResultActivity;
import com.vellevan.ewalking.pro.activity.GOSharePhotoMatchActivity;
import com.vellevan.ewalking.pro.activity.GOStartLoginActivity;
import com.vellevan.ewalking.pro.activity.GOWebViewCommonActivity;
import com.vellevan.ewalking.pro.activity.GOWebViewCommonNewActivity;
import com.vellevan.ewalking.pro.activity.GOWinningShareAvtivity;
import com.vellevan.ewalking.pro.activity.GOWinningShareSendAvtivity;
import com.vellevan.ewalking.pro.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Web pages and WeChat sharing. */
public class WebShareTest extends AppTestBase {
    /**
     * The exact toast every share screen shows when WeChat is not installed.
     */
    private static final String NO_WECHAT = "对不起，您的手机未安装微信，无法分享";
    /**
     * Image bytes written to a cache file and handed back as the picked photo in the upload test.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /**
     * The application grants permissions, records started activities and is the sender for the
     * WeChat channel.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static WebView web(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.base_title_name_tv)).getText().toString();
    }

    @Test
    public void webPagesLoadTheirUrlWithTheCodesSettingsAndBackLeaves() {
        // Opening the start screen shows the privacy dialog. Firing the first clickable span in
        // its text acts like tapping the first link, which starts the terms page.
        GOStartLoginActivity start = open(GOStartLoginActivity.class);
        TextView terms = ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree_desc);
        Spanned text = (Spanned) terms.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        // nextStarted returns the intent the span fired, and that intent opens the real web
        // screen.
        GOWebViewCommonNewActivity page = open(GOWebViewCommonNewActivity.class, nextStarted(start)).get();
        WebView view = web(page, R.id.notice_content_web_view);
        assertEquals("http://www.walkapp.example/service.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getDomStorageEnabled());
        // The title bar follows the page title: handing a title to the chrome client updates it.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "服务条款");
        assertEquals("服务条款", title(page));
        // While the page has history, the back control calls goBack once instead of leaving;
        // without history it finishes the screen.
        shadowOf(view).setCanGoBack(true);
        click(page, R.id.base_title_left_layout);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        shadowOf(view).setCanGoBack(false);
        click(page, R.id.base_title_left_layout);
        assertTrue(page.isFinishing());

        // GOHtmlCommonActivity picks its page and title from the Intent_Html_Bind_Device extra;
        // the WeChat-tip value loads the binding page into webview_drawrules.
        GOHtmlCommonActivity tip = open(GOHtmlCommonActivity.class, new Intent()
                .putExtra(GOHtmlCommonActivity.Intent_Html_Bind_Device, GOHtmlCommonActivity.Intent_Html_Wx_Tip)).get();
        assertEquals("绑定微信运动", title(tip));
        assertEquals("http://mp.weixin.qq.com/s/Z8EqZqaqJqCdJhvZccqdbg", shadowOf(web(tip, R.id.webview_drawrules)).getLastLoadedUrl());
        assertTrue(web(tip, R.id.webview_drawrules).getSettings().getJavaScriptEnabled());
        click(tip, R.id.base_title_left_layout);
        assertTrue(tip.isFinishing());

        // The rich-text screen renders the extra as HTML, so the tags disappear and only their
        // text remains.
        GOHtmlRichTextViewActivity rules = open(GOHtmlRichTextViewActivity.class, new Intent()
                .putExtra(GOHtmlRichTextViewActivity.Intent_Tv_Desc, "<b>每天</b>走满一万步")).get();
        assertEquals("每天走满一万步", ((TextView) rules.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void aPageWithoutAnAddressIsNotOpened() {
        // Without a URL extra the common web screen toasts and finishes at once; the full
        // smart-sport screen finishes as well.
        GOWebViewCommonActivity empty = open(GOWebViewCommonActivity.class, new Intent()).get();
        assertEquals("网页地址为空", toast());
        assertTrue(empty.isFinishing());
        assertTrue(open(GOHtmlFullSmartSportActivity.class, new Intent()).get().isFinishing());
    }

    private static Object callJs(Object bridge, String name, Object... args) throws Exception {
        // Invokes every public method with that name on the bridge, overloads included, with the
        // same arguments, so those arguments must suit each of them. Afterwards it runs the main
        // looper so work the bridge posted takes effect. It returns the bridge itself, not any
        // method's result.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        ShadowLooper.idleMainLooper();
        return bridge;
    }

    private static String unescapeJs(String js) {
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(js);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(out).toString();
    }

    @Test
    public void photoMatchPagePicksAPictureUploadsItAndSharesThroughTheJsBridge() throws Exception {
        logIn();
        // Granted up front so the permission checks on the upload path pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = server.fileUrl("photo_match.html");
        GOHtmlFullSmartSportActivity page = open(GOHtmlFullSmartSportActivity.class,
                new Intent().putExtra(GOHtmlFullSmartSportActivity.Intent_Html_Smart_Sport, url)).get();
        WebView view = web(page, R.id.webview_drawrules);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        Object bridge = shadowOf(view).getJavascriptInterface("jsObj");

        // Snapshot of the server's stored files, so the one file the upload adds can be singled
        // out afterwards.
        java.util.Set<String> before = new java.util.HashSet<>(server.files.keySet());
        // The bridge's uploadpic starts a content picker; the test answers it with a file URI as
        // the result.
        callJs(bridge, "uploadpic");
        Intent picker = nextStarted(page);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(page.getCacheDir(), "walk.png");
        Files.write(photo.toPath(), PNG);
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload finishes asynchronously, and the app reports it by loading a
        // javascript:uploadsuccess(...) URL.
        waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith("javascript:uploadsuccess("));
        java.util.Set<String> kept = new java.util.HashSet<>(server.files.keySet());
        kept.removeAll(before);
        // Exactly one new file must appear on the server, stored under a name ending in .jpg.
        assertEquals(1, kept.size());
        String stored = kept.iterator().next();
        assertTrue(stored.endsWith(".jpg"));
        // The URL inside the callback arrives escaped, so it is unescaped before the comparison.
        assertEquals("javascript:uploadsuccess('" + server.fileUrl(stored) + "')", unescapeJs(shadowOf(view).getLastLoadedUrl()));

        // An empty picture URL is refused with a toast; a stored one starts the photo-match share
        // screen carrying that URL.
        callJs(bridge, "shareinfo", "", "拍照赛");
        assertEquals("图片地址不存在", toast());
        callJs(bridge, "shareinfo", server.fileUrl(stored), "拍照赛");
        Intent share = nextStarted(page);
        assertEquals(GOSharePhotoMatchActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(server.fileUrl(stored), share.getStringExtra("url"));
    }

    /** The card is drawn into a picture with the QR strip in place of the buttons; WeChat is not on this device. */
    @Test
    public void rankCardShareShowsTheQrStripAndDrawsTheCard() {
        logIn();
        // The friend and moments buttons take the same path, so each one gets a fresh card screen.
        for (int button : new int[]{R.id.share_weixin, R.id.share_firendcircle}) {
            GOShareActivity card = open(GOShareActivity.class, new Intent()
                    .putExtra("MYNAME", "张伟").putExtra("RANK", 2).putExtra("PACE", 4200)).get();
            // PACE is passed as an int and shown as its plain number.
            assertEquals("4200", ((TextView) card.findViewById(R.id.share_pace_tv)).getText().toString());
            // Tapping a share button swaps the button row for the QR strip and hides the close
            // icon before the card is drawn.
            click(card, button);
            assertEquals(View.VISIBLE, card.findViewById(R.id.share_QRcode_linear).getVisibility());
            assertEquals(View.GONE, card.findViewById(R.id.share_choice_linear).getVisibility());
            assertEquals(View.GONE, card.findViewById(R.id.finish_share_iv).getVisibility());
            // the capture (300 ms) and the hand-over to the WeChat SDK (600 ms) run without a fault
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void shareScreensThatCheckForWeChatShowTheirMessage() {
        logIn();
        // Toasts are reset so showedToast sees only this screen's message.
        ShadowToast.reset();
        GOSharePhotoMatchActivity photo = open(GOSharePhotoMatchActivity.class, new Intent()
                .putExtra("url", server.fileUrl("p.png")).putExtra("match_name", "拍照赛")).get();
        click(photo, R.id.share_weixin);
        assertTrue(ShadowToast.showedToast(NO_WECHAT));
        // After the failed share the choice panel is still showing.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.share_choice_linear).getVisibility());

        // Both card screens receive the badge screen's gate and badge extras.
        for (Class<? extends Activity> cardScreen : java.util.List.of(GOShareGetBadgeActivity.class, GOShareGetLotteryResultActivity.class)) {
            ShadowToast.reset();
            Activity card = open(cardScreen, new Intent().putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Name, "第一关")
                    .putExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Name, "健步达人")).get();
            click(card, R.id.layout_share_to_wechat_frient);
            assertTrue(ShadowToast.showedToast(NO_WECHAT));
            // The close icon stays visible after the failed share.
            assertEquals(View.VISIBLE, card.findViewById(R.id.finish_share_win_iv).getVisibility());
        }

        for (Class<? extends Activity> prize : java.util.List.of(GOWinningShareAvtivity.class, GOWinningShareSendAvtivity.class)) {
            ShadowToast.reset();
            Activity card = open(prize, new Intent().putExtra("PRIZENAME", "运动水壶").putExtra("MATCH_NAME", "春季赛")).get();
            // the address panel shows beside the card, not in the picture drawn from it
            assertNull(card.findViewById(R.id.share_winning_rel).findViewById(R.id.ll_address));
            // only the prize screen shows it; the donation card has no address to change
            if (prize == GOWinningShareSendAvtivity.class) {
                assertEquals(View.GONE, card.findViewById(R.id.ll_address).getVisibility());
            }
            // The prize screens first open a choice panel, and its WeChat button gives the toast.
            click(card, R.id.share_prize_ibtn);
            assertEquals(View.VISIBLE, card.findViewById(R.id.shareprize_choice_linear).getVisibility());
            click(card, R.id.shareprize_weixin);
            assertTrue(ShadowToast.showedToast(NO_WECHAT));
        }
    }

    /** The intent WeChat sends back to the app's entry screen, built with the SDK's own channel. */
    private Intent fromWeChat(Bundle payload) {
        // The caller has already written the response fields into payload; the token key is added
        // on top of them.
        payload.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = payload;
        // send starts an intent toward WXEntryActivity. The shadow application records it, so the
        // next started activity is that intent, ready to open the entry screen.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatEntryHandlesShareAndAuthAnswersAndALaunch() {
        // The first two codes are sent as share responses and the third as an auth response, so
        // both response types reach the entry screen. Each must toast its own word and finish the
        // screen.
        int[] codes = {SendMessageToWX.Resp.ErrCode.ERR_OK, SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL,
                SendMessageToWX.Resp.ErrCode.ERR_AUTH_DENIED};
        String[] shown = {"成功", "取消", "拒绝"};
        for (int i = 0; i < codes.length; i++) {
            Bundle answer = new Bundle();
            if (i < 2) {
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = codes[i];
                resp.toBundle(answer);
            } else {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = codes[i];
                resp.toBundle(answer);
            }
            WXEntryActivity entry = open(WXEntryActivity.class, fromWeChat(answer)).get();
            assertEquals(shown[i], toast());
            assertTrue(entry.isFinishing());
        }

        Bundle launch = new Bundle();
        // A launch request carries no response code: it starts the main screen once and leaves the
        // entry screen open. The second nextStarted is null, so nothing else was started.
        new LaunchFromWX.Req().toBundle(launch);
        WXEntryActivity entry = open(WXEntryActivity.class, fromWeChat(launch)).get();
        assertEquals(GOMainActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        assertFalse(entry.isFinishing());
        assertNull(nextStarted(entry));
    }
}
