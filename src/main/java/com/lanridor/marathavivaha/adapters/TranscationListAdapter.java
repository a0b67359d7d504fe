/*
 * Displays subscription transactions in an AdapterView owned by MySubscriptionActivity, one row
 * per entry showing its transaction ID, paid date and amount as stored strings, with rows recycled
 * through a tagged ViewHolder.
 */
package com.lanridor.marathavivaha.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanridor.marathavivaha.MySubscriptionActivity;
import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.objects.TranscationListNewObject;

import java.util.List;

public class TranscationListAdapter extends BaseAdapter {
    private MySubscriptionActivity context;
    private List<TranscationListNewObject> list;

    /**
     * Keeps the caller's list itself rather than a copy; getCount, getItem and getView read it on
     * every call.
     */
    public TranscationListAdapter(MySubscriptionActivity context, List<TranscationListNewObject> list) {
        this.context = context;
        this.list = list;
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated and its three text views are looked up only when no recycled row is
        // passed in; otherwise the holder stored in the tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = context.getLayoutInflater().inflate(R.layout.row_transcation, parent, false);
            holder.txtTranscaitonId = (TextView) view.findViewById(R.id.txtTranscaitonId);
            holder.txtTranscaitonDate = (TextView) view.findViewById(R.id.txtTranscaitonDate);
            holder.txtTranscaitonDAmount = (TextView) view.findViewById(R.id.txtTranscaitonDAmount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtTranscaitonId.setText(list.get(position).package_transaction_id);
        holder.txtTranscaitonDate.setText(list.get(position).packge_paid_date);
        holder.txtTranscaitonDAmount.setText(list.get(position).packge_amount);
        return view;
    }

    /**
     * Caches one row's three text views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView txtTranscaitonId;
        TextView txtTranscaitonDate;
        TextView txtTranscaitonDAmount;
    }
}
