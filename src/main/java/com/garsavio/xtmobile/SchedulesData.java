/*
 * Carries the user id and the from and to date strings sent as request parameters;
 * SchedulesActivity fills them with yyyy-MM-dd dates.
 */
package com.garsavio.xtmobile;

public class SchedulesData
{
    private String mUid;
    private String mFromDate;
    private String mToDate;

    SchedulesData(String mUid, String mFromDate, String mToDate)
    {
        this.mUid = mUid;
        this.mFromDate = mFromDate;
        this.mToDate = mToDate;
    }

    public String getUid()
    {
        return mUid;
    }

    public void setUid(String mUid)
    {
        this.mUid = mUid;
    }

    public String getFromDate()
    {
        return mFromDate;
    }

    public void setFromDate(String mFromDate)
    {
        this.mFromDate = mFromDate;
    }

    public String getToDate()
    {
        return mToDate;
    }

    public void setToDate(String mToDate)
    {
        this.mToDate = mToDate;
    }

    /**
     * Used for logging; the order is id, then from date, then to date.
     */
    @Override public String toString()
    {
        return "Id: " + getUid() + " From: " + getFromDate() + " To: " + getToDate();
    }

}
