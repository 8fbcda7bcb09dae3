/*
 * Holds one employee's five text fields (user id, first name, last name, employee number, time
 * zone) and lets the object travel between activities as a Parcelable. writeToParcel packs the
 * fields into one string array in a fixed order, and the Parcel constructor reads them back by
 * position, so both must keep the same order and the same length of five.
 */
package com.garsavio.xtmobile;

import android.os.Parcel;
import android.os.Parcelable;

public class Employee implements Parcelable{
    private String mUserID;
    private String mFirstName;
    private String mLastName;
    private String mEmployeeNum;
    private String mTimeZone;

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel;
     * createFromParcel hands the Parcel to the Parcel constructor below.
     */
    public static final Creator CREATOR = new Creator(){
        public Employee createFromParcel(Parcel in){
            return new Employee(in);
        }

        public Employee[] newArray(int size){
            return new Employee[size];
        }
    };

    public Employee() {

    }

    public Employee(String userid, String first, String last, String empnum, String timezone){
        mUserID = userid;
        mFirstName = first;
        mLastName = last;
        mEmployeeNum = empnum;
        mTimeZone = timezone;
    }

    public Employee(Parcel in){
        // readStringArray fills an array the caller supplies, so its length must equal the five
        // entries writeToParcel writes.
        String[] data = new String[5];
        in.readStringArray(data);
        // Slot indexes follow the order used in writeToParcel: 0 user id, 1 first, 2 last, 3
        // employee number, 4 time zone.
        mUserID = data[0];
        mFirstName = data[1];
        mLastName = data[2];
        mEmployeeNum = data[3];
        mTimeZone = data[4];
    }

    public String getmUserID() {
        return mUserID;
    }

    public void setUserID(String mUserId) {
        this.mUserID = mUserId;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getmLastName() {
        return mLastName;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getmEmployeeNum() {
        return mEmployeeNum;
    }

    public void setmEmployeeNum(String mEmployeeNum) {
        this.mEmployeeNum = mEmployeeNum;
    }

    public String getmTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String mTimeZone) {
        this.mTimeZone = mTimeZone;
    }

    /**
     * Joins the fields with single spaces in parcel order, e.g. "u1 Ann Lee 42 tz"; a null field
     * is appended as the text "null".
     */
    public String toString(){
        StringBuilder toStr = new StringBuilder();

        toStr.append(mUserID)
            .append(" ")
            .append(mFirstName)
            .append(" ")
            .append(mLastName)
            .append(" ")
            .append(mEmployeeNum)
            .append(" ")
            .append(mTimeZone);

        return toStr.toString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the slot each field is read back from in the Parcel constructor;
        // reordering one side only swaps fields on the way back.
        dest.writeStringArray(new String[]{
                mUserID,
                mFirstName,
                mLastName,
                mEmployeeNum,
                mTimeZone
        });

    }
}
