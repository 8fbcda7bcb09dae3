/*
 * Screen where the employee passed in the launching intent picks a time off type, a date range, a
 * weekend option and hours per day, then submits a benefit request to a SOAP endpoint whose
 * address and key come from shared preferences. onCreate wires the views and listeners, and its
 * last step starts GetBenefitTypesTask, whose SAX handler fills mTimeOffTypes; that task's
 * onPostExecute then loads the spinner or disables the accept button. Accept builds a TimeOffData
 * and runs TimeOffTask, whose callbacks set or clear mTimeOffResult before goToPunchConfirmPage
 * opens the confirmation screen or shows an error toast. Both tasks open and close their wait
 * dialog through showProgress, which keeps the current dialog in mProgress.
 */
package com.garsavio.xtmobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.SaxAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;

public class TimeOffActivity extends AppCompatActivity
{
    /**
     * Employee read from the launching intent; both tasks and the accept handler read its user ID,
     * and the tasks also read its first name.
     */
    private Employee     mEmployee;
    /**
     * Dialog most recently opened by showProgress; hiding dismisses only this one.
     */
    private ProgressDialog        mProgress;
    /**
     * Written by GetBenefitTypesTaskResponseHandler: null until a GetBenefitTypesResult element
     * starts, then one entry per BenefitInfo element.
     */
    private ArrayList<TimeOffType> mTimeOffTypes;
    private SimpleDateFormat      mDf;
    private TextView              mClockTimeTv;
    /**
     * Receives the clock messages posted by the timer that Utility.startTimer drives.
     */
    private Handler               mHandler;
    /**
     * Set only after a successful submit; goToPunchConfirmPage treats null as a failed request.
     */
    private TimeOffResult         mTimeOffResult;

