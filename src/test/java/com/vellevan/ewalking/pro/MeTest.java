/*
 * Covers the Me tab and the screens it leads to. Each test logs in where it needs to, opens a
 * screen and taps views by id. It then checks which screen the next started intent targets, along
 * with extras, texts, clipboard contents or toasts. The opens helper both asserts the target and
 * returns the intent, so a test can read its extras afterwards. The device maker is a static value
 * shared across tests, so it is saved first and restored in a finally block.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.activity.GOAboutActivity;
import com.vellevan.ewalking.pro.activity.GOAccountAndSecurityActivity;
import com.vellevan.ewalking.pro.activity.GOBindDeviceNewActivity;
import com.vellevan.ewalking.pro.activity.GOCommentProblemActivity;
import com.vellevan.ewalking.pro.activity.GOCompetitionActivity;
import com.vellevan.ewalking.pro.activity.GOEditPersonActivity;
import com.vellevan.ewalking.pro.activity.GOFAQDetailActivity;
import com.vellevan.ewalking.pro.activity.GOFeedBackActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMeFragment;
import com.vellevan.ewalking.pro.activity.GOMyDynamicActivity;
import com.vellevan.ewalking.pro.activity.GONewNotifyActivity;
import com.vellevan.ewalking.pro.activity.GOPayHistroyActivity;
import com.vellevan.ewalking.pro.activity.GOScoreHistoryActivity;
import com.vellevan.ewalking.pro.activity.GOSettingActivity;
import com.vellevan.ewalking.pro.activity.GOUnbindDeviceActivity;
import com.vellevan.ewalking.pro.activity.GOWanStepRecordActivity;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import totem.util.Device;

/** The Me tab, settings, about, FAQ and contact service. */
public class MeTest extends AppTestBase {

