// Stand-in server: log in and out, the company's start-up picture, and the user's own profile.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

class Account {

    static void register(StandInServer server) {
        server.onOpen("login", (form, ignored) -> {
            Map<String, Object> user = server.users.get(form.get("username"));
            if (user == null) {
                return StandInServer.fail("该手机号尚未注册");
            }
            if (!sealedPassword(passwordMd5(user), server.aesKey).equals(form.get("password"))) {
                return StandInServer.fail("密码错误");
            }
            String vcode = UUID.randomUUID().toString().replace("-", "");
            server.sessions.values().remove(form.get("username"));
            server.sessions.put(vcode, form.get("username"));
            user.put("vcode", vcode);
            return StandInServer.ok(profile(user));
        });
        server.on("logout", (form, user) -> {
            server.sessions.remove(form.get("vcode"));
            return StandInServer.ok(null);
        });
        // Each company's start picture (one plain colour) and the page it links to.
        for (Map<String, Object> company : server.companies.values()) {
            server.page("/files/" + company.get("open_screen"), picture(Integer.parseInt(((String) company.get("colour")).substring(1), 16), 360, 640));
            server.page("/files/" + company.get("link"), (String) company.get("title"), (String) company.get("text"));
        }
        server.on("ad", (form, user) -> {
            Map<String, Object> company = server.companies.get(String.valueOf(user.get("company_id")));
            Map<String, Object> info = new LinkedHashMap<>();
            if (company != null) {
                info.put("open_screen", server.fileUrl((String) company.get("open_screen")));
                info.put("link", server.fileUrl((String) company.get("link")));
            }
            return StandInServer.ok(info);
        });
        server.on("update_user_info", (form, user) -> {
            Map<String, Object> changed = new LinkedHashMap<>();
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (field.getKey().equals("vcode")) {
                    continue;
                }
                Object value = server.files.containsKey(field.getValue()) ? server.fileUrl(field.getValue()) : field.getValue();
                if (user.get(field.getKey()) instanceof Number) {
                    value = Double.parseDouble(field.getValue());
                }
                changed.put(field.getKey(), value);
            }
            user.putAll(changed);
            return StandInServer.ok(changed);
        });
    }

    /** A picture of one plain colour, as a PNG (a start picture is phone-screen shaped). */
    static byte[] picture(int rgb, int width, int height) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What UserInfo reads: the user without the password. */
    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>(user);
        info.remove("password");
        info.remove("password_md5");
        return info;
    }

    /** The md5 hex of the user's password: the one a change or reset stored, else the seed's plain one's. */
    static String passwordMd5(Map<String, Object> user) {
        try {
            if (user.get("password_md5") != null) {
                return (String) user.get("password_md5");
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest(((String) user.get("password")).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password as the app sends it: AES(md5 hex of the password) with the app's key, in Base64. */
    static String sealedPassword(String md5Hex, String key) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(raw, size), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(md5Hex.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
