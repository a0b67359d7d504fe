/*
 * Feeds a list of success stories to an AdapterView, one row per couple. Each row shows both first
 * names joined by an ampersand, plus the groom and bride photos loaded by Picasso with a default
 * placeholder. Rows are recycled through a ViewHolder kept in the view's tag. Each row's height
 * comes from the screen metrics read once in the constructor.
 */
package com.lanridor.marathavivaha.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.objects.StoryObject;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoryAdapter extends BaseAdapter {
    private final Activity context;
    private DisplayMetrics metrics;
    private final List<StoryObject> list;

    public StoryAdapter(Activity context, List<StoryObject> list) {
        this.context = context;
        this.list = list;
        metrics = this.context.getResources().getDisplayMetrics();
    }

    static class ViewHolder {
        protected TextView txtNames;
        protected RelativeLayout RL_text;
        public LinearLayout lyt_main;
        public ImageView maleImg;
        public ImageView femaleImg;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated and its child views are
        // looked up once and stored in the tag; recycled rows reuse that holder.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.row_story, parent, false);
            holder = new ViewHolder();
            holder.lyt_main = (LinearLayout) view.findViewById(R.id.lyt_main);
            holder.RL_text = (RelativeLayout) view.findViewById(R.id.RL_text);
            holder.maleImg = (ImageView) view.findViewById(R.id.maleImg);
            holder.femaleImg = (ImageView) view.findViewById(R.id.femaleImg);
            holder.txtNames = view.findViewById(R.id.txtNames);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both the outer layout and the text overlay are set to 35% of the screen height,
        // truncated to an int: on a 2000-pixel-tall screen each becomes 700 pixels.
        holder.lyt_main.getLayoutParams().height = (int) (metrics.heightPixels * 0.35);
        holder.RL_text.getLayoutParams().height = (int) (metrics.heightPixels * 0.35);
        // Only the first word of each name is kept, so "first last" and "name surname" display as
        // "first  &  name", with two spaces on each side of the ampersand.
        String[] maleSplit = list.get(position).groom_name.split(" ");
        String[] femaleSplit = list.get(position).bride_name.split(" ");
        holder.txtNames.setText(maleSplit[0] + "  &  " + femaleSplit[0]);

        Picasso.with(context).load(list.get(position).groom_photo).placeholder(R.drawable.defaultimg).into(holder.maleImg);
        Picasso.with(context).load(list.get(position).bride_photo).placeholder(R.drawable.defaultimg).into(holder.femaleImg);
        return view;
    }

}
