/*
 * Holds the employee number and the from and to date strings for one hours-worked query;
 * HoursWorkedTask copies them into the request parameters. The values are stored as given, with no
 * check of format or order.
 */
package com.garsavio.xtmobile;

public class HoursWorkedData {
    private String mEmployeeNumber;
    private String mFromDate;
    private String mToDate;

    /**
     * Package-private, so only classes in this package can build one directly.
     */
    HoursWorkedData(String empnum, String from, String to){
        mEmployeeNumber = empnum;
        mFromDate = from;
        mToDate = to;
    }


    public String getEmployeeNumber() {
        return mEmployeeNumber;
    }

    public void setEmployeeNumber(String mEmployeeNumber) {
        this.mEmployeeNumber = mEmployeeNumber;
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

    public void setToDate(String mToDate) {
        this.mToDate = mToDate;
    }

    /**
     * Produces e.g. "EmpNum: 42 From: a To: b"; a null value prints as "null".
     */
    public String toString(){
        StringBuilder toStr = new StringBuilder();
        toStr.append("EmpNum: ")
                .append(this.getEmployeeNumber())
                .append(" From: ")
                .append(this.getFromDate())
                .append(" To: ")
                .append(this.getToDate());

        return toStr.toString();
    }
}
