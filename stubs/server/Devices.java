// Stand-in server: each user's step source (a phone mode, WeChat sport, a platform account, a band or a mambo
// pedometer), kept in the user's map as "step_device" and "step_device_code". One device at a time; a phone
// mode replaces whatever was bound.
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

class Devices {

    /** The mambo pedometers the company handed out, and the users who linked the WeChat mini program. */
    static class Seed {
        List<String> mamboSerials;
        List<String> wxSportLinked;
    }

    static void register(StandInServer server) {
        Seed seed = new Gson().fromJson(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/server/devices.json"), StandardCharsets.UTF_8), Seed.class);

        server.on("grant", (form, user) -> {
            String device = form.getOrDefault("device", "");
            String code = form.getOrDefault("code", "");
            if (!device.startsWith("android_") && hasDevice(user)) {
                return StandInServer.fail("请先解绑设备");
            }
            if ("weixin".equals(device) && !seed.wxSportLinked.contains((String) user.get("phone"))) {
                return StandInServer.fail("未授权微信运动");
            }
            if (!"virtual".equals(form.get("grant_type")) && code.isEmpty()) {
                return StandInServer.fail("授权失败，请重试");
            }
            if (("lovefit".equals(device) || "fitband".equals(device)) && !code.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}")) {
                return StandInServer.fail("蓝牙设备地址错误");
            }
            user.put("step_device", device);
            user.put("step_device_code", code);
            return StandInServer.ok(null);
        });

        server.on("verify_device_new", (form, user) -> {
            String serial = form.get("code");
            if (!seed.mamboSerials.contains(serial)) {
                return StandInServer.fail("设备编号无效，请确认是一起走智能手环");
            }
            for (Map<String, Object> other : server.users.values()) {
                if (other != user && "mambo".equals(other.get("step_device")) && serial.equals(other.get("step_device_code"))) {
                    return StandInServer.fail("该手环已被其他用户绑定");
                }
            }
            if (hasDevice(user)) {
                return StandInServer.fail("请先解绑设备");
            }
            user.put("step_device", "mambo");
            user.put("step_device_code", serial);
            return StandInServer.ok(null);
        });

        server.on("unbind_device", (form, user) -> {
            String device = form.getOrDefault("device", "");
            String code = form.getOrDefault("code", "");
            Object bound = user.get("step_device");
            boolean same = device.isEmpty() ? "mambo".equals(bound) && code.equals(user.get("step_device_code"))
                    : device.equals(bound) || "xiaomi".equals(device) && "huami".equals(bound);
            if (same && ("lovefit".equals(device) || "fitband".equals(device))) {
                same = code.equals(user.get("step_device_code"));
            }
            if (!hasDevice(user) || !same) {
                return StandInServer.fail("没有绑定该设备");
            }
            user.remove("step_device");
            user.remove("step_device_code");
            return StandInServer.ok(null);
        });
    }

    /** A device or platform is bound; the phone modes (android_...) are not devices. */
    private static boolean hasDevice(Map<String, Object> user) {
        Object device = user.get("step_device");
        return device != null && !((String) device).startsWith("android_");
    }
}
