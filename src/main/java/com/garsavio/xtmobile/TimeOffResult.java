/*
 * Parcelable pair of strings, a time off type description and a duration, that TimeOffActivity
 * builds after a successful submit and passes as an intent extra to the confirmation screen.
 * writeToParcel and the Parcel constructor must keep the same order, type first and then duration,
 * because a Parcel returns strings in the order they were written.
 */
package com.garsavio.xtmobile;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeOffResult  implements Parcelable
{
    private String mTimeOffType;
    /**
     * The activity fills this with the minutes-per-day text, and toString labels it as total
     * hours.
     */
    private String mDuration;

    /**
     * Constructor
     */
    TimeOffResult()
    {

    }

    TimeOffResult(String timeOfftype, String duration)
    {
        mTimeOffType = timeOfftype;
        mDuration = duration;
    }

    public String getTimeOffType()
    {
        return mTimeOffType;
    }

    public void setTimeOffType(String timeOffType)
    {
        this.mTimeOffType = timeOffType;
    }

    public String getDuration()
    {
        return mDuration;
    }

    public void setDuration(String duration)
    {
        this.mDuration = duration;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Type: ").append(mTimeOffType)
          .append(" Total Hours: ").append(mDuration);

        return (sb.toString());
    }


    /**
     * parcel stuff
     */

    public TimeOffResult(Parcel in)
    {
        // The read order must match the order used in writeToParcel.
        mTimeOffType = in.readString();
        mDuration    = in.readString();
    }

    /**
     * describe contents
     * @return always zero.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(mTimeOffType);
        parcel.writeString(mDuration);
    }

    /**
     * Android finds this field by its name, CREATOR, when it rebuilds the extra; although the
     * Creator type is raw, both methods return TimeOffResult.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public TimeOffResult createFromParcel(Parcel in) {
            return new TimeOffResult(in);
        }

        public TimeOffResult[] newArray(int size) {
            return new TimeOffResult[size];
        }
    };
}
