/*
 * Shows the chosen keyboard languages as rows and highlights the one at AllUtils.selectedLang.
 * Each entry has the form "name.code": the part before the last dot is shown, and the integer
 * after it is the language code. Tapping a row updates the shared AllUtils selection fields, tells
 * the input method service to switch keyboards, saves the selection to default shared preferences,
 * and redraws the list so the highlight moves.
 */
package com.mivobex.myphotokeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivobex.myphotokeyboard.AllUtils;
import com.mivobex.myphotokeyboard.InputMethodIME;
import com.mivobex.myphotokeyboard.R;

import java.util.ArrayList;

public class KeyboardAdapter extends BaseAdapter {
	Context mContext = null;
	private LayoutInflater infalter;
	ArrayList<String> langNameArrayList;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	public KeyboardAdapter(Context context, ArrayList<String> Lang) {
		mContext = context;
		langNameArrayList = Lang;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		edit = prefs.edit();
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class ViewHolder {
		protected TextView Mediumtext;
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
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			view = infalter.inflate(R.layout.keypad_language_item_view, null);
			holder = new ViewHolder();

			holder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Takes the text before the last dot, so "English.0" is shown as "English"; each entry
		// must contain a dot or substring throws.
		String cutlang = langNameArrayList.get(position).substring(0,
				langNameArrayList.get(position).lastIndexOf("."));

		holder.Mediumtext.setText(cutlang);

		// The highlight compares against the row index, not the language code.
		if (AllUtils.selectedLang == position) {
			view.setBackgroundResource(R.drawable.patti_bg_selected);
		} else {
			view.setBackgroundResource(R.drawable.patti_bg_unselected);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The static fields are set before SetSelectKeyBoard runs, and the same values are
				// then saved as "CurrLang" and "SelectLang"; for "French.2" at row 1, CurrentLang
				// becomes 2 and selectedLang 1.
				AllUtils.selectedLang=position;
				AllUtils.CurrentLang = Integer.parseInt(langNameArrayList.get(position)
						.substring(langNameArrayList.get(position).lastIndexOf(".") + 1,
								langNameArrayList.get(position).length()));
				setSelectLangName(langNameArrayList.get(position).toString());
				((InputMethodIME) InputMethodIME.ims).SetSelectKeyBoard();
				edit.putInt("CurrLang", AllUtils.CurrentLang);
				edit.putInt("SelectLang", AllUtils.selectedLang);
				edit.commit();
				KeyboardAdapter.this.notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * Cuts at the first "(" when there is one, otherwise at the first dot, so "Hindi (India).3"
	 * gives "Hindi " with its trailing space and "English.0" gives "English".
	 */
	private void setSelectLangName(String tempLang) {
		if (tempLang.contains("(")) {
			String loc = tempLang.substring(0, tempLang.indexOf("(", 0));
			AllUtils.selectLangName = loc;
		} else {
			String loc = tempLang.substring(0, tempLang.indexOf(".", 0));
			AllUtils.selectLangName = loc;
		}
	}
}