    /**
     * Reads a TextView's text by id. The cast throws if the id belongs to a view of another type.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Opens a new main screen and switches it to the Me tab, so every call starts from a freshly
     * built tab.
     */
    private static GOMainActivity meTab() {
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_me_tv);
        return main;
    }

    /**
     * Clicks the view and asserts that the next started intent targets the expected screen, then
     * returns that intent so callers can check its extras. A click that starts nothing leaves
     * started null, and the check fails with a NullPointerException.
     */
    private static Intent opens(Activity screen, int id, Class<?> next) {
        click(screen, id);
        Intent started = nextStarted(screen);
        assertEquals(next.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theMeTabShowsTheUserAndOpensEachLink() {
        logIn();
        GOMainActivity main = meTab();
        // the sport page's module cells show their names in views of the same id
        View me = main.getSupportFragmentManager().getFragments().stream().filter(GOMeFragment.class::isInstance).findFirst().get().getView();
        assertEquals("张伟", ((TextView) me.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("示例公司", text(main, R.id.company_name_tv));
        assertEquals("研发部", text(main, R.id.department_tv));
        assertEquals("320积分", text(main, R.id.go_me_credits_number_tv));
        assertEquals("手机计步", text(main, R.id.go_me_bind_device_iv));
        ImageView avatar = main.findViewById(R.id.go_me_icon_iv);
        // shadowOf reports which resource the avatar's drawable was created from, and that
        // resource must be icon_boy.
        assertEquals(R.drawable.icon_boy, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // Each link is clicked in turn on the same main screen, without reopening it between
        // clicks.
        opens(main, R.id.go_me_setting_layout, GOSettingActivity.class);
        opens(main, R.id.head_go_edit_linear, GOEditPersonActivity.class);
        opens(main, R.id.rel_comment_problem, GOCommentProblemActivity.class);
        opens(main, R.id.go_me_about_layout, GOAboutActivity.class);
        opens(main, R.id.go_me_bind_device_layout, GOBindDeviceNewActivity.class);
        opens(main, R.id.go_me_pay_layout, GOPayHistroyActivity.class);
        opens(main, R.id.go_me_score_record_layout, GOScoreHistoryActivity.class);
        opens(main, R.id.go_me_wan_step_layout, GOWanStepRecordActivity.class);
        // The report link and the shopping link open the same screen and differ only by the
        // honor-type extra, 1 or 2.
        assertEquals(1, opens(main, R.id.go_me_report_layout, GOCompetitionActivity.class).getIntExtra("Intent_Param_My_Honor_Type", 0));
        assertEquals(2, opens(main, R.id.go_me_shopping_layout, GOCompetitionActivity.class).getIntExtra("Intent_Param_My_Honor_Type", 0));
        assertEquals(1, opens(main, R.id.go_my_dynamic_layout, GOMyDynamicActivity.class).getIntExtra("IS_ME", 0));
        // The company link is an ACTION_VIEW intent with no component, so it is checked by its
        // action and URL instead of through opens().
        click(main, R.id.go_me_company_layout);
        Intent company = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, company.getAction());
        assertEquals("https://homepage.example/mp/homepage", company.getDataString());
    }

    @Test
    public void aBoundDeviceIsShownAsTheStepSourceAndOpensUnbinding() {
        logIn();
        // The bind mode is set before the tab is built. The tab then shows the bound source's
        // name, hides the keep-light-open row, and sends the binding link to the unbinding screen.
        GOApp.getPreferenceManager().setBindDeviceMode(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Wei_Xin.value);
        GOMainActivity main = meTab();
        assertEquals("微信运动", text(main, R.id.go_me_bind_device_iv));
        assertEquals(View.GONE, main.findViewById(R.id.go_keep_light_open_layout).getVisibility());
        opens(main, R.id.go_me_bind_device_layout, GOUnbindDeviceActivity.class);
    }

    @Test
    public void theBatteryGuideOpensEachMakersProtectionSettings() {
        logIn();
        // With the default maker the guide row is hidden.
        assertEquals(View.GONE, meTab().findViewById(R.id.if_appear_safe).getVisibility());
        // Device.phoneManufacturer is static, so its current value is saved here and put back in
        // finally. Later tests then never run under a maker set here.
        String maker = Device.phoneManufacturer;
        try {
            Device.phoneManufacturer = "HUAWEI";
            GOMainActivity main = meTab();
            assertEquals(View.VISIBLE, main.findViewById(R.id.if_appear_safe).getVisibility());
            // Each maker leads to its own protection-settings activity, which is checked by
            // component class name. A fresh Me tab is opened after each change of maker.
            click(main, R.id.go_me_set_layout);
            assertEquals("com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                    nextStarted(main).getComponent().getClassName());

            Device.phoneManufacturer = "Xiaomi";
            main = meTab();
            click(main, R.id.go_me_set_layout);
            assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", nextStarted(main).getComponent().getClassName());
        } finally {
            Device.phoneManufacturer = maker;
        }
    }

    @Test
    public void settingsOpensAccountNotificationsAndAbout() {
        logIn();
        // The three settings links are checked in order on one screen. About is then opened on its
        // own to read its title and version.
        GOSettingActivity settings = open(GOSettingActivity.class);
        opens(settings, R.id.go_me_usersafe_layout, GOAccountAndSecurityActivity.class);
        opens(settings, R.id.go_me_new_tip_linear, GONewNotifyActivity.class);
        opens(settings, R.id.go_me_about_layout, GOAboutActivity.class);

        GOAboutActivity about = open(GOAboutActivity.class);
        assertEquals("关于我们", text(about, R.id.base_title_name_tv));
        assertEquals("当前版本 V4.6.8", text(about, R.id.about_version_tv));
        // The back layout in the title bar finishes the About screen.
        click(about, R.id.base_title_left_layout);
        assertTrue(about.isFinishing());
    }

    @Test
    public void faqListOpensAnAnswerAndContactServiceCopiesItsText() {
        GOCommentProblemActivity faq = open(GOCommentProblemActivity.class);
        ExpandableListView list = faq.findViewById(R.id.comment_problem_elv);
        // The FAQ arrives asynchronously, so the test waits for the adapter before counting
        // groups.
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(1));
        // getPackedPositionForChild(0, 1) names child 1 of group 0. Its flat position minus the
        // first visible position gives its index among the list's on-screen children, and that
        // view is tapped.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        tap(list.getChildAt(flat - list.getFirstVisiblePosition()));
        GOFAQDetailActivity detail = open(GOFAQDetailActivity.class, nextStarted(faq)).get();
        assertEquals("2.步数多久上传一次？", text(detail, R.id.faq_detail_question_tv));
        assertEquals("打开应用或下拉刷新时上传当天的步数。", text(detail, R.id.faq_detail_content_tv));

        // The title bar's right button must open the contact screen, which is then opened from
        // that intent.
        GOFeedBackActivity contact = open(GOFeedBackActivity.class, opens(faq, R.id.base_title_right_layout, GOFeedBackActivity.class)).get();
        // Tapping the WeChat row copies its text to the clipboard and toasts the copy message.
        // Tapping the QQ row afterwards replaces the primary clip.
        click(contact, R.id.go_wei_xin_layout);
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(contact.getString(R.string.go_wei_xin), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(contact.getString(R.string.go_copy_success), toast());
        click(contact, R.id.go_android_qq_layout);
        assertEquals(contact.getString(R.string.go_android_qq), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aRefusedFaqAnswerShowsTheServersMessage() {
        // Replacing faq_android.json with a reply carrying code 0 makes the screen toast the
        // server's msg instead of listing questions.
        server.files.put("faq_android.json", "{\"code\":0,\"msg\":\"暂无常见问题\"}".getBytes(StandardCharsets.UTF_8));
        open(GOCommentProblemActivity.class);
        waitFor(() -> "暂无常见问题".equals(toast()));
    }
}
