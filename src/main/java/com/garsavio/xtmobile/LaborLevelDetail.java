/*
 * Holds one labor level detail and carries it across a Parcel. writeToParcel writes the id,
 * description and code in that order, and CREATOR.createFromParcel hands the Parcel to the Parcel
 * constructor, which reads them back in the same order.
 */
package com.garsavio.xtmobile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One detail of a labor level: its id, description and code. A spinner row shows toString(), the
 * description.
 */
public class LaborLevelDetail implements Parcelable {
    private int mLaborLevelDetailId;
    private String mLaborLevelDetailDescription;
    private String mLaborLevelDetailCode;

    /**
     * Leaves the id at 0 and both strings null until the setters fill them.
     */
    public LaborLevelDetail() {

    }

    /**
     * Read order must match writeToParcel: id, description, code.
     */
    public LaborLevelDetail(Parcel source) {
        mLaborLevelDetailId = source.readInt();
        mLaborLevelDetailDescription = source.readString();
        mLaborLevelDetailCode = source.readString();
    }

    public int getLaborLevelDetailId() {
        return mLaborLevelDetailId;
    }

    public void setLaborLevelDetailId(int laborLevelDetailId) {
        mLaborLevelDetailId = laborLevelDetailId;
    }

    public String getLaborLevelDetailDescription() {
        return mLaborLevelDetailDescription;
    }

    public void setLaborLevelDetailDescription(String laborLevelDetailDescription) {
        mLaborLevelDetailDescription = laborLevelDetailDescription;
    }

    public void setLaborLevelDetailCode(String laborLevelDetailCode) {
        mLaborLevelDetailCode = laborLevelDetailCode;
    }

    @Override
    public String toString() {
        // Returns null while no description has been set.
        return mLaborLevelDetailDescription;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; writeString records a null and readString returns it as null.
        dest.writeInt(mLaborLevelDetailId);
        dest.writeString(mLaborLevelDetailDescription);
        dest.writeString(mLaborLevelDetailCode);
    }

    /**
     * Android finds this field by its name when it rebuilds the object from a Parcel.
     */
    public static final Creator<LaborLevelDetail> CREATOR = new Creator<LaborLevelDetail>() {
        @Override
        public LaborLevelDetail createFromParcel(Parcel source) {
            return new LaborLevelDetail(source);
        }

        @Override
        public LaborLevelDetail[] newArray(int size) {
            return new LaborLevelDetail[size];
        }
    };
}
