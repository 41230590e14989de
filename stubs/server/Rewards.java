// Stand-in server: honours — scores, lottery and prizes, shipping addresses, question matches,
// certificates, badges, 10k-step certificates, walk-gold and the company's modules (extend).
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the rewards endpoints from rewards.json, which is held in memory after reset, and keeps
 * addresses and answers in plain maps, so every change lasts only until the next reset. Draws,
 * certificates and earned badges are appended to the loaded lists. Remaining draws and prize stock
 * are recounted from the draws list on each call instead of being stored. A draw takes its prize
 * from the pool's fixed cycle list, indexed by the pool's total draw count modulo the list's size,
 * not at random. register reads data, so it must run after reset, and cert_get passes map matches
 * to whatever endpoint was already registered under that name when register ran.
 */
@SuppressWarnings("unchecked")
class Rewards {
    private static final int PAGE = 10;

    /** rewards.json as loaded: reference data, plus the lists that the endpoints change. */
    private static Map<String, Object> data;
    private static final Map<String, List<Map<String, Object>>> addresses = new HashMap<>();
    /** uid + "/" + mid -> question id -> the letter the user chose. */
    private static final Map<String, Map<String, String>> answers = new HashMap<>();
    private static int addressIds;

    /** Forgets all changes and loads the seed data again. */
    static void reset() {
        data = new Gson().fromJson(new InputStreamReader(StandInServer.class.getResourceAsStream("/server/rewards.json"),
                StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() { }.getType());
        addresses.clear();
        answers.clear();
        addressIds = 0;
    }

    static void register(StandInServer server) {
        // --- the badges' pictures ---
        for (Object gates : ((Map<String, Object>) data.get("badges")).values()) {
            for (Object badge : ((Map<String, Object>) gates).values()) {
                server.picture(((Map<String, Object>) badge).get("badge_url"), StandInServer.BADGE);
            }
        }
        // --- scores ---
        server.on("score_record_by_match", (form, user) -> {
            Map<Integer, Map<String, Object>> byMatch = new LinkedHashMap<>();
            for (Map<String, Object> r : scoreRecords(user)) {
                int mid = num(r.get("mid"));
                if (mid > 0) {
                    Map<String, Object> m = byMatch.computeIfAbsent(mid, k -> map("mid", k, "match_name", match(k).get("name"), "sum_score", 0));
                    m.put("sum_score", num(m.get("sum_score")) + num(r.get("score")));
                }
            }
            return StandInServer.ok(new ArrayList<>(byMatch.values()));
        });
        server.on("score_record", (form, user) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> r : scoreRecords(user)) {
                if (!form.containsKey("mid") || num(r.get("mid")) == Integer.parseInt(form.get("mid"))) {
                    all.add(0, r);
                }
            }
            int from = Integer.parseInt(form.get("next"));
            List<Map<String, Object>> page = from < 0 ? new ArrayList<>() : all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
            return StandInServer.ok(map("next", from >= 0 && from + PAGE < all.size() ? from + PAGE : -1, "list", page));
        });

