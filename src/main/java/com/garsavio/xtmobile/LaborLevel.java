/*
 * Represents one labor level: a numeric id, a name, and the list of details that can be chosen
 * under it. It is carried between components as a Parcelable. The id and name are written before
 * the details list, and the Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.garsavio.xtmobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LaborLevel implements Parcelable {
    // A labor level has an id, a name (string)
    // and a list of details ([])
    private int mLaborLevelId;
    private String mLaborLevelName;
    private ArrayList<LaborLevelDetail> mLaborLevelDetails;

    /**
     * The details list stays null until setLaborLevelDetails is called.
     */
    public LaborLevel(int ID,String name){
        this.mLaborLevelId=ID;
        this.mLaborLevelName=name;
    }

    public LaborLevel(){

    }

    /**
     * Creates a fresh list and lets readTypedList fill it with details built by
     * LaborLevelDetail.CREATOR.
     */
    public LaborLevel(Parcel source) {
        this.mLaborLevelId=source.readInt();
        this.mLaborLevelName=source.readString();
        mLaborLevelDetails=new ArrayList<>();
        source.readTypedList(mLaborLevelDetails,LaborLevelDetail.CREATOR);

    }
    public int getLaborLevelId() {
        return mLaborLevelId;
    }

    public void setLaborLevelId(int laborLevelId) {
        mLaborLevelId = laborLevelId;
    }

    public String getLaborLevelName() {
        return mLaborLevelName;
    }

    public void setLaborLevelName(String laborLevelName) {
        mLaborLevelName = laborLevelName;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this level.
     */
    public List<LaborLevelDetail> getLaborLevelDetails() {
        return mLaborLevelDetails;
    }

    public void setLaborLevelDetails(ArrayList<LaborLevelDetail> laborLevelDetails) {
        mLaborLevelDetails = laborLevelDetails;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For id 3 and name "Shop" this gives "3-->Shop".
        sb.append(mLaborLevelId).append("-->").append(mLaborLevelName);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mLaborLevelId);
        dest.writeString(this.mLaborLevelName);
        dest.writeTypedList(mLaborLevelDetails);

    }

    public static final Creator<LaborLevel> CREATOR = new Creator<LaborLevel>() {
        @Override
        public LaborLevel createFromParcel(Parcel source) {
            return new LaborLevel(source);
        }

        @Override
        public LaborLevel[] newArray(int size) {
            return new LaborLevel[size];
        }
    };
}
