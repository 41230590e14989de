/*
 * Carries one page of team members, together with the ints next, count and isAdmin, across Android
 * components as a Parcelable.
 */
package com.vellevan.ewalking.pro.model.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellevan.ewalking.pro.model.UserBean;

import java.util.ArrayList;
import java.util.List;

public class TeamUserBean implements Parcelable {

    private int next;
    private int count;
    private int isAdmin;
    private List<UserBean> list;

    /**
     * Reads the three ints and then the list in the same order writeToParcel writes them; the list
     * is rebuilt through UserBean.CREATOR, so UserBean must stay Parcelable.
     */
    protected TeamUserBean(Parcel in) {
        next = in.readInt();
        count = in.readInt();
        isAdmin = in.readInt();
        list = in.createTypedArrayList(UserBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.next);
        dest.writeInt(this.count);
        dest.writeInt(this.isAdmin);
        dest.writeTypedList(this.list);
    }

    public static final Creator<TeamUserBean> CREATOR = new Creator<TeamUserBean>() {
        @Override
        public TeamUserBean createFromParcel(Parcel in) {
            return new TeamUserBean(in);
        }

        @Override
        public TeamUserBean[] newArray(int size) {
            return new TeamUserBean[size];
        }
    };

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public List<UserBean> getList() {
        // A null list yields a new empty list on each call, so items added to that result are not
        // kept; call setList to store a list.
        return this.list == null ? new ArrayList<UserBean>() : this.list;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }
}
