package com.garsavio.xtmobile;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of LaborLevelActivity: the labor level, a spinner adapter of its details and the detail
 * chosen there. Until the spinner reports a choice, its first detail (if any) counts as chosen.
 */
public class LaborLevelsDataHolder {
    private final LaborLevel mLaborLevel;
    private final ArrayAdapter<LaborLevelDetail> mAdapter;
    private int mSelected;
    private LaborLevelDetail mSelectedLaborLevelDetail;

    public LaborLevelsDataHolder(Context context, LaborLevel laborLevel) {
        mLaborLevel = laborLevel;
        List<LaborLevelDetail> details = laborLevel.getLaborLevelDetails();
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                details == null ? new ArrayList<LaborLevelDetail>() : details);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setSelectedLaborLevelDetail(0);
    }

    public LaborLevel getLaborLevel() {
        return mLaborLevel;
    }

    public String getLaborLevelName() {
        return mLaborLevel.getLaborLevelName();
    }

    public ArrayAdapter<LaborLevelDetail> getAdapter() {
        return mAdapter;
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int selected) {
        mSelected = selected;
    }

    public LaborLevelDetail getSelectedLaborLevelDetail() {
        return mSelectedLaborLevelDetail;
    }

    /**
     * Takes the detail at the given spinner position; a position outside the details leaves none.
     */
    public void setSelectedLaborLevelDetail(int position) {
        mSelectedLaborLevelDetail = position >= 0 && position < mAdapter.getCount() ? mAdapter.getItem(position) : null;
    }

    public String getText() {
        return mLaborLevel + ": " + mSelectedLaborLevelDetail;
    }
}
