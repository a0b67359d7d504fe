/*
 * Shows push notifications as rows with a title, message and date. The adapter starts with an
 * empty list until the activity hands it data through setList, which swaps the list and refreshes
 * the view. Rows are recycled through a tag-held ViewHolder.
 */
package com.lanridor.marathavivaha.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanridor.marathavivaha.NotificationListActivity;
import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.customview.MyTextView;
import com.lanridor.marathavivaha.objects.NotificationObject;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    private List<NotificationObject> list;
    private NotificationListActivity context;

    public NotificationAdapter(NotificationListActivity context) {

        // Starting with an empty list lets the ListView attach before any data arrives, and
        // getCount returns 0 until then.
        list = new ArrayList<>();
        this.context = context;
    }

    /**
     * The given list is used directly, not copied, so later changes to it show only after another
     * notify call.
     */
    public void setList(List<NotificationObject> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The live list is returned, so a caller that edits it must notify the adapter itself.
     */
    public List<NotificationObject> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching keeps the row's XML layout
            // parameters.
            view = context.getLayoutInflater().inflate(R.layout.activity_notification_listitem, viewGroup, false);
            holder.txtTitle = view.findViewById(R.id.txtTitle);
            holder.txtMessage = view.findViewById(R.id.txtMessage);
            holder.txtDate = view.findViewById(R.id.txtDate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtTitle.setText(list.get(i).push_title);
        holder.txtMessage.setText(list.get(i).push_message);
        holder.txtDate.setText(list.get(i).dateadded);

        return view;
    }

    static class ViewHolder {
        MyTextView txtDate, txtMessage, txtTitle;
    }
}
