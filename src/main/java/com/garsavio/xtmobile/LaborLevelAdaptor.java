/*
 * Builds one row per labor level, with the level's name and a spinner of its details. The spinner
 * choice is kept in the row's LaborLevelsDataHolder, so it survives view reuse and the activity
 * can read it on accept. Each getView call binds a new ViewHolder and listener to the row, then
 * restores the holder's stored selection.
 */
package com.garsavio.xtmobile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import timber.log.Timber;

public class LaborLevelAdaptor extends ArrayAdapter<LaborLevelsDataHolder> {
    private Activity myContext;

    public LaborLevelAdaptor(Activity context, int resource, ArrayList<LaborLevelsDataHolder> laborLevelRowItems) {
        super(context, resource, laborLevelRowItems);
        myContext=context;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if(convertView == null){

            // Inflated only when no recycled view is given; a reused row has its views rebound
            // below.
            convertView = myContext.getLayoutInflater().inflate(R.layout.laborlevel_item,parent, false);
        }

        final ViewHolder viewHolder = new ViewHolder();


        viewHolder.laborLevelNameTv= convertView.findViewById(R.id.laborlevelnametag);

        //we need this instance because of on item selected
        viewHolder.data = getItem(position);

        viewHolder.laborLevelNameTv.setText(viewHolder.data.getLaborLevelName());



        viewHolder.spinner = convertView.findViewById(R.id.spinner_lldids);

        // Each data holder supplies its own spinner adapter, so a reused row shows the details of
        // the level now bound to it.
        viewHolder.spinner.setAdapter(viewHolder.data.getAdapter());
        viewHolder.spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int selectedItemPosition, long id) {

                        // Stores the position, used later to restore the spinner, and the detail
                        // at that position, which the accept handler reads through
                        // getSelectedLaborLevelDetail.
                        viewHolder.data.setSelected(selectedItemPosition);
                        viewHolder.data.setSelectedLaborLevelDetail(selectedItemPosition);


                        Timber.d("selected lldid row: %s",selectedItemPosition);


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


        convertView.setTag(viewHolder);

        Timber.d("%s",viewHolder.data.getText());

        // Bind the data with the holder.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.laborLevelNameTv.setText(holder.data.getLaborLevelName());
        // Restores the stored choice so a recycled row does not keep the previous level's
        // selection.
        holder.spinner.setSelection(getItem(position).getSelected());

        return convertView;
    }

    // Holds the views and data of one row.
    static class ViewHolder {
        protected TextView laborLevelNameTv;
        protected Spinner spinner;

        protected LaborLevelsDataHolder data;
    }
}
