/*
 * Binds each hours-worked record to a row of the item_hoursworked layout, showing a short date,
 * the pay type and the paid duration. A row is inflated only when the list offers no view to
 * reuse, and its three text views are refilled on every call.
 */
package com.garsavio.xtmobile;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class HoursWorkedListViewAdaptor extends ArrayAdapter<HoursWorkedResult> {

    public HoursWorkedListViewAdaptor(Context context, int resource, List<HoursWorkedResult> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoursWorkedResult hw = getItem(position);


        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_hoursworked,parent,false);

        }


        TextView dateTv = convertView.findViewById(R.id.date_tag);
        TextView payTypeTv = convertView.findViewById(R.id.payType_tag);
        TextView hoursTv = convertView.findViewById(R.id.hours_tag);



        // keep only the date part: YEAR MONTH DAY
        Date d = null;
        String s = hw.getApplyToDate();
        // Only the text before the first 'T' is kept, so a timestamp with a time part is cut to
        // its yyyy-MM-dd part; a value with no 'T' is used whole.
        String dateformatted = s.split("T")[0];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            d = sdf.parse(dateformatted);
        } catch (ParseException e) {
            Log.e(HoursWorkedListViewAdaptor.class.getName(),"Error when parsing a date",e);
        }

        // A parsed date is shown as abbreviated month and day. If parsing failed, d stays null and
        // the unparsed date text is shown instead.
        SimpleDateFormat f = new SimpleDateFormat("MMM d");
        if (d!=null) {
            dateTv.setText(f.format(d));
        }else {
            dateTv.setText(dateformatted);
        }
        payTypeTv.setText(hw.getPayType());
        hoursTv.setText(hw.getPaidDuration());

        return convertView;
    }
}