        // --- lottery ---
        server.on("lottery_list_mid", (form, user) -> {
            int mid = Integer.parseInt(form.get("mid"));
            int gate = form.containsKey("gate_id") ? Integer.parseInt(form.get("gate_id")) : 0;
            String kind = gate > 0 ? "gate" : "3".equals(form.get("type")) ? "donate" : "shop";
            List<Map<String, Object>> sections = new ArrayList<>();
            Map<String, Object> grid = null;
            for (Map<String, Object> pool : list(data, "pools")) {
                if (num(pool.get("mid")) != mid || !kind.equals(pool.get("kind")) || num(pool.get("gate")) != gate) {
                    continue;
                }
                Map<String, Object> shown = map("id", pool.get("id"), "type", pool.get("type"), "score", pool.get("score"),
                        "remain", remain(pool, user), "admin_prize", new ArrayList<>());
                for (Object id : (List<Object>) pool.get("prizes")) {
                    ((List<Object>) shown.get("admin_prize")).add(prize(server, num(id)));
                }
                if (num(pool.get("type")) == 2 || grid == null) {
                    Map<String, Object> section = map("mid", mid, "match_name", match(mid).get("name"), "score", score(user),
                            "match_score", score(user), "score_type", 1, "pools", new ArrayList<>());
                    sections.add(section);
                    if (num(pool.get("type")) != 2) {
                        grid = section;
                    }
                    ((List<Object>) section.get("pools")).add(shown);
                } else {
                    ((List<Object>) grid.get("pools")).add(shown);
                }
            }
            return StandInServer.ok(sections);
        });
        server.on("lottery", (form, user) -> {
            Map<String, Object> pool = null;
            for (Map<String, Object> p : list(data, "pools")) {
                if (p.get("id").equals(form.get("id"))) {
                    pool = p;
                }
            }
            if (pool == null) {
                return StandInServer.fail("该抽奖不存在");
            }
            int remain = remain(pool, user);
            if (remain == 0) {
                return StandInServer.fail("您的抽奖次数已用完");
            }
            int cost = num(pool.get("score"));
            if (score(user) < cost) {
                return refuse(6, "积分不足");
            }
            boolean left = false;
            for (Object id : (List<Object>) pool.get("prizes")) {
                left |= stock(num(id)) > 0;
            }
            if (!left) {
                return refuse(7, "对不起，该奖品已被抽完");
            }
            List<Object> cycle = (List<Object>) pool.get("cycle");
            int prizeId = num(cycle.get(draws(pool, null) % cycle.size()));
            if (prizeId != -1 && stock(prizeId) <= 0) {
                prizeId = -1;
            }
            List<Map<String, Object>> draws = list(data, "draws");
            Map<String, Object> draw = map("id", draws.size() + 1, "uid", user.get("uid"), "pool", pool.get("id"),
                    "prize_id", prizeId, "time", now());
            draws.add(draw);
            int mid = num(pool.get("mid"));
            addScore(user, mid, match(mid).get("name") + "抽奖", -cost, prizeId == -1 ? "" : prizeDef(prizeId).get("name"));
            Map<String, Object> reply = StandInServer.ok(map("remain", String.valueOf(remain < 0 ? -1 : remain - 1),
                    "prize_id", prizeId, "record_id", String.valueOf(draw.get("id")),
                    "address_type", prizeId == -1 ? 0 : num(prizeDef(prizeId).get("address_type")),
                    "default_address_id", defaultAddressId(user)));
            reply.put("code", -1);
            return reply;
        });
        server.on("lottery_record", (form, user) -> {
            int mid = Integer.parseInt(form.get("mid"));
            int next = Integer.parseInt(form.get("next"));
            boolean donate = "3".equals(form.get("type"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> d : wins()) {
                Map<String, Object> pool = poolOf(d);
                if (num(pool.get("mid")) == mid && donate == "donate".equals(pool.get("kind"))
                        && (next <= 0 || num(d.get("id")) < next) && page.size() < PAGE) {
                    page.add(map("id", d.get("id"), "name", nickname(server, d.get("uid")), "icon", "",
                            "prize_name", prizeDef(num(d.get("prize_id"))).get("name"), "date_at", d.get("time")));
                }
            }
            return StandInServer.ok(page);
        });
        server.on("lottery_record_me_new", (form, user) -> {
            int mid = Integer.parseInt(form.get("mid"));
            boolean gates = !"1".equals(form.get("type"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> d : wins()) {
                Map<String, Object> pool = poolOf(d);
                if (d.get("uid").equals(user.get("uid")) && num(pool.get("mid")) == mid && gates == num(pool.get("gate")) > 0) {
                    Map<String, Object> prize = prizeDef(num(d.get("prize_id")));
                    mine.add(map("name", prize.get("name"), "icon", server.fileUrl((String) prize.get("photo")), "time", d.get("time"),
                            "source_name", match(mid).get("name"), "gate_number", pool.get("gate")));
                }
            }
            return StandInServer.ok(mine);
        });

        // --- shipping addresses ---
        server.on("address_list", (form, user) -> StandInServer.ok(addresses(user)));
        server.on("manage_address", (form, user) -> {
            List<Map<String, Object>> list = addresses(user);
            Map<String, Object> address = find(list, form.get("address_id"));
            if (address == null) {
                if (form.get("address_id") != null && !form.get("address_id").isEmpty()) {
                    return StandInServer.fail("地址不存在");
                }
                address = map("address_id", String.valueOf(++addressIds));
                list.add(address);
            }
            for (String key : new String[]{"name", "phone", "address_code", "address_detail"}) {
                address.put(key, form.get(key));
            }
            boolean isDefault = list.size() == 1 || "1".equals(form.get("is_checked"));
            if (isDefault) {
                for (Map<String, Object> a : list) {
                    a.put("is_checked", 0);
                }
            }
            address.put("is_checked", isDefault ? 1 : 0);
            return StandInServer.ok(address);
        });
        server.on("del_address", (form, user) -> addresses(user).remove(find(addresses(user), form.get("address_id")))
                ? StandInServer.ok(null) : StandInServer.fail("地址不存在"));
        server.on("bind_address", (form, user) -> {
            Map<String, Object> draw = null;
            for (Map<String, Object> d : wins()) {
                if (String.valueOf(d.get("id")).equals(form.get("record_id")) && d.get("uid").equals(user.get("uid"))) {
                    draw = d;
                }
            }
            if (draw == null) {
                return StandInServer.fail("中奖记录不存在");
            }
            if (find(addresses(user), form.get("address_id")) == null) {
                return StandInServer.fail("地址不存在");
            }
            draw.put("address_id", form.get("address_id"));
            return StandInServer.ok(null);
        });

        // --- question matches and certificates ---
        server.on("match_question", (form, user) -> {
            Map<String, String> mine = answers.get(user.get("uid") + "/" + form.get("mid"));
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> q : questions(form.get("mid"))) {
                Map<String, Object> copy = new LinkedHashMap<>(q);
                copy.put("already_answser", mine == null ? null : mine.get(String.valueOf(num(q.get("id")))));
                shown.add(copy);
            }
            return StandInServer.ok(shown);
        });
        server.on("match_answer", (form, user) -> {
            String key = user.get("uid") + "/" + form.get("mid");
            if (answers.containsKey(key)) {
                return StandInServer.fail("您已经答过题了");
            }
            Map<String, String> mine = new HashMap<>();
            Map<String, Integer> result = new LinkedHashMap<>();
            int right = 0;
            for (Map<String, Object> q : questions(form.get("mid"))) {
                String id = String.valueOf(num(q.get("id")));
                String chosen = form.get("question_ids[" + id + "]");
                if (chosen != null) {
                    mine.put(id, chosen);
                    result.put(id, chosen.equals(q.get("answser")) ? 1 : 0);
                    right += result.get(id);
                }
            }
            if (mine.isEmpty()) {
                return StandInServer.fail("请先答题");
            }
            answers.put(key, mine);
            if (right > 0) {
                addScore(user, Integer.parseInt(form.get("mid")), "答题奖励", right * 5, "");
            }
            // the app takes these out of "info" before it reads them
            return StandInServer.ok(map("answer", result, "answer_right_total_number", String.valueOf(right),
                    "answer_total_number", mine.size(), "total_number", questions(form.get("mid")).size()));
        });
        // Map matches' end certificates are answered by Matches' "cert_get"; this one answers the
        // question and score matches (match types 11 and up).
        StandInServer.Endpoint mapCertificate = registered(server, "cert_get");
        StandInServer.Endpoint certificate = (form, user) -> {
            int mid = Integer.parseInt(form.get("mid"));
            if (num(match(mid).get("type")) <= 10) {
                return mapCertificate == null ? StandInServer.fail("暂无证书") : mapCertificate.answer(form, user);
            }
            Map<String, Object> cert = kept(user, mid);
            if (cert == null) {
                int percent = percent(user, mid);
                if (!questions(String.valueOf(mid)).isEmpty() && percent < num(match(mid).get("question_percent"))) {
                    return StandInServer.fail(percent < 0 ? "请先完成答题" : "答题正确率未达到领取证书的要求");
                }
                cert = map("uid", user.get("uid"), "mid", mid, "get_time", now());
                list(data, "certificates").add(cert);
            }
            return StandInServer.ok(certificate(user, cert));
        };
        server.on("cert_get", certificate);
        server.on("cert_get_to_share", certificate);
        server.on("my_cer_list", (form, user) -> {
            int mid = Integer.parseInt(form.get("mid"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> c : list(data, "certificates")) {
                if (c.get("uid").equals(user.get("uid")) && (mid == 0 || num(c.get("mid")) == mid)) {
                    mine.add(certificate(user, c));
                }
            }
            return StandInServer.ok(mine);
        });

        // --- badges ---
        server.on("get_badge", (form, user) -> {
            int mid = Integer.parseInt(form.get("mid"));
            int gate = Integer.parseInt(form.get("gate_number"));
            if (badge(mid, gate) == null) {
                return StandInServer.fail("该关卡没有徽章");
            }
            for (Map<String, Object> b : list(data, "earned_badges")) {
                if (b.get("uid").equals(user.get("uid")) && num(b.get("mid")) == mid && num(b.get("gate")) == gate) {
                    return StandInServer.fail("您已获得该徽章");
                }
            }
            list(data, "earned_badges").add(map("uid", user.get("uid"), "mid", mid, "gate", gate, "get_time", now()));
            return StandInServer.ok(null);
        });
        server.on("my_badge_list_by_mid", (form, user) -> StandInServer.ok(badgeUsers(server, form, user.get("uid"))));
        server.on("search_badge_users_by_id", (form, user) -> StandInServer.ok(badgeUsers(server, form, null)));
        server.on("search_gate_users_by_id", (form, user) -> {
            int mid = Integer.parseInt(form.get("mid"));
            int gate = Integer.parseInt(form.get("gate_number"));
            List<Map<String, Object>> winners = new ArrayList<>();
            for (Map<String, Object> d : wins()) {
                Map<String, Object> pool = poolOf(d);
                if (num(pool.get("mid")) == mid && num(pool.get("gate")) == gate) {
                    Map<String, Object> prize = prizeDef(num(d.get("prize_id")));
                    winners.add(map("name", nickname(server, d.get("uid")), "prize_name", prize.get("name"),
                            "prize_url", server.fileUrl((String) prize.get("photo")), "get_time", d.get("time")));
                }
            }
            return StandInServer.ok(winners);
        });

        // --- 10k-step certificates (a bare list, as the app reads it) ---
        server.on("wan-step-list", (form, user) -> {
            List<Map<String, Object>> certs = new ArrayList<>();
            Object seeded = ((Map<String, Object>) data.get("wan_step_certs")).get(user.get("uid"));
            for (Map<String, Object> c : seeded == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) seeded) {
                Map<String, Object> copy = new LinkedHashMap<>(c);
                copy.put("icon", server.fileUrl((String) c.get("icon")));
                copy.put("certificate_url", server.fileUrl((String) c.get("certificate_url")));
                certs.add(copy);
            }
            return certs;
        });

        // --- walk-gold ---
        server.on("walk_gold_detail", (form, user) -> {
            Map<String, Object> gold = walkGold(user);
            if (gold == null) {
                return StandInServer.fail("您的企业尚未开通走币");
            }
            Map<String, Object> info = new LinkedHashMap<>(gold);
            info.remove("records");
            info.put("money", balance(gold, 0));
            info.put("get_total_money", balance(gold, 1));
            return StandInServer.ok(info);
        });
        server.on("walk_gold_record", (form, user) -> {
            List<Map<String, Object>> records = new ArrayList<>();
            Map<String, Object> gold = walkGold(user);
            for (Map<String, Object> r : gold == null ? new ArrayList<Map<String, Object>>() : list(gold, "records")) {
                if (num(r.get("type")) == Integer.parseInt(form.get("type"))) {
                    records.add(0, map("desc", r.get("desc"), "date", r.get("date"), "money", num(r.get("money"))));
                }
            }
            return StandInServer.ok(records);
        });
        // the modules the user's company has; the walk-gold one carries the user's balance
        server.on("extend", (form, user) -> {
            List<Object> modules = new ArrayList<>();
            Object seeded = ((Map<String, Object>) data.get("extend")).get(user.get("company_id"));
            for (Map<String, Object> m : seeded == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) seeded) {
                Map<String, Object> module = new LinkedHashMap<>(m);
                module.put("type", num(m.get("type")));
                module.put("icon", "");
                module.put("money", num(m.get("type")) == 1 && walkGold(user) != null ? balance(walkGold(user), 0) : 0);
                modules.add(module);
            }
            return StandInServer.ok(modules);
        });
    }

    /** The endpoint another area registered under this name, if any. */
    private static StandInServer.Endpoint registered(StandInServer server, String func) {
        return server.endpoints.get(func);
    }

    private static Map<String, Object> refuse(int rule, String msg) {
        Map<String, Object> reply = StandInServer.fail(msg);
        reply.put("rule", rule);
        return reply;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static int num(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static List<Map<String, Object>> list(Map<String, Object> from, String key) {
        return (List<Map<String, Object>>) from.get(key);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String addressId) {
        for (Map<String, Object> a : list) {
            if (a.get("address_id").equals(addressId)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> match(int mid) {
        Map<String, Object> m = (Map<String, Object>) ((Map<String, Object>) data.get("matches")).get(String.valueOf(mid));
        return m == null ? new HashMap<>() : m;
    }

    private static int score(Map<String, Object> user) {
        return num(user.get("score"));
    }

    private static List<Map<String, Object>> scoreRecords(Map<String, Object> user) {
        return ((Map<String, List<Map<String, Object>>>) data.get("score_records"))
                .computeIfAbsent((String) user.get("uid"), k -> new ArrayList<>());
    }

    static void addScore(Map<String, Object> user, int mid, String desc, int delta, Object award) {
        user.put("score", score(user) + delta);
        scoreRecords(user).add(map("mid", mid, "desc", desc, "score", delta, "record_time", now(), "award", award));
    }

    private static Map<String, Object> prizeDef(int id) {
        return (Map<String, Object>) ((Map<String, Object>) data.get("prizes")).get(String.valueOf(id));
    }

    private static List<Map<String, Object>> wins() {
        List<Map<String, Object>> wins = new ArrayList<>();
        for (Map<String, Object> d : list(data, "draws")) {
            if (num(d.get("prize_id")) != -1) {
                wins.add(d);
            }
        }
        Collections.reverse(wins);
        return wins;
    }

    private static Map<String, Object> poolOf(Map<String, Object> draw) {
        for (Map<String, Object> p : list(data, "pools")) {
            if (p.get("id").equals(draw.get("pool"))) {
                return p;
            }
        }
        return null;
    }

    /** Draws made on a pool, by one user or (uid null) by everyone. */
    private static int draws(Map<String, Object> pool, Object uid) {
        int n = 0;
        for (Map<String, Object> d : list(data, "draws")) {
            n += d.get("pool").equals(pool.get("id")) && (uid == null || uid.equals(d.get("uid"))) ? 1 : 0;
        }
        return n;
    }

    /** Draws the user has left on a pool; -1 means no limit. */
    private static int remain(Map<String, Object> pool, Map<String, Object> user) {
        int times = num(pool.get("times"));
        return times < 0 ? -1 : Math.max(0, times - draws(pool, user.get("uid")));
    }

    private static int stock(int prizeId) {
        int won = 0;
        for (Map<String, Object> d : list(data, "draws")) {
            won += num(d.get("prize_id")) == prizeId ? 1 : 0;
        }
        return num(prizeDef(prizeId).get("num")) - won;
    }

    private static Map<String, Object> prize(StandInServer server, int id) {
        Map<String, Object> def = prizeDef(id);
        return map("prize_id", id, "name", def.get("name"), "num", stock(id), "price", def.get("price"),
                "prizedesc", def.get("prizedesc"), "photo", server.fileUrl((String) def.get("photo")));
    }

    private static List<Map<String, Object>> addresses(Map<String, Object> user) {
        return addresses.computeIfAbsent((String) user.get("uid"), k -> new ArrayList<>());
    }

    private static String defaultAddressId(Map<String, Object> user) {
        for (Map<String, Object> a : addresses(user)) {
            if (num(a.get("is_checked")) == 1) {
                return (String) a.get("address_id");
            }
        }
        return "";
    }

    private static String nickname(StandInServer server, Object uid) {
        for (Map<String, Object> u : server.users.values()) {
            if (u.get("uid").equals(uid)) {
                return (String) u.get("nickname");
            }
        }
        return "";
    }

    private static List<Map<String, Object>> questions(String mid) {
        Object list = ((Map<String, Object>) data.get("questions")).get(mid);
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    /** The user's share of right answers in a question match, or -1 before answering. */
    static int percent(Map<String, Object> user, int mid) {
        Map<String, String> mine = answers.get(user.get("uid") + "/" + mid);
        if (mine == null) {
            return -1;
        }
        int right = 0;
        for (Map<String, Object> q : questions(String.valueOf(mid))) {
            right += q.get("answser").equals(mine.get(String.valueOf(num(q.get("id"))))) ? 1 : 0;
        }
        return right * 100 / mine.size();
    }

    /**
     * A kept certificate as its match gives it (Matches), with when I got it (a seeded one: get_day days from today) and
     * my answers' share; one a map match issued is kept whole.
     */
    private static Map<String, Object> certificate(Map<String, Object> user, Map<String, Object> cert) {
        if (cert.containsKey("match_name")) {
            return cert;
        }
        int mid = num(cert.get("mid"));
        Map<String, Object> shown = Matches.certificate(mid, user);
        shown.put("get_time", cert.containsKey("get_day") ? now() + num(cert.get("get_day")) * 86400L : cert.get("get_time"));
        shown.put("question_current_percent", questions(String.valueOf(mid)).isEmpty() ? -1 : percent(user, mid));
        return shown;
    }

    private static Map<String, Object> badge(int mid, int gate) {
        Map<String, Object> gates = (Map<String, Object>) ((Map<String, Object>) data.get("badges")).get(String.valueOf(mid));
        return gates == null ? null : (Map<String, Object>) gates.get(String.valueOf(gate));
    }

    /** Badges of a match earned by one user (mid only), or by everyone at one gate. */
    private static List<Map<String, Object>> badgeUsers(StandInServer server, Map<String, String> form, Object uid) {
        int mid = Integer.parseInt(form.get("mid"));
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> b : list(data, "earned_badges")) {
            boolean match = uid != null ? uid.equals(b.get("uid")) : num(b.get("gate")) == Integer.parseInt(form.get("gate_number"));
            if (num(b.get("mid")) == mid && match) {
                Map<String, Object> def = badge(mid, num(b.get("gate")));
                shown.add(map("name", nickname(server, b.get("uid")), "title", def.get("title"),
                        "badge_url", server.fileUrl((String) def.get("badge_url")), "get_time", b.get("get_time")));
            }
        }
        return shown;
    }

    private static Map<String, Object> walkGold(Map<String, Object> user) {
        return (Map<String, Object>) ((Map<String, Object>) data.get("walk_gold")).get(user.get("uid"));
    }

    /** type 0: the balance (earned minus spent); otherwise the sum of records of that type. */
    private static int balance(Map<String, Object> gold, int type) {
        int sum = 0;
        for (Map<String, Object> r : list(gold, "records")) {
            sum += type == 0 || num(r.get("type")) == type ? num(r.get("money")) : 0;
        }
        return sum;
    }

    /** Keeps a certificate a map match issued (once per user and match), so my certificate lists show it. */
    static Map<String, Object> keepCertificate(Map<String, Object> user, Map<String, Object> cert) {
        Map<String, Object> mine = kept(user, num(cert.get("mid")));
        if (mine != null) {
            return certificate(user, mine);
        }
        Map<String, Object> kept = new LinkedHashMap<>(cert);
        kept.put("uid", user.get("uid"));
        list(data, "certificates").add(kept);
        return kept;
    }

    /** The certificate of the match that the user has kept, or null. */
    private static Map<String, Object> kept(Map<String, Object> user, int mid) {
        for (Map<String, Object> c : list(data, "certificates")) {
            if (c.get("uid").equals(user.get("uid")) && num(c.get("mid")) == mid) {
                return c;
            }
        }
        return null;
    }

    /** The user's walk-coin balance, or null where the company has no walk coins. */
    static Integer walkCoins(Map<String, Object> user) {
        Map<String, Object> gold = walkGold(user);
        return gold == null ? null : balance(gold, 0);
    }

    /** A match's gate badges and gate prize wheels, and the gates where the user got them, as the match list shows them. */
    static Map<String, Object> gateHonours(StandInServer server, Map<String, Object> user, int mid) {
        Map<String, Object> gates = (Map<String, Object>) ((Map<String, Object>) data.get("badges")).get(String.valueOf(mid));
        List<Object> badges = new ArrayList<>();
        List<String> badgeGates = new ArrayList<>();
        List<String> hasBadge = new ArrayList<>();
        for (Map.Entry<String, Object> gate : gates == null ? new HashMap<String, Object>().entrySet() : gates.entrySet()) {
            Map<String, Object> def = (Map<String, Object>) gate.getValue();
            badges.add(map("card_num", Integer.parseInt(gate.getKey()), "title", def.get("title"),
                    "badge_url", server.fileUrl((String) def.get("badge_url"))));
            badgeGates.add(gate.getKey());
        }
        for (Map<String, Object> b : list(data, "earned_badges")) {
            if (b.get("uid").equals(user.get("uid")) && num(b.get("mid")) == mid) {
                hasBadge.add(String.valueOf(num(b.get("gate"))));
            }
        }
        List<String> wheelGates = new ArrayList<>();
        List<String> hasWheel = new ArrayList<>();
        for (Map<String, Object> pool : list(data, "pools")) {
            if (num(pool.get("mid")) == mid && num(pool.get("gate")) > 0) {
                wheelGates.add(String.valueOf(num(pool.get("gate"))));
                if (draws(pool, user.get("uid")) > 0) {
                    hasWheel.add(String.valueOf(num(pool.get("gate"))));
                }
            }
        }
        return map("is_support_badge", badges.isEmpty() ? 0 : 1, "badge_info", String.join(",", badgeGates),
                "badge_lists", badges, "has_badge", String.join(",", hasBadge),
                "is_support_gate_lottery", wheelGates.isEmpty() ? 0 : 1, "lottery_info", String.join(",", wheelGates),
                "has_lottery", String.join(",", hasWheel));
    }
}
