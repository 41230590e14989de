/*
 * Drives the account screens (profile editing, password change and reset, phone binding and
 * account cancellation) against the test server, and checks both what each screen shows and what
 * the server stores. A test moves from screen to screen by reading the intent the current screen
 * started, checking its target and opening that activity from it. Where a screen waits for a
 * result, the test hands it back with receiveResult. Verification codes are read from
 * Profile.sentCode, so a test can type the real code or one that surely differs. Several tests
 * change the seeded user's phone, password or existence and then log in again to prove the server
 * kept the change.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevan.ewalking.pro.activity.GOAccountAndSecurityActivity;
import com.vellevan.ewalking.pro.activity.GOAccountCancelFailActivity;
import com.vellevan.ewalking.pro.activity.GOBindPhone2Activity;
import com.vellevan.ewalking.pro.activity.GOBindPhone3Activity;
import com.vellevan.ewalking.pro.activity.GOBindPhoneActivity;
import com.vellevan.ewalking.pro.activity.GOCancelPhoneActivity;
import com.vellevan.ewalking.pro.activity.GOChangeBindPhoneActivity;
import com.vellevan.ewalking.pro.activity.GOChangePwdActivity;
import com.vellevan.ewalking.pro.activity.GOChangePwdOkActivity;
import com.vellevan.ewalking.pro.activity.GOEditPersonActivity;
import com.vellevan.ewalking.pro.activity.GOForgetPwdActivity;
import com.vellevan.ewalking.pro.activity.GOLoginActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMyCerListActivity;
import com.vellevan.ewalking.pro.activity.GOMyReportActivity;
import com.vellevan.ewalking.pro.activity.GONewPeopleActivity;
import com.vellevan.ewalking.pro.activity.GOPwdForgetActivity;
import com.vellevan.ewalking.pro.activity.GOShowBindPhoneActivity;
import com.vellevan.ewalking.pro.activity.GOStartPicWebViewActivity;
import com.vellevan.ewalking.pro.activity.GOUpdateNickNameActivity;
import com.vellevan.ewalking.pro.activity.GOUserPrivacyAgreementActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;
import server.Profile;

/** Account and security. */
public class ProfileTest extends AppTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the inline error set on the field, or null when none is set.
     */
    private static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    private static String wrong(String code) {
        // Returns a six-digit code that never equals the given one: 000000, or 111111 when 000000
        // is the code.
        return "000000".equals(code) ? "111111" : "000000";
    }

    private static void waitForCode(String to) {
        // Waits until the server has issued a code for that phone or address.
        waitFor(() -> Profile.sentCode(to) != null);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Fails unless the next started screen is the expected class, then opens that screen from
        // the same intent and returns it.
        Intent next = waitForStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next).get();
    }

    @Test
    public void editTheProfileFromTheMeTab() throws Exception {
        logIn();
        // The controller is kept so the main screen can later be paused and resumed to show the
        // updated user.
        ActivityController<GOMainActivity> mainScreen = open(GOMainActivity.class, new Intent());
        GOMainActivity main = mainScreen.get();
        click(main, R.id.main_tab_me_tv);
        click(main, R.id.head_go_edit_linear);
        GOEditPersonActivity edit = follow(main, GOEditPersonActivity.class);
        assertEquals("张伟", text(edit, R.id.edit_person_nickname_tv));

        click(edit, R.id.edit_person_nickname_layout);
        Intent toNick = nextStarted(edit);
        GOUpdateNickNameActivity nick = open(GOUpdateNickNameActivity.class, toNick).get();
        assertEquals("张伟", text(nick, R.id.go_edit_nick_name_et));
        type(nick, R.id.go_edit_nick_name_et, "大伟");
        click(nick, R.id.base_title_right_layout);
        // Saving finishes the nickname screen with result code 200. The edit screen shows the new
        // name only once that result is handed back to it.
        assertEquals(200, shadowOf(nick).getResultCode());
        shadowOf(edit).receiveResult(toNick, 200, shadowOf(nick).getResultIntent());
        waitFor(() -> "大伟".equals(text(edit, R.id.edit_person_nickname_tv)));
        assertEquals("大伟", server.users.get(PHONE).get("nickname"));

        click(edit, R.id.edit_person_sex_layout);
        // Picks the first entry of the sex dialog, which the server stores as 0.
        tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(0));
        waitFor(() -> "女".equals(text(edit, R.id.edit_person_sex_tv)));
        assertEquals(0, ((Number) server.users.get(PHONE).get("sex")).intValue());

        click(edit, R.id.edit_person_icon_layout);
        Intent toPicker = nextStarted(edit);
        // The photo picker itself is not run. A three-byte temporary file is returned as its
        // selection under PhotoPicker's key, which makes the edit screen upload it.
        File photo = File.createTempFile("face", ".jpg");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(edit).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        waitFor(() -> server.users.get(PHONE).get("icon") != null);
        String icon = (String) server.users.get(PHONE).get("icon");
        // The stored icon is a URL under the server's files path, and the file name at its end
        // keys the three uploaded bytes.
        assertTrue(icon.startsWith(server.url() + "files/"));
        assertEquals(3, server.files.get(icon.substring(icon.lastIndexOf('/') + 1)).length);
        waitFor(() -> icon.equals(GOConstants.userInfo.getIcon()));

        edit.finish();
        // Pausing and resuming the main screen makes it redraw the Me tab. The avatar uses the
        // icon_girl drawable, in line with the sex set to 0 above.
        mainScreen.pause().resume();
        android.widget.ImageView avatar = main.findViewById(R.id.go_me_icon_iv);
        assertEquals(R.drawable.icon_girl, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals("大伟", GOConstants.userInfo.getNickname());
    }

    @Test
    public void profileFieldsAskForAValue() {
        logIn();
        GOUpdateNickNameActivity nick = open(GOUpdateNickNameActivity.class);
        // Saving an empty nickname shows a toast and keeps the screen open.
        click(nick, R.id.base_title_right_layout);
        assertEquals("输入昵称", toast());
        assertFalse(nick.isFinishing());

        GOEditPersonActivity edit = open(GOEditPersonActivity.class);
        click(edit, R.id.edit_person_height_layout);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the main looper so the toast posted by the dialog's button is shown before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入身高", toast());
        click(edit, R.id.edit_person_height_layout);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("180");
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "180.0cm".equals(text(edit, R.id.edit_person_height_tv)));
        assertEquals(180, ((Number) server.users.get(PHONE).get("height")).intValue());
    }

    @Test
    public void changeThePasswordThenLogInWithIt() {
        logIn();
        GOAccountAndSecurityActivity account = open(GOAccountAndSecurityActivity.class);
        click(account, R.id.account_change_pwd_layout);
        GOChangePwdActivity change = follow(account, GOChangePwdActivity.class);
        type(change, R.id.password_now_et, PASSWORD);
        type(change, R.id.password_new_et, "newpass9");
        type(change, R.id.pwd_commit_et, "newpass9");
        click(change, R.id.save_newpwd_btn);
        GOChangePwdOkActivity ok = follow(change, GOChangePwdOkActivity.class);
        click(ok, R.id.changepwd_ok_tv);
        // The confirmation screen leads back to login.
        assertEquals(GOLoginActivity.class.getName(), nextStarted(ok).getComponent().getClassName());

        // The old password is now refused, and the new one reaches the main screen.
        logIn(PHONE, PASSWORD);
        waitFor(() -> "密码错误".equals(toast()));
        assertEquals(GOMainActivity.class.getName(), waitForStarted(logIn(PHONE, "newpass9")).getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheCurrentPassword() {
        logIn();
        GOChangePwdActivity change = open(GOChangePwdActivity.class);
        // Each save stops at the first failing check, in order: current password empty, new
        // password empty, new password under six characters, confirmation mismatch. The error
        // appears on that field.
        type(change, R.id.pwd_commit_et, "x");
        click(change, R.id.save_newpwd_btn);
        assertEquals("请输入当前密码", error(change, R.id.password_now_et));
        type(change, R.id.password_now_et, PASSWORD);
        click(change, R.id.save_newpwd_btn);
        assertEquals("新密码不能为空", error(change, R.id.password_new_et));
        type(change, R.id.password_new_et, "12345");
        click(change, R.id.save_newpwd_btn);
        assertEquals("新密码不得少于6位", error(change, R.id.password_new_et));
        type(change, R.id.password_new_et, "123456");
        type(change, R.id.pwd_commit_et, "1234567");
        click(change, R.id.save_newpwd_btn);
        assertEquals("两次输入的密码不一致", error(change, R.id.pwd_commit_et));

        // With every field valid but a wrong current password, the server refuses by toast and no
        // screen is started.
        type(change, R.id.password_now_et, "notmine");
        type(change, R.id.pwd_commit_et, "123456");
        click(change, R.id.save_newpwd_btn);
        waitFor(() -> "当前密码错误".equals(toast()));
        assertNull(nextStarted(change));
    }

    @Test
    public void forgotPasswordResetsItByCode() {
        // Starts from a login with a wrong password, then follows the forgot-password link.
        GOLoginActivity login = logIn(PHONE, "forgotten");
        click(login, R.id.login_forget_pwd_tv);
        GOPwdForgetActivity forget = follow(login, GOPwdForgetActivity.class);
        type(forget, R.id.input_phone_or_email_et, PHONE);
        click(forget, R.id.send_pwdvcode_btn);
        waitForCode(PHONE);
        // Types a code that surely differs from the sent one, so the server must reject it.
        type(forget, R.id.input_pwdvcode_et, wrong(Profile.sentCode(PHONE)));
        click(forget, R.id.next_step_btn3);
        waitFor(() -> "验证码错误".equals(toast()));
        type(forget, R.id.input_pwdvcode_et, Profile.sentCode(PHONE));
        click(forget, R.id.next_step_btn3);
        GOForgetPwdActivity reset = follow(forget, GOForgetPwdActivity.class);
        type(reset, R.id.reset_password_new_et, "fresh123");
        type(reset, R.id.reset_password_commit_et, "fresh12");
        click(reset, R.id.save_reset_pwd_btn);
        assertEquals("两次输入的密码不一致", error(reset, R.id.reset_password_commit_et));
        type(reset, R.id.reset_password_commit_et, "fresh123");
        click(reset, R.id.save_reset_pwd_btn);
        follow(reset, GOChangePwdOkActivity.class);
        // Once the reset succeeds, the code is gone from the server.
        assertNull(Profile.sentCode(PHONE));

        assertEquals(GOMainActivity.class.getName(), waitForStarted(logIn(PHONE, "fresh123")).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordAsksAgainForACodeTooLongToBeOne() {
        GOPwdForgetActivity forget = open(GOPwdForgetActivity.class);
        type(forget, R.id.input_phone_or_email_et, PHONE);
        // The phone number typed as a code is too long to be one, so the field shows an error and
        // the button stays clickable.
        type(forget, R.id.input_pwdvcode_et, PHONE);
        click(forget, R.id.next_step_btn3);
        assertEquals("请输入正确的验证码", error(forget, R.id.input_pwdvcode_et));
        assertTrue(forget.findViewById(R.id.next_step_btn3).isClickable());
    }

    @Test
    public void forgotPasswordRefusesAnUnknownOrMalformedAccount() {
        GOPwdForgetActivity forget = open(GOPwdForgetActivity.class);
        click(forget, R.id.send_pwdvcode_btn);
        assertEquals("请输入手机号或邮箱", error(forget, R.id.input_phone_or_email_et));
        // Five digits is neither a phone number nor an email. The unregistered number passes the
        // format check, the server refuses it, and the button goes back to its resend label and
        // can be clicked again.
        type(forget, R.id.input_phone_or_email_et, "12345");
        click(forget, R.id.send_pwdvcode_btn);
        assertEquals("请输入正确的手机号或邮箱", error(forget, R.id.input_phone_or_email_et));
        type(forget, R.id.input_phone_or_email_et, "13900000000");
        click(forget, R.id.send_pwdvcode_btn);
        waitFor(() -> "该手机号尚未注册".equals(toast()));
        assertEquals("重新发送", text(forget, R.id.send_pwdvcode_btn));
        assertTrue(forget.findViewById(R.id.send_pwdvcode_btn).isClickable());
    }

    @Test
    public void bindAPhoneAfterVerifyingThePassword() {
        // Blanks the seeded user's phone so the account shows as unbound.
        server.users.get(PHONE).put("phone", "");
        logIn();
        GOAccountAndSecurityActivity account = open(GOAccountAndSecurityActivity.class);
        assertEquals("未绑定", text(account, R.id.account_phone_tv));
        click(account, R.id.account_phone_layout);
        GOBindPhoneActivity verify = follow(account, GOBindPhoneActivity.class);
        type(verify, R.id.login_pwd_et, "wrong1");
        click(verify, R.id.next_step_btn);
        waitFor(() -> "密码错误".equals(toast()));
        type(verify, R.id.login_pwd_et, PASSWORD);
        click(verify, R.id.next_step_btn);
        GOBindPhone2Activity bind = follow(verify, GOBindPhone2Activity.class);

        String phone = "13900000009";
        type(bind, R.id.input_phone_et, phone);
        click(bind, R.id.send_vcode_btn);
        // Right after sending, the button counts down from 60, or shows 59 if a second has already
        // passed, and cannot be clicked.
        assertTrue(text(bind, R.id.send_vcode_btn).matches("(59|60)s"));
        assertFalse(bind.findViewById(R.id.send_vcode_btn).isClickable());
        waitForCode(phone);
        // Advancing the main looper by 60 seconds runs the countdown out.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新发送", text(bind, R.id.send_vcode_btn));
        assertTrue(bind.findViewById(R.id.send_vcode_btn).isClickable());

        type(bind, R.id.input_vcode_et, Profile.sentCode(phone));
        click(bind, R.id.next_step_btn2);
        GOBindPhone3Activity done = follow(bind, GOBindPhone3Activity.class);
        // The bound number is masked, keeping its first three and last four digits.
        assertEquals("当前绑定的号码为 139****0009", text(done, R.id.bind_phone_msg));
        // server.users is keyed by phone, so the user is now stored under the new number.
        assertEquals(phone, server.users.get(phone).get("phone"));
        click(done, R.id.bind_commit_tv);
        assertEquals(GOAccountAndSecurityActivity.class.getName(), nextStarted(done).getComponent().getClassName());
        assertEquals("139****0009", text(open(GOAccountAndSecurityActivity.class), R.id.account_phone_tv));
    }

    @Test
    public void changeTheBoundPhone() {
        logIn();
        GOAccountAndSecurityActivity account = open(GOAccountAndSecurityActivity.class);
        assertEquals("138****0001", text(account, R.id.account_phone_tv));
        click(account, R.id.account_phone_layout);
        GOShowBindPhoneActivity shown = follow(account, GOShowBindPhoneActivity.class);
        assertEquals("当前绑定的号码为 138****0001", text(shown, R.id.bind_phone_msg_tv));
        click(shown, R.id.bind_changephone_tv);
        GOBindPhone2Activity bind = follow(shown, GOBindPhone2Activity.class);

        type(bind, R.id.input_phone_et, "13800000002");
        click(bind, R.id.send_vcode_btn);
        // A number already bound to another user is refused.
        waitFor(() -> "该手机号已被绑定".equals(toast()));
        type(bind, R.id.input_phone_et, "13700000007");
        click(bind, R.id.send_vcode_btn);
        waitForCode("13700000007");
        type(bind, R.id.input_vcode_et, Profile.sentCode("13700000007"));
        click(bind, R.id.next_step_btn2);
        GOBindPhone3Activity done = follow(bind, GOBindPhone3Activity.class);
        assertEquals("当前绑定的号码为 137****0007", text(done, R.id.bind_phone_msg));
        // The user has moved from the old phone key to the new one, so logging in with the new
        // number and the same password succeeds.
        assertFalse(server.users.containsKey(PHONE));
        assertEquals(GOMainActivity.class.getName(), waitForStarted(logIn("13700000007", PASSWORD)).getComponent().getClassName());
    }

    @Test
    public void theOldChangePhoneScreenChecksItsFieldsAndTheServerChecksTheCode() {
        logIn();
        GOChangeBindPhoneActivity change = open(GOChangeBindPhoneActivity.class);
        // The screen checks in order: a missing old phone first, then a new number that is too
        // short, both by toast.
        type(change, R.id.input_newvcode_et, "1234");
        click(change, R.id.next_newstep_btn);
        assertEquals("请输入旧手机号", toast());
        type(change, R.id.input_oldphone_et, PHONE);
        type(change, R.id.input_newphone_et, "1370000");
        click(change, R.id.send_newvcode_btn);
        assertEquals("请输入正确的手机号码！", toast());
        type(change, R.id.input_newphone_et, "13700000007");
        click(change, R.id.send_newvcode_btn);
        waitForCode("13700000007");
        // A wrong code is refused by the server, while the sent code leads to the bind-done
        // screen.
        type(change, R.id.input_newvcode_et, "1234");
        click(change, R.id.next_newstep_btn);
        waitFor(() -> "验证码错误".equals(toast()));
        type(change, R.id.input_newvcode_et, Profile.sentCode("13700000007"));
        click(change, R.id.next_newstep_btn);
        assertEquals(GOBindPhone3Activity.class.getName(), waitForStarted(change).getComponent().getClassName());
    }

    @Test
    public void cancelTheAccountByCode() {
        logIn();
        GOAccountAndSecurityActivity account = open(GOAccountAndSecurityActivity.class);
        click(account, R.id.account_cancel_layout);
        GOCancelPhoneActivity cancel = follow(account, GOCancelPhoneActivity.class);
        type(cancel, R.id.input_phone_et, "13800000002");
        click(cancel, R.id.send_vcode_btn);
        // A number other than the one bound to this account is refused.
        waitFor(() -> "请输入本账号绑定的手机号".equals(toast()));
        type(cancel, R.id.input_phone_et, PHONE);
        click(cancel, R.id.send_vcode_btn);
        waitForCode(PHONE);
        type(cancel, R.id.input_vcode_et, Profile.sentCode(PHONE));
        click(cancel, R.id.next_step_btn2);
        Intent next = waitForStarted(cancel);
        assertEquals(GOLoginActivity.class.getName(), next.getComponent().getClassName());
        // A successful cancel returns to login with back hidden, clears the in-memory user and
        // vcode, and removes the account from the server.
        assertTrue(next.getBooleanExtra("flag_hidden_back", false));
        assertNull(GOConstants.userInfo);
        assertEquals("", GOConstants.vcode);
        assertFalse(server.users.containsKey(PHONE));

        // The removed account can no longer log in.
        logIn(PHONE, PASSWORD);
        waitFor(() -> "该手机号尚未注册".equals(toast()));
    }

    @Test
    public void aRefusedCancelOpensTheFailPage() {
        logIn();
        GOCancelPhoneActivity cancel = open(GOCancelPhoneActivity.class);
        type(cancel, R.id.input_phone_et, PHONE);
        type(cancel, R.id.input_vcode_et, "123456");
        click(cancel, R.id.next_step_btn2);
        // The wrong code is refused by toast and no screen is started.
        waitFor(() -> "验证码错误".equals(toast()));
        // Calling cancelAccount directly makes the server refuse, which opens the fail page.
        // Closing that page finishes it, while the account and the stored uid stay intact.
        cancel.cancelAccount();
        GOAccountCancelFailActivity fail = follow(cancel, GOAccountCancelFailActivity.class);
        click(fail, R.id.btn_account_cancel);
        assertTrue(fail.isFinishing());
        assertTrue(server.users.containsKey(PHONE));
        assertEquals("10001", GOConstants.uid);
    }

    @Test
    public void myReportShowsWhoAndWhere() {
        logIn();
        GOEditPersonActivity edit = open(GOEditPersonActivity.class);
        click(edit, R.id.edit_person_report_layout);
        GOMyReportActivity report = follow(edit, GOMyReportActivity.class);
        // The report shows the name, company and department from the seeded user, and the title's
        // right button opens the certificate list.
        assertEquals("张伟", text(report, R.id.tv_name));
        assertEquals("示例公司", text(report, R.id.tv_company));
        assertEquals("研发部", text(report, R.id.tv_head_department));
        click(report, R.id.base_title_right_layout);
        assertEquals(GOMyCerListActivity.class.getName(), nextStarted(report).getComponent().getClassName());
    }

    @Test
    public void agreementAndGuidePagesLoadTheirAddresses() {
        WebView agreement = open(GOUserPrivacyAgreementActivity.class).findViewById(R.id.user_privacy_web);
        // The start and guide pages load the same page from the test server.
        assertEquals("http://www.stepapp.example/service.html", shadowOf(agreement).getLastLoadedUrl());
        WebView start = open(GOStartPicWebViewActivity.class).findViewById(R.id.notice_content_web_view);
        assertEquals(server.url() + "mobile/htmls/android-keep-run/index.html", shadowOf(start).getLastLoadedUrl());
        WebView guide = open(GONewPeopleActivity.class).findViewById(R.id.notice_content_web_view);
        assertEquals(server.url() + "mobile/htmls/android-keep-run/index.html", shadowOf(guide).getLastLoadedUrl());
        // Reporting full progress to the guide's chrome client and then running the looper for 300
        // ms makes the screen call the page's initPhone script.
        shadowOf(guide).getWebChromeClient().onProgressChanged(guide, 100);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(guide).getLastLoadedUrl().startsWith("javascript:initPhone("));
    }
}
