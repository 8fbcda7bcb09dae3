/*
 * Holds one schedule's start and end as the raw strings taken from the SOAP response, and can be
 * passed through a Parcel.
 */
package com.garsavio.xtmobile;

import android.os.Parcel;
import android.os.Parcelable;

public class SchedulesResult implements Parcelable 
{
	private String mStartDateTime;
	private String mEndDateTime;

	/**
	 * Used by the SAX handler, which fills both fields later through the setters.
	 */
	SchedulesResult()
	{
	}
	SchedulesResult(String startDateTime, String endDateTime)
	{
		mStartDateTime = startDateTime;
		mEndDateTime = endDateTime;
	}

	/**
	 * Reads in the same order that writeToParcel writes, start then end; changing one order
	 * without the other swaps the fields.
	 */
	public SchedulesResult(Parcel in)
	{
		mStartDateTime = in.readString();
		mEndDateTime = in.readString();
	}

	public String getStartDateTime()
	{
		return mStartDateTime;
	}

	/**
	 * The parser may call this several times for one item, each time with longer accumulated text.
	 */
	public void setStartDateTime(String mStartDateTime)
	{
		this.mStartDateTime = mStartDateTime;
	}

	public String getEndDateTime()
	{
		return mEndDateTime;
	}

	public void setEndDateTime(String mEndDateTime)
	{
		this.mEndDateTime = mEndDateTime;
	}

	@Override 
	public String toString() 
	{
		return mStartDateTime + "------------>" + mEndDateTime;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mStartDateTime);
		dest.writeString(mEndDateTime);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		@Override public SchedulesResult createFromParcel(Parcel source)
		{
			return new SchedulesResult(source);
		}
		@Override public SchedulesResult[] newArray(int size)
		{
			return new SchedulesResult[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
