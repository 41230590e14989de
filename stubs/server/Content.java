// Stand-in server: today's company rank built from the uploaded steps, likes on it, the daily question,
// the workplace-exercise list and the news list (reference data from content.json), and the plain pages
// they and the app's own /mobile/ addresses open.
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Content {
    static class Seed {
        List<Map<String, Object>> questions;
        Map<String, Map<String, Object>> fitness;
        Map<String, String> newsBanner;
        List<Map<String, String>> news;
        Map<String, Map<String, String>> mobile;
    }

    private static Seed seed;
    /** Likes as "day:fromUid>toUid". */
    private static final Set<String> LIKES = new HashSet<>();
    /** The days on which each user (phone) answered the daily question. */
    private static final Map<String, Set<String>> ANSWERED = new HashMap<>();
    /** Plays of each exercise class since the start. */
    private static final Map<Integer, Integer> PLAYS = new HashMap<>();

    static void forget() {
        LIKES.clear();
        ANSWERED.clear();
        PLAYS.clear();
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    private static boolean sameCompany(Map<String, Object> a, Map<String, Object> b) {
        return String.valueOf(a.get("company_id")).equals(String.valueOf(b.get("company_id")));
    }

    private static Map<String, Object> department(Object id, Object name) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", number(id));
        d.put("name", name);
        return d;
    }

    private static Map<String, Object> rankRow(Map<String, Object> u, String today) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", number(u.get("uid")));
        row.put("rank", 0);
        row.put("pace", Steps.dayTotal((String) u.get("phone"), today));
        row.put("praise_count", LIKES.stream().filter(l -> l.startsWith(today) && l.endsWith(">" + u.get("uid"))).count());
        row.put("name", u.get("name"));
        row.put("group_name", u.get("group_name"));
        row.put("icon", u.get("icon"));
        return row;
    }

    private static Map<String, Object> todaysQuestion() {
        return seed.questions.get(LocalDate.now().getDayOfYear() % seed.questions.size());
    }

    static void register(StandInServer server) {
        seed = new Gson().fromJson(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/server/content.json"), StandardCharsets.UTF_8), Seed.class);
        for (Map<String, String> item : seed.news) {
            server.page("/files/" + item.get("links"), item.get("title"), item.get("content"));
        }
        server.page("/files/" + seed.newsBanner.get("redirect"), seed.newsBanner.get("title"), seed.newsBanner.get("content"));
        for (Map.Entry<String, Map<String, Object>> category : seed.fitness.entrySet()) {
            server.page("/files/" + category.getValue().get("jump"), category.getKey(), (String) category.getValue().get("intro"));
        }
        for (Map.Entry<String, Map<String, String>> page : seed.mobile.entrySet()) {
            server.page("/mobile/" + page.getKey(), page.getValue().get("title"), page.getValue().get("text"));
        }

        server.on("department", (form, user) -> {
            List<Map<String, Object>> info = new ArrayList<>();
            info.add(department(user.get("company_id"), user.get("company_name")));
            Set<String> groups = new HashSet<>();
            for (Map<String, Object> u : server.users.values()) {
                if (sameCompany(u, user) && groups.add(String.valueOf(u.get("group_id")))) {
                    info.add(department(u.get("group_id"), u.get("group_name")));
                }
            }
            return StandInServer.ok(info);
        });
        server.on("today_comp_rank_new", (form, user) -> {
            String org = form.get("org_id");
            String today = LocalDate.now().toString();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> u : server.users.values()) {
                Map<String, Object> row = rankRow(u, today);
                if (sameCompany(u, user) && (org.equals(String.valueOf(u.get("company_id")))
                        || org.equals(String.valueOf(u.get("group_id")))) && (int) row.get("pace") > 0) {
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> (int) b.get("pace") - (int) a.get("pace"));
            Map<String, Object> me = rankRow(user, today);
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).put("rank", i + 1);
                if (rows.get(i).get("user_id").equals(me.get("user_id"))) {
                    me = rows.get(i);
                }
            }
            Map<String, Object> reply = StandInServer.ok(rows);
            reply.put("me", me);
            return reply;
        });
        server.on("rank_praise", (form, user) -> {
            String to = form.get("p_uid");
            if (to.equals(String.valueOf(user.get("uid")))) {
                return StandInServer.fail("不能给自己点赞");
            }
            if (server.users.values().stream().noneMatch(u -> to.equals(String.valueOf(u.get("uid"))))) {
                return StandInServer.fail("用户不存在");
            }
            if (!LIKES.add(LocalDate.now() + ":" + user.get("uid") + ">" + to)) {
                return StandInServer.fail("今天已经赞过了");
            }
            return StandInServer.ok(null);
        });

        server.on("daily_question", (form, user) -> {
            Map<String, Object> q = new LinkedHashMap<>(todaysQuestion());
            q.remove("right");
            q.remove("score");
            return StandInServer.ok(q);
        });
        server.on("answer", (form, user) -> {
            Map<String, Object> q = seed.questions.stream().filter(x -> x.get("id").equals(form.get("id"))).findFirst().orElse(null);
            if (q == null) {
                return StandInServer.fail("题目不存在");
            }
            if (!ANSWERED.computeIfAbsent((String) user.get("phone"), p -> new HashSet<>()).add(LocalDate.now().toString())) {
                return StandInServer.fail("今天已经答过题了");
            }
            int score = 0;
            if (q.get("right").equals(form.get("answer"))) {
                Rewards.addScore(user, 0, "每日一题", number(q.get("score")), "");
                score = number(user.get("score"));
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("score", score);
            info.put("right", q.get("right"));
            return StandInServer.ok(info);
        });

        server.on("fitness-list", (form, user) -> {
            Map<String, Object> category = seed.fitness.get(form.get("category"));
            Map<String, Object> info = new LinkedHashMap<>();
            List<Map<String, Object>> data = new ArrayList<>();
            if (category != null) {
                info.put("category_info", Map.of("banner", server.fileUrl((String) category.get("banner")),
                        "jump", server.fileUrl((String) category.get("jump"))));
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> items = (List<Map<String, Object>>) category.get("items");
                int size = Integer.parseInt(form.get("pageSize"));
                int from = (Integer.parseInt(form.get("page")) - 1) * size;
                for (Map<String, Object> item : items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()))) {
                    Map<String, Object> row = new LinkedHashMap<>(item);
                    int id = number(item.get("class_id"));
                    row.put("class_play_num", number(item.get("class_play_num")) + PLAYS.getOrDefault(id, 0));
                    for (String file : new String[]{"class_banner", "class_path", "category_logo"}) {
                        row.put(file, server.fileUrl((String) item.get(file)));
                    }
                    data.add(row);
                }
            }
            info.put("data", data);
            return StandInServer.ok(info);
        });
        server.on("fitness-play", (form, user) -> {
            int id = Integer.parseInt(form.get("class_id"));
            boolean known = seed.fitness.values().stream().anyMatch(c -> ((List<?>) c.get("items")).stream()
                    .anyMatch(i -> number(((Map<?, ?>) i).get("class_id")) == id));
            if (!known) {
                return StandInServer.fail("课程不存在");
            }
            PLAYS.merge(id, 1, Integer::sum);
            return StandInServer.ok(null);
        });

        server.on("news_list", (form, user) -> {
            List<Map<String, String>> info = new ArrayList<>();
            for (Map<String, String> item : seed.news.subList(0, Math.min(Integer.parseInt(form.get("pageSize")), seed.news.size()))) {
                Map<String, String> row = new LinkedHashMap<>(item);
                row.put("thumbnails", server.fileUrl(item.get("thumbnails")));
                row.put("links", server.fileUrl(item.get("links")));
                info.add(row);
            }
            Map<String, Object> reply = StandInServer.ok(info);
            reply.put("banner", Map.of("url", server.fileUrl(seed.newsBanner.get("url")),
                    "redirect", server.fileUrl(seed.newsBanner.get("redirect"))));
            return reply;
        });
    }
}
