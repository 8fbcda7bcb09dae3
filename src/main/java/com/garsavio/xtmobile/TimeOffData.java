/*
 * Mutable holder for one time off request; TimeOffActivity's accept handler fills it one field at
 * a time, and TimeOffTask reads it to build the submit arguments. All fields except the pay type
 * and the weekend flag are strings already in the form sent, such as yyyy-MM-dd dates and a
 * minutes-per-day count.
 */
package com.garsavio.xtmobile;

/**
 *
 * class holding the parameters to fill a time off request with.
 *
 */
public class TimeOffData
{
    private String      mUid;           // employee id
    private String      mFromDate;
    private String      mToDate;
    private TimeOffType mPayType;       //  employee time off pay type
    /**
     * Whole minutes per day as text; empty when the hours could not be parsed, and null when none
     * were entered.
     */
    private String      mDurationMinPerDay;
    /**
     * Defaults to false; after the no-argument constructor, every other field stays null until its
     * setter is called.
     */
    private boolean      mIsWeekendIncluded;

    /**
     * constructor
     *
     */
    TimeOffData()
    {

    }

    /**
     * constructor
     */
    TimeOffData(String uid, TimeOffType payType, String fromDate, String toDate, String durationMinPerDay, boolean isWeekendIncluded)
    {
        // Sets every field at once; the parameter order differs from the field order, with payType
        // second.
        mUid          = uid;
        mFromDate               = fromDate;
        mToDate                 = toDate;
        mPayType               = payType;
        mDurationMinPerDay = durationMinPerDay;
        mIsWeekendIncluded = isWeekendIncluded;
    }
    
    public String getUid()
    {
        return mUid;
    }

    public void setUid(String uid)
    {
        this.mUid = uid;
    }
    



    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // The pay type is appended through its own toString, and the weekend flag prints as Yes or
        // No.
        sb.append("Uid: ").append(getUid())
                .append(" PayType: " + mPayType)
          .append(" From: ").append(getFromDate())
          .append(" To: ").append(getToDate())
                .append(" DurationPerDay: " + mDurationMinPerDay)
          .append(" IsWeekEndIncluded: " .concat(mIsWeekendIncluded ? "Yes": "No"));

        return (sb.toString());
    }

    public String getFromDate() {
        return mFromDate;
    }

    public void setFromDate(String mFromDate) {
        this.mFromDate = mFromDate;
    }

    public String getToDate() {
        return mToDate;
    }

    public TimeOffType getPayType() {
        return mPayType;
    }

    public void setPayType(TimeOffType payType) {
        this.mPayType = payType;
    }

    public void setToDate(String mToDate) {
        this.mToDate = mToDate;
    }

    public String getDurationMinPerDay() {
        return mDurationMinPerDay;
    }

    public void setDurationMinPerDay(String durationMinPerDay) {
        this.mDurationMinPerDay = durationMinPerDay;
    }

    public boolean isWeekendIncluded() {
        return mIsWeekendIncluded;
    }

    public void setIsWeekendIncluded(boolean isWeekendIncluded) {
        this.mIsWeekendIncluded = isWeekendIncluded;
    }

}
