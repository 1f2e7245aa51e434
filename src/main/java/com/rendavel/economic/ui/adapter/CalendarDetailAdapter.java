/*
 * Lists project investment details as rows of collected amount, project name and status text.
 * setItems replaces the list and redraws. getView reuses a recycled row when its tag already holds
 * filled-in views, then binds the three fields from the item at that position.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.ProjectInvestDetail;

import java.util.ArrayList;

public class CalendarDetailAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private ArrayList items = new ArrayList();


    public CalendarDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * A null list is ignored and the current rows stay; otherwise the list is kept by reference
     * rather than copied.
     */
    public void setItems(ArrayList items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarDetailHolder holder = (CalendarDetailHolder) (convertView != null ? convertView.getTag() : null);

        // Inflates a fresh row unless the recycled one carries a holder whose views were already
        // looked up.
        if (convertView == null || holder == null || holder.projectName == null) {
            holder = new CalendarDetailHolder();

            convertView = inflater.inflate(R.layout.item_accout_calendar_detail, null);

            holder.amount = (TextView) convertView.findViewById(R.id.daishouAmount);
            holder.projectName = (TextView) convertView.findViewById(R.id.fProName);
            holder.status = (TextView) convertView.findViewById(R.id.fStatusDis);

            convertView.setTag(holder);
        }

        ProjectInvestDetail item = (ProjectInvestDetail) items.get(position);
        // The amount is shown exactly as the item returns it, with no formatting applied here.
        holder.amount.setText(item.getCollectAmount());
        holder.projectName.setText(item.getProjectName());
        holder.status.setText(item.getStatusDesc());

        return convertView;
    }

}
