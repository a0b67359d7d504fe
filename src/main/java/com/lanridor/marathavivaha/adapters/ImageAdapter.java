/*
 * Shows album images as swipeable, zoomable pages. Each page is built when the pager asks for it:
 * the adapter inflates a zoom layout, loads the remote image into its TouchImageView through
 * Picasso, and adds the page to the container. When the page leaves the pager, the adapter removes
 * that same view. The page count follows the album list as it stands at each call.
 */
package com.lanridor.marathavivaha.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.imageclasses.TouchImageView;
import com.lanridor.marathavivaha.objects.AlbumObject;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageAdapter extends PagerAdapter {

    /**
     * The constructor casts the given Context to Activity, so passing a non-Activity context
     * throws ClassCastException when the adapter is created.
     */
    private Activity context;
    private LayoutInflater inflater;
    private List<AlbumObject> albumObjects;

    // constructor
    public ImageAdapter(Context context, List<AlbumObject> albumObjects) {
        this.context = (Activity) context;
        this.albumObjects = albumObjects;
    }

    @Override
    public int getCount() {
        return albumObjects.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so a plain identity
        // check matches it. The cast requires the root of zoomlayout to be a RelativeLayout, or
        // this throws ClassCastException.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again on every page; it is kept in a field but not reused
        // between calls.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.zoomlayout, container, false);
        TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        // The URL is Utils.IMAGEURL followed by the item's Image_Name, and the default image shows
        // until the download finishes or if it fails.
        Picasso.with(context).load(Utils.IMAGEURL + albumObjects.get(position).Image_Name)
                .placeholder(R.drawable.defaultimg).into(imgDisplay);
        ((ViewPager) container).addView(viewLayout, 0);
        // Returning the page view is what lets isViewFromObject and destroyItem find and remove it
        // later.
        return viewLayout;
    }

    /**
     * The object is cast to RelativeLayout, which is the same root-type rule that isViewFromObject
     * relies on.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

}