    private Button mAcceptBtn;
    private Spinner spinnerTimeOffType;
    private TextView fromDateView;
    private TextView toDateView;
    private Switch   includeWeekendsSwitch;
    /**
     * Free text hours per day, converted to whole minutes per day on accept.
     */
    private TextView hoursPerDayTv;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_off);

        spinnerTimeOffType = findViewById(R.id.spinner_type);
        fromDateView = findViewById(R.id.picker_from);
        toDateView = findViewById(R.id.picker_to);
        includeWeekendsSwitch = findViewById(R.id.switch_tag);
        hoursPerDayTv      = findViewById(R.id.inputtag);

        // Endpoint and service key fall back to empty strings when not saved; the task
        // constructors below capture these values.
        SharedPreferences sp = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        final String endpointUrl = sp.getString(getString(R.string.endpoint_key),"");
        final String serviceKey  = sp.getString(getString(R.string.servicekey_key), "");

        TextView empNameView = findViewById(R.id.timeoff_employee_name);
        mAcceptBtn = findViewById(R.id.timeoff_accept_btn);
        Button cancelBtn = findViewById(R.id.timeoff_cancel_btn);
        Button cornerBtn = findViewById(R.id.timeoff_cancel_button_topright);
        mClockTimeTv = findViewById(R.id.timeoff_timelabel);

        //
        //  start timer - refresh handler feeds back the current time.
        //
        mHandler = new Handler()
        {
            // Shows the time string that each message carries under "datetimekey" in its data
            // bundle; the label is only updated when it was found in the layout.
            @Override
            public void handleMessage(Message msg)
            {
                Bundle bundle = msg.getData();
                String dateString = bundle.getString("datetimekey");
                if(mClockTimeTv != null)
                    mClockTimeTv.setText(dateString);
            }
        };
        Utility.startTimer(mHandler);

        Intent intent = getIntent();
        // Null when the intent lacks the extra, in which case the name label keeps its layout
        // text.
        mEmployee = intent.getParcelableExtra(getString(R.string.employee_data_key));
        if(mEmployee != null)
        {
            empNameView.setText(mEmployee.getmFirstName() + " " + mEmployee.getmLastName());
        }

        // Both date labels use this yyyy-MM-dd format for display, for parsing back in the
        // pickers, and as the strings sent in the request; both start at today.
        final SimpleDateFormat dpFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        fromDateView.setText(dpFormat.format(Calendar.getInstance().getTime()));
        toDateView.setText(dpFormat.format(Calendar.getInstance().getTime()));


        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TimeOffActivity.this);
                final DatePicker picker = new DatePicker(TimeOffActivity.this);
                // A spinner-style picker without the calendar view; the date is read from it only
                // when Set is pressed.
                picker.setCalendarViewShown(false);
                builder.setTitle("Pick From Date:");
                builder.setView(picker);
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Date fromDate = Utility.getDateFromDatePicker(picker);
                        String fromDateStr = dpFormat.format(fromDate);
                        fromDateView.setText(fromDateStr);

                        //
                        //  to date should be after from date
                        //
                        Date toDate = fromDate;
                        // If the shown to date cannot be parsed, toDate keeps the new from date as
                        // its value.
                        try
                        {
                            toDate = dpFormat.parse((String) toDateView.getText());
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        // A to date before the new from date is pulled up to it, so the range
                        // never runs backwards; for example, picking a from date three days after
                        // the shown to date makes both labels show that day.
                        if(toDate.before(fromDate))
                        {
                            toDate = fromDate;
                        }
                        toDateView.setText(dpFormat.format(toDate));
                    }
                });
                builder.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TimeOffActivity.this);
                final DatePicker picker = new DatePicker(TimeOffActivity.this);
                picker.setCalendarViewShown(false);
                builder.setTitle("Pick To Date:");
                builder.setView(picker);
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Date toDate = Utility.getDateFromDatePicker(picker);
                        String toDateStr = dpFormat.format(toDate);
                        toDateView.setText(toDateStr);

                        //
                        //  from date should be before to date
                        //
                        Date fromDate = toDate;
                        // Mirror of the from picker: if the shown from date cannot be parsed, it
                        // falls back to the new to date.
                        try
                        {
                            fromDate = dpFormat.parse((String) fromDateView.getText());
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        // A from date later than the new to date is pulled down to it, keeping
                        // from no later than to.
                        if(fromDate.after(toDate))
                        {
                            fromDate = toDate;
                        }
                        fromDateView.setText(dpFormat.format(fromDate));
                    }
                });
                builder.show();
            }
        });


        mAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("start timeofftask...");
                // Every field is read from the views at click time, so the request reflects
                // whatever the labels and switch show at that moment.
                TimeOffData timeOffData = new TimeOffData();
                timeOffData.setUid(mEmployee.getmUserID());

                timeOffData.setFromDate(fromDateView.getText().toString());
                timeOffData.setToDate(toDateView.getText().toString());
                timeOffData.setIsWeekendIncluded(includeWeekendsSwitch.isChecked());
                String hours = hoursPerDayTv.getText().toString();
                String minPerDay = "";
                // Hours become whole minutes per day, truncated toward zero, so "1.5" gives 90 and
                // "7.99" gives 479. Text that does not parse sets an empty string, and empty input
                // leaves the duration null in TimeOffData.
                if(hours != null && !hours.isEmpty())
                {
                    try {
                        minPerDay = "" + (int)(Float.parseFloat(hours) * 60);
                    }catch (NumberFormatException ne){
                        ne.printStackTrace();
                        minPerDay = "";
                    }
                    timeOffData.setDurationMinPerDay(minPerDay);
                }
                // The spinner has no adapter, and so no selection, when the type list was missing
                // or empty, so the request is refused with the same message shown then.
                TimeOffType timeOffType = (TimeOffType)spinnerTimeOffType.getSelectedItem();
                if (timeOffType == null)
                {
                    Toast.makeText(TimeOffActivity.this, getString(R.string.error_no_benefits), Toast.LENGTH_LONG).show();
                    return;
                }

                timeOffData.setPayType(timeOffType);
                // Endpoint and key are the values read from preferences when onCreate ran.
                TimeOffTask task = new TimeOffTask(endpointUrl, serviceKey, timeOffData);
                task.execTask();
            }
        });

        // Both cancel buttons only close the screen; nothing is sent.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cornerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //  start web request
        GetBenefitTypesTask benefitsTask = new GetBenefitTypesTask(endpointUrl, serviceKey);
        // Started last, after every listener is set; its response fills the spinner, and until
        // then Accept finds no selection and shows the no-benefits toast.
        benefitsTask.execTask();
    }

    /**
     * Fills the spinner from mTimeOffTypes. The list is null when no GetBenefitTypesResult element
     * was parsed, and empty when it held no BenefitInfo. In either case the accept button is
     * disabled and a long toast is shown.
     */
    private void populateTimeOffTableView()
    {
        if(mTimeOffTypes != null && !mTimeOffTypes.isEmpty())
        {
            // The closed spinner shows each entry's description through the adapter's getView; the
            // dropdown rows use this dropdown resource.
            TimeOffAdaptor dataAdapter = new TimeOffAdaptor(this,
                    android.R.layout.simple_spinner_item,
                    mTimeOffTypes);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerTimeOffType.setAdapter(dataAdapter);
        }
        else
        {
            mAcceptBtn.setEnabled(false);
            Toast.makeText(this, getString(R.string.error_no_benefits), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * task to get the time off types
     */
    private class GetBenefitTypesTask implements SoapTask
    {
        private final String LOG_TAG = this.getClass().getName();
        private final String mServiceKey;
        private final String mEndpointUrl;

        GetBenefitTypesTask(String endpointUrl, String serviceKey)
        {
            mServiceKey = serviceKey;
            mEndpointUrl = endpointUrl;
        }

        /**
         * Sends a getbenefittypes request with the service key and the employee's user ID.
         * Success, HTTP failure and an exception while starting the request each end in
         * onPostExecute, so the dialog closes and the list state reaches populateTimeOffTableView
         * on each of these paths.
         */
        @Override
        public void execTask()
        {
            try
            {
                // Logs only whether a key is present, never the key itself.
                Timber.v("web service key present: " + (mServiceKey != null && !mServiceKey.isEmpty()));

                // The wait message is the resource text followed directly by the first name, with
                // no space added.
                showProgress(true, getString(R.string.getbenefittypes_waitmsg) + mEmployee.getmFirstName());
                //
                // make send/receive
                //
                Map<String, String> args = new HashMap<>();
                args.put("web_services_key", mServiceKey);
                args.put("userID",mEmployee.getmUserID());

                // The SAX handler writes mTimeOffTypes while the response body is parsed, before
                // onSuccess runs, so onPostExecute sees the finished list.
                Soap.request(getApplicationContext(), mEndpointUrl, "getbenefittypes", args, new SaxAsyncHttpResponseHandler<GetBenefitTypesTaskResponseHandler>(new GetBenefitTypesTaskResponseHandler())
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, GetBenefitTypesTaskResponseHandler response)
                    {
                        Timber.d("status code: " + statusCode);
                        onPostExecute();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, GetBenefitTypesTaskResponseHandler errorResponse)
                    {
                        Timber.d("status code: " + statusCode);
                        onPostExecute();
                    }
                });

            }
            catch (final Exception e)
            {
                Timber.d(e.toString());
                onPostExecute();
            }
        }

        /**
         * Closes the wait dialog and passes whatever mTimeOffTypes holds, which may be null, on to
         * populateTimeOffTableView.
         */
        @Override
        public void onPostExecute()
        {
            Timber.d("onPostExec of TimeOffTask");
            showProgress(false, "");
            populateTimeOffTableView();
        }
    }


    /**
     * The SAX handler for the
     * GetBenefitTypesTask
     */
    private class GetBenefitTypesTaskResponseHandler extends DefaultHandler
    {
        private final String LOG_TAG = this.getClass().getSimpleName();

        /**
         * These flags mark whose text the characters() calls are reading; startElement sets them
         * and endElement clears them.
         */
        boolean bPayTypeID    = false;
        boolean bDescription  = false;
        boolean bBenefitInfo  = false;

        /**
         * Entry under construction; it exists only between a BenefitInfo element's start and end
         * tags.
         */
        TimeOffType mTimeOffType;
        /**
         * Text collected since the most recent start tag.
         */
        String currentVal = null;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
        {
            // Reset at every start tag, so a value holds only the text after its own opening tag.
            currentVal = "";
            if( qName.equalsIgnoreCase("GetBenefitTypesResult"))
            {
                // Each result element creates a new list, replacing any list the activity already
                // held.
                mTimeOffTypes = new ArrayList<>();
            }
            else if (qName.equalsIgnoreCase("BenefitInfo"))
            {
                mTimeOffType = new TimeOffType();
                bBenefitInfo = true;
            }
            else if (qName.equalsIgnoreCase("PayTypeID"))
            {
                bPayTypeID = true;
            }
            else if (qName.equalsIgnoreCase("Description"))
            {
                bDescription = true;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException
        {

            if( qName.equalsIgnoreCase("GetBenefitTypesResult"))
            {
                // Only logs the parsed entries; the list itself is left unchanged.
                if(!mTimeOffTypes.isEmpty())
                {
                    for (TimeOffType type: mTimeOffTypes)
                    {
                        Timber.d("===================================== ");
                        Timber.d(type.toString());
                    }
                }
                else
                {
                    Timber.d("warning: no benefit types for this employee!!!");
                }
            }
            if (qName.equalsIgnoreCase("Description"))
            {
                bDescription = false;
            }
            if (qName.equalsIgnoreCase("BenefitInfo"))
            {
                // Adds the finished entry and clears the reference, so a later BenefitInfo starts
                // from a new object.
                mTimeOffTypes.add(mTimeOffType);
                mTimeOffType = null;
                bBenefitInfo  = false;
            }
            else if (qName.equalsIgnoreCase("PayTypeID"))
            {
                bPayTypeID = false;
            }
        }

        /**
         * Each flag is cleared at its end tag. An element's text may come in several
         * characters() calls, and each stores all of it so far; whitespace between elements is
         * ignored.
         */
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException
        {
            currentVal += new String(ch, start, length);
            Timber.d(currentVal);

            // Both setters receive the text as a string, so the PayTypeID is kept as text and sent
            // back unchanged as payType in the submit request.
            if(bPayTypeID)
            {
                mTimeOffType.setPayTypeId(currentVal);
            }
            else if(bDescription)
            {
                mTimeOffType.setDescription(currentVal);
            }
        }
    }

    /**
     * Submits the time off request and then
     * moves on to the confirmation page.
     */
    private class TimeOffTask implements SoapTask
    {
        private final String             LOG_TAG = this.getClass().getName();
        private final String             mServiceKey;
        private final String             mEndpointUrl;
        private final TimeOffData mTimeOffData;

        /**
         * Constructor
         *
         * @param endpointUrl  Web services end point
         * @param serviceKey   The key into the web service
         * @param timeOffData  The struct containing the filled out time off parameters
         */
        TimeOffTask(String endpointUrl, String serviceKey, TimeOffData timeOffData)
        {
            mServiceKey = serviceKey;
            mEndpointUrl = endpointUrl;
            mTimeOffData = timeOffData;
        }

        /**
         * Builds the submitbenefitrequest arguments from the TimeOffData and sends them. Its
         * success callback stores a result and its failure callback clears it; either one, and any
         * exception here, then goes to onPostExecute.
         */
        @Override
        public void execTask()
        {
            mTimeOffResult = null;              // an earlier request's result is not confirmed again
            try
            {
                // Unlike the benefit types message, this one puts a space before the first name.
                showProgress(true, getString(R.string.timeoff_activity_waitmsg) + " " + mEmployee.getmFirstName());

                //
                // make send/receive
                //
                Map<String, String> args = new HashMap<>();
                // Every argument is a string: includeWeekends is "true" or "false", employeeNotes
                // is always empty, and duration is the minutes-per-day text, which may be empty or
                // null.
                args.put("web_services_key", mServiceKey);
                args.put("userID", mTimeOffData.getUid());
                // payType is the PayTypeID text that was parsed for the selected spinner entry.
                args.put("payType", mTimeOffData.getPayType().getPayTypeId());
                args.put("startDate", mTimeOffData.getFromDate());
                args.put("endDate", mTimeOffData.getToDate());
                args.put("includeWeekends", mTimeOffData.isWeekendIncluded()? "true": "false");
                args.put("duration", mTimeOffData.getDurationMinPerDay());
                args.put("employeeNotes","");

                Soap.request(getApplicationContext(), mEndpointUrl, "submitbenefitrequest", args, new SaxAsyncHttpResponseHandler<TimeOffTaskResponseHandler>(new TimeOffTaskResponseHandler())
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, TimeOffTaskResponseHandler response)
                    {
                        Timber.d("success! status code: " + statusCode);

                        // The confirmation carries the chosen type's description and the
                        // minutes-per-day text exactly as sent.
                        mTimeOffResult = new TimeOffResult(mTimeOffData.getPayType().getDescription(),
                                                           mTimeOffData.getDurationMinPerDay());

                        onPostExecute();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, TimeOffTaskResponseHandler errorResponse)
                    {
                        Timber.d("failed! status code: " + statusCode);
                        mTimeOffResult = null;              // no result marks the request as failed
                        onPostExecute();
                    }
                });
            }
            catch (final Exception e)
            {
                // An exception while building or starting the request goes straight to
                // onPostExecute; mTimeOffResult was cleared at the start, so the error toast is
                // shown.
                Timber.d(e.toString());
                onPostExecute();

            }
        }

        /**
         * The outcome is decided only by mTimeOffResult, which goToPunchConfirmPage checks.
         */
        @Override
        public void onPostExecute()
        {
            Timber.d("onPostExec of TimeOffTask");
            showProgress(false, "");
            goToPunchConfirmPage();
        }
    }


    /**
     * TimeOffTask response handler.
     *
     * Logs the elements and text of the response.
     */
    private class TimeOffTaskResponseHandler extends DefaultHandler
    {
        private final String LOG_TAG = this.getClass().getSimpleName();
        /**
         * Holds only the latest chunk of text and is read only for logging; the submit's outcome
         * is decided by which callback of the HTTP handler runs, not by this parse.
         */
        String currentVal = null;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
        {
            Timber.d(qName);
            // Only logs this element; finding it changes no state.
            if( qName.equalsIgnoreCase("SubmitBenefitRequestResponse"))
            {
                Timber.d("benefit request response good! ");
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException
        {
            currentVal = new String(ch, start, length);
            Timber.d(currentVal);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException
        {

        }
    }

    /**
     * Each show creates a new cancelable dialog and stores it in mProgress, and each hide
     * dismisses only that stored dialog. The Cancel button and back key close only the dialog; the
     * request keeps running and its callbacks still run.
     */
    private void showProgress(final boolean show, String message)
    {
        if (show)
        {
            mProgress = new ProgressDialog(this);
            mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            mProgress.setMessage(message);
            mProgress.setCancelable(true);
            mProgress.show();
        }
        else
        {
            if (mProgress != null)
            {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Opens the confirmation screen with the result as a parcelable extra under
     * timeoff_result_key; this screen stays open beneath it.
     */
    private void goToPunchConfirmPage()
    {
        if(mTimeOffResult != null)
        {
            Intent myIntent = new Intent(this, PunchConfirmActivity.class);

            myIntent.putExtra(getString(R.string.timeoff_result_key), mTimeOffResult);
            startActivity(myIntent);
        }
        else
        {
            // Every path without a result, whether HTTP failure or exception, shows this same
            // message.
            Toast.makeText(this, "Network Timeout or Error!", Toast.LENGTH_LONG).show();
        }
    }
}
