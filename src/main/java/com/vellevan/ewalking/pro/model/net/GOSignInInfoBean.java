/*
 * Carries one sign-in event as a serializable bean. It holds when and where the event takes place
 * (an address plus longitude and latitude kept as strings), a maximum distance, a title, a sign-in
 * flag, three head counts and a list of per-user SignInfoUser entries. Every member is a plain
 * getter or setter. Nothing here checks that total_num equals is_sign_in_num plus no_sign_in_num,
 * or that the counts match the size of users.
 */
package com.vellevan.ewalking.pro.model.net;

import java.io.Serializable;
import java.util.ArrayList;

public class GOSignInInfoBean implements Serializable {

    private String date_time;
    private String address;
    /**
     * The coordinates are stored as text and this class never parses them, so a malformed or null
     * value passes through until whoever reads it converts it.
     */
    private String longitude;
    private String latitude;
    private int max_distance;
    private String title;
    private int sign_in;
    private int total_num;
    private int is_sign_in_num;
    private int no_sign_in_num;
    /**
     * Stays null until setUsers runs. getUsers hands back the same list object rather than a copy,
     * so changes made through it show up in this bean.
     */
    private ArrayList<SignInfoUser> users;

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setMax_distance(int max_distance) {
        this.max_distance = max_distance;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSign_in(int sign_in) {
        this.sign_in = sign_in;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setIs_sign_in_num(int is_sign_in_num) {
        this.is_sign_in_num = is_sign_in_num;
    }

    public void setNo_sign_in_num(int no_sign_in_num) {
        this.no_sign_in_num = no_sign_in_num;
    }

    public void setUsers(ArrayList<SignInfoUser> users) {
        this.users = users;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getMax_distance() {
        return max_distance;
    }

    public String getTitle() {
        return title;
    }

    public int getSign_in() {
        return sign_in;
    }

    public int getTotal_num() {
        return total_num;
    }

    public int getIs_sign_in_num() {
        return is_sign_in_num;
    }

    public int getNo_sign_in_num() {
        return no_sign_in_num;
    }

    public ArrayList<SignInfoUser> getUsers() {
        return users;
    }

    /**
     * This is a non-static inner class, so every SignInfoUser belongs to an enclosing
     * GOSignInInfoBean, and Java serialization writes that enclosing bean along with it. Its own
     * sign_in field is separate from the outer sign_in, and no code keeps the two in step.
     */
    public class SignInfoUser implements Serializable {
        private String sign_in_time;
        private String sign_in_address;
        private String icon;
        private String name;
        private int sign_in;
        private int user_id;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getSign_in() {
            return sign_in;
        }

        public void setSign_in(int sign_in) {
            this.sign_in = sign_in;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSign_in_time() {
            return sign_in_time;
        }

        public void setSign_in_time(String sign_in_time) {
            this.sign_in_time = sign_in_time;
        }

        public String getSign_in_address() {
            return sign_in_address;
        }

        public void setSign_in_address(String sign_in_address) {
            this.sign_in_address = sign_in_address;
        }
    }
}
