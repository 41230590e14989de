/*
 * Holds one member of an association or activity and moves it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order, id, name,
 * icon, isAdmin, signIn, selected, or values shift into the wrong fields. The selected flag is
 * local state but is still carried through the parcel.
 */
package com.vellevan.ewalking.pro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 协会/活动成员
 */
public class UserBean implements Parcelable {
    private int id;
    private String name;
    private String icon;
    private int isAdmin; // 1 管理员
    private int signIn; // 1 已签到
    /**
     * Defaults to false; only setSelected changes it.
     */
    private boolean selected; // 本地: 删除成员时的勾选

    /**
     * Empty member for filling through the setters.
     */
    public UserBean() {
    }

    protected UserBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        isAdmin = in.readInt();
        signIn = in.readInt();
        // A byte of 0 reads as false and any other value as true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(isAdmin);
        dest.writeInt(signIn);
        // Writes true as 1 and false as 0, matching the read above.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getSignIn() {
        return signIn;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
