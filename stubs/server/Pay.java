// Stand-in server: paying an action's fee by WeChat or Alipay, the order check and the payment history.
// Nothing can pay a WeChat order here (no WeChat); an Alipay order is paid only when Alipay, that is the
// PayTask stand-in, was set to pay by a test's own call.
package server;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class Pay {
    private static final int WECHAT = 1, ALIPAY = 2, UNPAID = 1, PAID = 2;

    static class Order {
        int id, pay_type, status;
        String num, uid, activity_id, activity_name, icon_url, money, date_time, refund_err_msg = "";
    }

    private static List<Order> orders;

    static void reset() {
        orders = new Gson().fromJson(new InputStreamReader(StandInServer.class.getResourceAsStream("/server/pay.json"),
                StandardCharsets.UTF_8), new TypeToken<List<Order>>() { }.getType());
    }

    static void register(StandInServer server) {
        server.on("wechat_order", (form, user) -> {
            Object refusal = refusal(form, user);
            if (refusal != null) {
                return refusal;
            }
            Order o = order(server, form, user, WECHAT);
            Map<String, Object> reply = StandInServer.ok(null);
            reply.put("orderNum", o.num);
            reply.put("partnerId", "YOUR_WECHAT_MCH_ID");
            reply.put("prepayId", "wx" + o.num);
            reply.put("packageName", "Sign=WXPay");
            reply.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            reply.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay's app signing signs every field sent to the app (appid, noncestr,
            // package, partnerid, prepayid, timestamp), sorted and joined as key=value pairs with
            // the merchant key appended; this sign hashes only the prepay id, nonce and time
            // stamp, with no key, so it does not match what WeChat Pay expects.
            reply.put("sign", md5(reply.get("prepayId") + "&" + reply.get("nonceStr") + "&" + reply.get("timeStamp")));
            return reply;
        });
        server.on("activity_ali_order", (form, user) -> {
            Object refusal = refusal(form, user);
            if (refusal != null) {
                return refusal;
            }
            Order o = order(server, form, user, ALIPAY);
            String content = "{\"out_trade_no\":\"" + o.num + "\",\"total_amount\":\"" + o.money + "\",\"subject\":\"" + o.activity_name + "\"}";
            Map<String, Object> reply = StandInServer.ok(null);
            // Alipay's app-pay order string also carries sign_type, timestamp, version and a sign
            // made with the app's private key; this one has none of them.
            reply.put("url_query", "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(content, StandardCharsets.UTF_8));
            reply.put("order_num", o.num);
            return reply;
        });
        server.on("wechat_order_query_result", (form, user) -> {
            Order o = orders.stream().filter(x -> x.num.equals(form.get("order_num")) && x.uid.equals(uid(user)))
                    .findFirst().orElse(null);
            if (o == null) {
                return StandInServer.fail("订单不存在");
            }
            if (o.status == UNPAID && o.pay_type == ALIPAY && alipayPaid()) {
                o.status = PAID;
                o.date_time = now();
                Actions.Action a = action(o.activity_id);
                if (a != null && !a.paid.contains(o.uid)) {
                    a.paid.add(o.uid);
                    Actions.join(a, o.uid);
                }
            }
            return o.status == PAID ? StandInServer.ok(null) : StandInServer.fail("订单未支付");
        });
        server.on("activity-order-list", (form, user) -> {
            boolean refunds = "2".equals(form.get("type"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.uid.equals(uid(user)) && (!refunds || o.status == 3 || o.status == 7 || o.status == 8)) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("id", o.id);
                    bean.put("activity_name", o.activity_name);
                    bean.put("icon_url", o.icon_url == null ? server.fileUrl("order_" + o.id + ".png") : o.icon_url);
                    bean.put("pay_type", o.pay_type);
                    bean.put("date_time", o.date_time);
                    bean.put("status", o.status);
                    bean.put("money", o.money);
                    bean.put("refund_err_msg", o.refund_err_msg);
                    list.add(bean);
                }
            }
            return StandInServer.ok(list);
        });
    }

    /** Why the user can't order this action's fee, or null. */
    private static Object refusal(Map<String, String> form, Map<String, Object> user) {
        Actions.Action a = action(form.get("activity_id"));
        String refusal = Actions.refusal(a, uid(user));
        if (refusal != null) {
            return StandInServer.fail(refusal);
        } else if (Double.parseDouble(a.price) <= 0) {
            return StandInServer.fail("该活动无需支付");
        } else if (a.paid.contains(uid(user))) {
            return StandInServer.fail("您已支付该活动的报名费");
        }
        return null;
    }

    private static Order order(StandInServer server, Map<String, String> form, Map<String, Object> user, int payType) {
        Actions.Action a = action(form.get("activity_id"));
        Order o = new Order();
        o.id = orders.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        o.num = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + String.format("%04d", o.id);
        o.uid = uid(user);
        o.activity_id = String.valueOf(a.id);
        o.activity_name = a.title;
        o.icon_url = a.icon_url.startsWith("http") ? a.icon_url : server.fileUrl("action_" + a.id + ".png");
        o.money = a.price;
        o.pay_type = payType;
        o.status = UNPAID;
        o.date_time = now();
        orders.add(o);
        return o;
    }

    /** Alipay's answer to the trade query: the PayTask stand-in pays only once a test has set it paid. */
    private static boolean alipayPaid() {
        return PayTask.isPaidForTest();
    }

    /** The action an order is for, as the actions part of the server keeps it. */
    private static Actions.Action action(String id) {
        return Actions.action(id);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static String uid(Map<String, Object> user) {
        return String.valueOf(user.get("uid"));
    }
}
