// Stand-in server: actions (events) and associations (teams), their members, albums and sign-ins.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

class Actions {
    // Associations come two to a page, so the seed's joinable ones take more than one page; the joined list comes whole.
    private static final int ACTION_PAGE = 6, TEAM_PAGE = 2, USER_PAGE = 20, PHOTO_PAGE = 10, COMMENT_PAGE = 10;
    private static final String DATE = "yyyy-MM-dd HH:mm";
    private static final String[] STATES = {"wait", "start", "end"};

    static class Person {
        String uid, name;
    }

    static class Team {
        int id, max_users;
        String name, title, city, description, icon_url = "";
        boolean need_check;
        List<String> admins, members, pending;
    }

    static class SignIn {
        String uid, time, address;
    }

    static class Action {
        int id, team_id, max_users, if_all_user, inform, sign_mode, max_distance;
        String title, icon_url = "", description, address, full_address, start_at, end_at, last_at, price = "0";
        String longitude, latitude;
        List<String> joined = new ArrayList<>(), paid = new ArrayList<>();
        List<SignIn> signed = new ArrayList<>();
    }

    static class Photo {
        int id, shares;
        String activityId, teamId, album, title;
        Set<String> praised = new HashSet<>();
        List<Map<String, Object>> comments = new ArrayList<>();
    }

    static class Seed {
        List<Person> people;
        List<Team> teams;
        List<Action> actions;
        List<Map<String, Object>> faq;
    }

    private static Seed data;
    private static List<Photo> photos;
    private static int lastId;

    /** Loads the seed associations and actions again and forgets photos; called from StandInServer.reset(). */
    static void reset() {
        data = new Gson().fromJson(new InputStreamReader(StandInServer.class.getResourceAsStream("/server/actions.json"),
                StandardCharsets.UTF_8), Seed.class);
        photos = new ArrayList<>();
        lastId = 100;
    }

