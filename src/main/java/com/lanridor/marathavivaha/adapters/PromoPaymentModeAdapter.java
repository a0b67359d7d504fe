/*
 * Turns a list of PaymentType plans into plan cards for PromoPaymentActivity, reusing row views
 * through a tag-held ViewHolder. Each card's continue button passes its row position to a
 * RecyclerViewClickListener. Unlike the standard plan list, the struck-through original price and
 * the percent-off label always show, except for rows whose amount_id is "-1". setList swaps the
 * list out whole and triggers a redraw.
 */
package com.lanridor.marathavivaha.adapters;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanridor.marathavivaha.PromoPaymentActivity;
import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.customview.MyTextView;
import com.lanridor.marathavivaha.interfaces.RecyclerViewClickListener;
import com.lanridor.marathavivaha.objects.PaymentType;

import java.util.ArrayList;
import java.util.List;

public class PromoPaymentModeAdapter extends BaseAdapter {

    private PromoPaymentActivity context;
    private RecyclerViewClickListener listener;
    /**
     * Empty until setList runs, so the view shows no rows at first.
     */
    private List<PaymentType> list = new ArrayList<>();

    public PromoPaymentModeAdapter(PromoPaymentActivity context, RecyclerViewClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy, and asks the view to rebind.
     */
    public void setList(List<PaymentType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list so the click handler can look up the chosen plan by position.
     */
    public List<PaymentType> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for a fresh row; reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.activity_membership_pkg, parent, false);
            holder.txtPlanName = (MyTextView) convertView.findViewById(R.id.txtPlanName);
            holder.txtPrice = (MyTextView) convertView.findViewById(R.id.txtPrice);
            holder.txtSrach = (MyTextView) convertView.findViewById(R.id.txtSrach);
            holder.txtOff = (MyTextView) convertView.findViewById(R.id.txtOff);
            holder.txtMonth = (MyTextView) convertView.findViewById(R.id.txtMonth);
            holder.txtOff = (MyTextView) convertView.findViewById(R.id.txtOff);
            holder.txtDesc = (MyTextView) convertView.findViewById(R.id.txtDesc);
            holder.btnContinue = (TextView) convertView.findViewById(R.id.btnContinue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtPlanName.setText(list.get(position).payment_title + " - " + list.get(position).type);
        holder.txtPrice.setText(context.getResources().getString(R.string.rupee) + " " + list.get(position).pay_amount);
        holder.txtSrach.setText(context.getResources().getString(R.string.rupee) + " " + list.get(position).actual_amount);
        // Replaces all paint flags with strike-through alone on each bind.
        holder.txtSrach.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.txtOff.setText(list.get(position).discount + "% OFF");


        // is_discount is never checked here, so both views are forced visible on every bind; this
        // also resets rows hidden by an earlier "-1" bind.
        holder.txtOff.setVisibility(View.VISIBLE);
        holder.txtSrach.setVisibility(View.VISIBLE);
        holder.txtOff.setText(list.get(position).discount + "% OFF");


        holder.txtMonth.setText(list.get(position).type);
        holder.txtDesc.setText(list.get(position).description);

        // The only case that hides the discount views, checked after they are made visible.
        if (list.get(position).amount_id.equals("-1")) {
            holder.txtOff.setVisibility(View.GONE);
            holder.txtSrach.setVisibility(View.GONE);
        }

        // Reassigned on each bind so a recycled button reports its current position.
        holder.btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClicked(v, position);
            }
        });
        return convertView;
    }


    /**
     * Caches the row's views so binding skips repeated findViewById calls.
     */
    static class ViewHolder {
        ImageView img_paymentType;
        TextView btnContinue;
        MyTextView txtPlanName;
        MyTextView txtPrice;
        MyTextView txtSrach;
        MyTextView txtOff;
        MyTextView txtMonth;
        MyTextView txt_paymentType;
        MyTextView txtPerMonth;
        MyTextView txtDesc;
    }
}
