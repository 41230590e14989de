/*
 * Holds an association's details and the status fields it inherits, and travels as a Parcelable.
 * Only the fields declared here are written to the Parcel; the inherited code, msg and rule are
 * not, so an unparceled copy has them at 0 or null. Read and write orders must match field for
 * field.
 */
package com.vellevan.ewalking.pro.model.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 协会详情(也作为 Parcelable 传给协会相册页)
 */
public class AssociationDetailBean extends BaseResponse20 implements Parcelable {
    private int id;
    private String name;
    private String title;
    private String icon_url;
    private String city;
    private String description;
    private int users;
    private int max_users;
    private int isAdmin;
    private int isJoin; // 1 已加入
    private AdminUserBean admins;

    /**
     * Order: id, name, title, icon_url, city, description, users, max_users, isAdmin, isJoin,
     * admins; any change must be made on both sides.
     */
    protected AssociationDetailBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        title = in.readString();
        icon_url = in.readString();
        city = in.readString();
        description = in.readString();
        users = in.readInt();
        max_users = in.readInt();
        isAdmin = in.readInt();
        isJoin = in.readInt();
        // Uses AdminUserBean's class loader so the nested object can be rebuilt; a null admins
        // written out comes back as null.
        admins = in.readParcelable(AdminUserBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(icon_url);
        dest.writeString(city);
        dest.writeString(description);
        dest.writeInt(users);
        dest.writeInt(max_users);
        dest.writeInt(isAdmin);
        dest.writeInt(isJoin);
        // Flags pass through unchanged to the nested object's own writeToParcel.
        dest.writeParcelable(admins, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssociationDetailBean> CREATOR = new Creator<AssociationDetailBean>() {
        @Override
        public AssociationDetailBean createFromParcel(Parcel in) {
            return new AssociationDetailBean(in);
        }

        @Override
        public AssociationDetailBean[] newArray(int size) {
            return new AssociationDetailBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public int getUsers() {
        return users;
    }

    public int getMax_users() {
        return max_users;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsJoin() {
        return isJoin;
    }

    /**
     * The only setter, so membership can change locally, e.g. to 1 after a join succeeds.
     */
    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public AdminUserBean getAdmins() {
        return admins;
    }
}
