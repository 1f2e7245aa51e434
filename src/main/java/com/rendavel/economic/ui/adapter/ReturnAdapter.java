/*
 * Lists repayments with a formatted amount, date, project name, type text and a returned or
 * not-returned status. setReturns, or its alias setData, swaps in a non-null list and redraws.
 * getView fills a new or recycled row from the repayment at that position.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.FlagCodes;
import com.rendavel.economic.database.entity.Repayment;
import com.rendavel.economic.core.MoneyFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ReturnAdapter extends BaseAdapter {

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private LayoutInflater inflater;
    private ArrayList returnList = new ArrayList();


    public ReturnAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * A null list is ignored and the old rows stay; a non-null list is held by reference.
     */
    public void setReturns(ArrayList returns) {
        if (returns != null) {
            returnList = returns;
            notifyDataSetChanged();
        }
    }

    public void setData(ArrayList returns) {
        setReturns(returns);
    }


    @Override
    public int getCount() {
        return returnList.size();
    }


    @Override
    public Object getItem(int position) {
        return returnList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnHolder holder = (ReturnHolder) (convertView != null ? convertView.getTag() : null);

        // Inflates a new row unless the recycled one has a holder whose views were already looked
        // up.
        if (convertView == null || holder == null || holder.projectName == null) {
            holder = new ReturnHolder();

            convertView = inflater.inflate(R.layout.item_account_returns, null);

            holder.amount = (TextView) convertView.findViewById(R.id.fAmount);
            holder.date = (TextView) convertView.findViewById(R.id.fDate);
            holder.statusText = (TextView) convertView.findViewById(R.id.fIfReturn);
            holder.projectName = (TextView) convertView.findViewById(R.id.fProName);
            holder.type = (TextView) convertView.findViewById(R.id.typeDes);

            convertView.setTag(holder);
        }

        Repayment r = (Repayment) returnList.get(position);

        Double amount = r.getAmount();
        // The Double amount goes through MoneyFormatter, while the date string is shown unchanged.
        holder.amount.setText(MoneyFormatter.format(amount));
        String date = r.getDate();
        holder.date.setText(date);

        // FLAG_TRUE and FLAG_FALSE pick the two status strings. Any other flag clears the text, so
        // a recycled row does not keep the previous row's status.
        if (r.getIfReturn() == FlagCodes.FLAG_TRUE) {
            holder.statusText.setText(R.string.account_return_already);
        } else if (r.getIfReturn() == FlagCodes.FLAG_FALSE) {
            holder.statusText.setText(R.string.account_return_not);
        } else {
            holder.statusText.setText("");
        }

        holder.projectName.setText(r.getProjectName());
        holder.type.setText(r.getTypeDesc());

        return convertView;
    }

}
