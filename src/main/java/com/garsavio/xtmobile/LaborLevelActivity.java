/*
 * Shows the labor levels an employee may transfer to and returns the chosen detail for each level.
 * onCreate reads the server endpoint and service key from shared preferences, takes the employee
 * from the launching intent, and starts an asynchronous SOAP request. A SAX handler fills
 * mLaborLevels from the response; on success or failure, onPostExecute hides the progress dialog
 * and builds one list row per level. Accept copies each row's selected detail into a map returned
 * under "resultdata". The cancel buttons and a 150-second timer finish with RESULT_CANCELED.
 */
package com.garsavio.xtmobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.SaxAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;

public class LaborLevelActivity extends AppCompatActivity {

    /**
     * Written by the response handler while it parses; null until the result element starts, and
     * sorted by id before rows are built.
     */
    private ArrayList<LaborLevel> mLaborLevels;
    private Employee mEmployee;
    private ProgressDialog mProgress;
    /**
     * One holder per labor level, in sorted order; each holder keeps the adapter and the selection
     * for its row's spinner.
     */
    private ArrayList<LaborLevelsDataHolder> mLaborLevelDataHolders;
    private LaborLevelAdaptor mAdaptor;
    private ListView mLaborLevelListView;

    /**
     * Formats the current time for the clock label; only the part after 'T' is displayed.
     */
    private SimpleDateFormat mDf;

    /**
     * Created together with the row holders, so it stays null when no labor levels arrived. Keys
     * are levels and values are their chosen details.
     */
    private Map<LaborLevel,LaborLevelDetail> mSelectedLaborLevelDetails;

    private TextView mClockTimeTv;

    /**
     * Closes the screen when it runs out; it is cancelled in onDestroy.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labor_level);

        SharedPreferences sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_key), MODE_PRIVATE);

        // A missing key yields an empty string, which is passed on to the request unchanged.
        String xtserver = sharedPref.getString(getString(R.string.endpoint_key), "");
        String servicekey = sharedPref.getString(getString(R.string.servicekey_key), "");

        mDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


        TextView employeeNameTv = findViewById(R.id.laborlevel_employee_name);
        Button acceptBtn = findViewById(R.id.laborlevel_accept_btn);
        Button cancelBtn = findViewById(R.id.laborlevel_cancel_btn);
        Button cancelButtonTopRight=findViewById(R.id.laborlevel_cancel_button_topright);

        mClockTimeTv=findViewById(R.id.laborlevel_timelabel);

        // the labor level list view will be dynamically populated
        mLaborLevelListView=findViewById(R.id.laborlevelslist);

        Intent i = getIntent();
        mEmployee = i.getParcelableExtra(getString(R.string.employee_data_key));


        // guard against null employee otherwise, set the text view labels and
        // exec background task to get labor level data
        if (mEmployee != null) {

            String userFirstName = mEmployee.getmFirstName();
            String userLastName = mEmployee.getmLastName();

            employeeNameTv.setText(userFirstName+" "+userLastName);


            // execTask returns at once; the list is filled later from onPostExecute, once the
            // response or failure arrives.
            LaborLevelTask task = new LaborLevelTask(xtserver, servicekey, mEmployee.getmUserID());

            // The dialog is shown before the request starts so that onPostExecute has a dialog to
            // dismiss. Its message reads mEmployee, which is known to be non-null here.
            showProgress(true);

            task.execTask();



        }

        // accept button handler
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("accept btn clicked");

                Intent i = new Intent();



                // Row holders exist only after a non-empty response, and the map is created at the
                // same moment, so the put below has a map to write into.
                if (mLaborLevelDataHolders!=null){
                    for (LaborLevelsDataHolder e:mLaborLevelDataHolders){
                        mSelectedLaborLevelDetails.put(e.getLaborLevel(),e.getSelectedLaborLevelDetail());
                    }
                }if(mSelectedLaborLevelDetails!=null){
                    // The HashMap goes in as a Serializable extra. If no levels were loaded, the
                    // result carries no extra but is still RESULT_OK.
                    i.putExtra("resultdata", (Serializable)mSelectedLaborLevelDetails);
                }

                setResult(RESULT_OK, i);
                finish();
            }
        });
        // cancel button handler
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("cancel btn clicked");
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        cancelButtonTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("x clicked");
                setResult(RESULT_CANCELED);
                finish();

            }
        });
        // countdown timer, this activity must terminate automatically if
        // nothing happens in 150 seconds
        // also, show the time on the UI at the top

        mTimer = new CountDownTimer(90000 + 60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Each one-second tick rewrites the label with the time part of the formatted
                // current moment, e.g. "14:05:09"; the remaining time is not shown.
                mClockTimeTv.setText(mDf.format(Calendar.getInstance().getTime()).split("T")[1]);

            }

            // Reached after 90000 + 60000 = 150000 ms, i.e. 150 seconds, and closes the screen as
            // cancelled.
            public void onFinish() {

                setResult(RESULT_CANCELED);
                finish();
            }
        };

        mTimer.start();

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its onFinish cannot call finish after the activity is destroyed.
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * called from the web service response handler
     */
    private void populateLaborLevelTableView() {

        // On a failed or empty response the list stays empty, and neither holders nor the
        // selection map are created.
        if (mLaborLevels != null && !mLaborLevels.isEmpty()) {
            // Orders levels by ascending id, so rows appear in id order.
            Collections.sort(mLaborLevels, new LaborLevelComparator());


            mLaborLevelDataHolders=new ArrayList<>();
            for (LaborLevel ll: mLaborLevels){
                mLaborLevelDataHolders.add(new LaborLevelsDataHolder(this,ll));
            }
            mAdaptor = new LaborLevelAdaptor(LaborLevelActivity.this, R.layout.laborlevel_item, mLaborLevelDataHolders);
            mLaborLevelListView.setAdapter(mAdaptor);

            // Created here so the accept handler writes into it only once rows exist.
            mSelectedLaborLevelDetails=new HashMap<>();

        }

    }

