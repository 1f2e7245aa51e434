/*
 * Shows fund movements as list rows: formatted amount, creation time, description, an optional
 * bracketed card number and a label chosen from the channel type. setItems replaces the list and
 * toggles the activity's empty-list placeholder; getView binds each FundDetail, reusing rows whose
 * eight text views are cached in a RecordViewHolder tag.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.database.entity.ChannelType;
import com.rendavel.economic.database.entity.FundDetail;
import com.rendavel.economic.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 账户-资金记录列表
 */
public class RecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Looked up in the activity at construction; if it is null, setItems never toggles it.
     */
    private View mEmptyView;

    /**
     * Raw list; getView casts each element to FundDetail.
     */
    private ArrayList items = new ArrayList();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public RecordAdapter(BaseActivity context) {
        this.context = context;
        mEmptyView = context.findViewById(R.id.emptyList);
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList items) {
        // Null keeps the old list without a refresh; the placeholder still reflects the old list,
        // so it stays shown if that list was empty.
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
        RecordViewHolder holder = null;
        if (null != convertView) {
            holder = (RecordViewHolder) convertView.getTag();
        }

        // Reuse depends on the tag holding a holder whose amount view is bound; otherwise a fresh
        // row is inflated and all eight views are looked up.
        if (null == convertView || null == holder || null == holder.amountView) {
            holder = new RecordViewHolder(this);
            convertView = inflater.inflate(R.layout.item_account_recodes, null);
            holder.amountView = (TextView) convertView.findViewById(R.id.fAmount);
            holder.typeView = (TextView) convertView.findViewById(R.id.type);
            holder.timeView = (TextView) convertView.findViewById(R.id.fCreateTime);
            holder.numberView = (TextView) convertView.findViewById(R.id.fNo);
            holder.remarkView = (TextView) convertView.findViewById(R.id.fRemark);
            holder.cardNoView = (TextView) convertView.findViewById(R.id.cardNo);
            holder.typeAffectView = (TextView) convertView.findViewById(R.id.typeAffect);
            holder.typeDisView = (TextView) convertView.findViewById(R.id.typeDis);
            convertView.setTag(holder);
        }

        final FundDetail item = (FundDetail) items.get(position);
        // The amount goes through MoneyFormatter, while time and description are shown as stored.
        holder.amountView.setText(MoneyFormatter.format(item.getAmount()));
        holder.timeView.setText(item.getCreateTime());
        holder.typeDisView.setText(item.getTypeDis());
        // 卡号信息
        String cardNo = item.getCardNo();
        // A null or empty card number hides the view, so a recycled row shows no card from an
        // earlier record; otherwise a card number 1234 appears as "(1234)".
        if (TextUtils.isEmpty(cardNo)) {
            holder.cardNoView.setVisibility(View.GONE);
        } else {
            holder.cardNoView.setVisibility(View.VISIBLE);
            holder.cardNoView.setText("(" + cardNo +")");
        }


        // A null type gets the generic amount label, while the extended and basic channel types
        // get the withdrawal and recharge labels.
        if (item.getType() == null) {
            holder.typeView.setText("金额（元）");
        } else if (ChannelType.TYPE_EXTENDED == item.getType()) {
            holder.typeView.setText("提现（元）");
        } else if (ChannelType.TYPE_BASIC == item.getType()) {
            holder.typeView.setText("充值（元）");
        }
        holder.typeDisView.setText(item.getTypeDis());

        return convertView;
    }
}
