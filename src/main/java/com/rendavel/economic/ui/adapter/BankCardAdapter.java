/*
 * Lists bank cards in rows showing each card's name, limit text, last digits and logo, and marks
 * one card as selected. The selection comes from the KEY_BANK_SELECTED preference, read once in
 * the constructor, and is compared against card ids. With no stored value, the first row is marked
 * instead. setBanks swaps in a new list and redraws.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.core.SharedPrefsUtil;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {


    private Context context;
    private ImageLoader imageLoader;
    private Resources resources;
    private LayoutInflater inflater;
    private ArrayList bankList = new ArrayList();
    /**
     * Holds a card id, not a list position, since getView compares it with getCardId; -1 means
     * nothing is stored.
     */
    private int selectedIndex = -1;


    public BankCardAdapter(Context context) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance(context);
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        // Read only here, so a selection saved later is not reflected until a new adapter is
        // built.
        selectedIndex = (int) SharedPrefsUtil.loadPreference(context, "KEY_BANK_SELECTED", -1);
    }


    /**
     * A null list is ignored and the old list kept. A non-null list is held by reference, so the
     * caller's later changes show up on the next redraw.
     */
    public void setBanks(ArrayList banks) {
        if (banks != null) {
            bankList = banks;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return bankList.size();
    }


    @Override
    public Object getItem(int position) {
        return bankList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if its tag is a holder with its views filled in; otherwise
        // a new row is inflated and its views are looked up once.
        BankCardHolder holder = (BankCardHolder) (convertView != null ? convertView.getTag() : null);

        if (convertView == null || holder == null || holder.info == null) {
            holder = new BankCardHolder();

            convertView = inflater.inflate(R.layout.item_account_banks, null);

            holder.info = (TextView) convertView.findViewById(R.id.bankInfo);
            holder.select = (TextView) convertView.findViewById(R.id.bankSelect);
            holder.icon = (ImageView) convertView.findViewById(R.id.cardIcon);
            holder.tail = (TextView) convertView.findViewById(R.id.bankTail);
            holder.limit = (TextView) convertView.findViewById(R.id.limitDesc);
            holder.divider = convertView.findViewById(R.id.itemDivider);

            convertView.setTag(holder);
        }

        BankCard2 bankCard = (BankCard2) bankList.get(position);

        holder.info.setText(bankCard.getBankName());
        holder.limit.setText(bankCard.getLimitDesc());
        holder.tail.setText("尾号" + bankCard.getAccountTail());

        String logo = bankCard.getLogoUrl();
        // Rows without a logo URL get a transparent icon background instead of a loaded image.
        if (!TextUtils.isEmpty(logo)) {
            imageLoader.display(holder.icon, logo);
        } else {
            holder.icon.setBackgroundColor(Color.TRANSPARENT);
        }

        // with no stored selection the first card is shown as selected
        if (selectedIndex == -1) {
            if (position == 0) {
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.INVISIBLE);
            }

        } else {
            if (selectedIndex == bankCard.getCardId()) {
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.INVISIBLE);
            }
        }


        // Only the last row shows its divider; every other row hides it while keeping its space.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }
}
