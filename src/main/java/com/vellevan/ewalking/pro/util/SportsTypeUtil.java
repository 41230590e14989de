/*
 * Describes sport types as plain beans and builds the list of ranking categories that a match
 * detail screen offers. Each category pairs a server key with a display name and a type: 1
 * individual, 2 team, 3 company. The list's contents and order depend on the match type.
 */
package com.vellevan.ewalking.pro.util;

import android.content.Context;

import com.vellevan.ewalking.pro.entity.MatchTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动类型与比赛排名分类。
 */
public class SportsTypeUtil {

    /** 比赛类型：企业间比赛，另有企业排名 */
    private static final int MATCH_TYPE_COMPANY = 3;

    /** 运动类型（服务器的喜好运动列表等）：type 为类型编码，name 为名称 */
    public static class SportsTypeXml {
        /**
         * Plain bean with no validation, so both fields stay null until set.
         */
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 比赛详情可选的排名分类。type 为 1 个人、2 团队、3 公司；企业间比赛另有企业排名。
     */
    public static List<MatchTypes> getMatchTypeListByMatchType(Context context, int matchType) {
        List<MatchTypes> list = new ArrayList<>();
        // Only company matches (type 3) get the two company-level rankings, and they go first, so
        // they take list indices 0 and 1.
        if (matchType == MATCH_TYPE_COMPANY) {
            list.add(newType("comp_in_match", "企业排名", 3));
            list.add(newType("comp_in_indus", "行业排名", 3));
        }
        // Every match type gets these three entries. Type 3 produces five entries in total, and
        // any other value produces three.
        list.add(newType("user_in_comp", "个人排名", 1));
        list.add(newType("group_in_comp", "团队排名", 2));
        list.add(newType("user_in_group", "团队内个人排名", 1));
        return list;
    }

    private static MatchTypes newType(String key, String value, int type) {
        MatchTypes matchTypes = new MatchTypes();
        matchTypes.setKey(key);
        matchTypes.setValue(value);
        matchTypes.setType(type);
        return matchTypes;
    }
}
