/*
 * Shows the home grid's thumbnails: each cell is an ImageView that ImageLoader fills from the
 * assets folder, using the file name at that position and the display options given by the caller.
 */
package com.scaryhalloweenwallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The home grid's thumbnails: one view per name in "Thumb_Wallpaper", loaded through
 * ImageLoader. The views are not clickable, so taps reach the grid's OnItemClickListener.
 */
public class GridAdapter extends BaseAdapter {

	private Context context;
	private String[] items;
	private DisplayImageOptions options;

	public GridAdapter(Context context, String[] items, DisplayImageOptions options) {
		this.context = context;
		this.items = items;
		this.options = options;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable if the array's contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is assumed to be an ImageView made by this method, so it already has
		// adjustViewBounds set and is only given a new image.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setAdjustViewBounds(true);
		}
		ImageLoader.getInstance().displayImage("assets://Thumb_Wallpaper/" + items[position], imageView, options);
		return imageView;
	}
}
