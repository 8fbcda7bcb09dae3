package com.garsavio.xtmobile;

/**
 * One benefit (pay) type the employee may request time off for. The spinner's dropdown shows
 * toString(), which is the description.
 */
public class TimeOffType
{
    private String mPayTypeId;
    private String mDescription;

    public String getPayTypeId()
    {
        return mPayTypeId;
    }

    public void setPayTypeId(String payTypeId)
    {
        this.mPayTypeId = payTypeId;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String description)
    {
        this.mDescription = description;
    }

    @Override
    public String toString()
    {
        return mDescription;
    }
}
