/*
 * Shows investment records as list rows with time, invested amount, project name and a
 * bidding-or-success status. Callers pass records through setItems, which swaps the list and
 * toggles the activity's empty-list placeholder; getView then binds each row, reusing rows whose
 * text views are cached in a ProjectViewHolder2 tag.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.ActionCodes;
import com.rendavel.economic.database.entity.InvestRecord;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 账户-投资项目列表
 */
public class AccountProjectsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Looked up in the activity at construction; if it is absent, setItems skips the visibility
     * toggle.
     */
    private View mEmptyView;

    /**
     * Raw list; getView casts each element to InvestRecord.
     */
    private ArrayList items = new ArrayList();

    public AccountProjectsAdapter(BaseActivity context) {
        this.context = context;
        mEmptyView = context.findViewById(R.id.emptyList);
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList items) {
        // Null keeps the current list without a refresh, yet the placeholder is still set from
        // that list: null after three records leaves three rows and the placeholder hidden.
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
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectViewHolder2 holder = null;
        if (null != convertView) {
            holder = (ProjectViewHolder2) convertView.getTag();
        }

        // A recycled row is reused only if its tag is a holder with bound views; otherwise a fresh
        // row is inflated and tagged.
        if (null == convertView || null == holder || null == holder.projectNameView) {
            holder = new ProjectViewHolder2(this);
            convertView = inflater.inflate(R.layout.item_account_projects, null);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            holder.dateView = (TextView) convertView.findViewById(R.id.fCreateTime);
            holder.amountView = (TextView) convertView.findViewById(R.id.fInvestAmount);
            holder.projectNameView = (TextView) convertView.findViewById(R.id.fProName);
            convertView.setTag(holder);
        }

        final InvestRecord item = (InvestRecord) items.get(position);
        holder.dateView.setText(item.getCreateTime());
        holder.amountView.setText(item.getInvestAmount());
        holder.projectNameView.setText(item.getProjectName());

        Integer extra = item.getExtraCount();
        // A null extra count or any other value yields the success label.
        if (extra != null && extra == ActionCodes.CODE_ONE) {
            holder.statusView.setText("投标中");
        } else {
            holder.statusView.setText("投资成功");
        }

        return convertView;
    }
}
