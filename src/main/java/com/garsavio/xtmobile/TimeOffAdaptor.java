/*
 * Spinner adapter over the TimeOffType list fetched by TimeOffActivity. For the closed spinner,
 * getView inflates item_benefits only when no recycled view is passed, then sets that view's
 * benefits_tag label to the entry's description. Dropdown rows are left to ArrayAdapter, which
 * shows each item's toString() in the resource the activity sets.
 */
package com.garsavio.xtmobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import timber.log.Timber;

public class TimeOffAdaptor extends ArrayAdapter<TimeOffType>
{
    public TimeOffAdaptor(Context context, int resource, List<TimeOffType> items)
    {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TimeOffType timeOffType = getItem(position);
        Timber.d("data seleted = [ %s ]", timeOffType.toString());
        
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_benefits, parent, false);
        }

        TextView timetv   = convertView.findViewById(R.id.benefits_tag);
        timetv.setText(timeOffType.getDescription());

        return convertView;
    }
}
