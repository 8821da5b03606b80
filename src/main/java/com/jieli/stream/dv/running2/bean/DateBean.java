/*
 * Holds a date string and the FileInfo entries grouped under it, and lets instances travel in an
 * Android Parcel. The parcel carries date and then itemList, and the Parcel constructor must read
 * them in that same order. The type field is not written, so an instance rebuilt from a parcel has
 * type 0. Two instances are equal when their date strings match.
 */
package com.jieli.stream.dv.running2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 按时日期分类的文件 bean
 */

public class DateBean implements Parcelable {
    /** 日期 */
    public String date;
    public List<FileInfo> itemList = new ArrayList<>();
    public int type;

    /**
     * Reads fields in the order writeToParcel wrote them; createTypedArrayList replaces the
     * default empty list.
     */
    protected DateBean(Parcel in) {
        date = in.readString();
        itemList = in.createTypedArrayList(FileInfo.CREATOR);
    }

    public DateBean() {
    }

    public static final Creator<DateBean> CREATOR = new Creator<DateBean>() {
        @Override
        public DateBean createFromParcel(Parcel in) {
            return new DateBean(in);
        }

        @Override
        public DateBean[] newArray(int size) {
            return new DateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(date);
        parcel.writeTypedList(itemList);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<FileInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<FileInfo> itemList) {
        this.itemList = itemList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DateBean){
            DateBean dateBean = (DateBean) obj;
            return date.equals(dateBean.date);
        }else {
            return super.equals(obj);
        }
    }
}
