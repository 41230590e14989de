// Stand-in server: competitions, map matches and their rankings, time-gate questions and the end certificate.
// Matches, players and their daily steps come from matches.json; a user's own days come from the steps the server
// holds for them (Steps), and every user takes part. Rankings are worked out from those steps, and from the
// scores, walk coins and answers of the logged-in users. The pages the matches link to are served plain.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Matches {
    private static final int PAGE = 10;
    /** The pictures every rank board names, each served in one colour: the heads' frames, then the gates locked and
     * unlocked, plain and surprise. */
    private static final String[] RANK_PICTURES = {"photo_frame", "other_photo_frame", "lock_img", "unlock_img",
            "surprise_lock", "surprise_unlock"};
    private static final int[] RANK_COLOURS = {0xE53935, 0x3949AB, 0x9E9E9E, 0x43A047, 0x8E24AA, 0xFB8C00};
    /** The gate answers each user gave, by "uid/mid/door". */
    private static final Map<String, Map<String, String>> ANSWERS = new HashMap<>();
    /** The matches the server answers with, for the certificates Rewards keeps. */
    private static Matches running;

    private final StandInServer server;
    private final List<Map<String, Object>> players;
    private final List<Map<String, Object>> matches;
    private final List<Map<String, Object>> photos;

    static void forget() {
        ANSWERS.clear();
    }

    @SuppressWarnings("unchecked")
    private Matches(StandInServer server) {
        this.server = server;
        Map<String, Object> seed = new Gson().fromJson(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/server/matches.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() { }.getType());
        players = (List<Map<String, Object>>) seed.get("players");
        matches = (List<Map<String, Object>>) seed.get("matches");
        photos = (List<Map<String, Object>>) seed.get("photos");
    }

    @SuppressWarnings("unchecked")
    static void register(StandInServer server) {
        Matches m = new Matches(server);
        running = m;
        server.on("match_list", m::matchList);
        server.on("photo-graph", (form, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> photo : m.photos) {
                list.add(m.listEntry(photo, user));
            }
            return StandInServer.ok(list);
        });
        server.on("rank_list", m::rankList);
        server.on("rank_data", (form, user) -> m.rankData(form, user, false));
        server.on("score_rank_data", (form, user) -> m.rankData(form, user, true));
        server.on("score_rank_list", m::scoreRankList);
        for (String func : new String[]{"match_rank0", "match_rank1", "match_rank4", "match_rank5", "match_rank6",
                "match_rank_new1", "match_rank_new2", "match_rank_new3"}) {
            server.on(func, (form, user) -> m.matchRank(func, form, user));
        }
        server.on("door_question", m::doorQuestion);
        server.on("door_answer", m::doorAnswer);
        server.on("cert_get", m::certificate);
        server.on("rank_list_record", m::rankRecord);
        for (int i = 0; i < RANK_PICTURES.length; i++) {
            server.page("/files/" + RANK_PICTURES[i] + ".png", Account.picture(RANK_COLOURS[i], 100, 100));
        }
        for (Map<String, Object> match : m.matches) {
            if (match.get("map") != null) {
                server.onOpen((String) match.get("gaode_level_url"), (form, user) -> m.levelMap(match));
                int gate = 0;
                for (Map<String, Object> level : (List<Map<String, Object>>) ((Map<String, Object>) match.get("map")).get("levelInfo")) {
                    m.page(level.get("desc_url"), level.get("name"), match.get("name") + " 第 " + ++gate + " 关");
                }
            }
            m.page(match.get("match_rule"), match.get("name") + " 竞赛规则", match.get("info"));
            m.page(match.get("h5_url"), match.get("name"), match.get("info"));
            m.page(match.get("virtual_map"), match.get("name"), match.get("info"));
            server.picture("match_" + num(match, "mid") + ".png", StandInServer.ICON);
            Map<String, Object> drawing = (Map<String, Object>) match.get("drawing_map");
            if (drawing != null) { // the drawn road's map, in a light ground colour
                server.page("/files/" + drawing.get("map_url"), Account.picture(0xEDE3CC,
                        num(drawing, "map_width"), num(drawing, "map_height")));
            }
            for (Map<String, Object> child : (List<Map<String, Object>>) match.getOrDefault("group", new ArrayList<>())) {
                m.page(child.get("h5_url"), child.get("name"), match.get("name"));
                server.picture(child.get("icon"), StandInServer.ICON);
            }
        }
        for (Map<String, Object> photo : m.photos) {
            m.page(photo.get("url"), photo.get("name"), photo.get("title"));
            server.picture(photo.get("banner"), StandInServer.BANNER);
        }
    }

    /** A plain page under files/ for a page the seed links to (the query, if any, left out). */
    private void page(Object link, Object title, Object text) {
        if (link != null) {
            server.page("/files/" + link.toString().split("\\?")[0], String.valueOf(title), text == null ? "" : text.toString());
        }
    }

    private static int num(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }

    private static int num(Map<String, String> form, String key, int defValue) {
        String value = form.get(key);
        return value == null || value.isEmpty() ? defValue : Integer.parseInt(value);
    }

    private Map<String, Object> match(Map<String, String> form) {
        int mid = num(form, "mid", -1);
        for (Map<String, Object> match : matches) {
            if (num(match, "mid") == mid) {
                return match;
            }
        }
        return null;
    }

    /** A page's address under files/, or (the level map) an address the stand-in answers itself. */
    private String url(Object path, boolean page) {
        return path == null || path.toString().isEmpty() ? "" : page ? server.fileUrl(path.toString()) : server.url() + path;
    }

    private static long day(Map<String, Object> match, String key) {
        return System.currentTimeMillis() / 1000 + num(match, key) * 86400L;
    }

    private static int totalDays(Map<String, Object> match) {
        return num(match, "end_day") - num(match, "start_day");
    }

    /** Days of the match that have passed, so far as the players' step records reach. */
    private static int daysGone(Map<String, Object> match) {
        return Math.max(0, Math.min(-num(match, "start_day"), totalDays(match)));
    }

    private static final Map<Integer, String> HONOUR_KINDS = Map.of(11, "score", 12, "rate", 13, "coin");

    private static final String[] HIDDEN = {"ranks", "menu", "map", "drawing_map", "doors", "score_ranks",
            "start_day", "end_day", "show_day", "rates"};

    /** A match as the competition list shows it (EntityCompeteList), with the gate honours I have got. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> listEntry(Map<String, Object> match, Map<String, Object> user) {
        Map<String, Object> entry = new LinkedHashMap<>(match);
        for (String key : HIDDEN) {
            entry.remove(key);
        }
        entry.put("start_time", day(match, "start_day"));
        entry.put("end_time", day(match, "end_day"));
        entry.put("show_at", day(match, "show_day"));
        entry.put("persons", players().size());
        entry.put("icon", server.fileUrl("match_" + num(match, "mid") + ".png"));
        for (String key : new String[]{"h5_url", "url", "gaode_level_url"}) {
            if (match.get(key) != null) {
                entry.put(key, url(match.get(key), !key.equals("gaode_level_url")));
            }
        }
        if (match.get("banner") != null) {
            entry.put("banner", server.fileUrl((String) match.get("banner")));
        }
        // The app puts its base URL before these two (the rule path with its slash, the virtual map after one).
        if (match.get("match_rule") != null) {
            entry.put("match_rule", "/files/" + match.get("match_rule"));
        }
        if (match.get("virtual_map") != null) {
            entry.put("virtual_map", "files/" + match.get("virtual_map"));
        }
        entry.putAll(Rewards.gateHonours(server, user, num(match, "mid")));
        if (match.get("group") != null) {
            List<Map<String, Object>> group = new ArrayList<>();
            for (Map<String, Object> child : (List<Map<String, Object>>) match.get("group")) {
                Map<String, Object> copy = new LinkedHashMap<>(child);
                copy.put("h5_url", url(child.get("h5_url"), true));
                copy.put("icon", url(child.get("icon"), true));
                group.add(copy);
            }
            entry.put("group", group);
        }
        return entry;
    }

    /** type 0: every match; 1 and 2 (my records, my prizes): the matches with rankings. */
    private Object matchList(Map<String, String> form, Map<String, Object> user) {
        int type = num(form, "type", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> match : matches) {
            if (type == 0 || match.get("ranks") != null) {
                list.add(listEntry(match, user));
            }
        }
        return StandInServer.ok(list);
    }

    @SuppressWarnings("unchecked")
    private Object rankList(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> match = match(form);
        if (match == null || match.get("ranks") == null) {
            return StandInServer.fail("竞赛不存在");
        }
        List<Map<String, Object>> info = new ArrayList<>();
        for (Map<String, Object> rank : (List<Map<String, Object>>) match.get("ranks")) {
            Map<String, Object> item = new LinkedHashMap<>(rank);
            item.put("mid", num(match, "mid"));
            item.put("isMatchMap", num(rank, "isMatchMap"));
            info.add(item);
        }
        Map<String, Object> reply = StandInServer.ok(info);
        if (match.get("menu") != null) {
            List<Map<String, Object>> menu = new ArrayList<>();
            for (Object id : (List<Object>) match.get("menu")) {
                menu.add(Map.of("id", ((Number) id).intValue()));
            }
            reply.put("menu", menu);
        }
        return reply;
    }

    /** The seed's players, and each user of the server who is not among them, with no seed steps. */
    List<Map<String, Object>> players() {
        List<Map<String, Object>> all = new ArrayList<>(players);
        for (Map<String, Object> user : server.users.values()) {
            if (find(players, user.get("uid"), "uid") == null) {
                Map<String, Object> player = new LinkedHashMap<>(user);
                player.put("steps", new ArrayList<>());
                all.add(player);
            }
        }
        return all;
    }

    /** The server's user who is the given player, or null. */
    private Map<String, Object> account(Map<String, Object> player) {
        return find(new ArrayList<>(server.users.values()), num(player, "uid"), "uid");
    }

    /**
     * A player's steps on day i of the match (0 its first day): the steps the server has for the player's account
     * that day (uploaded by the phone, or its history), else the seed's for a day before today.
     */
    @SuppressWarnings("unchecked")
    int daySteps(Map<String, Object> player, Map<String, Object> match, int i) {
        String date = LocalDate.now().plusDays(num(match, "start_day") + i).toString();
        Map<String, Object> account = account(player);
        int held = account == null ? 0 : Steps.dayTotal((String) account.get("phone"), date);
        if (held > 0) {
            return held;
        }
        List<Number> seed = (List<Number>) player.get("steps");
        return i < daysGone(match) && i < seed.size() ? seed.get(i).intValue() : 0;
    }

    /** One player's steps in the match, today's included, each day capped at pace_day; and the past days reaching pace_all. */
    int[] record(Map<String, Object> player, Map<String, Object> match) {
        int steps = 0;
        int goodDays = 0;
        for (int i = 0; i < Math.min(1 - num(match, "start_day"), totalDays(match)); i++) {
            int day = daySteps(player, match, i);
            steps += Math.min(day, num(match, "pace_day"));
            if (i < daysGone(match) && day >= num(match, "pace_all")) {
                goodDays++;
            }
        }
        return new int[]{steps, goodDays};
    }

    /** What a score-rank kind or an honour match's board ranks a player by; a logged-in user's own values are live. */
    @SuppressWarnings("unchecked")
    private int measure(Map<String, Object> player, Map<String, Object> match, String kind) {
        String uid = String.valueOf(num(player, "uid"));
        if (kind.equals("question")) {
            return rightAnswers(uid, match);
        }
        Map<String, Object> user = account(player);
        Integer live = user == null ? null : kind.equals("score") ? Integer.valueOf(num(user, "score"))
                : kind.equals("coin") ? Rewards.walkCoins(user) : Integer.valueOf(Rewards.percent(user, num(match, "mid")));
        if (live != null && live >= 0) {
            return live;
        }
        return kind.equals("rate") ? num((Map<String, Object>) match.get("rates"), uid) : num(player, kind);
    }

    private int rightAnswers(Object uid, Map<String, Object> match) {
        int right = 0;
        for (Map.Entry<String, Map<String, String>> given : ANSWERS.entrySet()) {
            String[] key = given.getKey().split("/");
            if (key[0].equals(String.valueOf(uid)) && key[1].equals(String.valueOf(num(match, "mid")))) {
                for (Map<String, Object> question : questions(match, key[2])) {
                    if (question.get("answser").equals(given.getValue().get("question_ids[" + num(question, "id") + "]"))) {
                        right++;
                    }
                }
            }
        }
        return right;
    }

    /**
     * The map-match standing (GOGodMapListResponse rows) of the given rank type: 1 steps, 2 target rate,
     * 3 team steps per head, 4 team target rate; a score-rank kind ranks by score, walk coins, right gate
     * answers or (a question match's board) the share of right answers.
     */
    private List<Map<String, Object>> standings(Map<String, Object> match, int type, String kind) {
        int gone = daysGone(match);
        Map<Object, Map<String, Object>> rows = new LinkedHashMap<>();
        Map<Object, Integer> members = new HashMap<>();
        for (Map<String, Object> player : players()) {
            int[] record = record(player, match);
            boolean team = type == 3 || type == 4;
            Object key = team ? num(player, "group_id") : num(player, "uid");
            Map<String, Object> row = rows.computeIfAbsent(key, k -> {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("user_id", team ? 0 : num(player, "uid"));
                r.put("name", team ? player.get("group_name") : player.get("name"));
                r.put("group_name", player.get("group_name"));
                r.put("group_id", num(player, "group_id"));
                r.put("icon", "");
                r.put("steps", 0);
                r.put("days", 0);
                return r;
            });
            members.merge(key, 1, Integer::sum);
            row.put("steps", num(row, "steps") + record[0]);
            row.put("days", num(row, "days") + record[1]);
            if (kind != null) {
                row.put("score", measure(player, match, kind));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>(rows.values());
        for (Map<String, Object> row : list) {
            int n = members.get(type == 3 || type == 4 ? row.get("group_id") : row.get("user_id"));
            int steps = num(row, "steps");
            float days = num(row, "days") / (float) n;
            int rate = gone == 0 ? 0 : Math.round(days * 100 / gone);
            row.put("fenzi_value", days);
            row.put("fenmu_value", gone);
            row.put("total_day", totalDays(match));
            row.put("total_person_pace", type == 3 || type == 4 ? String.valueOf(steps) : "-1");
            row.put("progress", Math.min(100, steps * 100 / Math.max(1, num(match, "distance"))));
            row.put("sort", kind != null ? num(row, "score") : type == 1 ? steps : type == 3 ? steps / n
                    : rate * 1000000 + steps / n);
            row.put("value", String.valueOf(kind != null ? num(row, "score") : type == 1 ? steps : type == 3 ? steps / n : rate));
        }
        list.sort(Comparator.comparingInt((Map<String, Object> row) -> num(row, "sort")).reversed());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("rank", i + 1);
        }
        return list;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, Object id, String key) {
        for (Map<String, Object> item : list) {
            Object value = item.get(key) instanceof Number ? num(item, key) : item.get(key);
            if (String.valueOf(value).equals(String.valueOf(id))) {
                return item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object rankData(Map<String, String> form, Map<String, Object> user, boolean score) {
        Map<String, Object> match = match(form);
        if (match == null) {
            return StandInServer.fail("竞赛不存在");
        }
        Map<String, Object> rank = find((List<Map<String, Object>>) match.getOrDefault(score ? "score_ranks" : "ranks",
                new ArrayList<>()), num(form, "rank_id", 0), "id");
        if (rank == null) {
            return StandInServer.fail("排行不存在");
        }
        int type = score ? 1 : num(rank, "type");
        // The boards of score, question and walk-coin matches (types 11-13) show scores, answer shares and coins.
        String kind = score ? (String) rank.get("kind") : HONOUR_KINDS.get(num(match, "type"));
        List<Map<String, Object>> all = standings(match, type, kind);
        boolean team = type == 3 || type == 4;
        Map<String, Object> me = new LinkedHashMap<>(find(all, team ? user.get("group_id") : user.get("uid"),
                team ? "group_id" : "user_id"));
        me.put("total_pace", num(match, "distance"));
        me.put("already_total_pace", num(me, "steps"));
        int page = Math.max(1, num(form, "page", 1));
        int maxPage = (all.size() + PAGE - 1) / PAGE;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("is_score_rank", match.get("score_ranks") != null ? 1 : 0);
        info.put("is_show_photo", 1);
        for (String image : RANK_PICTURES) {
            info.put(image, server.fileUrl(image + ".png"));
        }
        info.put("page", page);
        info.put("maxPage", maxPage);
        info.put("list", all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
        info.put("me", me);
        return StandInServer.ok(info);
    }

    @SuppressWarnings("unchecked")
    private Object scoreRankList(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> match = match(form);
        List<Map<String, Object>> list = new ArrayList<>();
        if (match != null && match.get("score_ranks") != null) {
            for (Map<String, Object> rank : (List<Map<String, Object>>) match.get("score_ranks")) {
                list.add(Map.of("id", num(rank, "id"), "mid", num(match, "mid"), "alias", rank.get("alias")));
            }
        }
        return StandInServer.ok(list);
    }

    /**
     * The competition rankings (GOMatchesListResponse / SearchInfoObj rows): people of my company (match_rank0,
     * match_rank_new2) or of my group (match_rank6), the groups of my company (match_rank1, match_rank_new3) or
     * the companies (match_rank4, match_rank5, match_rank_new1). Way 1 ranks by steps, otherwise by target rate.
     */
    private Object matchRank(String func, Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> match = match(form);
        if (match == null) {
            return StandInServer.fail("竞赛不存在");
        }
        boolean bySteps = "1".equals(form.get("way"));
        String scope = func.equals("match_rank0") || func.equals("match_rank_new2") || func.equals("match_rank6") ? "uid"
                : func.equals("match_rank1") || func.equals("match_rank_new3") ? "group_id" : "company_id";
        Map<Object, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> player : players()) {
            boolean mine = func.equals("match_rank6") ? String.valueOf(num(player, "group_id")).equals(user.get("group_id"))
                    : scope.equals("company_id") || String.valueOf(num(player, "company_id")).equals(user.get("company_id"));
            if (!mine) {
                continue;
            }
            int[] record = record(player, match);
            Map<String, Object> row = rows.computeIfAbsent(num(player, scope), k -> {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", k);
                r.put("user_id", scope.equals("uid") ? k : 0);
                r.put("name", player.get(scope.equals("uid") ? "name" : scope.equals("group_id") ? "group_name" : "company_name"));
                r.put("group_name", player.get("group_name"));
                r.put("icon", "");
                r.put("n", 0);
                r.put("steps", 0);
                r.put("days", 0);
                return r;
            });
            row.put("n", num(row, "n") + 1);
            row.put("steps", num(row, "steps") + record[0]);
            row.put("days", num(row, "days") + record[1]);
        }
        List<Map<String, Object>> list = new ArrayList<>(rows.values());
        int gone = Math.max(1, daysGone(match));
        for (Map<String, Object> row : list) {
            int pace = num(row, "steps") / num(row, "n");
            double rate = num(row, "days") * 100.0 / num(row, "n") / gone;
            row.put("pace", pace);
            row.put("rate", String.format("%.1f", rate));
            row.put("value", bySteps ? String.valueOf(pace) : String.format("%.1f", rate));
            row.put("sort", bySteps ? pace : (int) Math.round(rate * 10) * 1000000 + pace);
        }
        list.sort(Comparator.comparingInt((Map<String, Object> row) -> num(row, "sort")).reversed());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("rank", i + 1);
        }
        Object mineId = scope.equals("uid") ? user.get("uid") : user.get(scope);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("list", list);
        info.put("me", find(list, mineId, "id"));
        return StandInServer.ok(info);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> questions(Map<String, Object> match, String door) {
        Map<String, Object> doors = (Map<String, Object>) match.get("doors");
        Object list = doors == null ? null : doors.get(door);
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    private static String answerKey(Map<String, Object> user, Map<String, String> form) {
        return user.get("uid") + "/" + form.get("mid") + "/" + form.get("door_index");
    }

    /** The questions of a gate; already_answser holds what I answered, if I did. */
    private Object doorQuestion(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> match = match(form);
        if (match == null) {
            return StandInServer.fail("竞赛不存在");
        }
        Map<String, String> given = ANSWERS.getOrDefault(answerKey(user, form), new HashMap<>());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> question : questions(match, form.get("door_index"))) {
            Map<String, Object> copy = new LinkedHashMap<>(question);
            copy.put("id", num(question, "id"));
            copy.put("already_answser", given.getOrDefault("question_ids[" + num(question, "id") + "]", ""));
            list.add(copy);
        }
        return StandInServer.ok(list);
    }

    /** Keeps my answers to a gate's questions and answers 1 (right) or 0 (wrong) per question; each right one scores 5. */
    private Object doorAnswer(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> match = match(form);
        if (match == null) {
            return StandInServer.fail("竞赛不存在");
        }
        if (ANSWERS.containsKey(answerKey(user, form))) {
            return StandInServer.fail("您已经答过本关的题目");
        }
        Map<String, String> given = new HashMap<>();
        Map<String, Integer> result = new HashMap<>();
        int right = 0;
        for (Map<String, Object> question : questions(match, form.get("door_index"))) {
            String key = "question_ids[" + num(question, "id") + "]";
            if (form.get(key) == null) {
                return StandInServer.fail("必须答完全部题目");
            }
            given.put(key, form.get(key));
            result.put(key, question.get("answser").equals(form.get(key)) ? 1 : 0);
            right += result.get(key);
        }
        ANSWERS.put(answerKey(user, form), given);
        if (right > 0) {
            Rewards.addScore(user, num(match, "mid"), "第" + form.get("door_index") + "关答题", 5 * right, "");
        }
        return StandInServer.ok(result);
    }

    /** The finisher's certificate of a map match, once my steps have covered its whole distance; kept for my lists. */
    @SuppressWarnings("unchecked")
    private Object certificate(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> match = match(form);
        if (match == null || match.get("map") == null) {
            return StandInServer.fail("暂无证书");
        }
        Map<String, Object> me = find(players(), user.get("uid"), "uid");
        if (me == null || record(me, match)[0] < num(match, "distance")) {
            return StandInServer.fail("尚未到达终点");
        }
        return StandInServer.ok(Rewards.keepCertificate(user, certificate(num(match, "mid"), user)));
    }

    /** A match's certificate for me: its dates and players, my place on its board, and its map's theme (or its own). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> certificate(int mid, Map<String, Object> user) {
        Map<String, Object> match = running.match(Map.of("mid", String.valueOf(mid)));
        List<Map<String, Object>> all = running.standings(match, 1, HONOUR_KINDS.get(num(match, "type")));
        Map<String, Object> cert = new LinkedHashMap<>();
        cert.put("match_name", match.get("name"));
        cert.put("match_second_name", match.get("title"));
        cert.put("persons", running.players().size());
        cert.put("start_time", day(match, "start_day"));
        cert.put("end_time", day(match, "end_day"));
        cert.put("get_time", System.currentTimeMillis() / 1000);
        cert.put("type", num(match, "type"));
        cert.put("cer_theme_type", num((Map<String, Object>) match.getOrDefault("map", match), "cer_theme_type"));
        cert.put("question_current_percent", -1);
        cert.put("current_rank", num(find(all, user.get("uid"), "user_id"), "rank"));
        cert.put("cer_company_name", user.get("company_name"));
        cert.put("mid", num(match, "mid"));
        return cert;
    }

    /** The gate layout of a map (GodMapResponse); image paths are served from the stand-in's files. */
    @SuppressWarnings("unchecked")
    private Object levelMap(Map<String, Object> match) {
        Map<String, Object> info = new LinkedHashMap<>((Map<String, Object>) match.get("map"));
        info.put("base_image_url", server.fileUrl(""));
        info.put("first_image_url", server.fileUrl(""));
        Map<String, Object> reply = StandInServer.ok(info);
        if (match.get("drawing_map") != null) {
            Map<String, Object> drawing = new LinkedHashMap<>((Map<String, Object>) match.get("drawing_map"));
            drawing.put("map_url", server.fileUrl((String) drawing.get("map_url")));
            reply.put("drawing_map", drawing);
        }
        return reply;
    }

    /** My place on each of the match's boards (GoHistoryRankItemResponse rows), for my match records. */
    @SuppressWarnings("unchecked")
    private Object rankRecord(Map<String, String> form, Map<String, Object> user) {
        Map<String, Object> match = match(form);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> rank : match == null ? new ArrayList<Map<String, Object>>()
                : (List<Map<String, Object>>) match.getOrDefault("ranks", new ArrayList<>())) {
            boolean team = num(rank, "type") == 3 || num(rank, "type") == 4;
            List<Map<String, Object>> all = standings(match, num(rank, "type"), HONOUR_KINDS.get(num(match, "type")));
            Map<String, Object> me = find(all, team ? user.get("group_id") : user.get("uid"), team ? "group_id" : "user_id");
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("name", me.get("name"));
            record.put("is_team", team ? 1 : 0);
            record.put("me_rank", num(me, "rank"));
            record.put("total_count", all.size());
            records.add(record);
        }
        return StandInServer.ok(records);
    }
}
