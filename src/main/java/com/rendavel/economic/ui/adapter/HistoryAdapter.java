/*
 * Lists transaction records with their time, remark and formatted amount, and toggles an emptyList
 * view found in the owning activity's layout. setRecords, or its alias setData, swaps in a
 * non-null list and redraws. It then shows the empty view when the current list has no entries.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.Transaction;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.core.MoneyFormatter;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private ArrayList records = new ArrayList();
    private View emptyView;


    public HistoryAdapter(BaseActivity context) {
        this.context = context;
        // May be null when the activity layout has no such view; setRecords then skips the
        // empty-state toggle.
        this.emptyView = context.findViewById(R.id.emptyList);
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * A null argument keeps the previous records, but the empty view is still updated to match
     * them.
     */
    public void setRecords(ArrayList records) {
        if (records != null) {
            this.records = records;
            notifyDataSetChanged();
        }

        if (emptyView != null) {
            if (this.records == null || this.records.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void setData(ArrayList records) {
        setRecords(records);
    }


    @Override
    public int getCount() {
        return records.size();
    }


    @Override
    public Object getItem(int position) {
        return records.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryHolder holder = (HistoryHolder) (convertView != null ? convertView.getTag() : null);

        // Reuses a recycled row only when its tag is a holder with its views looked up; otherwise
        // inflates a new one.
        if (convertView == null || holder == null || holder.amount == null) {
            holder = new HistoryHolder();

            convertView = inflater.inflate(R.layout.item_account_jjbhistory, null);

            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);

            convertView.setTag(holder);
        }

        Transaction record = (Transaction) records.get(position);

        holder.time.setText(record.getTime());
        holder.remark.setText(record.getRemark());
        // Unlike the time and remark, the amount passes through MoneyFormatter before display.
        holder.amount.setText(MoneyFormatter.format(record.getAmount()));

        return convertView;
    }

}