    private void showProgress(boolean show) {
        // if show, create a new ProgressDialog
        // if not show, dismiss the current ProgressDialog
        if (show) {
            mProgress = new ProgressDialog(LaborLevelActivity.this);
            // The Cancel button only closes the dialog. The request keeps running, and its result
            // still fills the list.
            mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            mProgress.setMessage(getString(R.string.laborlevel_activity_waitmsg)+" "+mEmployee.getmFirstName());
            mProgress.setCancelable(true);
            mProgress.show();
        } else {
            // Guards against a dismiss before any dialog was created.
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }



    /**
     * Sends the getlaborlevelsforemployeetransfer request with the service key and user id.
     * Success, failure and a thrown exception all lead to onPostExecute.
     */
    private class LaborLevelTask implements SoapTask{

        private final String LOG_TAG = getClass().getName();

        private final String mUid;
        private final String mServiceKey;
        private final String mEndpointUrl;

        LaborLevelTask(String endpoint, String servicekey, String uid){
            super();

            mUid=uid;
            mServiceKey=servicekey;
            mEndpointUrl=endpoint;
        }


        @Override
        public void execTask(){
            try {

                // Logs only whether a key is present, not the key itself.
                Timber.v("web service key is set: " + !mServiceKey.isEmpty());

                Map<String, String> params = new HashMap<String, String>();
                params.put("web_services_key", mServiceKey);
                params.put("userID", mUid);

                // SaxAsyncHttpResponseHandler feeds the response body to
                // LaborLevelTaskResponseHandler, which writes directly into the activity's
                // mLaborLevels; the callbacks below only trigger the UI step.
                Soap.request(getApplicationContext(),mEndpointUrl, "getlaborlevelsforemployeetransfer", params,
                        new SaxAsyncHttpResponseHandler<LaborLevelTaskResponseHandler>(
                                new LaborLevelTaskResponseHandler()) {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, LaborLevelTaskResponseHandler handler) {

                                Timber.d("success, status code: %s", statusCode);
                                LaborLevelTask.this.onPostExecute();

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, LaborLevelTaskResponseHandler handler) {

                                Timber.d("failed, status code: %s", statusCode);
                                // Failure still runs onPostExecute so the dialog closes; the list
                                // then shows whatever mLaborLevels holds.
                                LaborLevelTask.this.onPostExecute();
                            }
                        });



            }catch(Exception e){
                Timber.d(e.toString());
                onPostExecute();

            }
        }

        /**
         * Sends the same request but only logs the raw response text. It neither parses the
         * response nor calls onPostExecute, except when building the request throws.
         */
        public void execDebugTask(){
            try {

                Timber.d("web service key is set: %s", !mServiceKey.isEmpty());

                Map<String, String> params = new HashMap<String, String>();
                params.put("web_services_key", mServiceKey);
                params.put("userID", mUid);

                Soap.request(getApplicationContext(),mEndpointUrl, "getlaborlevelsforemployeetransfer", params,
                        new TextHttpResponseHandler() {


                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                Timber.d(responseString);

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                Timber.d(responseString);

                            }
                        });



            }catch(Exception e){
                Timber.d(e.toString());
                onPostExecute();
            }
        }


