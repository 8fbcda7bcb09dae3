/*
 * Reads the Employee extra once in onCreate and keeps it in mEmployee. Each of the four screen
 * buttons builds an Intent and passes it to goTo, which attaches that employee before starting the
 * screen. The Transfer button also sets the punch type extra, and Home only finishes this
 * activity.
 */
package com.garsavio.xtmobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import timber.log.Timber;

/**
 * The less frequent choices: a Transfer punch, hours worked, schedules and time off. Each screen
 * gets the Employee extra this one was given; Home goes back to HomeActivity.
 */
public class OtherActivity extends AppCompatActivity {

    private Employee mEmployee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);

        // When the starting intent carries no employee extra, this is null, and every screen
        // opened from here receives null under the same key.
        mEmployee = getIntent().getParcelableExtra(getString(R.string.employee_data_key));

        Button transferBtn = findViewById(R.id.transfer);
        transferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("Transfer Button Event...");
                Intent intent = new Intent(OtherActivity.this, PunchActivity.class);
                // The extra holds the enum constant's name, the text Transfer, rather than the
                // enum value itself.
                intent.putExtra(getString(R.string.punch_type_key), HomeActivity.PunchType.Transfer.name());
                goTo(intent);
            }
        });

        Button hoursWorkedBtn = findViewById(R.id.hours_worked);
        hoursWorkedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTo(new Intent(OtherActivity.this, HoursWorkedActivity.class));
            }
        });

        Button schedulesBtn = findViewById(R.id.schedules);
        schedulesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTo(new Intent(OtherActivity.this, SchedulesActivity.class));
            }
        });

        Button timeOffBtn = findViewById(R.id.pto);
        timeOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTo(new Intent(OtherActivity.this, TimeOffActivity.class));
            }
        });

        Button homeBtn = findViewById(R.id.home_btn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the activity below this one in the back stack instead of
                // starting a new HomeActivity, so no second home screen is stacked.
                finish();
            }
        });
    }

    /**
     * Every screen opened from here gets the same employee under employee_data_key. A new button
     * that sends its intent through this method gets the employee without further code.
     */
    private void goTo(Intent intent) {
        intent.putExtra(getString(R.string.employee_data_key), mEmployee);
        startActivity(intent);
    }
}
