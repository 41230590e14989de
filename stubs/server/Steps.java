// Stand-in server: each user's steps by day and hour (uploaded by the phone, earlier days from steps.json), the
// step history built from them, the company goal and config, unread message counts, and the health data
// (BMI, weight and sleep records by day) that the app enters or uploads.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Steps {
    /** What the app marks phone-counted steps with (StepCounterService.SourcePhone). */
    private static final String PHONE_SOURCE = "YQZ-370D9C01BAD9";
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** A day of steps: 24 hourly counts and where they came from. */
    static class Day {
        int[] hours = new int[24];
        String ds = PHONE_SOURCE;

        int total() {
            int sum = 0;
            for (int h : hours) {
                sum += h;
            }
            return sum;
        }
    }

    /** Days by user phone, then by yyyy-MM-dd. */
    private static final Map<String, TreeMap<String, Day>> DAYS = new HashMap<>();
    /** Weight (type 1) and sleep (type 2) records by user phone, then by yyyy-MM-dd. */
    private static final Map<String, Map<Integer, TreeMap<String, Map<String, String>>>> HEALTH = new HashMap<>();
    /** BMI, weight and height as last set by each user. */
    private static final Map<String, Map<String, String>> BODY = new HashMap<>();
    private static final Map<String, Map<String, Integer>> UNREAD = new HashMap<>();

    static class Seed {
        Map<String, String> config;
        Map<String, Integer> companyGoals;
        Map<String, Map<String, Integer>> unread;
        Map<String, List<Map<String, Object>>> history;
    }

    private static Seed seed;

    static void forget() {
        DAYS.clear();
        HEALTH.clear();
        BODY.clear();
        UNREAD.clear();
    }

    /** A user's steps on a day (yyyy-MM-dd); the rank screens read today's from here. */
    public static int dayTotal(String phone, String day) {
        Day d = days(phone).get(day);
        return d == null ? 0 : d.total();
    }

    /** The unread counts (sys_count, comm_count, praise_count) of a user; the message lists clear them. */
    public static Map<String, Integer> unread(String phone) {
        return UNREAD.computeIfAbsent(phone, p -> new HashMap<>(seed.unread.getOrDefault(p, Map.of())));
    }

    /** A user's weight (type 1) or sleep (type 2) record of a day (yyyy-MM-dd). */
    public static Map<String, String> record(String phone, int type, String day) {
        return HEALTH.getOrDefault(phone, Map.of()).getOrDefault(type, new TreeMap<>()).getOrDefault(day, Map.of());
    }

    private static TreeMap<String, Day> days(String phone) {
        TreeMap<String, Day> days = DAYS.get(phone);
        if (days == null) {
            days = new TreeMap<>();
            for (Map<String, Object> past : seed.history.getOrDefault(phone, List.of())) {
                Day day = new Day();
                day.ds = (String) past.get("ds");
                readPaces((String) past.get("paces"), day);
                days.put(LocalDate.now().minusDays(((Number) past.get("daysAgo")).longValue()).toString(), day);
            }
            DAYS.put(phone, days);
        }
        return days;
    }

    /** "0:12;1:0;...;23:40" into the day's hours. */
    private static void readPaces(String paces, Day day) {
        for (String part : paces.split(";")) {
            String[] hourSteps = part.split(":");
            if (hourSteps.length == 2) {
                day.hours[Integer.parseInt(hourSteps[0].trim())] = Integer.parseInt(hourSteps[1].trim());
            }
        }
    }

    /** "a - b" or a single day, as the app sends it, into the first and last day. */
    private static LocalDate[] range(String text) {
        String[] ends = text.split(" - ");
        return new LocalDate[]{LocalDate.parse(ends[0].trim()), LocalDate.parse(ends[ends.length - 1].trim())};
    }

    private static TreeMap<String, Map<String, String>> health(Map<String, Object> user, int type) {
        return HEALTH.computeIfAbsent((String) user.get("phone"), p -> new HashMap<>())
                .computeIfAbsent(type, t -> new TreeMap<>());
    }

    private static Map<String, String> body(Map<String, Object> user) {
        return BODY.computeIfAbsent((String) user.get("phone"), p -> new HashMap<>());
    }

    static void register(StandInServer server) {
        seed = new Gson().fromJson(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/server/steps.json"), StandardCharsets.UTF_8), Seed.class);

        server.on("upload_pace", (form, user) -> {
            Day day = new Day();
            readPaces(form.get("paces"), day);
            days((String) user.get("phone")).put(LocalDate.now().toString(), day);
            return StandInServer.ok(null);
        });
        server.on("calendar", (form, user) -> {
            LocalDate[] range = range(form.get("in_date"));
            Map<String, Object> days = new TreeMap<>();
            int sum = 0;
            for (LocalDate d = range[0]; !d.isAfter(range[1]); d = d.plusDays(1)) {
                Day day = days((String) user.get("phone")).get(d.toString());
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("pace", day == null ? 0 : day.total());
                info.put("ds", day == null ? "" : day.ds);
                days.put(d.toString(), info);
                sum += day == null ? 0 : day.total();
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("days", days);
            info.put("pace", sum);
            return StandInServer.ok(info);
        });
        server.on("calendar_day", (form, user) -> {
            Day day = days((String) user.get("phone")).get(form.get("day"));
            Map<String, Integer> hours = new TreeMap<>();
            for (int h = 0; day != null && h < 24; h++) {
                if (day.hours[h] > 0) {
                    hours.put((h < 10 ? "0" : "") + h + ":00", day.hours[h]);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("pace", day == null ? 0 : day.total());
            info.put("hours", hours);
            info.put("ds", day == null ? "" : day.ds);
            return StandInServer.ok(info);
        });
        server.on("company_custom", (form, user) ->
                StandInServer.ok(Map.of("goal", seed.companyGoals.getOrDefault((String) user.get("company_id"), 0))));
        server.on("config", (form, user) -> StandInServer.ok(seed.config));
        server.on("message_count", (form, user) -> {
            Map<String, Object> info = new LinkedHashMap<>(unread((String) user.get("phone")));
            info.put("score", user.get("score"));
            info.put("time", System.currentTimeMillis() / 1000);
            return StandInServer.ok(info);
        });

        server.on("health_my_data", (form, user) -> {
            Map<String, Object> reply = StandInServer.ok(null);
            Map<String, String> body = body(user);
            reply.put("bmi", body.getOrDefault("bmi", ""));
            reply.put("weight", body.getOrDefault("weight", ""));
            Map.Entry<String, Map<String, String>> sleep = health(user, 2).lastEntry();
            reply.put("sleep", sleep == null ? "" : sleep.getValue().getOrDefault("44209", ""));
            return reply;
        });
        server.on("health_my_set", (form, user) -> {
            LocalDate date = LocalDateTime.parse(form.get("date"), DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).toLocalDate();
            Map<String, String> body = body(user);
            body.put("weight", form.get("weight"));
            body.put("height", form.get("height"));
            body.put("bmi", form.get("bmi"));
            Map<String, String> record = health(user, 1).computeIfAbsent(date.toString(), d -> new HashMap<>());
            record.put("2004", form.get("weight"));
            record.put("2022", form.get("bmi"));
            return StandInServer.ok(null);
        });
        server.on("health_weight_and_sleep_set", (form, user) -> {
            boolean weight = form.get("weight_data") != null;
            Map<String, Map<String, String>> data = new Gson().fromJson(form.get(weight ? "weight_data" : "sleep_data"),
                    new TypeToken<Map<String, Map<String, String>>>() { }.getType());
            if (data == null) {
                return StandInServer.fail("没有数据");
            }
            for (Map.Entry<String, Map<String, String>> day : data.entrySet()) {
                String date = LocalDate.parse(day.getKey(), COMPACT).toString();
                health(user, weight ? 1 : 2).computeIfAbsent(date, d -> new HashMap<>()).putAll(day.getValue());
            }
            return StandInServer.ok(null);
        });
        server.on("health_calendar_day", (form, user) -> {
            TreeMap<String, Map<String, String>> records = health(user, Integer.parseInt(form.get("type")));
            Map<String, Object> days = new TreeMap<>();
            for (LocalDate d = LocalDate.parse(form.get("start_date")); !d.isAfter(LocalDate.parse(form.get("end_date"))); d = d.plusDays(1)) {
                days.put(d.toString(), records.getOrDefault(d.toString(), Map.of()));
            }
            return StandInServer.ok(Map.of("days", days));
        });
        server.on("health_calendar_year", (form, user) -> {
            TreeMap<String, Map<String, String>> records = health(user, Integer.parseInt(form.get("type")));
            Map<String, Object> months = new TreeMap<>();
            for (int m = 1; m <= 12; m++) {
                // the month's latest record
                LocalDate first = LocalDate.of(Integer.parseInt(form.get("date")), m, 1);
                Map.Entry<String, Map<String, String>> last = records.lowerEntry(first.plusMonths(1).toString());
                months.put(String.valueOf(m), last == null || last.getKey().compareTo(first.toString()) < 0 ? Map.of() : last.getValue());
            }
            return StandInServer.ok(Map.of("months", months));
        });
    }
}
