/*
 * Shows suggestion words with the theme's text color and the chosen font, with each item set to
 * one third of the width passed in. HintFilter keeps the words that start with the typed text,
 * ignoring case, and publishes them to filteredDataArrayList.
 */
package com.mivobex.myphotokeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.myphotokeyboard.AllUtils;
import com.mivobex.myphotokeyboard.R;

import java.util.ArrayList;
import java.util.Locale;

public class HintWordAdapter extends BaseAdapter
{
	Context mContext = null;
	ArrayList<String> langNameArrayList;
	private LayoutInflater infalter;
	private ArrayList<String> filteredDataArrayList = new ArrayList<String>();
	HintFilter hintFilter;
	Typeface fontstyle;
	int  themeNo, textwid;
	public HintWordAdapter(Context context,ArrayList<String> Lang,int CurrentTheme,int wid)
	{
		mContext = context;
		langNameArrayList = Lang;
		themeNo = CurrentTheme;
		// Integer division: a width of 1080 gives 360, and 1000 gives 333.
		textwid = wid/3;
		// The typeface is loaded once, here. A font chosen after the adapter is built only shows
		// in a new adapter.
		if(AllUtils.CurrentFontStyle != 0)
		{
			
			fontstyle = Typeface.createFromAsset(context.getAssets(), AllUtils.fontCollectionFromAsset[AllUtils.CurrentFontStyle]);
		}
		infalter= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}

	@Override
	public int getCount() {
		return langNameArrayList.size();
	}

	@Override
	public String getItem(int position) {
		return langNameArrayList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = infalter.inflate(R.layout.hint_item_view,null);
			holder = new ViewHolder();
			holder.Mediumtext = (TextView) v.findViewById(R.id.hint_item);
			// Text size and typeface are set only when a view is first inflated; recycled views
			// keep these settings.
			holder.Mediumtext.setTextSize(AllUtils.suggestiontextsize);
			if(AllUtils.CurrentFontStyle == 0)
			{
				holder.Mediumtext.setTypeface(Typeface.DEFAULT);
			}
			else
			{
				holder.Mediumtext.setTypeface(fontstyle);
			}
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The width and the theme color are applied again on every bind. Color.parseColor throws
		// an IllegalArgumentException if the theme's string is not a valid color.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(textwid,LinearLayout.LayoutParams.MATCH_PARENT);
		holder.Mediumtext.setLayoutParams(param);
		holder.Mediumtext.setText(langNameArrayList.get(position));
		holder.Mediumtext.setTextColor(Color.parseColor(AllUtils.tmpthemeTextColor[themeNo]));
		v.setBackgroundColor(0);
		return v;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
	}
	
	private class HintFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence typedC) {
			
			String typedString;
			// Lower-cases the text with Locale.US and removes one leading space before storing it
			// in AllUtils.tempTemplateItem. For example, " He" becomes "he", which matches "Hello"
			// and "help" but not "The".
			typedString = typedC.toString().toLowerCase(Locale.US);
			if(typedString.startsWith(" "))
			{
				typedString = typedString.substring(1, typedString.length());
			}
			AllUtils.tempTemplateItem = typedString;
			FilterResults results = new FilterResults();
			final ArrayList<String> mList = langNameArrayList;
			
			final ArrayList<String> nlist;
			int count = mList.size();
			nlist = new ArrayList<String>(count);

			String filterableString ;
			String filterableStringTmp;
			for (int i = 0; i < count; i++) 
			{
				filterableString = mList.get(i);
				filterableStringTmp = filterableString.toLowerCase(Locale.US);
				if (filterableStringTmp.startsWith(typedString)) 
				{
					nlist.add(filterableString);
				}
				// Set inside the loop, so for an empty word list results.values stays null and
				// count stays 0.
				results.values = nlist;
				results.count = nlist.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
			// Replaces the filtered list with the published list and asks views to redraw.
			filteredDataArrayList = (ArrayList<String>) results.values;
			notifyDataSetChanged();

			
		}

	}
}
