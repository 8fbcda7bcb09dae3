/*
 * Carries the outcome of a zone lookup, namely a success flag, an error message and a zone name,
 * as a Parcelable. All three travel as a three-element string array: the boolean is written as its
 * text form and parsed back on read.
 */
package com.garsavio.xtmobile;

import android.os.Parcel;
import android.os.Parcelable;

public class GetZoneInfoResult implements Parcelable {
    private boolean mSuccess;
    private String mErrorMessage;
    private String mZoneName;

    public static final Creator<GetZoneInfoResult> CREATOR = new Creator<GetZoneInfoResult>() {
        @Override
        public GetZoneInfoResult createFromParcel(Parcel in) {
            return new GetZoneInfoResult(in);
        }

        @Override
        public GetZoneInfoResult[] newArray(int size) {
            return new GetZoneInfoResult[size];
        }
    };

    public GetZoneInfoResult() {

    }

    protected GetZoneInfoResult(Parcel in) {
        String[] data = new String[3];
        in.readStringArray(data);
        // Boolean.valueOf gives true only for the text "true", ignoring case, so "true" and
        // "false" round-trip and a null slot reads as false.
        mSuccess = Boolean.valueOf(data[0]);
        mErrorMessage = data[1];
        mZoneName = data[2];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the constructor: 0 success, 1 error message, 2 zone name.
        dest.writeStringArray(new String[]{
           String.valueOf(mSuccess),
           mErrorMessage,
           mZoneName
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        this.mSuccess = success;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public String getZoneName() {
        return mZoneName;
    }

    public void setZoneName(String mZoneName) {
        this.mZoneName = mZoneName;
    }

    /**
     * Produces e.g. "Success: true Error: null Zone: z"; a null message or zone prints as "null".
     */
    public String toString(){
        StringBuilder out = new StringBuilder();

        out.append("Success: ")
                .append(mSuccess)
                .append(" Error: ")
                .append(mErrorMessage)
                .append(" Zone: ")
                .append(mZoneName);

        return out.toString();
    }
}
