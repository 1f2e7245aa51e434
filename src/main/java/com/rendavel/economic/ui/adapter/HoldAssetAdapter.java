/*
 * Shows held-asset records as list rows with the amount still to collect, the invested amount and
 * the project name. setItems swaps in a new list and toggles the activity's empty-list
 * placeholder; getView binds each row, reusing rows whose text views are cached in a
 * HoldAssetViewHolder tag.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.InvestRecord;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 账户-持有资产列表
 */
public class HoldAssetAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Looked up in the activity when constructed, so the activity's layout must already be set; if
     * it is absent, setItems skips the toggle.
     */
    private View mEmptyView;

    /**
     * Raw list whose elements getView casts to InvestRecord.
     */
    private ArrayList items = new ArrayList();

    public HoldAssetAdapter(BaseActivity context) {
        this.context = context;
        mEmptyView = context.findViewById(R.id.emptyList);
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList items) {
        // Null keeps the old list and skips the refresh, while the placeholder is still set from
        // the old list's size.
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
        HoldAssetViewHolder holder = null;
        if (null != convertView) {
            holder = (HoldAssetViewHolder) convertView.getTag();
        }

        // A recycled row whose tag is not a bound holder is replaced by a freshly inflated one.
        if (null == convertView || null == holder || null == holder.projectNameView) {
            holder = new HoldAssetViewHolder(this);
            convertView = inflater.inflate(R.layout.item_account_holdasset, null);
            holder.dueAmountView = (TextView) convertView.findViewById(R.id.daishouAmount);
            holder.amountView = (TextView) convertView.findViewById(R.id.fInvestAmount);
            holder.projectNameView = (TextView) convertView.findViewById(R.id.fProName);
            convertView.setTag(holder);
        }

        final InvestRecord item = (InvestRecord) items.get(position);
        // The due-amount view shows the record's collect amount as given, with no money formatting
        // here.
        holder.dueAmountView.setText(item.getCollectAmount());
        holder.amountView.setText(item.getInvestAmount());
        holder.projectNameView.setText(item.getProjectName());

        return convertView;
    }
}
