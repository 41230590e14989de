/*
 * Holds one payment or refund history record and moves it between Android components as a
 * Parcelable. writeToParcel writes nine values and CREATOR.createFromParcel reads them back in the
 * same order. The two lists must change together, because a field added to one but not the other
 * shifts every later read. fragmentType starts at 1 but is overwritten by whatever the parcel
 * carries.
 */
package com.vellevan.ewalking.pro.model.net;

import android.os.Parcel;
import android.os.Parcelable;

public class GOPayHistoryBean implements Parcelable{

    private int id;
    private String activity_name;
    private String icon_url;
    private int pay_type;//订单类型 0未知， 1赛事报名费
    private String date_time;
    private int status;//如果是退款 则（0失败，1成功，2申请退款中）
    private String money;//金额
    private String refund_err_msg;//如果是退款 如果退款失败 这是失败的原因

    /**
     * The default of 1 applies only to beans built with new; copies rebuilt from a parcel take the
     * written value instead.
     */
    private int fragmentType = 1;//1赛事报名 2 退款

    public int getFragmentType() {
        return fragmentType;
    }

    public void setFragmentType(int fragmentType) {
        this.fragmentType = fragmentType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRefund_err_msg() {
        return refund_err_msg;
    }

    public void setRefund_err_msg(String refund_err_msg) {
        this.refund_err_msg = refund_err_msg;
    }

    /**
     * Reads fields strictly in writeToParcel order: int id, two strings, int pay_type, string
     * date_time, int status, two strings, then int fragmentType. Parcel reads are positional, so
     * reordering either side makes values land in the wrong setters.
     */
    public static final Creator<GOPayHistoryBean> CREATOR = new Creator<GOPayHistoryBean>() {
        @Override
        public GOPayHistoryBean createFromParcel(Parcel source) {
            GOPayHistoryBean playHistoryBean = new GOPayHistoryBean();
            playHistoryBean.setId(source.readInt());
            playHistoryBean.setActivity_name(source.readString());
            playHistoryBean.setIcon_url(source.readString());
            playHistoryBean.setPay_type(source.readInt());
            playHistoryBean.setDate_time(source.readString());
            playHistoryBean.setStatus(source.readInt());
            playHistoryBean.setMoney(source.readString());
            playHistoryBean.setRefund_err_msg(source.readString());
            // This last read must be fragmentType, matching the last write; without it, the
            // rebuilt bean would keep the default 1.
            playHistoryBean.setFragmentType(source.readInt());
            return playHistoryBean;
        }

        @Override
        public GOPayHistoryBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable array creation
            // expects.
            return new GOPayHistoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors, only ints and strings. Null
        // strings survive the round trip, since Parcel writes and reads null strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(activity_name);
        dest.writeString(icon_url);
        dest.writeInt(pay_type);
        dest.writeString(date_time);
        dest.writeInt(status);
        dest.writeString(money);
        dest.writeString(refund_err_msg);
        dest.writeInt(fragmentType);

    }
}
