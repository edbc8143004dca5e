/*
 * Lists font names, showing each one in its own typeface, with a check box on the row that matches
 * AllUtils.CurrentFontStyle. Tapping either the row or its box saves that position under
 * "CurrFontStyle", updates the static value, resets flg_lang_change and refreshes the list, so
 * only the new choice stays checked.
 */
package com.mivobex.myphotokeyboard.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivobex.myphotokeyboard.AllUtils;
import com.mivobex.myphotokeyboard.R;

import java.util.ArrayList;

public class FontsListAdapter extends BaseAdapter
{
	Context mContext = null;
	ArrayList<String> fontsNameArrayList;
	private LayoutInflater infalter;
	Typeface typeface ;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	public FontsListAdapter(Context context,ArrayList<String> Lang)
	{
		mContext = context;
		fontsNameArrayList = Lang;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		edit = prefs.edit();
		infalter= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fontsNameArrayList.size();
	}

	@Override
	public String getItem(int arg0) {
		return fontsNameArrayList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = infalter.inflate(R.layout.font_item_view,null);
			holder = new ViewHolder();
			holder.Mediumtext = (TextView) v.findViewById(R.id.textlang);
			holder.checkbox = (CheckBox) v.findViewById(R.id.langselection);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Position 0 is the system default font. Any other position loads
		// AllUtils.fontCollectionFromAsset[position] on every bind, so that array must line up
		// index for index with the name list.
		if(position == 0)
		{
			holder.Mediumtext.setTypeface(Typeface.DEFAULT);
		}
		else
		{
			 typeface = Typeface.createFromAsset(mContext.getAssets(), AllUtils.fontCollectionFromAsset[position]);
			holder.Mediumtext.setTypeface(typeface);
		}
		holder.Mediumtext.setText(fontsNameArrayList.get(position));
		// The check state is set explicitly on every bind, because recycled rows would otherwise
		// keep the state from another position.
		if(AllUtils.CurrentFontStyle == position)
		{
			holder.checkbox.setChecked(true);
		}
		else
		{
			holder.checkbox.setChecked(false);
		}
		

		
		// Both listeners do the same thing. notifyDataSetChanged rebinds every row, which clears
		// the box on the previously chosen font.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			     
			
				AllUtils.flg_lang_change = 0;
				edit.putInt("CurrFontStyle", position);
	        	edit.commit();
	        	AllUtils.CurrentFontStyle = position;
				
	        	notifyDataSetChanged();
			}
		});
		
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
			
				
				AllUtils.flg_lang_change = 0;
				edit.putInt("CurrFontStyle", position);
	        	edit.commit();
	        	AllUtils.CurrentFontStyle = position;
				
	        	notifyDataSetChanged();
				
			}
		});
		
		// Even rows get the striped background and odd rows are transparent. It is set on every
		// bind because rows are recycled.
		if((position % 2) == 0)
		{
			v.setBackgroundResource(R.drawable.setting_item_bg);
		}
		else
		{
			v.setBackgroundColor(Color.TRANSPARENT);
		}
				
		
		
		return v;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;

	}
}
