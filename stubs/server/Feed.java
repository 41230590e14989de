// Stand-in server: people's feeds (posts, likes, comments), the weekly step chart and the message lists built from them.
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class Feed {
    private static final int PAGE = 10;

    static class Person {
        String uid, name, company, group;
    }

    static class Praise {
        String uid;
        long time;
    }

    static class Comment {
        String uid, content, at_uid;
        long time;
    }

    static class Post {
        int fid;
        String uid, content, video;
        long time;
        List<String> imgs = new ArrayList<>();
        List<Praise> praises = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Notice {
        int role, link;
        String href, content;
        long time;
    }

    static class Seed {
        List<Person> people;
        List<Post> posts;
        List<Notice> notices;
    }

    private static Seed data;

    /** Loads the seed posts and notices again and forgets the orders; called from StandInServer.reset(). */
    static void reset() {
        data = new Gson().fromJson(new InputStreamReader(StandInServer.class.getResourceAsStream("/server/feed.json"),
                StandardCharsets.UTF_8), Seed.class);
        Pay.reset();
    }

    static void register(StandInServer server) {
        for (Notice n : data.notices) {
            if (n.href != null) {
                server.page("/files/" + n.href, "通知", n.content);
            }
        }
        server.on("feed_list", (form, user) -> {
            Person owner = person(server, form.get("see_uid"));
            if (owner == null) {
                return StandInServer.fail("用户不存在");
            }
            List<Post> posts = new ArrayList<>();
            for (Post p : data.posts) {
                if (p.uid.equals(owner.uid)) {
                    posts.add(p);
                }
            }
            posts.sort(Comparator.comparingLong((Post p) -> p.time).reversed());
            Map<String, Object> info = page(posts, form, p -> postBean(server, p, uid(user)));
            Map<String, Object> uinfo = new LinkedHashMap<>();
            uinfo.put("name", owner.name);
            uinfo.put("cname", owner.company);
            uinfo.put("gname", owner.group);
            uinfo.put("icon", icon(server, owner.uid));
            info.put("uinfo", uinfo);
            return StandInServer.ok(info);
        });
        server.on("feed_praise", (form, user) -> {
            Post p = post(form.get("fid"));
            String uid = uid(user);
            if (p == null) {
                return StandInServer.fail("动态不存在");
            }
            boolean praised = p.praises.stream().anyMatch(z -> z.uid.equals(uid));
            if ("1".equals(form.get("type"))) {
                return p.praises.removeIf(z -> z.uid.equals(uid)) ? StandInServer.ok(null) : StandInServer.fail("您还没有赞过这条动态");
            } else if (praised) {
                return StandInServer.fail("您已经赞过这条动态了");
            }
            Praise z = new Praise();
            z.uid = uid;
            z.time = System.currentTimeMillis() / 1000;
            p.praises.add(z);
            notify(server, p.uid, uid, "praise_count");
            return StandInServer.ok(null);
        });
        server.on("feed_del", (form, user) -> {
            Post p = post(form.get("fid"));
            if (p == null) {
                return StandInServer.fail("动态不存在");
            } else if (!p.uid.equals(uid(user))) {
                return StandInServer.fail("只能删除自己的动态");
            }
            data.posts.remove(p);
            return StandInServer.ok(null);
        });
        server.on("feed_detail", (form, user) -> {
            Post p = post(form.get("fid"));
            if (p == null) {
                return StandInServer.fail("动态不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("list", postBean(server, p, uid(user)));
            return StandInServer.ok(info);
        });
        server.on("feed_comment_list", (form, user) -> {
            Post p = post(form.get("fid"));
            if (p == null) {
                return StandInServer.fail("动态不存在");
            }
            return StandInServer.ok(page(p.comments, form, c -> {
                Person author = person(server, c.uid);
                Person at = c.at_uid == null ? null : person(server, c.at_uid);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("name", author.name);
                bean.put("time", c.time);
                bean.put("group_name", author.group);
                bean.put("at_user_id", at == null ? 0 : Integer.parseInt(at.uid));
                bean.put("at_user", at == null ? "" : at.name);
                bean.put("content", c.content);
                bean.put("icon", icon(server, c.uid));
                return bean;
            }));
        });
        server.on("feed_comment", (form, user) -> {
            Post p = post(form.get("fid"));
            String content = form.get("comment");
            if (p == null) {
                return StandInServer.fail("动态不存在");
            } else if (content == null || content.trim().isEmpty()) {
                return StandInServer.fail("请输入评论内容");
            }
            Comment c = new Comment();
            c.uid = uid(user);
            c.content = content.trim();
            c.time = System.currentTimeMillis() / 1000;
            String atName = form.get("at_user");
            for (Comment earlier : p.comments) {
                if (atName != null && !atName.isEmpty() && person(server, earlier.uid).name.equals(atName)) {
                    c.at_uid = earlier.uid;
                }
            }
            p.comments.add(c);
            notify(server, p.uid, c.uid, "comm_count");
            if (c.at_uid != null && !c.at_uid.equals(p.uid)) {
                notify(server, c.at_uid, c.uid, "comm_count");
            }
            return StandInServer.ok(null);
        });
        server.on("every_day_pace", (form, user) -> {
            Map<String, Object> owner = userByUid(server, form.get("check_id"));
            Map<String, Object> week = new LinkedHashMap<>();
            for (int i = 6; i >= 0; i--) {
                String day = LocalDate.now().minusDays(i).toString();
                week.put(day, owner == null ? 0 : Steps.dayTotal((String) owner.get("phone"), day));
            }
            return StandInServer.ok(week);
        });
        server.on("message1", (form, user) -> {
            Steps.unread((String) user.get("phone")).put("sys_count", 0);
            List<Notice> notices = new ArrayList<>(data.notices);
            notices.sort(Comparator.comparingLong((Notice n) -> n.time).reversed());
            return StandInServer.ok(page(notices, form, n -> {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("role", n.role);
                bean.put("link", n.link);
                bean.put("href", n.href == null ? "" : server.fileUrl(n.href));
                bean.put("time", n.time);
                bean.put("content", n.content);
                return bean;
            }));
        });
        server.on("message2", (form, user) -> {
            String uid = uid(user);
            Steps.unread((String) user.get("phone")).put("comm_count", 0);
            List<Map<String, Object>> messages = new ArrayList<>();
            for (Post p : data.posts) {
                for (Comment c : p.comments) {
                    if (!c.uid.equals(uid) && (p.uid.equals(uid) || uid.equals(c.at_uid))) {
                        messages.add(message(server, p, c.uid, c.time, c.content));
                    }
                }
            }
            return messages(messages, form);
        });
        server.on("message3", (form, user) -> {
            String uid = uid(user);
            Steps.unread((String) user.get("phone")).put("praise_count", 0);
            List<Map<String, Object>> messages = new ArrayList<>();
            for (Post p : data.posts) {
                for (Praise z : p.praises) {
                    if (p.uid.equals(uid) && !z.uid.equals(uid)) {
                        messages.add(message(server, p, z.uid, z.time, ""));
                    }
                }
            }
            return messages(messages, form);
        });
    }

    private static Map<String, Object> postBean(StandInServer server, Post p, String uid) {
        Person author = person(server, p.uid);
        List<String> urls = urls(server, p);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("fid", p.fid);
        bean.put("uid", Integer.parseInt(p.uid));
        bean.put("name", author.name);
        bean.put("icon", icon(server, p.uid));
        bean.put("group_name", author.group);
        bean.put("content", p.content);
        bean.put("time", p.time);
        bean.put("f_img", String.join(",", urls));
        bean.put("f_imgs", urls);
        bean.put("video_url", p.video == null ? "" : server.fileUrl(p.video));
        bean.put("praise_count", p.praises.size());
        bean.put("comment_count", p.comments.size());
        bean.put("me", p.praises.stream().anyMatch(z -> z.uid.equals(uid)) ? 1 : 0);
        return bean;
    }

    /** A comment or like message about post p from user from (p_type 0: a feed post). */
    private static Map<String, Object> message(StandInServer server, Post p, String from, long time, String content) {
        Person sender = person(server, from);
        List<String> urls = urls(server, p);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("reply_uid", Integer.parseInt(from));
        bean.put("f_id", p.fid);
        bean.put("f_img", String.join(",", urls));
        bean.put("p_type", 0);
        bean.put("time", time);
        bean.put("name", sender.name);
        bean.put("group_name", sender.group);
        bean.put("icon", icon(server, from));
        bean.put("content", content);
        bean.put("f_info", p.content);
        bean.put("f_type", p.video != null ? 3 : urls.isEmpty() ? 1 : 2);
        bean.put("f_imgs", urls);
        return bean;
    }

    private static Object messages(List<Map<String, Object>> messages, Map<String, String> form) {
        messages.sort(Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("time")).reversed());
        return StandInServer.ok(page(messages, form, m -> m));
    }

    /** One more unread message for the owner of a post, unless the owner did it himself. */
    private static void notify(StandInServer server, String to, String from, String count) {
        Map<String, Object> owner = userByUid(server, to);
        if (owner != null && !to.equals(from)) {
            Steps.unread((String) owner.get("phone")).merge(count, 1, Integer::sum);
        }
    }

    private static List<String> urls(StandInServer server, Post p) {
        List<String> urls = new ArrayList<>();
        for (String img : p.imgs) {
            urls.add(server.fileUrl(img));
        }
        return urls;
    }

    /** The page that "next" names (0-based; -1 also asks for the first); next in the answer is the following page or -1. */
    private static <T> Map<String, Object> page(List<T> all, Map<String, String> form, Function<T, Object> bean) {
        int page = Math.max(0, form.get("next") == null ? 0 : Integer.parseInt(form.get("next")));
        int from = Math.min(all.size(), page * PAGE), to = Math.min(all.size(), from + PAGE);
        List<Object> list = new ArrayList<>();
        for (T item : all.subList(from, to)) {
            list.add(bean.apply(item));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("list", list);
        info.put("next", to < all.size() ? page + 1 : -1);
        return info;
    }

    private static Post post(String fid) {
        return data.posts.stream().filter(p -> String.valueOf(p.fid).equals(fid)).findFirst().orElse(null);
    }

    private static Map<String, Object> userByUid(StandInServer server, String uid) {
        return server.users.values().stream().filter(u -> u.get("uid").equals(uid)).findFirst().orElse(null);
    }

    /** A user of the app, or one of the seed's other colleagues. */
    private static Person person(StandInServer server, String uid) {
        Map<String, Object> u = userByUid(server, uid);
        if (u == null) {
            return data.people.stream().filter(p -> p.uid.equals(uid)).findFirst().orElse(null);
        }
        Person p = new Person();
        p.uid = uid;
        p.name = (String) u.get("name");
        p.company = (String) u.get("company_name");
        p.group = (String) u.get("group_name");
        return p;
    }

    private static String icon(StandInServer server, String uid) {
        Map<String, Object> u = userByUid(server, uid);
        Object icon = u == null ? null : u.get("icon");
        return icon instanceof String && !((String) icon).isEmpty() ? (String) icon : server.fileUrl("avatar_" + uid + ".png");
    }

    private static String uid(Map<String, Object> user) {
        return String.valueOf(user.get("uid"));
    }
}
