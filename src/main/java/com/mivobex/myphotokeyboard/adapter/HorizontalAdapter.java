/*
 * Backs a list of buttons, one per entry, where the entry strings only set the row count and are
 * never shown. Each button gets a background picked by its row position. A click passes that
 * position to the running input method service's gridLayoutClick.
 */
package com.mivobex.myphotokeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mivobex.myphotokeyboard.InputMethodIME;
import com.mivobex.myphotokeyboard.R;

import java.util.ArrayList;

public class HorizontalAdapter extends BaseAdapter {
	Context mContext = null;
	private LayoutInflater infalter;
	ArrayList<String> buttonNameArrayList;

	public HorizontalAdapter(Context context, ArrayList<String> Lang) {
		mContext = context;
		buttonNameArrayList = Lang;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class ViewHolder {
		protected Button btn;
	}

	@Override
	public int getCount() {
		return buttonNameArrayList.size();
	}

	@Override
	public String getItem(int position) {
		return buttonNameArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;

		// A null view means no recycled row exists, so the layout is inflated once and its button
		// is cached in a ViewHolder tag; later binds reuse the tag instead of searching the view
		// again.
		if (view == null) {
			view = infalter.inflate(R.layout.cutom_grid_item, null);
			holder = new ViewHolder();

			holder.btn = (Button) view.findViewById(R.id.GridItemButton);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Only positions 0 to 4 get a background (lay1 to lay5); any higher position leaves the
		// button's background as it already was.
		switch (position) {
		case 0:
			holder.btn.setBackgroundResource(R.drawable.lay1);
			break;
		case 1:
			holder.btn.setBackgroundResource(R.drawable.lay2);
			break;
		case 2:
			holder.btn.setBackgroundResource(R.drawable.lay3);
			break;
		case 3:
			holder.btn.setBackgroundResource(R.drawable.lay4);
			break;
		case 4:
			holder.btn.setBackgroundResource(R.drawable.lay5);
			break;
		}
		// The listener is set again on every bind, because a recycled button may last have been
		// bound to a different position.
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((InputMethodIME) InputMethodIME.ims).gridLayoutClick(position);
			}
		});
		return view;
	}
}
