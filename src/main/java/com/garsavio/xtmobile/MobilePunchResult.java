/*
 * Holds the service's answer to one punch and carries it across a Parcel. CREATOR rebuilds it
 * through the protected constructor, which reads success, uid, message and time in the order
 * writeToParcel writes them. The boolean travels as an int: 1 for true and 0 for false.
 */
package com.garsavio.xtmobile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The service's answer to one punch, passed to PunchConfirmActivity under punch_result_key. The
 * transaction time is yyyy-MM-dd'T'HH:mm:ss.
 */
public class MobilePunchResult implements Parcelable {
    private boolean mSuccess;
    private String mUid;
    private String mResponseMsg;
    private String mTransactionTime;

    public static final Creator<MobilePunchResult> CREATOR = new Creator<MobilePunchResult>() {
        @Override
        public MobilePunchResult createFromParcel(Parcel in) {
            return new MobilePunchResult(in);
        }

        @Override
        public MobilePunchResult[] newArray(int size) {
            return new MobilePunchResult[size];
        }
    };

    public MobilePunchResult() {

    }

    protected MobilePunchResult(Parcel in) {
        // Any nonzero int reads as true, so the 1 written for true comes back as true.
        mSuccess = in.readInt() != 0;
        mUid = in.readString();
        mResponseMsg = in.readString();
        mTransactionTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel is written without a boolean, so success is encoded as 1 or 0 to match the
        // read above.
        dest.writeInt(mSuccess ? 1 : 0);
        dest.writeString(mUid);
        dest.writeString(mResponseMsg);
        dest.writeString(mTransactionTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getResponseMsg() {
        return mResponseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        mResponseMsg = responseMsg;
    }

    public String getTransactionTime() {
        return mTransactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        mTransactionTime = transactionTime;
    }

    /**
     * Fields that were never set print as the text null, for example "Message: null".
     */
    public String toString() {
        return "Success: " + mSuccess + " UserId: " + mUid + " Message: " + mResponseMsg
                + " Time: " + mTransactionTime;
    }
}