        @Override
        public void onPostExecute() {

            // Closes the progress dialog, then builds the rows from mLaborLevels.
            Timber.d("onPostExec of LaborLevelTask");
            showProgress(false);
            populateLaborLevelTableView();


        }
    }



    /**
     * Parses the response with one flag per element of interest. characters() stores the text so
     * far for whichever flag is set, and the end tag clears it.
     */
    private class LaborLevelTaskResponseHandler extends DefaultHandler {
        private final String LOG_TAG = getClass().getSimpleName();

        /**
         * Set for an Id seen before any Details element opens, so its text is the level's id.
         */
        boolean bID=false;// level id, int
        /**
         * Set for an Id inside Details, so its text is a detail's id.
         */
        boolean bLLDID=false;// generic 'id', detail id, int

        boolean bLaborLevel = false;
        boolean bName = false;

        boolean bDetails = false;

        boolean bLaborLevelDetail = false;
        boolean bDescription = false;
        boolean bCode = false;

        LaborLevel mLaborLevel;// each labor level has a list of details
        LaborLevelDetail mLaborLevelDetail;
        ArrayList<LaborLevelDetail> mLaborLevelDetails;

        /**
         * Text gathered since the most recent start tag.
         */
        String currentVal = null;


        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            // Resetting here keeps text from an earlier element out of the next one.
            currentVal = "";

            // The result element starts a new list, replacing any earlier one.
            if (qName.equalsIgnoreCase("GetLaborLevelsForEmployeeTransferResult")) {
                Timber.d("laborlevel started: ");
                mLaborLevels = new ArrayList<>();
            }



            // LaborLevels
            else if (qName.equalsIgnoreCase("LaborLevel")) {
                mLaborLevel = new LaborLevel();
                bLaborLevel = true;
            }

            else if (qName.equalsIgnoreCase("Name")) {
                bName = true;
            }





            // LaborLevel Details
            else if (qName.equalsIgnoreCase("LaborLevelDetail")) {
                mLaborLevelDetail = new LaborLevelDetail();
                bLaborLevelDetail = true;
            }

            else if((!bDetails)&&qName.equalsIgnoreCase("Id")) {
                bID = true;
            }

            else if (qName.equalsIgnoreCase("Details")) {
                mLaborLevelDetails = new ArrayList<>();
                bDetails = true;
            }

            else if ((bDetails)&&qName.equalsIgnoreCase("Id")){
                bLLDID=true;
            }

            else if (qName.equalsIgnoreCase("Description")) {
                bDescription = true;
            }

            else if (qName.equalsIgnoreCase("Code")) {
                bCode = true;
            }



        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // Every end tag clears the text flags, so whitespace between elements is never written
            // into fields. The container flags are cleared only on their own end tags.
            bID = bName = bLLDID = bDescription = bCode = false;

            if (qName.equalsIgnoreCase("GetLaborLevelsForEmployeeTransferResult")) {
                // labor level list has been built, log it

                for (LaborLevel ll: mLaborLevels) {
                    Timber.d("===================================== ");
                    Timber.d("got labor level: " + ll);


                    for (LaborLevelDetail lld:ll.getLaborLevelDetails()){
                        Timber.d("details: " + lld);
                    }

                    Timber.d("===================================== ");
                }

            }


            if (qName.equalsIgnoreCase("Details")) {
                // Attaches the finished details list to the level currently being built.
                mLaborLevel.setLaborLevelDetails(mLaborLevelDetails);
                bDetails = false;
            }


            if (qName.equalsIgnoreCase("LaborLevelDetail")) {
                Timber.d(mLaborLevelDetail.toString());
                // Each finished detail joins the list of the enclosing Details element.
                mLaborLevelDetails.add(mLaborLevelDetail);
                bLaborLevelDetail = false;
            }

            if (qName.equalsIgnoreCase("LaborLevel")) {
                Timber.d(mLaborLevel.toString());
                // A level is added only at its end tag, after its id, name and details have been
                // set.
                mLaborLevels.add(mLaborLevel);
                bLaborLevel = false;
            }



        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {

            // SAX may split one text node across several calls, so each call stores the text
            // gathered since the start tag. A non-numeric Id makes Integer.parseInt throw
            // NumberFormatException.
            currentVal += new String(ch, start, length);


            if (bID) {
                // Each call parses all text gathered so far. For "12" split into "1" and "2", the
                // id is set to 1 and then to 12.
                mLaborLevel.setLaborLevelId(Integer.parseInt(currentVal));
            }else if (bName){
                //set the labor level name
                mLaborLevel.setLaborLevelName(currentVal);
            }else if (bLLDID) {
                //set the labor level detail id
                mLaborLevelDetail.setLaborLevelDetailId(Integer.parseInt(currentVal));
            } else if (bDescription) {
                //set the labor level detail description
                mLaborLevelDetail.setLaborLevelDetailDescription(currentVal);
            } else if (bCode) {
                //set the labor level detail code
                mLaborLevelDetail.setLaborLevelDetailCode(currentVal);
            }


        }

    }

}
