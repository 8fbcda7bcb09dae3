/*
 * Shows a punch screen for the employee and punch type passed in the starting intent, keeps a live
 * clock, tracks the best device location, and sends the punch to a SOAP endpoint. The accept
 * button builds a MobilePunchData from the user id, punch type, current time, latest location,
 * fifteen labor level detail ids and the note, and hands it to PunchTask. PunchTask posts it as
 * the "mobilerecordpunch" call, and PunchTaskResponseHandler parses the XML reply into the
 * activity's mPunchResult. onPostExecute then opens PunchConfirmActivity or shows a toast.
 * Location listening starts in onCreate, stops in onPause and on cancel, and restarts in onResume
 * while mIsLocationListenerStarted is set.
 */
package com.garsavio.xtmobile;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.SaxAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;

public class PunchActivity extends AppCompatActivity {
    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Shared with PunchConfirmActivity; splitting a formatted value on "T" gives the yyyy-MM-dd
     * date at index 0 and the HH:mm:ss time at index 1.
     */
    public static final String ISO_8601_24H_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Request code for LaborLevelActivity, matched in onActivityResult to recognise its reply.
     */
    private static final int LABORLEVEL_PICK_REQUEST = 1;

    private String mPunchType;
    private TextView mClockTimeTv;
    private TextView mPunchTimeTv;
    private TextView mPunchStatusTv;
    private TextView mPunchGeoTagTv;
    private Button mAcceptBtn;
    private Button mCancelBtn,mCancelBtn2;
    private Button mLaborLevelBtn;
    private TextView mPunchDateTv;
    private ProgressDialog mProgress;
    private Employee mEmployee;
    private PunchTask mPunchTask = null;
    private MobilePunchResult mPunchResult = null;
    private TextView mPunchRemarksTv;
    private TextView mEmployeeNameTv;
    private EditText mEmployeeNoteText;
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    private boolean mIsLocationListenerStarted;
    private Location mLocation;
    /**
     * One detail id per labor level slot, fifteen slots all starting at "0". Arrays.asList gives a
     * fixed-size list, so onActivityResult can replace entries with set, but adding or removing
     * would throw.
     */
    private List<String> mLLdids = Arrays.asList("0","0","0","0","0","0","0","0","0","0","0","0","0","0","0");
    /**
     * Last labor level selection returned by LaborLevelActivity, keyed by level.
     */
    private Map<LaborLevel,LaborLevelDetail> mSelectedLaborLevelDetails;
    /**
     * Passed with the permission request; onRequestPermissionsResult does not check the request
     * code.
     */
    private final int PERMISSIONS_REQUEST_FINE_LOCATION = 33;
    private final int PERMISSIONS_REQUEST_COARSE_LOCATION = 44;