    static void register(StandInServer server) {
        server.on("activity_list", (form, user) -> {
            String uid = uid(user), type = form.get("type"), status = form.get("status"), teamId = form.get("team_id");
            List<Action> found = new ArrayList<>();
            for (Action a : data.actions) {
                Team t = team(String.valueOf(a.team_id));
                if (teamId != null ? teamId.equals(String.valueOf(a.team_id))
                        : "team".equals(type) ? t.members.contains(uid)
                        : "join".equals(type) ? a.joined.contains(uid)
                        : "admin".equals(type) ? t.admins.contains(uid) && STATES[status(a)].equals(status)
                        : true) {
                    found.add(a);
                }
            }
            Map<String, Object> info = page(found, form, ACTION_PAGE, a -> actionBean(a, uid));
            info.put("isAdmin", data.teams.stream().anyMatch(t -> t.admins.contains(uid)) ? 1 : 0);
            return StandInServer.ok(info);
        });
        server.on("activity_detail", (form, user) -> {
            Action a = action(form.get("activity_id"));
            if (a == null) {
                return StandInServer.fail("活动不存在");
            }
            Map<String, Object> reply = StandInServer.ok(null);
            reply.putAll(actionBean(a, uid(user)));
            return reply;
        });
        server.on("activity_join", (form, user) -> {
            Action a = action(form.get("activity_id"));
            String refusal = join(a, uid(user));
            if (refusal != null) {
                return StandInServer.fail(refusal);
            }
            Map<String, Object> reply = StandInServer.ok(null);
            reply.put("msg", "报名成功");
            reply.put("team_id", a.team_id);
            return reply;
        });
        server.on("team_user_quit", (form, user) -> {
            String uid = uid(user);
            if (form.containsKey("activity_id")) {
                Action a = action(form.get("activity_id"));
                return a != null && a.joined.remove(uid) ? StandInServer.ok(null) : StandInServer.fail("您还未报名该活动");
            }
            Team t = team(form.get("team_id"));
            return t != null && t.members.remove(uid) ? StandInServer.ok(null) : StandInServer.fail("您还不是该协会成员");
        });
        server.on("activity_create", (form, user) -> {
            Team t = team(form.get("team_id"));
            if (t == null || !t.admins.contains(uid(user))) {
                return StandInServer.fail("请选择您管理的协会");
            }
            Action a = new Action();
            a.id = ++lastId;
            a.team_id = t.id;
            a.price = form.getOrDefault("price", "0");
            a.sign_mode = number(form.get("sign_mode"));
            a.max_distance = number(form.get("max_distance"));
            a.longitude = form.get("longitude");
            a.latitude = form.get("latitude");
            String refusal = fill(a, form);
            if (refusal != null) {
                return StandInServer.fail(refusal);
            }
            data.actions.add(a);
            return StandInServer.ok(null);
        });
        server.on("activity_update", (form, user) -> {
            Action a = action(form.get("id"));
            if (a == null || !team(String.valueOf(a.team_id)).admins.contains(uid(user))) {
                return StandInServer.fail("您不是该活动的管理员");
            }
            String refusal = fill(a, form);
            return refusal == null ? StandInServer.ok(null) : StandInServer.fail(refusal);
        });
        server.on("activity_del", (form, user) -> {
            Action a = action(form.get("activity_id"));
            if (a == null || !team(String.valueOf(a.team_id)).admins.contains(uid(user))) {
                return StandInServer.fail("您不是该活动的管理员");
            }
            data.actions.remove(a);
            photos.removeIf(p -> String.valueOf(a.id).equals(p.activityId));
            return StandInServer.ok(null);
        });
        server.on("activity_users", (form, user) -> {
            Action a = action(form.get("activity_id"));
            if (a == null) {
                return StandInServer.fail("活动不存在");
            }
            Team t = team(String.valueOf(a.team_id));
            return users(server, a.joined, t, a, form, user);
        });
        server.on("activity_users_del", (form, user) -> {
            Action a = action(form.get("activity_id"));
            if (a == null || !team(String.valueOf(a.team_id)).admins.contains(uid(user))) {
                return StandInServer.fail("您不是该活动的管理员");
            }
            a.joined.removeAll(ids(form.get("users")));
            return withMsg("删除成功");
        });
        server.on("activity_qr_code", (form, user) -> {
            Action a = action(form.get("activity_id"));
            if (a == null) {
                return StandInServer.fail("活动不存在");
            }
            String name = "qr_" + a.id + ".png";
            server.files.computeIfAbsent(name, n -> codePicture("activity_sign_in:" + a.id));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("activity_id", String.valueOf(a.id));
            info.put("path", "/files/" + name);
            return coded(-1, info);
        });
        server.on("team_list", (form, user) -> {
            String uid = uid(user), type = form.get("type"), status = form.get("status");
            List<Team> found = new ArrayList<>();
            for (Team t : data.teams) {
                if ("admin".equals(type) ? t.admins.contains(uid)
                        : "is_join".equals(status) ? t.members.contains(uid)
                        : "not_join".equals(status) ? !t.members.contains(uid) : true) {
                    found.add(t);
                }
            }
            return StandInServer.ok(page(found, form, "is_join".equals(status) ? found.size() : TEAM_PAGE, t -> {
                Map<String, Object> bean = teamBean(server, t, uid);
                bean.put("admin", bean.remove("admins"));
                return bean;
            }));
        });
        server.on("team_detail", (form, user) -> {
            Team t = team(form.get("team_id"));
            if (t == null) {
                return StandInServer.fail("协会不存在");
            }
            // team_detail answers success with code 0; the details screen reads it so
            Map<String, Object> reply = coded(0, null);
            reply.putAll(teamBean(server, t, uid(user)));
            return reply;
        });
        server.on("team_join", (form, user) -> {
            Team t = team(form.get("team_id"));
            String uid = uid(user);
            if (t == null) {
                return StandInServer.fail("协会不存在");
            } else if (t.members.contains(uid)) {
                return StandInServer.fail("您已加入该协会");
            } else if (t.pending.contains(uid)) {
                return StandInServer.fail("您已提交申请，请等待管理员审核");
            } else if (t.members.size() >= t.max_users) {
                return StandInServer.fail("协会人数已满");
            } else if (t.need_check) {
                t.pending.add(uid);
                Map<String, Object> reply = coded(2, null);
                reply.put("msg", "申请已提交，请等待管理员审核");
                return reply;
            }
            t.members.add(uid);
            return withMsg("加入协会成功");
        });
        server.on("team_users", (form, user) -> {
            Team t = team(form.get("team_id"));
            if (t == null) {
                return StandInServer.fail("协会不存在");
            }
            return users(server, "2".equals(form.get("status")) ? t.pending : t.members, t, null, form, user);
        });
        server.on("team_users_verify", (form, user) -> {
            Team t = team(form.get("team_id"));
            if (t == null || !t.admins.contains(uid(user))) {
                return StandInServer.fail("您不是该协会的管理员");
            }
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (field.getKey().startsWith("user_ids[") && t.pending.remove(field.getValue())
                        && "3".equals(form.get("status"))) {
                    t.members.add(field.getValue());
                }
            }
            return StandInServer.ok(null);
        });
        server.on("team_users_del", (form, user) -> {
            Team t = team(form.get("team_id"));
            if (t == null || !t.admins.contains(uid(user))) {
                return StandInServer.fail("您不是该协会的管理员");
            }
            t.members.removeAll(ids(form.get("users")));
            return withMsg("删除成功");
        });
        server.on("team_faq", (form, user) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("count", data.faq.size());
            info.put("list", data.faq);
            return StandInServer.ok(info);
        });
        server.on("upload", (form, user) -> {
            List<String> urls = new ArrayList<>();
            for (String value : form.values()) {
                if (server.files.containsKey(value)) {
                    urls.add(server.fileUrl(value));
                }
            }
            if (urls.isEmpty()) {
                return StandInServer.fail("请选择图片");
            }
            Map<String, Object> reply = StandInServer.ok(null);
            reply.put("url", urls);
            return reply;
        });
        server.on("album_photo_create", (form, user) -> {
            Action a = action(form.get("activity_id"));
            Team t = team(form.get("team_id"));
            if (a == null && t == null) {
                return StandInServer.fail("相册不存在");
            }
            int added = 0;
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (field.getKey().startsWith("images[") && server.files.containsKey(field.getValue())) {
                    Photo p = new Photo();
                    p.id = ++lastId;
                    p.activityId = a == null ? null : String.valueOf(a.id);
                    p.teamId = t == null ? null : String.valueOf(t.id);
                    p.album = server.fileUrl(field.getValue());
                    p.title = a == null ? t.name : a.title;
                    photos.add(p);
                    added++;
                }
            }
            return added == 0 ? StandInServer.fail("请选择图片") : withMsg("上传成功");
        });
        server.on("album_list", (form, user) -> {
            String activityId = form.get("activity_id"), teamId = form.get("team_id");
            List<Photo> found = new ArrayList<>();
            for (Photo p : photos) {
                if (activityId != null ? activityId.equals(p.activityId) : teamId != null && teamId.equals(p.teamId)) {
                    found.add(p);
                }
            }
            return StandInServer.ok(page(found, form, PHOTO_PAGE, p -> photoBean(p, uid(user))));
        });
        server.on("album_photo_del", (form, user) -> {
            Photo p = photo(form.get("photo_id"));
            return p != null && photos.remove(p) ? withMsg("删除成功") : StandInServer.fail("图片不存在");
        });
        server.on("album_detail", (form, user) -> {
            Photo p = photo(form.get("photo_id"));
            return p == null ? StandInServer.fail("图片不存在") : photoBean(p, uid(user));
        });
        server.on("album_praise", (form, user) -> {
            Photo p = photo(form.get("photo_id"));
            if (p == null) {
                return StandInServer.fail("图片不存在");
            }
            if (p.praised.remove(uid(user))) {
                Map<String, Object> reply = coded(2, null);
                reply.put("msg", "已取消点赞");
                return reply;
            }
            p.praised.add(uid(user));
            return withMsg("点赞成功");
        });
        server.on("album_comment", (form, user) -> {
            Photo p = photo(form.get("photo_id"));
            String content = form.get("content");
            if (p == null) {
                return StandInServer.fail("图片不存在");
            } else if (content == null || content.trim().isEmpty()) {
                return StandInServer.fail("评论内容不能为空");
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("icon", icon(server, uid(user)));
            comment.put("user_name", name(server, uid(user)));
            comment.put("content", content.trim());
            p.comments.add(0, comment);
            return withMsg("评论成功");
        });
        server.on("album_comment_list", (form, user) -> {
            Photo p = photo(form.get("photo_id"));
            return p == null ? StandInServer.fail("图片不存在")
                    : StandInServer.ok(page(p.comments, form, COMMENT_PAGE, c -> c));
        });
        server.on("album_share", (form, user) -> {
            Photo p = photo(form.get("photo_id"));
            if (p == null) {
                return StandInServer.fail("图片不存在");
            }
            p.shares++;
            return withMsg("分享成功");
        });
        server.on("activity_location_sign_in_detail", (form, user) -> {
            Action a = action(form.get("activity_id"));
            if (a == null) {
                return StandInServer.fail("活动不存在");
            }
            String uid = uid(user);
            List<Map<String, Object>> users = new ArrayList<>();
            int signedCount = 0;
            for (String joined : a.joined) {
                SignIn s = signIn(a, joined);
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("user_id", Integer.parseInt(joined));
                u.put("name", name(server, joined));
                u.put("icon", icon(server, joined));
                u.put("sign_in", s == null ? 0 : 1);
                u.put("sign_in_time", s == null ? "" : s.time);
                u.put("sign_in_address", s == null ? "" : s.address);
                users.add(u);
                signedCount += s == null ? 0 : 1;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("date_time", now());
            info.put("address", a.address);
            info.put("longitude", a.longitude);
            info.put("latitude", a.latitude);
            info.put("max_distance", a.max_distance);
            info.put("title", a.title);
            info.put("sign_in", signIn(a, uid) == null ? 0 : 1);
            info.put("total_num", a.joined.size());
            info.put("is_sign_in_num", signedCount);
            info.put("no_sign_in_num", a.joined.size() - signedCount);
            info.put("users", users);
            return info;
        });
        server.on("activity_location_sign_in", (form, user) -> {
            Action a = action(form.get("activity_id"));
            String uid = uid(user);
            if (a == null || !a.joined.contains(uid)) {
                return StandInServer.fail("您还未报名该活动");
            } else if (signIn(a, uid) != null) {
                return StandInServer.fail("您已签到");
            } else if (a.max_distance > 0 && metres(a.latitude, a.longitude, form.get("sign_in_latitude"),
                    form.get("sign_in_longitude")) > a.max_distance) {
                return StandInServer.fail("距离较远，请靠近中心位置");
            }
            SignIn s = new SignIn();
            s.uid = uid;
            s.time = now();
            s.address = form.get("sign_in_address");
            a.signed.add(s);
            return withMsg("签到成功");
        });
        server.on("activity_location_sign_in_list", (form, user) -> {
            String uid = uid(user);
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Action a : data.actions) {
                SignIn s = signIn(a, uid);
                if (s != null) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("activity_name", a.title);
                    item.put("sign_in_time", s.time);
                    item.put("sign_in_address", s.address);
                    lists.add(item);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", user.get("name"));
            info.put("icon", icon(server, uid));
            info.put("company_name", user.get("company_name"));
            info.put("sign_in_num", lists.size());
            info.put("sign_in_lists", lists);
            return StandInServer.ok(info);
        });
    }

    /** Joins the user to the action, unless refused; gives the refusal or null. */
    static String join(Action a, String uid) {
        String refusal = refusal(a, uid);
        if (refusal == null && Double.parseDouble(a.price) > 0 && !a.paid.contains(uid)) {
            refusal = "请先支付报名费";
        }
        if (refusal == null) {
            a.joined.add(uid);
        }
        return refusal;
    }

    /** Why the user can't join the action, its fee aside (also asked before an order for the fee), or null. */
    static String refusal(Action a, String uid) {
        return a == null ? "活动不存在" : a.joined.contains(uid) ? "您已报名该活动"
                : status(a) == 2 ? "活动已结束" : date(a.last_at).before(new Date()) ? "报名已截止"
                : a.max_users > 0 && a.joined.size() >= a.max_users ? "报名人数已满" : null;
    }

    /** Sets the fields the create and update forms send. */
    private static String fill(Action a, Map<String, String> form) {
        String start = form.get("start_at"), end = form.get("end_at"), last = form.get("last_at");
        String title = form.get("title");
        if (title == null || title.trim().isEmpty()) {
            return "请填写活动名称";
        } else if (date(start) == null || date(end) == null || date(last) == null) {
            return "请选择活动时间";
        } else if (!date(end).after(date(start))) {
            return "结束时间必须大于开始时间";
        }
        a.title = title.trim();
        if (form.get("icon_url") != null && !form.get("icon_url").isEmpty()) {
            a.icon_url = form.get("icon_url");
        }
        a.description = form.get("description");
        a.address = form.get("address");
        a.full_address = form.get("full_address");
        a.max_users = number(form.get("max_users"));
        a.inform = number(form.get("inform"));
        a.if_all_user = number(form.get("if_all_user"));
        a.start_at = start;
        a.end_at = end;
        a.last_at = last;
        return null;
    }

    /** One page of members (code -1, as the member screens read it), filtered by the search text unless it is empty or "0". */
    private static Object users(StandInServer server, List<String> uids, Team t, Action a, Map<String, String> form,
                                Map<String, Object> user) {
        String search = form.get("search");
        List<String> found = new ArrayList<>();
        for (String uid : uids) {
            if (search == null || search.isEmpty() || "0".equals(search) || name(server, uid).contains(search)) {
                found.add(uid);
            }
        }
        Map<String, Object> info = page(found, form, USER_PAGE, uid -> userBean(server, uid, t, a));
        info.put("isAdmin", t.admins.contains(uid(user)) ? 1 : 0);
        return coded(-1, info);
    }

    private static Map<String, Object> userBean(StandInServer server, String uid, Team t, Action a) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", Integer.parseInt(uid));
        bean.put("name", name(server, uid));
        bean.put("icon", icon(server, uid));
        bean.put("isAdmin", t.admins.contains(uid) ? 1 : 0);
        bean.put("signIn", a != null && signIn(a, uid) != null ? 1 : 0);
        return bean;
    }

    private static Map<String, Object> teamBean(StandInServer server, Team t, String uid) {
        List<Object> admins = new ArrayList<>();
        for (String admin : t.admins) {
            admins.add(userBean(server, admin, t, null));
        }
        Map<String, Object> adminList = new LinkedHashMap<>();
        adminList.put("count", admins.size());
        adminList.put("list", admins);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", t.id);
        bean.put("name", t.name);
        bean.put("title", t.title);
        bean.put("icon_url", t.icon_url);
        bean.put("city", t.city);
        bean.put("description", t.description);
        bean.put("users", t.members.size());
        bean.put("max_users", t.max_users);
        bean.put("isAdmin", t.admins.contains(uid) ? 1 : 0);
        bean.put("isJoin", t.members.contains(uid) ? 1 : t.pending.contains(uid) ? 2 : 0);
        bean.put("admins", adminList);
        return bean;
    }

    private static Map<String, Object> actionBean(Action a, String uid) {
        Team t = team(String.valueOf(a.team_id));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", a.id);
        bean.put("title", a.title);
        bean.put("icon_url", a.icon_url);
        bean.put("description", a.description);
        bean.put("address", a.address);
        bean.put("full_address", a.full_address);
        bean.put("start_at", a.start_at);
        bean.put("end_at", a.end_at);
        bean.put("last_at", a.last_at);
        bean.put("status", status(a));
        bean.put("inform", a.inform);
        bean.put("team_id", a.team_id);
        bean.put("team_name", t.name);
        bean.put("isAdmin", t.admins.contains(uid) ? 1 : 0);
        bean.put("isJoin", a.joined.contains(uid) ? 1 : 0);
        bean.put("max_users", a.max_users);
        bean.put("users", a.joined.size());
        bean.put("if_all_user", a.if_all_user);
        bean.put("price", a.price);
        bean.put("is_pay", Double.parseDouble(a.price) > 0 ? 1 : 0);
        bean.put("is_paid", a.paid.contains(uid) ? 1 : 0);
        bean.put("sign_mode", a.sign_mode);
        bean.put("max_distance", a.max_distance);
        bean.put("longitude", a.longitude);
        bean.put("latitude", a.latitude);
        return bean;
    }

    private static Map<String, Object> photoBean(Photo p, String uid) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", p.id);
        bean.put("album", p.album);
        bean.put("title", p.title);
        bean.put("praise_count", p.praised.size());
        bean.put("comment_count", p.comments.size());
        bean.put("isPraise", p.praised.contains(uid) ? 1 : 0);
        return bean;
    }

    /** The page that "next" names (-1 is the first, 0-based); next in the answer is the following page or -1. */
    private static <T> Map<String, Object> page(List<T> all, Map<String, String> form, int size, Function<T, Object> bean) {
        int page = Math.max(0, form.get("next") == null ? 0 : number(form.get("next")));
        int from = Math.min(all.size(), page * size), to = Math.min(all.size(), from + size);
        List<Object> list = new ArrayList<>();
        for (T item : all.subList(from, to)) {
            list.add(bean.apply(item));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("next", to < all.size() ? page + 1 : -1);
        info.put("count", all.size());
        info.put("list", list);
        return info;
    }

    private static int status(Action a) {
        Date now = new Date();
        return now.before(date(a.start_at)) ? 0 : now.after(date(a.end_at)) ? 2 : 1;
    }

    private static Team team(String id) {
        return data.teams.stream().filter(t -> String.valueOf(t.id).equals(id)).findFirst().orElse(null);
    }

    static Action action(String id) {
        return data.actions.stream().filter(a -> String.valueOf(a.id).equals(id)).findFirst().orElse(null);
    }

    private static Photo photo(String id) {
        return photos.stream().filter(p -> String.valueOf(p.id).equals(id)).findFirst().orElse(null);
    }

    private static SignIn signIn(Action a, String uid) {
        return a.signed.stream().filter(s -> s.uid.equals(uid)).findFirst().orElse(null);
    }

    private static String uid(Map<String, Object> user) {
        return String.valueOf(user.get("uid"));
    }

    private static String name(StandInServer server, String uid) {
        for (Map<String, Object> u : server.users.values()) {
            if (uid.equals(u.get("uid"))) {
                return String.valueOf(u.get("name"));
            }
        }
        return data.people.stream().filter(p -> p.uid.equals(uid)).map(p -> p.name).findFirst().orElse(uid);
    }

    private static String icon(StandInServer server, String uid) {
        return server.fileUrl("avatar_" + uid + ".png");
    }

    /** The user ids in a JSON array of users, as the delete screens send them. */
    private static List<String> ids(String json) {
        List<String> ids = new ArrayList<>();
        List<Map<String, Object>> users = new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
        for (Map<String, Object> u : users) {
            ids.add(String.valueOf(((Number) u.get("id")).intValue()));
        }
        return ids;
    }

    private static Map<String, Object> coded(int code, Object info) {
        Map<String, Object> reply = StandInServer.ok(info);
        reply.put("code", code);
        return reply;
    }

    private static Map<String, Object> withMsg(String msg) {
        Map<String, Object> reply = StandInServer.ok(null);
        reply.put("msg", msg);
        return reply;
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A date as the app sends and reads it (yyyy-MM-dd HH:mm), or null. */
    private static Date date(String text) {
        try {
            return text == null ? null : new SimpleDateFormat(DATE, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }

    private static double metres(String lat1, String lon1, String lat2, String lon2) {
        double p1 = Math.toRadians(Double.parseDouble(lat1)), p2 = Math.toRadians(Double.parseDouble(lat2));
        double dp = p2 - p1, dl = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** A stand-in picture for the sign-in code: a 21x21 grid of modules drawn from a hash of its content. */
    private static byte[] codePicture(String content) {
        try {
            byte[] bits = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
            // Unlike a real QR code, which at 21x21 modules would carry finder patterns, timing
            // marks and error correction, this grid holds nothing but hash bits, so a QR reader
            // will not decode it back to its content.
            BufferedImage image = new BufferedImage(21 * 8, 21 * 8, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 21 * 8; y++) {
                for (int x = 0; x < 21 * 8; x++) {
                    int module = (y / 8) * 21 + x / 8;
                    boolean dark = ((bits[(module / 8) % bits.length] >> (module % 8)) & 1) == 1;
                    image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
