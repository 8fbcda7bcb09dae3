/*
 * execTask starts a request; onPostExecute runs once it ends.
 */
package com.garsavio.xtmobile;

public interface SoapTask {
    void execTask();
    void onPostExecute();
}
