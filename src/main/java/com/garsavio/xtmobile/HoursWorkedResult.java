/*
 * Holds one hours-worked record as strings: apply-to date, pay type, clock-in time, clock-out time
 * and paid duration. It can travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor move the five fields in one fixed order, so either side can only be
 * changed together with the other.
 */
package com.garsavio.xtmobile;

import android.os.Parcel;
import android.os.Parcelable;

public class HoursWorkedResult implements Parcelable {



    HoursWorkedResult() {

    }
    private String mApplyToDate;
    private String mPayType;
    private String mActualTimeIn;
    private String mActualTimeOut;
    private String mPaidDuration;

    /**
     * The clock-in and clock-out times stay null until setActualTimeIn and setActualTimeOut are
     * called.
     */
    HoursWorkedResult(String applyToDate, String payType, String paidDuration) {

        this.mApplyToDate = applyToDate;
        this.mPayType = payType;
        this.mPaidDuration = paidDuration;
    }

    /**
     * Reads in exactly the order writeToParcel writes: date, pay type, time in, time out,
     * duration; a mismatch would shift values into the wrong fields.
     */
    public HoursWorkedResult(Parcel in) {
        mApplyToDate = in.readString();
        mPayType = in.readString();
        mActualTimeIn = in.readString();
        mActualTimeOut=in.readString();
        mPaidDuration=in.readString();
    }

    public String getApplyToDate() {
        return mApplyToDate;
    }

    public void setApplyToDate(String applyToDate) {
        mApplyToDate = applyToDate;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public String getPaidDuration() {
        return mPaidDuration;
    }

    public void setPaidDuration(String paidDuration) {
        mPaidDuration = paidDuration;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces text such as "Date: X PayType: Y HoursWorked: Z"; the clock-in and clock-out
        // times are not included.
        sb.append("Date: " + mApplyToDate).append(" PayType: ").append(mPayType).append(" HoursWorked: ").append(mPaidDuration);
        return sb.toString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mApplyToDate);
        dest.writeString(mPayType);
        dest.writeString(mActualTimeIn);
        dest.writeString(mActualTimeOut);
        dest.writeString(mPaidDuration);
    }

    /**
     * Android uses this to rebuild records through the Parcel constructor and to size arrays of
     * parcelled records.
     */
    public static final Creator CREATOR = new Creator() {
        public HoursWorkedResult createFromParcel(Parcel in) {
            return new HoursWorkedResult(in);
        }

        public HoursWorkedResult[] newArray(int size) {
            return new HoursWorkedResult[size];
        }
    };

    public String getActualTimeIn() {
        return this.mActualTimeIn;

    }

    public void setActualTimeIn(String actualTimeIn){
        this.mActualTimeIn=actualTimeIn;
    }
    public String getActualTimeOut(){
        return this.mActualTimeOut;
    }
    public void setActualTimeOut(String actualTimeOut){
        this.mActualTimeOut=actualTimeOut;
    }
}
