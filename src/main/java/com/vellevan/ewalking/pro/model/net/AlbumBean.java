/*
 * Holds one album photo with its counters, and is passed between components as a Parcelable with a
 * fixed field order.
 */
package com.vellevan.ewalking.pro.model.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张照片
 */
public class AlbumBean implements Parcelable {
    private int id;
    private String album; // 图片地址
    private String title;
    private int praise_count;
    private int comment_count;
    private int isPraise; // 1 我已点赞
    /**
     * Local only; it starts false when parsed and is still carried through the parcel.
     */
    private boolean checked; // 本地: 管理相册时的勾选

    /**
     * The only constructor reads from a Parcel, so the read order must match writeToParcel
     * exactly: id, album, title, praise_count, comment_count, isPraise, checked.
     */
    protected AlbumBean(Parcel in) {
        id = in.readInt();
        album = in.readString();
        title = in.readString();
        praise_count = in.readInt();
        comment_count = in.readInt();
        isPraise = in.readInt();
        // A byte of 0 reads as false and any other value as true; writeToParcel writes 1 or 0.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(album);
        dest.writeString(title);
        dest.writeInt(praise_count);
        dest.writeInt(comment_count);
        dest.writeInt(isPraise);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getAlbum() {
        return album;
    }

    public String getTitle() {
        return title;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
