/*
 * Shows template strings that can be filtered by prefix. The filter reads the full labels list and
 * replaces filteredDataArrayList, which getCount, getItem and getView all read. Tapping a row
 * sends its current text to the input method service. When a filter matches nothing, the service's
 * templateAddFunction is called.
 */
package com.mivobex.myphotokeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.myphotokeyboard.AllUtils;
import com.mivobex.myphotokeyboard.InputMethodIME;
import com.mivobex.myphotokeyboard.R;

import java.util.ArrayList;
import java.util.Locale;

public class TemplatesAdapter extends BaseAdapter implements Filterable {
	Context mContext = null;
	ArrayList<String> labels = new ArrayList<String>();
	private LayoutInflater infalter;
	public ItemFilter mItemFilter;
	private ArrayList<String> filteredDataArrayList = new ArrayList<String>();

	public TemplatesAdapter(Context context, ArrayList<String> labels) {
		mContext = context;
		this.labels = labels;
		// Both fields start as the same list, so before any filtering the full set is shown; later
		// filtering replaces only filteredDataArrayList.
		this.filteredDataArrayList = labels;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemFilter = new ItemFilter();
	}

	@Override
	public int getCount() {
		return filteredDataArrayList.size();
	}

	@Override
	public String getItem(int position) {
		return filteredDataArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tv;
		LinearLayout llItem;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = infalter.inflate(R.layout.template_item_view, null);
			holder.tv = (TextView) v.findViewById(R.id.textView1);
			holder.llItem = (LinearLayout) v.findViewById(R.id.llItem);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.tv.setText(filteredDataArrayList.get(position));
		if (position % 2 == 0) {
			holder.llItem.setBackgroundResource(R.drawable.template_patti);
		} else {
			holder.llItem.setBackgroundColor(Color.WHITE);
		}
		// getItem is read at click time, so the text sent is whatever the filtered list holds at
		// that position when the tap happens.
		holder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InputMethodIME) InputMethodIME.ims)
						.onTemplateItemClick(TemplatesAdapter.this
								.getItem(position));
			}
		});
		return v;
	}

	@Override
	public Filter getFilter() {
		return mItemFilter;
	}

	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching ignores case and drops one leading space, so " He" becomes "he"; the
			// cleaned text is also stored in AllUtils.tempTemplateItem from the filter's worker
			// thread.
			String filterString = constraint.toString().toLowerCase(Locale.US);
			if (filterString.startsWith(" ")) {
				filterString = filterString.substring(1,
						filterString.length());
			}
			AllUtils.tempTemplateItem = filterString;

			FilterResults results = new FilterResults();

			final ArrayList<String> list = labels;

			int count = list.size();
			final ArrayList<String> nlist = new ArrayList<String>(count);

			String filterableString;

			for (int i = 0; i < count; i++) {
				filterableString = list.get(i);
				String filterableStringLowercase = filterableString
						.toLowerCase(Locale.US);
				// Prefix match on lowercased text keeps the original casing in results: "he" keeps
				// "Hello" and "hey there" but drops "Thanks", and an empty constraint keeps every
				// label.
				if (filterableStringLowercase.startsWith(filterString)) {
					nlist.add(filterableString);
				}
			}
			results.values = nlist;
			results.count = nlist.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			filteredDataArrayList = (ArrayList<String>) results.values;
			// Runs on the UI thread after filtering; an empty result asks the service to offer
			// adding a template before the now-empty list is redrawn.
			if (filteredDataArrayList.size() == 0) {
				((InputMethodIME) InputMethodIME.ims).templateAddFunction();
			}
			notifyDataSetChanged();
		}
	}
}
