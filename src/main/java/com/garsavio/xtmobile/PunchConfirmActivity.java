/*
 * Shows the outcome of a punch or a time-off request and closes itself after fifteen seconds or
 * when OK is pressed. A MobilePunchResult extra selects the punch display; without it, the
 * TimeOffResult extra fills the same views with type and duration. A CountDownTimer updates the
 * clock label every second and finishes the activity when it ends, and onDestroy cancels it.
 */
package com.garsavio.xtmobile;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import timber.log.Timber;

public class PunchConfirmActivity extends AppCompatActivity {
    private final String LOG_TAG = getClass().getSimpleName();
    private TextView mTitleTv;
    private TextView mFooterTv;
    private TextView mPunchMsg;
    private TextView mPunchDate;
    private TextView mPunchTime;
    private TextView mPunchStatus;
    private MobilePunchResult mPunchResult;
    private TimeOffResult mTimeOffResult;
    private Button mConfirmBtn;
    private TextView mClockView;
    private SimpleDateFormat mDf;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_confirm);

        mTitleTv = findViewById(R.id.title_confirmation_tv);
        mFooterTv = findViewById(R.id.footer_tv);
        mPunchMsg = findViewById(R.id.punchremarks);
        mPunchDate = findViewById(R.id.punchdate);
        mPunchTime = findViewById(R.id.punchtime);
        mPunchStatus = findViewById(R.id.punchstatus);
        mConfirmBtn = findViewById(R.id.punch_confirm_btn);

        mClockView = findViewById(R.id.confirm_clock);
        // Same pattern as PunchActivity; the clock shows only the part after "T".
        mDf = new SimpleDateFormat(PunchActivity.ISO_8601_24H_FORMAT);


        mPunchResult = getIntent().getParcelableExtra(getString(R.string.punch_result_key));
        // Without a punch result the time-off extra is read instead and must be present.
        if (mPunchResult == null) {
            mTimeOffResult = getIntent().getParcelableExtra(getString(R.string.timeoff_result_key));

            mTitleTv.setText(getString(R.string.timeoff_confirm_title));
            mPunchStatus.setText(getString(R.string.confirm_benefit_type) + mTimeOffResult.getTimeOffType());
            mPunchDate.setText(getString(R.string.confirm_benefit_duration) + mTimeOffResult.getDuration());
            mPunchTime.setText("");
            mPunchMsg.setText("");
            mFooterTv.setText(getString(R.string.timeoff_footer));

        } else {

            mPunchStatus.setText(mPunchResult.isSuccess() ? getString(R.string.punch_result_success) : getString(R.string.punch_result_failed));
            mPunchMsg.setText(mPunchResult.getResponseMsg());
            // The transaction time must contain "T", or index 1 of the split throws
            // ArrayIndexOutOfBoundsException.
            mPunchDate.setText(getString(R.string.punchdate) + mPunchResult.getTransactionTime().split("T")[0]);
            mPunchTime.setText(getString(R.string.punchtime) + mPunchResult.getTransactionTime().split("T")[1]);

        }

        mConfirmBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Timber.v("OK btn clicked");
                finish();
            }
        });

        // set up timer to dismiss activity
        mTimer = new CountDownTimer(15000L, 1000L) {

            // CountDownTimer calls onTick immediately on start and then about every second, so the
            // clock is filled at once.
            @Override
            public void onTick(long l) {
                mClockView.setText(mDf.format(Calendar.getInstance().getTime()).split("T")[1]);
            }

            @Override
            public void onFinish() {

                finish();

            }
        };

        mTimer.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish or onTick from running after the user has already
        // left the screen.
        mTimer.cancel();
        super.onDestroy();
    }


}
