// Stand-in server: account security (codes by SMS or e-mail, password change and reset, phone binding,
// cancelling the account) and the FAQ file.
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps account-security state in memory: each send endpoint stores a random six-digit code under
 * the phone number or e-mail address rather than delivering it, and sentCode reads it back. The
 * verify, reset, bind and cancel endpoints compare the form's token with that stored code. All of
 * these except verify-code remove the code once it has been accepted. Cancelling an account needs
 * a successful verify_cancel_code for the same uid first. Passwords come AES-sealed and are opened
 * with the key of the screen that sent them. reset clears every code and verification and reloads
 * the FAQ file.
 */
public class Profile {
    /** The keys the change-password and reset-password screens encrypt with (login and bind use server.aesKey). */
    private static final String CHANGE_KEY = "YOUR_PASSWORD_AES_KEY";
    private static final String RESET_KEY = "AES_KEY_PLACEHOLDER";

    /** Codes sent by SMS or e-mail, by phone number or address. */
    private static final Map<String, String> sentCodes = new HashMap<>();
    /** Users (uid) who verified the code for cancelling their account. */
    private static final Set<String> cancelVerified = new HashSet<>();
    private static final Random random = new Random();

    /** The last code sent to a phone number or e-mail address: what its owner reads there. */
    public static synchronized String sentCode(String to) {
        return sentCodes.get(to);
    }

    static synchronized void reset(StandInServer server) {
        sentCodes.clear();
        cancelVerified.clear();
        List<?> faq = new Gson().fromJson(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/server/profile.json"), StandardCharsets.UTF_8), List.class);
        server.files.put("faq_android.json", new Gson().toJson(StandInServer.ok(faq)).getBytes(StandardCharsets.UTF_8));
    }

    static void register(StandInServer server) {
        server.onOpen("send-code-sms", (form, ignored) -> send(server.users.get(form.get("phone")), form.get("phone"), "该手机号尚未注册"));
        server.onOpen("send-code-email", (form, ignored) -> send(byEmail(server, form.get("email")), form.get("email"), "该邮箱尚未注册"));
        server.onOpen("verify-code", (form, ignored) -> checked(form, destination(form)) ? StandInServer.ok(null) : StandInServer.fail("验证码错误"));
        server.onOpen("reset-password", (form, ignored) -> {
            String to = destination(form);
            Map<String, Object> user = form.get("phone") != null ? server.users.get(to) : byEmail(server, to);
            if (user == null || !checked(form, to)) {
                return StandInServer.fail("验证码错误");
            }
            sentCodes.remove(to);
            return setPassword(user, form, RESET_KEY);
        });
        server.on("modify_password", (form, user) -> open(form.get("old_password"), CHANGE_KEY).equals(Account.passwordMd5(user))
                ? setPassword(user, form, CHANGE_KEY) : StandInServer.fail("当前密码错误"));
        server.on("verify_password", (form, user) -> open(form.get("old_password"), server.aesKey).equals(Account.passwordMd5(user))
                ? StandInServer.ok(null) : StandInServer.fail("密码错误"));
        StandInServer.Endpoint sendBindCode = (form, user) -> {
            Map<String, Object> owner = server.users.get(form.get("phone"));
            return send(owner == null ? user : null, form.get("phone"), "该手机号已被绑定");
        };
        server.on("send_bind_code", sendBindCode);
        server.on("send_edit_code", sendBindCode);
        StandInServer.Endpoint bindPhone = (form, user) -> {
            String phone = form.get("phone");
            if (!checked(form, phone)) {
                return StandInServer.fail("验证码错误");
            }
            sentCodes.remove(phone);
            server.users.values().remove(user);
            user.put("phone", phone);
            server.users.put(phone, user);
            server.sessions.put(form.get("vcode"), phone);
            return StandInServer.ok(null);
        };
        server.on("bind_phone", bindPhone);
        server.on("edit_bind_phone", bindPhone);
        server.on("send_cancel_code", (form, user) ->
                send(form.get("phone").equals(user.get("phone")) ? user : null, form.get("phone"), "请输入本账号绑定的手机号"));
        server.on("verify_cancel_code", (form, user) -> {
            if (!form.get("phone").equals(user.get("phone")) || !checked(form, form.get("phone"))) {
                return StandInServer.fail("验证码错误");
            }
            sentCodes.remove(form.get("phone"));
            cancelVerified.add((String) user.get("uid"));
            return StandInServer.ok(null);
        });
        server.on("user_cancel", (form, user) -> {
            if (!cancelVerified.remove((String) user.get("uid"))) {
                return StandInServer.fail("请先验证手机号");
            }
            server.users.values().remove(user);
            server.sessions.values().removeIf(phone -> phone.equals(user.get("phone")));
            return StandInServer.ok(null);
        });
    }

    private static synchronized Map<String, Object> send(Map<String, Object> user, String to, String refusal) {
        if (user == null) {
            return StandInServer.fail(refusal);
        }
        sentCodes.put(to, String.format("%06d", random.nextInt(1000000)));
        return StandInServer.ok(null);
    }

    private static synchronized boolean checked(Map<String, String> form, String to) {
        String code = sentCodes.get(to);
        return code != null && code.equals(form.get("token"));
    }

    private static String destination(Map<String, String> form) {
        String phone = form.get("phone");
        return phone != null && !phone.isEmpty() ? phone : form.get("email");
    }

    private static Map<String, Object> byEmail(StandInServer server, String email) {
        for (Map<String, Object> user : server.users.values()) {
            if (email != null && email.equals(user.get("email"))) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> setPassword(Map<String, Object> user, Map<String, String> form, String key) {
        String md5 = open(form.get("password"), key);
        if (md5.isEmpty() || !md5.equals(open(form.get("password_confirmation"), key))) {
            return StandInServer.fail("两次输入的密码不一致");
        }
        user.put("password_md5", md5);
        return StandInServer.ok(null);
    }

    /** The md5 hex inside a password the app sealed with AES, or "" when it was not sealed with this key. */
    static String open(String sealed, String key) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