    /**
     * Receives clock messages whose bundle carries a "datekey" date string and a "datetimekey"
     * date-time string.
     */
    private Handler mHandler;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_punch);
        mEmployeeNameTv = findViewById(R.id.punch_employee_name);
        mClockTimeTv = findViewById(R.id.timelabel);
        mPunchTimeTv = findViewById(R.id.punchtime);
        mPunchDateTv = findViewById(R.id.punchdate);
        mPunchStatusTv = findViewById(R.id.punchstatus);
        mPunchGeoTagTv = findViewById(R.id.geotag);
        mPunchRemarksTv = findViewById(R.id.punchremarks);
        mEmployeeNoteText = findViewById(R.id.employeeNoteText);
        mAcceptBtn = findViewById(R.id.punch_accept_btn);
        mCancelBtn = findViewById(R.id.punch_cancel_btn);
        mCancelBtn2 = findViewById(R.id.punch_cancel_button_topright);
        mLaborLevelBtn = findViewById(R.id.punch_laborlevel_btn);

        mPunchType = getIntent().getStringExtra(getString(R.string.punch_type_key));

        mEmployee = getIntent().getParcelableExtra(getString(R.string.employee_data_key));

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                String date = data.getString("datekey");
                String dateTime = data.getString("datetimekey");
                if(mClockTimeTv != null) {
                    mClockTimeTv.setText(dateTime);
                }
                if(mPunchTimeTv != null) {
                    mPunchTimeTv.setText(getString(R.string.punchtime) + dateTime);
                }
                if(mPunchDateTv != null) {
                    mPunchDateTv.setText(getString(R.string.punchdate) + date);
                }
            }

        };
        // Hands the handler to Utility.startTimer; the messages handleMessage receives keep the
        // clock and punch labels current.
        Utility.startTimer(mHandler);

        // Fills the date and time labels once at once, so they are not empty before the first
        // handler message arrives.
        SimpleDateFormat df = new SimpleDateFormat(ISO_8601_24H_FORMAT);
        String currentTime = df.format(Calendar.getInstance().getTime());
        mPunchDateTv.setText(getString(R.string.punchdate) + currentTime.split("T")[0]);
        mPunchTimeTv.setText(getString(R.string.punchtime) +  currentTime.split("T")[1]);

        mPunchStatusTv.setText(getString(R.string.punchstat) + mPunchType);


        if (mEmployee != null) {
            mEmployeeNameTv.setText(mEmployee.getmFirstName() + " " + mEmployee.getmLastName());
        }

        //initialize location listener if null
        mLocationListener = (mLocationListener == null) ?
            new LocationListener(){
                @Override
                public void onLocationChanged(Location location) {

                    // mLocation is replaced only when Utility.isBetterLocation prefers the new
                    // fix, and the geotag label is refreshed only then.
                    if(Utility.isBetterLocation(location, mLocation)) {
                        mLocation = location;
                        Timber.d("new better location is available..." + location.toString());
                        mPunchGeoTagTv.setText(getString(R.string.punchgeo) + String.valueOf(mLocation.getLatitude()) + ", "
                                + String.valueOf(mLocation.getLongitude()));
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {
                    Timber.d("Location provider: " + provider + " is disabled!");
                }
            } : mLocationListener;

        // The manager must be set before startLocationUpdates, which reads it immediately.
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        startLocationUpdates();

        // mLocation is set only by listener callbacks, so here it is normally still null and the
        // invalid geotag text shows until the first accepted fix.
        if(mLocation != null) {
            Timber.v("location..." + mLocation.getLatitude() + "," + mLocation.getLongitude());
            mPunchGeoTagTv.setText(getString(R.string.punchgeo) + String.valueOf(mLocation.getLatitude()) + ", "
                    + String.valueOf(mLocation.getLongitude()));

        } else {

            mPunchGeoTagTv.setText(getString(R.string.punchgeo) + getString(R.string.invalid_geo_tag));
        }

        mAcceptBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Timber.d ("Punch Type = [ %s ]", mPunchType);
                // A punch still waiting for its reply is not sent again.
                if (mPunchTask != null) {
                    return;
                }

                // Payload for one punch; the transaction time is taken at the moment of the press,
                // not when the screen opened.
                MobilePunchData mobilePunchData = new MobilePunchData();
                mobilePunchData.setUid(mEmployee.getmUserID());
                mobilePunchData.setPunchType(mPunchType);
                SimpleDateFormat df = new SimpleDateFormat(ISO_8601_24H_FORMAT, Locale.US);
                String transactionTime = df.format(Calendar.getInstance().getTime());
                mobilePunchData.setTransactionTime(transactionTime);

                // Without a fix the latitude and longitude are left unset on the payload.
                if(mLocation != null) {
                    mobilePunchData.setLatitude (String.valueOf(mLocation.getLatitude()));
                    mobilePunchData.setLongitude (String.valueOf(mLocation.getLongitude()));
                }

                // set labor levels
                mobilePunchData.setLLDIDs(mLLdids);

                // set employee note
                mobilePunchData.setEmployeeNote(mEmployeeNoteText.getText().toString());

                // Endpoint URL and service key come from the app's private preferences; each falls
                // back to an empty string if never stored.
                SharedPreferences sharedPref = PunchActivity.this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
                String endpointUrl = sharedPref.getString(getString(R.string.endpoint_key), "");
                String mobileServiceKey = sharedPref.getString(getString(R.string.servicekey_key), "");

                // Each press that gets this far builds a new task, and mPunchTask holds it until
                // onPostExecute clears it.
                mPunchTask = new PunchTask(endpointUrl, mobileServiceKey, mobilePunchData);
                mPunchTask.execTask();

            }
        });

        // Unregisters the listener and clears the flag before finishing, so the onPause that
        // follows skips removeUpdates.
        mCancelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (mIsLocationListenerStarted && mLocationManager != null) {
                    mLocationManager.removeUpdates(mLocationListener);
                    mIsLocationListenerStarted = false;
                }
                finish();
            }
        });
        // Second cancel control with the same behaviour as the first.
        mCancelBtn2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (mIsLocationListenerStarted && mLocationManager != null) {
                    mLocationManager.removeUpdates(mLocationListener);
                    mIsLocationListenerStarted = false;
                }
                finish();
            }
        });

        // Opens LaborLevelActivity with the employee; its reply comes back in onActivityResult
        // under LABORLEVEL_PICK_REQUEST.
        mLaborLevelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Timber.d("Change Labor Levels...");
                Intent llint = new Intent(PunchActivity.this,LaborLevelActivity.class);
                llint.putExtra(getString(R.string.employee_data_key), mEmployee);
                startActivityForResult(llint,LABORLEVEL_PICK_REQUEST);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag stays set here, so onResume knows to register the listener again.
        if(mIsLocationListenerStarted && mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start this runs right after onCreate's own call; requesting updates again
        // with the same listener replaces its earlier request.
        if(mIsLocationListenerStarted && mLocationManager != null) {
            startLocationUpdates();
        }
    }

    /**
     * Shown when the device reports no location providers. The dialog cannot be dismissed with
     * back, so the user must choose Enable, which opens the system location settings, or Cancel.
     */
    private void alertMsgNoGPS() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.alertMsgNoGPS))
            .setCancelable(false)
            .setPositiveButton("Enable",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
            .setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void startLocationUpdates() {

        // getAllProviders lists providers whether enabled or not; only the enabled ones are passed
        // on to startFetchingLocation.
        List<String> providers = mLocationManager.getAllProviders();
        if(providers == null || providers.isEmpty()) {
            alertMsgNoGPS();
        } else {
            for (String provider : providers) {
                Timber.d(" Location provider available: " + provider);
                if (mLocationManager.isProviderEnabled(provider)) {
                    startFetchingLocation(provider);
                }
            }
        }
    }

    private void startFetchingLocation(String provider) {
        Timber.d("Start fetching location...");

        // Providers are matched by name substring; any provider whose name contains neither
        // "network" nor "gps" is not requested.
        if ( provider.contains("network")) {
            Timber.d("requesting --> network ...");
            // Set before the permission check, so even when permission is missing, onResume calls
            // startLocationUpdates again after the permission dialog closes, unless it was denied.
            mIsLocationListenerStarted = true;

            // Passes if either fine or coarse location is granted. Otherwise only fine location is
            // requested and the method returns without registering; the retry happens through
            // onResume.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=  PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                                    PERMISSIONS_REQUEST_FINE_LOCATION );
                return;
            }
            // Updates arrive at most every 5000 ms and only after a move of at least 1 metre.
            mLocationManager.requestLocationUpdates("network", 5000, 1, mLocationListener);
        } else if (provider.contains("gps")) {
            Timber.d("requesting --> gps ...");
            mIsLocationListenerStarted = true;

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=  PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_FINE_LOCATION );
                return;

            }
            mLocationManager.requestLocationUpdates("gps", 5000, 1, mLocationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // Only the first grant result is examined. On a grant nothing is registered here; the
        // onResume after the dialog does it because the flag is still set. An empty result array
        // leaves the flag unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permission was granted
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (grantResults.length > 0) {
            // A denial clears the flag, so onResume does not ask again.
            mIsLocationListenerStarted = false;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LABORLEVEL_PICK_REQUEST) {
            Timber.d("request returned result data...");
            StringBuilder sb = new StringBuilder();
            // On any result other than RESULT_OK the previous selection, ids and remarks are kept.
            if(resultCode == Activity.RESULT_OK){

                // The extra is expected to be a HashMap of levels to chosen details; a null or
                // empty map changes nothing.
                mSelectedLaborLevelDetails = (HashMap<LaborLevel,LaborLevelDetail>)data.getSerializableExtra("resultdata");
                    if (mSelectedLaborLevelDetails != null && !mSelectedLaborLevelDetails.isEmpty()) {

                        // Keys are sorted with LaborLevelComparator so the remarks list levels in
                        // a stable order rather than hash order.
                        List<LaborLevel> keys = new ArrayList<LaborLevel>(mSelectedLaborLevelDetails.keySet());
                        Collections.sort(keys, new LaborLevelComparator());
                        for (LaborLevel key : keys) {
                            LaborLevelDetail value = mSelectedLaborLevelDetails.get(key);
                            if (value != null) {
                                Timber.d("set lldid: " + key + " to: " + String.valueOf(value));
                                // Level ids are treated as 1-based slots, so an id outside 1 to 15
                                // throws IndexOutOfBoundsException. Example: level id 3 with
                                // detail id 42 sets index 2 to "42". Slots absent from this map
                                // keep their earlier values.
                                mLLdids.set(key.getLaborLevelId() - 1, String.valueOf(value.getLaborLevelDetailId()));
                                sb.append(key.getLaborLevelName()).append(" --> ").append(value.getLaborLevelDetailDescription()).append("; ");
                            }
                        }

                        Timber.d("lldids: " + sb.toString());
                        // Shows entries such as "Name --> Description; " for each chosen level.
                        mPunchRemarksTv.setText(sb.toString());

                    }
            }
        }
    }
    /**
     * true builds and shows a new dialog; false dismisses the most recent one, if any. The
     * dialog's Cancel button only dismisses it: the request keeps running and onPostExecute still
     * follows.
     */
    private void showProgress(final boolean show) {

        if (show) {
            mProgress = new ProgressDialog(this);
            mProgress.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        dialog.dismiss();

                    }
                });
            mProgress.setMessage(getString(R.string.punch_activity_waitmsg) + mEmployee.getmFirstName());
            mProgress.setCancelable(true);
            mProgress.show();

        } else {

            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Passes mPunchResult under the same key PunchConfirmActivity reads, so it must be set before
     * this runs.
     */
    private void goToPunchConfirmActivity() {

        Intent confirm = new Intent(this, PunchConfirmActivity.class);
        confirm.putExtra(getString(R.string.punch_result_key), mPunchResult);
        startActivity(confirm);

    }

    /**
     * Sends one punch and routes every outcome through onPostExecute. Results are written to the
     * activity's mPunchResult by PunchTaskResponseHandler rather than returned.
     */
    private class PunchTask implements SoapTask {
        private final String LOG_TAG = getClass().getName();
        private final String mEndpointUrl;
        private final MobilePunchData mPunchData;
        private final String mServiceKey;

        PunchTask(String endpointUrl, String serviceKey, MobilePunchData data) {
            mEndpointUrl = endpointUrl;
            mServiceKey = serviceKey;
            mPunchData = data;
        }

        /**
         * Clears mPunchResult first, so a result left from an earlier punch cannot be shown for
         * this one.
         */
        public void execTask() {
            mPunchResult = null;
            try {
                Timber.v("web service key = [ %s ]", mServiceKey == null ? "null" : "***" );

                showProgress(true);

                Map<String, String> params = new HashMap<>();
                params.put ("web_services_key", mServiceKey);
                params.put ("userid", mPunchData.getUid());
                params.put ("transaction_time", mPunchData.getTransactionTime());
                params.put ("punch_type", mPunchData.getPunchType());
                params.put ("latitude", mPunchData.getLatitude() );
                params.put ("longitude", mPunchData.getLongitude() );
                params.put ("employeeNote",mPunchData.getEmployeeNote());

                // Produces keys labor_detail_id1 to labor_detail_id15 from list indexes 0 to 14.
                for(int i = 1; i <= mPunchData.getLLDIDs().size(); i++) {
                    Timber.d ("labor_detail_id = [ %s ]", mPunchData.getLLDIDs().get(i-1));
                    params.put ("labor_detail_id" + i, mPunchData.getLLDIDs().get(i-1));
                }

                // Success and failure both end in onPostExecute. That method decides by whether
                // the parser set mPunchResult, not by the HTTP status code.
                Soap.request(getApplicationContext(),
                    mEndpointUrl,
                    "mobilerecordpunch",
                    params,
                    new SaxAsyncHttpResponseHandler<PunchTaskResponseHandler>(new PunchTaskResponseHandler()) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, PunchTaskResponseHandler handler) {
                            Timber.v("status code: " + statusCode);
                            PunchTask.this.onPostExecute();

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, PunchTaskResponseHandler handler) {
                            Timber.v("status code: " + statusCode);
                            PunchTask.this.onPostExecute();
                        }

                    }
                );


            } catch (Exception ex) {
                // An exception while preparing or sending still ends the task, so mPunchTask is
                // cleared and the progress dialog dismissed.
                Timber.v(ex.toString());
                onPostExecute();
            }
        }

        /**
         * Sends the same parameters without employeeNote and logs the raw reply text. It neither
         * shows progress nor clears mPunchResult, and its callbacks do not call onPostExecute;
         * only the exception path does.
         */
        public void execTaskDebug() {

            try {

                Timber.v("web service key is: " + (mServiceKey == null ? "null" : "***"));

                Map<String, String> params = new HashMap<>();
                params.put("web_services_key", mServiceKey);
                params.put("userid", mPunchData.getUid());
                params.put("transaction_time", mPunchData.getTransactionTime());
                params.put("punch_type", mPunchData.getPunchType());
                params.put("latitude", mPunchData.getLatitude() );
                params.put("longitude", mPunchData.getLongitude() );

                for(int i = 1; i <= mPunchData.getLLDIDs().size(); i++){
                    params.put ("labor_detail_id" + i, mPunchData.getLLDIDs().get(i-1));
                }

                Soap.request(getApplicationContext(),
                    mEndpointUrl,
                    "mobilerecordpunch",
                    params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                            Timber.v(responseBody);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                            Timber.v(responseBody);
                        }


                    }
                );


            } catch (Exception ex) {
                Timber.v(ex.toString());
                onPostExecute();
            }

        }

        /**
         * Clears mPunchTask first, so the accept button works again whatever the outcome. It moves
         * on only when a result exists and its string form is not empty; otherwise it shows an
         * error toast.
         */
        @Override
        public void onPostExecute() {

            Timber.v("on post exec");
            mPunchTask = null;
            if (mPunchResult != null) {
                Timber.v(mPunchResult.toString());
            }
            showProgress(false);
            if (mPunchResult != null && !mPunchResult.toString().isEmpty()) {
                goToPunchConfirmActivity();
            } else {
                Timber.d("no punch data available");
                Toast.makeText(getApplicationContext(), R.string.error_no_punchdata, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * SAX handler for the reply. Element names match ignoring case, and each start tag of interest
     * sets a flag that its end tag clears; the text in between, in however many characters calls,
     * is stored whole.
     */
    private class PunchTaskResponseHandler extends DefaultHandler {
        private final String LOG_TAG = getClass().getSimpleName();

        /**
         * Each flag marks that the parser is inside the matching element; at most one is set at a
         * time, since endElement clears all of them.
         */
        boolean readingUserId = false;
        boolean readingSuccess = false;
        boolean readingMsg = false;
        boolean readingTransactionTime = false;
        /**
         * Text gathered since the most recent start tag.
         */
        private String currentVal = "";
        private MobilePunchResult mResult = null;


        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            // Resetting at every start tag makes each element's text start empty.
            currentVal = "";
            if (qName.equalsIgnoreCase("MobileRecordPunchResult")) {
                Timber.d("mobile punch result started: ");
                // The result object is created at the root element. The field elements below write
                // into it, so they are expected to appear inside it.
                mResult = new MobilePunchResult();

            } else if (qName.equalsIgnoreCase("Success")) {
                readingSuccess = true;

            } else if (qName.equalsIgnoreCase("Message")) {
                readingMsg = true;

            } else if(qName.equalsIgnoreCase("UserId")) {
                readingUserId = true;
            } else if(qName.equalsIgnoreCase("TransactionTime")) {
                readingTransactionTime = true;
            }

        }

        @Override
        public void endElement(String uri, String localName, String qName)
            throws SAXException {
            // Clearing every flag at any end tag keeps whitespace between elements from being
            // written into a field.
            readingSuccess = readingUserId = readingMsg = readingTransactionTime = false;
            if (qName.equalsIgnoreCase("MobileRecordPunchResult")) {
                // The result reaches the activity only when its closing tag is parsed, so a reply
                // that ends earlier leaves mPunchResult null, as execTask set it.
                mPunchResult = mResult;
                Timber.d(mResult.toString());

            }
        }

        @Override
        public void characters(char[] ch, int start, int length)
            throws SAXException {
            // Setters run on every chunk with the text so far. For Success split as "tr" then
            // "ue", the first call stores false and the second true, since parseBoolean accepts
            // only "true" ignoring case.
            currentVal += new String(ch, start, length);
            if (readingSuccess) {
                mResult.setSuccess(Boolean.parseBoolean(currentVal));

            } else if (readingUserId) {
                mResult.setUid(currentVal);

            } else if (readingMsg) {
                mResult.setResponseMsg(currentVal);

            } else if(readingTransactionTime) {
                mResult.setTransactionTime(currentVal);
            }
        }

    }

}
