package com.garsavio.xtmobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Array adapter showing the start and end time of each schedule.
 */
public class SchedulesListViewAdaptor extends ArrayAdapter<SchedulesResult> {

    private final SimpleDateFormat dateParseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private final SimpleDateFormat startDateTimeFormat = new SimpleDateFormat("EEE, MMM d, hh:mm a");
    private final SimpleDateFormat endDateTimeFormat = new SimpleDateFormat("hh:mm a");

    public SchedulesListViewAdaptor(Context context, int resource, List<SchedulesResult> strings) {
        super(context, resource, strings);
    }

    /**
     * Rows always inflate item_schedules, whatever resource the constructor was given.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        SchedulesResult result = getItem(position);

        // inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_schedules, parent, false);
        }

        TextView timeTextView = convertView.findViewById(R.id.schedulestag);

        // set text
        if (result != null) {
            try
            {
                // Both strings must match yyyy-MM-dd'T'HH:mm:ss. The start shows weekday, month,
                // day and 12-hour time; the end shows only the time. On a parse failure the row
                // shows the raw text.
                Date startDate = dateParseFormat.parse(result.getStartDateTime());
                Date endDate = dateParseFormat.parse(result.getEndDateTime());
                timeTextView.setText(startDateTimeFormat.format(startDate) + " --> " +
                        endDateTimeFormat.format(endDate));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                timeTextView.setText(result.getStartDateTime() + " --> " + result.getEndDateTime());
            }

        }

        return convertView;
    }
}
