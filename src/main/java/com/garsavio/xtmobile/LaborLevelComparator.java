/*
 * Orders labor levels by ascending id, using the difference of the two ids.
 */
package com.garsavio.xtmobile;

import java.util.Comparator;

public class LaborLevelComparator implements Comparator<LaborLevel> {
    @Override
    public int compare(LaborLevel o1, LaborLevel o2) {
        return o1.getLaborLevelId()-o2.getLaborLevelId();
    }
}
