/*
 * Shows reward cash records as list rows with time, formatted amount and remark. setItems replaces
 * the list and toggles the activity's empty-list placeholder; getView binds each CashRecord,
 * reusing rows whose text views are cached in a ProjectTimeHolder tag.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.database.entity.CashRecord;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 账户-奖励记录列表
 */
public class RewardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Looked up in the activity at construction; if it is absent, setItems skips the visibility
     * toggle.
     */
    private View mEmptyView;

    /**
     * Raw list; getView casts each element to CashRecord.
     */
    private ArrayList items = new ArrayList();

    public RewardAdapter(BaseActivity context) {
        this.context = context;
        mEmptyView = context.findViewById(R.id.emptyList);
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList items) {
        // Null keeps the old list without a refresh, but the placeholder is still set from that
        // list's size.
        if (null != items) {
            this.items = items;
            notifyDataSetChanged();
        }
        if (mEmptyView != null) {
            if (this.items == null || this.items.size() <= 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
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
        ProjectTimeHolder holder = null;
        if (null != convertView) {
            holder = (ProjectTimeHolder) convertView.getTag();
        }

        // A row is reused only when its tag is a holder whose time view is bound.
        if (null == convertView || null == holder || null == holder.timeView) {
            holder = new ProjectTimeHolder(this);
            convertView = inflater.inflate(R.layout.item_account_reward, null);
            // The holder's amountView holds the view with id time and its timeView the view with
            // id amount, so below the time id shows the record time and the amount id shows the
            // formatted amount.
            holder.amountView = (TextView) convertView.findViewById(R.id.time);
            holder.timeView = (TextView) convertView.findViewById(R.id.amount);
            holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
            convertView.setTag(holder);
        }

        final CashRecord item = (CashRecord) items.get(position);
        holder.amountView.setText(item.getTime());
        holder.remarkView.setText(item.getRemark());
        holder.timeView.setText(MoneyFormatter.format(item.getAmount()));
        return convertView;
    }
}
