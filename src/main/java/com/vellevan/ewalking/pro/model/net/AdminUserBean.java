/*
 * Carries a count and a list of UserBean items and moves them across a Parcel, the list being
 * written and read as a typed list through UserBean.CREATOR.
 */
package com.vellevan.ewalking.pro.model.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellevan.ewalking.pro.model.UserBean;

import java.util.ArrayList;
import java.util.List;

public class AdminUserBean implements Parcelable{
	private int count;
	private List<UserBean> list;
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		dest.writeTypedList(list);
	}



	/**
	 * Reads count and then the list, matching the order writeToParcel uses.
	 */
	protected AdminUserBean(Parcel in) {
		count = in.readInt();
		list = in.createTypedArrayList(UserBean.CREATOR);
	}

 	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AdminUserBean> CREATOR = new Creator<AdminUserBean>() {
		@Override
		public AdminUserBean createFromParcel(Parcel source) {
			return new AdminUserBean(source);
		}
		
		@Override
		public AdminUserBean[] newArray(int size) {
			return new AdminUserBean[size];
		}
	};

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * A null list yields a new empty list on each call, so additions to it are not kept.
	 */
	public List<UserBean> getList() {
		return list == null ? new ArrayList<UserBean>() : list;
	}

	public void setList(List<UserBean> list) {
		this.list = list;
	}
}
