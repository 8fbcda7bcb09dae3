/*
 * Shows an employee's schedules from a week before today through tomorrow, fetched with a SOAP
 * call. onCreate reads the employee from the intent and the endpoint and service key from shared
 * preferences. It builds a SchedulesData date range and starts a SchedulesTask under a progress
 * dialog. While the response is parsed, the SAX handler fills the shared mResults list. The
 * response callback then calls onPostExecute, which dismisses the dialog and either shows a
 * no-schedules toast or binds mResults to the list view.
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

public class SchedulesActivity extends AppCompatActivity
{
	ProgressDialog mProgress;
	private Employee mEmployee;
	private TextView mSchedulesTimeView;
	private Handler mHandler;
	private ListView mListView;
	private SchedulesListViewAdaptor mAdaptor;
	private final static String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Non-null while a request is pending; onPostExecute sets it back to null.
	 */
	private SchedulesTask mSchedulesTask = null;

	/**
	 * Written by SchedulesTaskResponseHandler during parsing and read by onPostExecute and
	 * populateSchedulesTable; it stays null until a GetScheduleByUserIdResult element is parsed.
	 */
	private List<SchedulesResult> mResults = null;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedules);

		// retrieve reference to activity elements
        mSchedulesTimeView = findViewById(R.id.schedules_timelabel);

        // Puts the string stored under datetimekey in each received message into the time label;
        // Utility.startTimer is handed this handler.
        mHandler = new Handler()
		{
			@Override public void handleMessage(Message msg)
			{
				Bundle bundle = msg.getData();
				String dateTime = bundle.getString("datetimekey");
				if (mSchedulesTimeView != null) mSchedulesTimeView.setText(dateTime);
			}
		};
		Utility.startTimer(mHandler);

        // retrieve interaction objects
        Intent intent = getIntent();
		mEmployee = intent.getParcelableExtra(getString(R.string.employee_data_key));

        TextView empNameView = findViewById(R.id.schedules_employee_name);
        Button cancelButton = findViewById(R.id.schedules_cancel_button_topright);
        mListView = findViewById(R.id.schedules_list);

        // here are the interactions
        cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				finish();
			}
		});

		// commit interaction objects to layout
		if (mEmployee != null)
		{
			empNameView.setText(mEmployee.getmFirstName() + " " + mEmployee.getmLastName());
		}

		SharedPreferences prefs = getSharedPreferences(
				getString(R.string.preference_file_key), Context.MODE_PRIVATE);

		// Missing preferences fall back to an empty string rather than null.
		String endpointUrl = prefs.getString(getString(R.string.endpoint_key), "");
		String serviceKey = prefs.getString(getString(R.string.servicekey_key), "");

		// format the dates
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		Calendar cal = Calendar.getInstance();
		Date toDay;

		// generate tomorrow's date
		toDay = cal.getTime();
		cal.add(Calendar.DATE, 1);
		Date endDate = cal.getTime();

		// generate date one week ago
		cal.setTime(toDay);
		// Calendar carries the subtraction across month and year boundaries, so the range is eight
		// days long.
		cal.add(Calendar.DAY_OF_YEAR, -7);
		Date startDate = cal.getTime();

		// With today on the 10th, from is the 3rd and to is the 11th.
		String toDate = sdf.format(endDate);
		String fromDate = sdf.format(startDate);
		// The numeric user id is turned into a string because every request parameter is a string.
		SchedulesData schedulesData = new SchedulesData(String.valueOf(mEmployee.getmUserID()), fromDate, toDate);

		// run the task if needed
		if (mSchedulesTask == null)
		{
			mSchedulesTask = new SchedulesTask(endpointUrl, serviceKey, schedulesData);
			mSchedulesTask.execTask();
			// The request is asynchronous, so the dialog is dismissed later, from onPostExecute.
			showProgress(true);
		}
	}

	/**
	 * Shows or hides the progress dialog.
	 */
	private void showProgress(final boolean show)
	{
		// Each show creates a new dialog and replaces the reference; hiding dismisses only the
		// latest one.
		if (show)
		{
			// use spinner
			mProgress = new ProgressDialog(this);
			// Cancel and the back key only close the dialog; the request keeps running and
			// onPostExecute still fires.
			mProgress
					.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener()
					{
						@Override public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
			mProgress.setMessage(getString(R.string.schedules_activity_waitmsg) + " " + mEmployee.getmFirstName());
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
	 * Shows a toast for a null or empty list; otherwise it wraps the same list in a new adapter,
	 * whose getView inflates its own row layout.
	 */
	private void populateSchedulesTable() {
		if (mResults == null || mResults.isEmpty()) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.error_no_schedules),
					Toast.LENGTH_LONG).show();
			return;
		}

		// populate list view
		mAdaptor = new SchedulesListViewAdaptor(this, R.layout.item_hoursworked,
				mResults);

		mListView.setAdapter(mAdaptor);
	}

    /**
     * Sends the getschedulebyuserid request, and every path through execTask, whether success,
     * failure or a thrown exception, ends in onPostExecute.
     */
    private class SchedulesTask implements SoapTask
    {
		private final String LOG_TAG = getClass().getName();

        private final String mEndpointUrl;
        private final String mServiceKey;
        private final SchedulesData mSchedulesData;

        SchedulesTask(String endpointUrl, String serviceKey, SchedulesData schedulesData) {
            mEndpointUrl = endpointUrl;
            mServiceKey = serviceKey;
            mSchedulesData = schedulesData;
        }

        @Override
        public void execTask() {
            try {
				Timber.v("web service key is set: " + (mServiceKey != null && !mServiceKey.isEmpty()));
				Map<String, String> param = new HashMap<>();
				param.put("web_services_key", mServiceKey);
				param.put("userID", mSchedulesData.getUid());
				param.put("fromDate", mSchedulesData.getFromDate());
				param.put("toDate", mSchedulesData.getToDate());
				// Soap.request fills the {[key]} placeholders of the raw resource named
				// getschedulebyuserid with these values and posts the result to the endpoint plus
				// the service path.
				Soap.request(
						getApplicationContext(),
						mEndpointUrl,
						"getschedulebyuserid",
						param,
						new SaxAsyncHttpResponseHandler<SchedulesTaskResponseHandler>(
								new SchedulesTaskResponseHandler()
						) {
							// The SAX handler has parsed the body before this runs, so mResults
							// already holds the items.
							@Override
							public void onSuccess(int status_code, Header[] headers,
												  SchedulesTaskResponseHandler sax_handler)
							{
								Timber.v("success: status code: " + status_code);
								onPostExecute();
							}

							// A failed request still ends the task, so the dialog closes and the
							// outcome depends on whatever mResults already holds.
							@Override
							public void onFailure(int status_code, Header[] headers,
												  SchedulesTaskResponseHandler sax_handler)
							{
								Timber.v("failed: status code: " + status_code);
								onPostExecute();
							}
						});
			} catch (Exception e) {
				Timber.v(e.toString());
				onPostExecute();
			}
        }

		/**
		 * Logs the raw response text instead of parsing it, so mResults is left untouched;
		 * onPostExecute runs only if building the request throws.
		 */
		public void execTaskDebug() {
			try {
				Timber.v("web service key is set: " + (mServiceKey != null && !mServiceKey.isEmpty()));
				Map<String, String> param = new HashMap<>();
				param.put("web_services_key", mServiceKey);
				param.put("userID", mSchedulesData.getUid());
				param.put("fromDate", mSchedulesData.getFromDate());
				param.put("toDate", mSchedulesData.getToDate());
				Soap.request(getApplicationContext(),
						mEndpointUrl,
						"getschedulebyuserid",
						param,
						// logs the raw response text
						new TextHttpResponseHandler()
						{
							@Override
							public void onFailure(int status, Header[] headers, String responseString, Throwable throwable) {
								Timber.d(responseString);

							}

							@Override
							public void onSuccess(int status, Header[] headers, String responseString) {
								Timber.d(responseString);

							}
						}
				);
			} catch (Exception e) {
				Timber.d(e.toString());
				onPostExecute();
			}
		}

        @Override
        public void onPostExecute() {
			Timber.d("on post exec");
            // Task is over
            mSchedulesTask = null;
            showProgress(false);

            // With no items the toast is shown here, and populateSchedulesTable is not reached.
            if (mResults == null || mResults.isEmpty()) {
				Timber.d(getString(R.string.error_no_schedules));
                Toast.makeText(getApplicationContext(),
                        getString(R.string.error_no_schedules),
                        Toast.LENGTH_LONG).show();
                return;
            }
			populateSchedulesTable();
        }
    }
    /**
     * Parses the SOAP response into mResults. Each ScheduleItem becomes one SchedulesResult, whose
     * start and end are taken from the text of its Start and Stop elements.
     */
    private class SchedulesTaskResponseHandler extends DefaultHandler
	{
		private final String LOG_TAG = getClass().getSimpleName();
		private boolean bItem = false;
		private boolean bStart = false;
		private boolean bStop = false;
		private String currentVal;
		private SchedulesResult mResult = null;

		@Override public void startDocument() throws SAXException
		{
			super.startDocument();
			Timber.d("startDocument...");
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException
		{
			// Resetting on every start tag keeps text from earlier elements out of the next value.
			currentVal = "";
			if (qName.equalsIgnoreCase("GetScheduleByUserIdResult"))
			{
				// A repeated result element clears the existing list rather than appending to it.
				if (mResults == null)
					mResults = new ArrayList<SchedulesResult>();
				else
					mResults.clear();
			}
			else if (qName.equalsIgnoreCase("ScheduleItem"))
			{
				bItem = true;
				mResult = new SchedulesResult();
			}
			else if (qName.equalsIgnoreCase("Start"))
			{
				bStart = true;
			}
			else if (qName.equalsIgnoreCase("Stop"))
			{
				bStop = true;
			}

		}

		@Override public void endElement(String uri, String localName, String qName)
				throws SAXException
		{
			// Any end tag clears both flags, so text outside a Start or Stop element is never
			// stored.
			bStart = bStop = false;
			if (qName.equalsIgnoreCase("ScheduleItem"))
			{
				// Depends on the list created at GetScheduleByUserIdResult; an item missing Start
				// or Stop is still added, with that field left null.
				mResults.add(mResult);
				mResult = null;
			}
		}

		@Override public void endDocument() throws SAXException
		{
			Timber.d("result size: " + (mResults == null ? 0 : mResults.size()));
		}

		@Override public void characters(char[] ch, int start, int length) throws SAXException
		{
			// SAX may split one element's text across several calls; since the accumulated value
			// is stored each time, chunks "12:" and "30" store "12:" and then "12:30".
			currentVal += new String(ch, start, length);

			// Text is taken only while a Start or Stop flag is set, all of it since the start tag.
			// The end tag clears the flag, so whitespace between tags is ignored.
			if (bStart)
			{
				Timber.d("start: " + currentVal);
				mResult.setStartDateTime(currentVal);
			}
			else if (bStop)
			{
				Timber.d("stop: " + currentVal);
				mResult.setEndDateTime(currentVal);
			}
		}

	}

}
