/*
 * Lists coupons for an activity, styles each row by whether its status is 0, and marks the coupon
 * whose id equals the selected id. The constructor finds an emptyList view in the activity's
 * layout. After every call, setBonuses shows or hides that view according to the list's size.
 * setSelectedId and setBonuses both redraw the list, and setData is a second entry point to
 * setBonuses.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.Coupon;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

public class BonusAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private ArrayList bonusList = new ArrayList<>();
    private String unit;
    private int yellowColor;
    private int redColor;
    private int readColor;
    private View emptyView;
    /**
     * Starts at 0, so a coupon whose id is 0 appears selected until setSelectedId is called with
     * another id.
     */
    private int selectedId;


    public BonusAdapter(BaseActivity context) {
        this.context = context;
        // Looked up in the activity layout and may be null, in which case setBonuses skips the
        // empty-state handling.
        this.emptyView = context.findViewById(R.id.emptyList);
        Resources resources = context.getResources();
        this.unit = resources.getString(R.string.text_money_yuan);
        this.redColor = resources.getColor(R.color.jjs_red);
        this.readColor = resources.getColor(R.color.jjs_read);
        this.yellowColor = resources.getColor(R.color.jjs_yellow);
        this.inflater = LayoutInflater.from(context);
    }


    public int getSelectedId() {
        return selectedId;
    }


    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }


    /**
     * A null argument keeps the previous list but still refreshes the empty view, which is shown
     * when that list has no entries and hidden otherwise.
     */
    public void setBonuses(ArrayList bonuses) {
        if (bonuses != null) {
            bonusList = bonuses;
            notifyDataSetChanged();
        }

        if (emptyView != null) {
            if (bonusList == null || bonusList.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void setData(ArrayList bonuses) {
        setBonuses(bonuses);
    }


    @Override
    public int getCount() {
        return bonusList.size();
    }


    @Override
    public Object getItem(int position) {
        return bonusList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BonusHolder holder = (BonusHolder) (convertView != null ? convertView.getTag() : null);

        // A recycled row is reused only when its tag is a holder with its views filled in;
        // otherwise a fresh row is inflated.
        if (convertView == null || holder == null || holder.endTime == null) {
            holder = new BonusHolder();

            convertView = inflater.inflate(R.layout.item_account_bonus, null);

            holder.endTime = (TextView) convertView.findViewById(R.id.fEndTime);
            holder.name = (TextView) convertView.findViewById(R.id.fName);
            holder.amount = (TextView) convertView.findViewById(R.id.fAmount);
            holder.desc = (TextView) convertView.findViewById(R.id.fDesc);
            holder.select = (TextView) convertView.findViewById(R.id.bonusSelect);
            holder.outView = convertView.findViewById(R.id.bonusOut);
            holder.leftView = convertView.findViewById(R.id.leftView);

            convertView.setTag(holder);
        }


        Coupon bonus = (Coupon) bonusList.get(position);

        holder.endTime.setText(bonus.getEndTime() + "到期");
        holder.name.setText(bonus.getName());
        holder.amount.setText(bonus.getValueDesc());
        holder.desc.setText(bonus.getDesc());

        // Status 0 gets the available backgrounds and a yellow amount; any other status gets the
        // other backgrounds and a white amount.
        if (bonus.getStatus() == 0) {
            holder.outView.setBackgroundResource(R.drawable.bonus_a);
            holder.leftView.setBackgroundResource(R.drawable.bonus_left_av);
            holder.amount.setTextColor(yellowColor);
        } else {
            holder.outView.setBackgroundResource(R.drawable.bonus_b);
            holder.leftView.setBackgroundResource(R.drawable.bonus_left_unav);
            holder.amount.setTextColor(Color.WHITE);
        }

        // draw a trailing currency unit in white at half the text size
        String valueDesc = bonus.getValueDesc();
        if (!TextUtils.isEmpty(valueDesc)) {
            if (valueDesc.endsWith("元")) {
                SpannableStringBuilder spannable = new SpannableStringBuilder(valueDesc);
                ForegroundColorSpan fontColor = new ForegroundColorSpan(Color.WHITE);
                float fontSize = holder.amount.getTextSize();
                AbsoluteSizeSpan textSize = new AbsoluteSizeSpan((int) (fontSize / 2.0f));
                // For a three-character value ending in the unit, the spans cover index 2 to 3, so
                // only the last character changes. With 40 px text, that character is drawn white
                // at 20 px while the rest keeps the status colour.
                int start = valueDesc.length() - 1;
                int end = valueDesc.length();
                spannable.setSpan(fontColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(textSize, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Replaces the plain text set from getValueDesc above; values without the trailing
                // unit keep that plain text.
                holder.amount.setText(spannable);
            }
        }


        Integer couponId = bonus.getCouponId();

        // A null coupon id is never selected; otherwise the id is unboxed and compared with
        // selectedId.
        if (couponId != null && couponId == this.selectedId) {
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

}
