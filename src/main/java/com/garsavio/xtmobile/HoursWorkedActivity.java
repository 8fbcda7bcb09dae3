/*
 * Shows an employee's punches for the last seven days in a list. onCreate takes the Employee from
 * the Intent, reads the endpoint and service key from shared preferences, builds a date range from
 * seven days ago to today and starts a HoursWorkedTask. The task sends a SOAP request whose reply
 * is streamed through HoursWorkedTaskResponseHandler, which fills the activity's mResults; after a
 * success or failure reply, onPostExecute hides the progress dialog and either binds the list
 * through HoursWorkedListViewAdaptor or shows a toast. mResults, mProgress and mHoursWorkedTask
 * are shared between the activity and both inner classes.
 */
package com.garsavio.xtmobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.SaxAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;

public class HoursWorkedActivity extends AppCompatActivity{
    /**
     * Day-only pattern for both ends of the range; it is formatted with Locale.US so the digits do
     * not depend on the device locale.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private Handler mHandler;
    private TextView mHoursWorkedTimeView;
    private ListView mListView;
    private Employee mEmployee;
    /**
     * Non-null while a request is pending; onPostExecute sets it back to null.
     */
    private HoursWorkedTask mHoursWorkedTask;
    private ProgressDialog mProgress;
    /**
     * Stays null until the parser meets the result-list start tag; the parser fills it and
     * onPostExecute reads it.
     */
    private List<HoursWorkedResult> mResults = null;
    private HoursWorkedListViewAdaptor mAdaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hours_worked);
        mHoursWorkedTimeView = findViewById(R.id.hoursworked_timelabel);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String datetime = msg.getData().getString("datetimekey");
                if (mHoursWorkedTimeView != null){
                    mHoursWorkedTimeView.setText(datetime);
                }
            }
        };
        Utility.startTimer(mHandler);

        // The Employee is rebuilt from the parcel through Employee.CREATOR under the same key the
        // sender used.
        mEmployee = getIntent().getParcelableExtra(getString(R.string.employee_data_key));

        TextView empNameView = findViewById(R.id.hoursworked_employee_name);
        final Button cancelBtn = findViewById(R.id.hoursworked_cancel_button_topright);
        mListView = findViewById(R.id.hours_worked_list);

        cancelBtn.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            }
        );

        if (mEmployee != null){
            empNameView.setText(mEmployee.getmFirstName() + " " + mEmployee.getmLastName() );
        }

        SharedPreferences userDetails = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        String endpoint = userDetails.getString(getString(R.string.endpoint_key), "");
        String svckey = userDetails.getString(getString(R.string.servicekey_key), "");
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Calendar cal = Calendar.getInstance();
        Date today = cal.getTime();
        cal.setTime(today);
        // Adding -7 days rolls across month and year bounds, so on the 3rd of a month fromDate
        // falls late in the previous month.
        cal.add(Calendar.DAY_OF_YEAR, -7);
        Date lastWeek = cal.getTime();
        String toDate = sdf.format(today);
        String fromDate = sdf.format(lastWeek);
        // String.valueOf turns a null employee number into the text "null" instead of passing null
        // on.
        HoursWorkedData data = new HoursWorkedData(String.valueOf(mEmployee.getmEmployeeNum()), fromDate, toDate);

        // Starts a request only when none is pending.
        if (mHoursWorkedTask  == null){
            mHoursWorkedTask = new HoursWorkedTask(endpoint, svckey, data );
            mHoursWorkedTask.execTask();
        }
    }

    private void showProgress(boolean showProgress) {

        // Each call with true builds a new dialog and stores it in mProgress, and false dismisses
        // the last one stored; the Cancel button only closes the dialog, so the request still runs
        // and onPostExecute still fires.
        if (showProgress) {
            mProgress = new ProgressDialog(this);

            mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // The wait text is followed directly by the first name, with no separator added here.
            mProgress.setMessage(getString(R.string.hoursworked_activity_waitmsg) + mEmployee.getmFirstName());
            mProgress.setCancelable(true);
            mProgress.show();
        } else {
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    private void populateHoursWorkedTable() {
        // A new adapter is built over the current mResults each time the table is filled.
        mAdaptor = new HoursWorkedListViewAdaptor(this, R.layout.item_hoursworked, mResults);

        mListView.setAdapter(mAdaptor);
    }

    /**
     * Sends the hours-worked query and routes the reply back into the activity; it reads and
     * writes the outer activity's fields directly.
     */
    private class HoursWorkedTask implements SoapTask{
        private final String LOG_TAG = getClass().getName();
        private final String mEndpointUrl;
        private final String mServiceKey;
        private final HoursWorkedData mHoursWorkedData;

        HoursWorkedTask(String endpoint, String servicekey, HoursWorkedData data ){
            mEndpointUrl = endpoint;
            mServiceKey = servicekey;
            mHoursWorkedData = data;
        }

        /**
         * Shows the progress dialog first, then sends the request; onPostExecute is reached after
         * a success or failure reply or after an exception thrown here.
         */
        public void execTask() {
            // make the request to the endpoint and get the results
            try {

                showProgress(true);

                Map<String, String> params = new HashMap<>();
                // These keys are the parameter names passed to the SOAP operation, so they must
                // keep the exact spelling the service expects.
                params.put("web_services_key", mServiceKey);
                params.put("employee_num", mHoursWorkedData.getEmployeeNumber());
                params.put("fromDate", mHoursWorkedData.getFromDate());
                params.put("toDate", mHoursWorkedData.getToDate());

                Soap.request(getApplicationContext(),
                        mEndpointUrl,
                        "getoneemployeeformattedpunchesbyidpaged",
                        params,
                        new SaxAsyncHttpResponseHandler<HoursWorkedTaskResponseHandler>(new HoursWorkedTaskResponseHandler()){
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, HoursWorkedTaskResponseHandler response) {
                                Timber.v( "status code = [ %s ]", statusCode);
                                HoursWorkedTask.this.onPostExecute();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, HoursWorkedTaskResponseHandler response) {
                                Timber.v( "status code = [ %s ]", statusCode);
                                HoursWorkedTask.this.onPostExecute();
                            }
                        });

            }
            catch (Exception e){
                // A failure while building or sending the request ends like a reply, so the dialog
                // is still dismissed and the toast shown.
                Timber.v(e.toString());
                onPostExecute();
            }
        }

        /**
         * Sends the same request but only logs the raw reply body; replies do not reach
         * onPostExecute, only an exception thrown here does, so the dialog, list and
         * mHoursWorkedTask are left as they are.
         */
        public void execTaskDebug(){
            try {

                Map<String, String> params = new HashMap<String, String>();
                params.put("web_services_key", mServiceKey);
                params.put("employee_num", mHoursWorkedData.getEmployeeNumber());
                params.put("fromDate", mHoursWorkedData.getFromDate());
                params.put("toDate", mHoursWorkedData.getToDate());
                Soap.request(getApplicationContext(),
                        mEndpointUrl,
                        "getoneemployeeformattedpunchesbyidpaged",
                        params,
                        new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int responseCode, Header[] headers, String body, Throwable cause) {
                                Timber.v(body);
                            }

                            @Override
                            public void onSuccess(int responseCode, Header[] headers, String body) {
                                Timber.v(body);
                            }
                        });

            }
            catch (Exception e){
                Timber.v(e.toString());
                onPostExecute();
            }
        }
        /**
         * Clears mHoursWorkedTask so another request may start, hides the dialog, then fills the
         * list when mResults has rows; null or empty results show the no-punch-data toast.
         */
        public void onPostExecute(){
            Timber.v("on post exec");
            mHoursWorkedTask = null;

            showProgress(false);
            if (mResults != null && !mResults.isEmpty()){
                populateHoursWorkedTable();
            }
            else{

                Timber.d("no punch data available");
                Toast.makeText(getApplicationContext(),
                        R.string.error_no_punchdata,
                        Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Streaming parser: a field's start tag sets its flag, the text callbacks store the text
     * gathered since then in the current row, and the end tag clears the flag. Tag names are
     * matched on qName, ignoring case.
     */
    private class HoursWorkedTaskResponseHandler extends DefaultHandler {
        /**
         * Each field's start tag raises one flag, and any end tag clears them all.
         */
        private final String LOG_TAG = this.getClass().getSimpleName();

        /**
         * Text gathered since the most recent start tag; each start tag resets it.
         */
        private String currentVal;
        /**
         * At most one of these flags is true at a time, because every end tag clears all five.
         */
        private boolean bActualTimeOut = false;
        private boolean bPayType = false;
        private boolean bActualTimeIn = false;
        private boolean bApplyToDate = false;
        private boolean bDuration = false;
        /**
         * Row being built; non-null from a row start tag to its end tag.
         */
        private HoursWorkedResult mResult = null;
        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            Timber.d("startDocument...");
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Reset so text from an earlier element does not leak into this one.
            currentVal = "";
            // check to see what we have here.
            if (qName.equalsIgnoreCase("GetOneEmployeeFormattedPunches_ByIdPagedResult")){
                // start the list...
                if (mResults == null){
                    // A second list tag clears the list instead of appending, so rows from an
                    // earlier parse are replaced.
                    mResults = new ArrayList<HoursWorkedResult>();
                }
                else{
                    mResults.clear();
                }
            }
            else if (qName.equalsIgnoreCase("proc_Zenith_GetEmployeeTimeCardsResult")) {
                // allocate a new HoursWorkedResult object...
                mResult = new HoursWorkedResult();
            }
            else if (qName.equalsIgnoreCase("ApplyToDate")) {
                bApplyToDate = true;
            }
            else if (qName.equalsIgnoreCase("PayTypesDescription")) {
                bPayType = true;
            }
            else if (qName.equalsIgnoreCase("ActualPaidDuration")) {
                bDuration = true;
            }
            else if (qName.equalsIgnoreCase("ActualTimeIn")) {
                bActualTimeIn = true;
            }
            else if (qName.equalsIgnoreCase("ActualTimeOut")) {
                bActualTimeOut = true;
            }

        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Clears every flag on any end tag, so text after a child closes and before its parent
            // closes is never stored.
            bApplyToDate = bPayType = bActualTimeIn = bActualTimeOut = bDuration = false;
            // The finished row joins mResults on its end tag and mResult is reset for the next
            // row.
            if (qName.equalsIgnoreCase("proc_Zenith_GetEmployeeTimeCardsResult")) {
                // add it to the list
                mResults.add(mResult);
                mResult = null;
            }
        }

        @Override
        public void endDocument() throws SAXException {
            // Logs 0 when no list tag appeared and mResults is still null.
            Timber.d("result size: " + (mResults == null ? 0 : mResults.size()));
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // If "08:" and then "00" arrive in two callbacks, the field is first set to "08:" and
            // then overwritten with "08:00".
            currentVal += new String(ch, start, length);
            // A field's text may come in several callbacks, so each stores all of it so far. The
            // flags are clear between tags, which keeps whitespace there out of the row.
            if (bApplyToDate){
                mResult.setApplyToDate(currentVal);
            }
            else if (bPayType){
                mResult.setPayType(currentVal);
            }
            else if (bActualTimeIn){
                mResult.setActualTimeIn(currentVal);
            }
            else if (bActualTimeOut){
                mResult.setActualTimeOut(currentVal);
            }
            else if (bDuration){
                mResult.setPaidDuration(currentVal);
            }
        }
    }

}
