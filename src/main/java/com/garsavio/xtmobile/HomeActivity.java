/*
 * Main screen after login: it shows a ticking clock and the stored employee's name, and sends the
 * user to the punch or other screens. onCreate loads the employee from shared preferences and
 * wires six buttons to goToPunchActivity, each with its own PunchType; the type's name and the
 * Employee parcel go into the Intent. Both log-off buttons show a confirmation that blanks the
 * stored keys and restarts LoginActivity in a new task. Back must be pressed twice within two
 * seconds to leave, with a delayed Runnable closing that window.
 */
package com.garsavio.xtmobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import timber.log.Timber;

public class HomeActivity extends AppCompatActivity {

    /**
     * Receives the clock text that Utility.startTimer sends; built in onCreate.
     */
    private Handler mHandler;
    private TextView mHomeTimeView;
    private Employee mEmployee;
    /**
     * Created when the activity is constructed, so it posts to the thread that built the activity;
     * it only carries mRunnable.
     */
    private Handler mBackHandler = new Handler();
    /**
     * True only between a first back press and the moment mRunnable runs two seconds later.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Six of these eleven constants are used by buttons here; name() is sent as a string extra, so
     * renaming a constant changes the value PunchActivity receives.
     */
    public enum PunchType {
        NonWork, Transfer, StartLunch, StartBreak, ClockIn, ClockOut, EndLunch, EndBreak,
        PayAdjustment, SwipeAndGo, CallBack
    }

    /**
     * Closes the double-back window so the next press shows the toast again.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mHomeTimeView = findViewById(R.id.hometimelabel);
        // A Handler built without a Looper binds to the creating thread, so handleMessage runs on
        // the UI thread and may touch the view; the text arrives under "datetimekey" in the
        // message's data bundle.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String datetime = msg.getData().getString("datetimekey");
                if (mHomeTimeView != null){
                    mHomeTimeView.setText(datetime);
                }
            }
        };
        // Whatever the timer sends to mHandler is shown in the time label by handleMessage above.
        Utility.startTimer(mHandler);

        // read the employee data from shared preference.
        mEmployee = getEmployeeDataFromPref();

        TextView empNameView = findViewById(R.id.employeename);
        Button logoffBtn = findViewById(R.id.logoff_btn);
        // The top-right cancel button runs the same confirmed log-off as the log-off button.
        final Button cancelBtn = findViewById(R.id.home_cancel_button_topright);

        logoffBtn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        logoff();
                    }
                }
        );

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               logoff();
            }
        });


        Button punchInBtn = findViewById(R.id.in_btn);
        punchInBtn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Timber.d("Punch In Button Event...");
                        goToPunchActivity(PunchType.ClockIn);
                    }
                }
        );

        Button punchOutBtn = findViewById(R.id.out_btn);
        punchOutBtn.setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View view){
                        Timber.d("Punch Out Button Event...");
                        goToPunchActivity(PunchType.ClockOut);
                    }
                }
        );

        Button breakInBtn = findViewById(R.id.start_break_btn);
        breakInBtn.setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View view){
                        Timber.d("Start Break Button Event...");
                        goToPunchActivity(PunchType.StartBreak);
                    }
                }
        );

        Button breakOutBtn = findViewById(R.id.end_break_btn);
        breakOutBtn.setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View view){
                        Timber.d("End Break Button Event...");
                        goToPunchActivity(PunchType.EndBreak);
                    }
                }
        );

        Button lunchInBtn = findViewById(R.id.start_lunch_btn);
        lunchInBtn.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Timber.d("Start Lunch Button Event...");
                        goToPunchActivity(PunchType.StartLunch);
                    }
                }
        );

        Button lunchOutBtn = findViewById(R.id.end_lunch_btn);
        lunchOutBtn.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Timber.d("End Lunch Button Event...");
                        goToPunchActivity(PunchType.EndLunch);
                    }
                }
        );

        Button otherBtn = findViewById(R.id.other_btn);
        otherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("Other Button Event...");
                goToOtherActivity();
            }
        });

        if (mEmployee != null){
            empNameView.setText(mEmployee.getmFirstName() + " " + mEmployee.getmLastName() );
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending reset so mRunnable does not run after the activity is gone.
        if (mBackHandler != null)
            mBackHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window does the normal back action.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Opens a 2000 ms window: a press at 0 s shows the toast, a press at 1.5 s exits, and a
        // press at 2.5 s would show the toast again.
        mBackHandler.postDelayed(mRunnable, 2000);
    }

    private void logoff()
    {
        // Nothing changes until the user confirms; the negative button only closes the dialog.
        new AlertDialog.Builder(HomeActivity.this)
                .setTitle(getString(R.string.logoff_dialog_title))
                .setMessage(getString(R.string.logoff_warnmsg))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // clear out the stored employee data...
                        clearEmpData();
                        // forward the user to the login dialog
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the current task, so Back from
                        // LoginActivity cannot return to this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }})
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /*
     * Removes stored employee data from shared preferences.
     */
    protected void clearEmpData(){
        // Keys are overwritten with empty strings instead of being removed;
        // getEmployeeDataFromPref treats an empty user id as no employee, so this is enough to log
        // off. The stored login id and password are blanked too.
        SharedPreferences userDetails = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(getString(R.string.emp_firstname), "");
        edit.putString(getString(R.string.emp_lastname), "");
        edit.putString(getString(R.string.emp_empnum), "");
        edit.putString(getString(R.string.emp_uid), "");
        edit.putString(getString(R.string.emp_timezone), "");
        edit.putString(getString(R.string.loginid_key), "");
        edit.putString(getString(R.string.password_key), "");

        // commit writes synchronously, so the blanks are stored before LoginActivity starts.
        edit.commit();
    }

    /*
     * Retrieves employee data from shared preferences.
     * @returns Employee Object. If no data is available, a null object is returned.
     */
    private Employee getEmployeeDataFromPref(){
        Employee emp = null;
        SharedPreferences userDetails = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        String first = userDetails.getString(getString(R.string.emp_firstname), "");
        String last = userDetails.getString(getString(R.string.emp_lastname), "");
        String uid = userDetails.getString(getString(R.string.emp_uid), "");
        String num = userDetails.getString(getString(R.string.emp_empnum), "");
        String timezone = userDetails.getString(getString(R.string.emp_timezone), "");

        // Only the user id decides whether an employee exists; the other fields may be empty
        // strings.
        if (!uid.isEmpty()){
            emp = new Employee(uid, first, last, num, timezone);
        }
        return emp;
    }

    /*
     * Methods to navigate to different activities.
     */
    private void goToOtherActivity(){
        Intent intent = new Intent(this, OtherActivity.class);

        // Employee is Parcelable, so it travels inside the Intent under the employee_data_key
        // string.
        intent.putExtra(getString(R.string.employee_data_key), mEmployee);
        startActivity(intent);
    }

    private void goToPunchActivity(PunchType type){
        Intent intent = new Intent(this, PunchActivity.class);
        // The enum name is sent as text, e.g. "ClockIn", not its ordinal.
        intent.putExtra(getString(R.string.punch_type_key), type.name());
        intent.putExtra(getString(R.string.employee_data_key), mEmployee);
        startActivity(intent);
    }
}
