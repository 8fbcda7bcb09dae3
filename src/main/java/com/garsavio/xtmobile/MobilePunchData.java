package com.garsavio.xtmobile;

import java.util.List;

/**
 * What PunchActivity collects for one punch and PunchTask sends. Latitude and longitude stay "0"
 * when there is no location fix, since the request template cannot be filled with null.
 */
public class MobilePunchData {
    private String mUid;
    private String mPunchType;
    private String mTransactionTime;
    private String mLatitude = "0";
    private String mLongitude = "0";
    private String mEmployeeNote;
    private List<String> mLLDIDs;

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getPunchType() {
        return mPunchType;
    }

    public void setPunchType(String punchType) {
        mPunchType = punchType;
    }

    public String getTransactionTime() {
        return mTransactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        mTransactionTime = transactionTime;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getEmployeeNote() {
        return mEmployeeNote;
    }

    public void setEmployeeNote(String employeeNote) {
        mEmployeeNote = employeeNote;
    }

    /**
     * Fifteen labor detail ids, index 0 for labor level 1; "0" marks a level without a choice.
     */
    public List<String> getLLDIDs() {
        return mLLDIDs;
    }

    public void setLLDIDs(List<String> lldids) {
        mLLDIDs = lldids;
    }
}
