package com.garsavio.xtmobile;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers shared by the screens: the running clock, the choice between location fixes and the
 * date of a DatePicker.
 */
public final class Utility {
    private static final long TICK_MILLIS = 1000;
    private static final long TWO_MINUTES = 2 * 60 * 1000;

    private Utility() {
    }

    /**
     * Sends the handler a message now and then every second. Its data holds "datekey"
     * (yyyy-MM-dd) and "datetimekey" (the time of day, HH:mm:ss). The messages run on the
     * handler's own thread.
     */
    public static void startTimer(final Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String[] now = new SimpleDateFormat(PunchActivity.ISO_8601_24H_FORMAT)
                        .format(Calendar.getInstance().getTime()).split("T");
                Bundle data = new Bundle();
                data.putString("datekey", now[0]);
                data.putString("datetimekey", now[1]);
                Message msg = handler.obtainMessage();
                msg.setData(data);
                handler.sendMessage(msg);
                handler.postDelayed(this, TICK_MILLIS);
            }
        });
    }

    /**
     * Whether the new fix should replace the current one: any fix beats none, one more than two
     * minutes newer wins and one more than two minutes older loses; otherwise the more accurate
     * fix wins, and a newer one wins when it is as accurate.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        if (timeDelta > TWO_MINUTES) {
            return true;
        }
        if (timeDelta < -TWO_MINUTES) {
            return false;
        }
        float accuracyDelta = location.getAccuracy() - currentBestLocation.getAccuracy();
        return accuracyDelta < 0 || (accuracyDelta == 0 && timeDelta > 0);
    }

    /**
     * The picker's day at midnight, local time.
     */
    public static Date getDateFromDatePicker(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
    }
}
