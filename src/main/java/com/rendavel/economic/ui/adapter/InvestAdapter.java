/*
 * Lists investment records with creation time, interest, invested amount, project name and status.
 * setInvests swaps in a non-null list and redraws. getView binds the record at each position to a
 * new or recycled row, showing every value as the record returns it.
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

import java.util.ArrayList;

public class InvestAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private ArrayList investList = new ArrayList();


    public InvestAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Null is ignored, so the list keeps its old rows; a non-null list is held by reference, not
     * copied.
     */
    public void setInvests(ArrayList invests) {
        if (invests != null) {
            investList = invests;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return investList.size();
    }


    @Override
    public Object getItem(int position) {
        return investList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvestHolder holder = (InvestHolder) (convertView != null ? convertView.getTag() : null);

        // A recycled row is reused only if its tag holds a holder with its views already looked
        // up; otherwise a new row is inflated.
        if (convertView == null || holder == null || holder.createTime == null) {
            holder = new InvestHolder();

            convertView = inflater.inflate(R.layout.item_account_invests, null);

            holder.createTime = (TextView) convertView.findViewById(R.id.fCreateTime);
            holder.interestAmount = (TextView) convertView.findViewById(R.id.fInterestAmount);
            holder.investAmount = (TextView) convertView.findViewById(R.id.fInvestAmount);
            holder.projectName = (TextView) convertView.findViewById(R.id.fProName);
            holder.status = (TextView) convertView.findViewById(R.id.fStatusDis);

            convertView.setTag(holder);
        }

        InvestRecord invest = (InvestRecord) investList.get(position);

        holder.createTime.setText(invest.getCreateTime());
        holder.interestAmount.setText(invest.getInterestAmount());
        holder.investAmount.setText(invest.getInvestAmount());
        holder.projectName.setText(invest.getProjectName());
        holder.status.setText(invest.getStatusDesc());

        return convertView;
    }

}
