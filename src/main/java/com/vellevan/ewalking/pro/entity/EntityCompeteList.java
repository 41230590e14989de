/*
 * Data holder for one competition entry. The basic identity and schedule fields are public; the
 * rest are private behind getter/setter pairs. Accessor names keep the fields' snake_case, e.g.
 * getPace_all for pace_all. Two helpers turn integer flags into booleans, and two enums list the
 * codes that type and isMatchMap are compared against.
 */
package com.vellevan.ewalking.pro.entity;

import java.util.List;

/**
 * 竞赛列表中的一项(比赛, 或由比赛的 group 展开的集团子项)
 */
public class EntityCompeteList {
    /**
     * These seven public fields also have accessors, so they can be read or written either way.
     */
    public int mid;
    public String title;
    public String name;
    public String icon;
    public int type; // 比赛类型, 见 Match_Type; 20 为拍照赛道
    public int persons;
    /**
     * Seconds, not milliseconds: multiply by 1000 before comparing with
     * System.currentTimeMillis().
     */
    public long start_time; // 秒
    public long end_time; // 秒
    private long show_at; // 秒, 此时间之后才显示
    private int status; // 1 未开放, 2 到开始时间开放, 3 开放
    private int online;
    private String banner;
    private String info;
    private int way;
    private int pace_all;
    private int pace_day;
    private int distance;
    private String desc;
    private int question_percent;
    private int isMatchMap; // 地图类型, 见 Match_Type_FOR_JUMP
    private String gaode_level_url;
    private String match_rule;
    private String virtual_map;
    private String url;
    private String h5_url;
    private int is_play;
    private String play_url;
    private int is_question; // 1 绑定了答题, -1 使用地图主题
    private int bg_color;
    private int is_support_hide_gate;
    private int is_support_badge;
    private String badge_info; // 可领徽章的关卡号, 逗号分隔
    private String has_badge; // 已领徽章的关卡号, 逗号分隔
    /**
     * Not initialized here, so it stays null until set.
     */
    private List<EntityMatchBadge> badge_lists;
    private int is_support_gate_lottery;
    private String lottery_info;
    private String has_lottery;
    /**
     * Sub-entries of this competition as EntityCompeteRank items; null until set.
     */
    private List<EntityCompeteRank> group;

    /**
     * Each accessor only reads or writes its field, with no validation or conversion.
     */
    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPersons() {
        return persons;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getShow_at() {
        return show_at;
    }

    public void setShow_at(long show_at) {
        this.show_at = show_at;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public int getPace_all() {
        return pace_all;
    }

    public void setPace_all(int pace_all) {
        this.pace_all = pace_all;
    }

    public int getPace_day() {
        return pace_day;
    }

    public void setPace_day(int pace_day) {
        this.pace_day = pace_day;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getQuestion_percent() {
        return question_percent;
    }

    public void setQuestion_percent(int question_percent) {
        this.question_percent = question_percent;
    }

    /**
     * Named getIsMatchMap, in camel case unlike the snake_case accessors around it.
     */
    public int getIsMatchMap() {
        return isMatchMap;
    }

    public void setIsMatchMap(int isMatchMap) {
        this.isMatchMap = isMatchMap;
    }

    public String getGaode_level_url() {
        return gaode_level_url;
    }

    public void setGaode_level_url(String gaode_level_url) {
        this.gaode_level_url = gaode_level_url;
    }

    public String getMatch_rule() {
        return match_rule;
    }

    public void setMatch_rule(String match_rule) {
        this.match_rule = match_rule;
    }

    public String getVirtual_map() {
        return virtual_map;
    }

    public void setVirtual_map(String virtual_map) {
        this.virtual_map = virtual_map;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public int getIs_play() {
        return is_play;
    }

    public void setIs_play(int is_play) {
        this.is_play = is_play;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getIs_question() {
        return is_question;
    }

    public void setIs_question(int is_question) {
        this.is_question = is_question;
    }

    public int getBg_color() {
        return bg_color;
    }

    public void setBg_color(int bg_color) {
        this.bg_color = bg_color;
    }

    public int getIs_support_hide_gate() {
        return is_support_hide_gate;
    }

    public void setIs_support_hide_gate(int is_support_hide_gate) {
        this.is_support_hide_gate = is_support_hide_gate;
    }

    public int getIs_support_badge() {
        return is_support_badge;
    }

    public void setIs_support_badge(int is_support_badge) {
        this.is_support_badge = is_support_badge;
    }

    public String getBadge_info() {
        return badge_info;
    }

    public void setBadge_info(String badge_info) {
        this.badge_info = badge_info;
    }

    public String getHas_badge() {
        return has_badge;
    }

    public void setHas_badge(String has_badge) {
        this.has_badge = has_badge;
    }

    public List<EntityMatchBadge> getBadge_lists() {
        return badge_lists;
    }

    public void setBadge_lists(List<EntityMatchBadge> badge_lists) {
        this.badge_lists = badge_lists;
    }

    public int getIs_support_gate_lottery() {
        return is_support_gate_lottery;
    }

    public void setIs_support_gate_lottery(int is_support_gate_lottery) {
        this.is_support_gate_lottery = is_support_gate_lottery;
    }

    public String getLottery_info() {
        return lottery_info;
    }

    public void setLottery_info(String lottery_info) {
        this.lottery_info = lottery_info;
    }

    public String getHas_lottery() {
        return has_lottery;
    }

    public void setHas_lottery(String has_lottery) {
        this.has_lottery = has_lottery;
    }

    public List<EntityCompeteRank> getGroup() {
        return group;
    }

    public void setGroup(List<EntityCompeteRank> group) {
        this.group = group;
    }

    /** 关卡到达时不弹出关卡介绍 */
    public boolean isSupportHideGate() {
        // Only the value 1 counts as supported; 0 or any other value gives false.
        return is_support_hide_gate == 1;
    }

    /**
     * Only 1 means a question set is bound; -1 and any other value give false.
     */
    public boolean hasBindQuestion() {
        return is_question == 1;
    }

    /** 比赛类型(type) */
    public enum Match_Type {
        /**
         * Each constant's value is the integer stored in type; compare with type ==
         * Match_Type_Group.value, i.e. 15. Type 20, named in the field comment, has no constant
         * here.
         */
        Match_Type_Score(11), Match_Type_Question(12), Match_Type_Walk_Money(13), Match_Type_H5_Light(14),
        Match_Type_Group(15), Match_Type_Winter_Games(25);

        /**
         * Callers compare this code, not ordinal(), which differs: Match_Type_Score has ordinal 0
         * but value 11.
         */
        public final int value;

        Match_Type(int value) {
            this.value = value;
        }
    }

    /** 地图类型(isMatchMap) 中打开专门界面的几种 */
    public enum Match_Type_FOR_JUMP {
        /**
         * These values match isMatchMap, not type; e.g. isMatchMap 24 is Match_Type_Draw_Pic.
         */
        Match_Type_Time_Rect(22), Match_Type_Time_Great_Wall(23), Match_Type_Draw_Pic(24);

        public final int value;

        Match_Type_FOR_JUMP(int value) {
            this.value = value;
        }
    }
}
