/*
 * Fills a drawer list where each row shows a name from the item list with an icon. The icon is the
 * drawable at the same index in a parallel array of resource ids.
 */
package com.mivobex.myphotokeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.myphotokeyboard.R;

import java.util.ArrayList;

public class SlideDrawerAdapter extends BaseAdapter {
	Context mContext = null;
	private LayoutInflater infalter;
	ArrayList<String> itemname;
	/**
	 * Indexed by row position, so it must hold at least as many ids as itemname has entries, or
	 * binding a row throws.
	 */
	int[] ResId = null;

	public SlideDrawerAdapter(Context context, ArrayList<String> items,
			int[] Resid) {
		mContext = context;
		itemname = items;
		ResId = Resid;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class ViewHolder {
		protected TextView Mediumtext;
		protected ImageView icons;
	}

	@Override
	public int getCount() {
		return itemname.size();
	}

	@Override
	public String getItem(int position) {
		return itemname.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			view = infalter.inflate(R.layout.slide_item, null);
			holder = new ViewHolder();

			holder.Mediumtext = (TextView) view.findViewById(R.id.itemname);
			holder.icons = (ImageView) view.findViewById(R.id.itemicon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.Mediumtext.setText(itemname.get(position));
		// The icon is set as the ImageView background rather than its image source, using the id
		// at the matching index.
		holder.icons.setBackgroundResource(ResId[position]);
		return view;
	}
}
