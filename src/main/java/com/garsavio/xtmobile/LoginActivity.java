package com.garsavio.xtmobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.SaxAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;

/**
 * The launcher: a sign-in form for the endpoint URL, company id, service key, login id and
 * password. After the form checks pass it calls authenticateuser, getoneemployee and getzoneinfo
 * in turn, saves the sign-in and the employee in the preference file and opens HomeActivity. A
 * failed step shows its error and leaves the user on the form.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mEndpointView;
    private EditText mCompanyIdView;
    private EditText mServiceKeyView;
    private EditText mLoginIdView;
    private EditText mPasswordView;
    private View mProgressView;
    private View mLoginFormView;

    private LoginTask mAuthTask = null;
    private String mEndpointUrl;
    private String mServiceKey;
    private Employee mEmployee;
    private GetZoneInfoResult mZoneInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mEndpointView = findViewById(R.id.endpoint_url);
        mCompanyIdView = findViewById(R.id.companyid_view);
        mServiceKeyView = findViewById(R.id.servicekey_view);
        mLoginIdView = findViewById(R.id.loginid_view);
        mPasswordView = findViewById(R.id.password_view);
        mProgressView = findViewById(R.id.login_progress);
        mLoginFormView = findViewById(R.id.login_form);

        // The form starts with what the last sign-in saved; logging off keeps the endpoint,
        // company id and service key.
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        mEndpointView.setText(sharedPref.getString(getString(R.string.endpoint_key), ""));
        mCompanyIdView.setText(sharedPref.getString(getString(R.string.companyid_key), ""));
        mServiceKeyView.setText(sharedPref.getString(getString(R.string.servicekey_key), ""));
        mLoginIdView.setText(sharedPref.getString(getString(R.string.loginid_key), ""));
        mPasswordView.setText(sharedPref.getString(getString(R.string.password_key), ""));

        Button signInBtn = findViewById(R.id.login_button);
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    /**
     * Checks the form and, when every field is valid, starts the sign-in calls. The first field
     * in error gets the focus and no call is made.
     */
    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }

        EditText[] fields = {mEndpointView, mCompanyIdView, mServiceKeyView, mLoginIdView, mPasswordView};
        View focusView = null;
        // Checked from the last field up, so the focus ends on the first field in error.
        for (int i = fields.length - 1; i >= 0; i--) {
            String value = fields[i].getText().toString().trim();
            String error = null;
            if (TextUtils.isEmpty(value)) {
                error = getString(R.string.error_field_required);
            } else if (fields[i] == mEndpointView && !isUrlValid(value)) {
                error = getString(R.string.error_invalid_url);
            } else if (fields[i] == mPasswordView && !isPasswordValid(value)) {
                error = getString(R.string.error_invalid_password);
            }
            fields[i].setError(error);
            if (error != null) {
                focusView = fields[i];
            }
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }

        mEndpointUrl = mEndpointView.getText().toString().trim();
        mServiceKey = mServiceKeyView.getText().toString().trim();
        mEmployee = new Employee();
        mZoneInfo = null;
        showProgress(true);

        Map<String, String> params = new HashMap<>();
        params.put("companyID", mCompanyIdView.getText().toString().trim());
        params.put("loginID", mLoginIdView.getText().toString().trim());
        params.put("password", mPasswordView.getText().toString().trim());
        startStep("authenticateuser", params);
    }

    private boolean isUrlValid(String url) {
        return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * A password needs at least five characters.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    private void startStep(String operation, Map<String, String> params) {
        params.put("web_services_key", mServiceKey);
        mAuthTask = new LoginTask(operation, params);
        mAuthTask.execTask();
    }

    /**
     * Starts a call about the signed-in user, which asks by the user id.
     */
    private void startUserStep(String operation) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", mEmployee.getmUserID());
        startStep(operation, params);
    }

    /**
     * Goes on to the next call when this one answered with what it should, or ends the sign-in
     * with the step's error. No reply at all is an unknown error.
     */
    private void onStepDone(String operation, int statusCode) {
        boolean ok = statusCode >= 200 && statusCode < 300;
        if (statusCode == 0) {
            signInFailed(R.string.error_unknown);
        } else if (operation.equals("authenticateuser")) {
            if (ok && !TextUtils.isEmpty(mEmployee.getmUserID())) {
                startUserStep("getoneemployee");
            } else {
                signInFailed(R.string.error_login_incorrect);
            }
        } else if (operation.equals("getoneemployee")) {
            if (ok && mEmployee.getmFirstName() != null) {
                startUserStep("getzoneinfo");
            } else {
                signInFailed(R.string.error_no_empdata);
            }
        } else if (ok && mZoneInfo != null && mZoneInfo.isSuccess()) {
            mEmployee.setTimeZone(mZoneInfo.getZoneName());
            saveLogin();
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            signInFailed(R.string.error_zone_info_failed);
        }
    }

    private void signInFailed(int errorId) {
        showProgress(false);
        Toast.makeText(this, errorId, Toast.LENGTH_LONG).show();
    }

    /**
     * Saves the sign-in and the employee under the keys HomeActivity reads and clears.
     */
    private void saveLogin() {
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        sharedPref.edit()
                .putString(getString(R.string.endpoint_key), mEndpointUrl)
                .putString(getString(R.string.companyid_key), mCompanyIdView.getText().toString().trim())
                .putString(getString(R.string.servicekey_key), mServiceKey)
                .putString(getString(R.string.loginid_key), mLoginIdView.getText().toString().trim())
                .putString(getString(R.string.password_key), mPasswordView.getText().toString().trim())
                .putString(getString(R.string.emp_uid), mEmployee.getmUserID())
                .putString(getString(R.string.emp_firstname), mEmployee.getmFirstName())
                .putString(getString(R.string.emp_lastname), mEmployee.getmLastName())
                .putString(getString(R.string.emp_empnum), mEmployee.getmEmployeeNum())
                .putString(getString(R.string.emp_timezone), mEmployee.getmTimeZone())
                .commit();
    }

    /**
     * Hides the form behind the progress spinner while the calls run.
     */
    private void showProgress(final boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * One sign-in call. Success, failure and a thrown exception all end in onPostExecute.
     */
    private class LoginTask implements SoapTask {
        private final String mOperation;
        private final Map<String, String> mParams;
        private int mStatusCode;

        LoginTask(String operation, Map<String, String> params) {
            mOperation = operation;
            mParams = params;
        }

        @Override
        public void execTask() {
            try {
                Soap.request(getApplicationContext(), mEndpointUrl, mOperation, mParams,
                        new SaxAsyncHttpResponseHandler<LoginTaskResponseHandler>(new LoginTaskResponseHandler()) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, LoginTaskResponseHandler handler) {
                                Timber.d("%s status code: %s", mOperation, statusCode);
                                mStatusCode = statusCode;
                                onPostExecute();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, LoginTaskResponseHandler handler) {
                                Timber.d("%s status code: %s", mOperation, statusCode);
                                mStatusCode = statusCode;
                                onPostExecute();
                            }
                        });
            } catch (Exception e) {
                Timber.e(e);
                mAuthTask = null;
                signInFailed(R.string.error_unknown);
            }
        }

        @Override
        public void onPostExecute() {
            mAuthTask = null;
            onStepDone(mOperation, mStatusCode);
        }
    }

    /**
     * Reads the three replies: the user id (authenticateuser), the employee (getoneemployee) and
     * the zone info (getzoneinfo). Each start tag of interest sets a flag, and the text up to its
     * end tag is stored whole.
     */
    private class LoginTaskResponseHandler extends DefaultHandler {
        boolean bUserId = false;
        boolean bFirstName = false;
        boolean bLastName = false;
        boolean bEmployeeNum = false;
        boolean bSuccess = false;
        boolean bErrorMessage = false;
        boolean bZoneName = false;
        String val = "";

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            val = "";
            if (qName.equalsIgnoreCase("GetZoneInfoResult")) {
                mZoneInfo = new GetZoneInfoResult();
            } else if (qName.equalsIgnoreCase("UserId")) {
                bUserId = true;
            } else if (qName.equalsIgnoreCase("FirstName")) {
                bFirstName = true;
            } else if (qName.equalsIgnoreCase("LastName")) {
                bLastName = true;
            } else if (qName.equalsIgnoreCase("EmployeeNum")) {
                bEmployeeNum = true;
            } else if (qName.equalsIgnoreCase("Success")) {
                bSuccess = true;
            } else if (qName.equalsIgnoreCase("ErrorMessage")) {
                bErrorMessage = true;
            } else if (qName.equalsIgnoreCase("ZoneName")) {
                bZoneName = true;
            }
        }

        /**
         * An element's text may come in several characters calls, and an empty one sends none, so
         * its flag is cleared at its end tag.
         */
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            bUserId = bFirstName = bLastName = bEmployeeNum = bSuccess = bErrorMessage = bZoneName = false;
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            val += new String(ch, start, length);
            if (bUserId) {
                mEmployee.setUserID(val);
            } else if (bFirstName) {
                mEmployee.setFirstName(val);
            } else if (bLastName) {
                mEmployee.setLastName(val);
            } else if (bEmployeeNum) {
                mEmployee.setmEmployeeNum(val);
            } else if (bSuccess) {
                mZoneInfo.setSuccess(Boolean.parseBoolean(val));
            } else if (bErrorMessage) {
                mZoneInfo.setErrorMessage(val);
            } else if (bZoneName) {
                mZoneInfo.setZoneName(val);
            }
        }
    }
}
