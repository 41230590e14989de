package com.vellevan.ewalking.pro.model.virtualmapparam;

/**
 * 虚拟地图上其他人的位置; toString 为 JS 对象字面量, 列表的 toString 即为交给网页的数组.
 */
public class VirtualMapOthersData {
    private int id;
    private String name;
    private float value;
    private String icon;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "{" + "id:" + id + ", name:\"" + jsEscape(name) + "\", value:" + value + ", icon:\"" + jsEscape(icon) + "\"}";
    }

    private static String jsEscape(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': b.append("\\\\"); break;
                case '"': b.append("\\\""); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\u2028': b.append("\\u2028"); break;
                case '\u2029': b.append("\\u2029"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
