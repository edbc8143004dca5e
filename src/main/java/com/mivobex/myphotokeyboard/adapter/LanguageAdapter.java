/*
 * Lists every available language with a checkbox and tracks the checked ones in the shared
 * AllUtils.langueges list, stored as "name.position". Checking or unchecking from the checkbox or
 * the row rebuilds the language adapter, then makes the last entry in that list the current
 * language. The whole selection is then saved to default shared preferences as a JSON array, along
 * with the current code and index. At least one language always stays checked.
 */
package com.mivobex.myphotokeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import org.json.JSONArray;

public class LanguageAdapter extends BaseAdapter {
	Context mContext = null;
	private LayoutInflater infalter;
	ArrayList<String> langNameArrayList;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	public LanguageAdapter(Context context, ArrayList<String> Lang) {
		mContext = context;
		langNameArrayList = Lang;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		edit = prefs.edit();
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;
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

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;

		if (view == null) {
			view = infalter.inflate(R.layout.language_item_view, null);
			holder = new ViewHolder();

			holder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
			holder.checkbox = (CheckBox) view.findViewById(R.id.langselection);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.Mediumtext.setText(langNameArrayList.get(position));

		// Whether a row is checked is recomputed on every bind from the shared list, so recycled
		// views never keep a stale state.
		if (AllUtils.langueges.contains(langNameArrayList.get(position) + "." + position)) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}

		// A CheckBox has already toggled itself when its click listener runs, so isChecked here is
		// the new state the user asked for.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				AllUtils.flg_lang_change = 0;
				if (holder.checkbox.isChecked()) {
					AllUtils.langueges.add(langNameArrayList.get(position) + "." + position);
				} else if (!holder.checkbox.isChecked()) {
					// Removing the only remaining language is refused, and the box is checked
					// again, so the list is never empty before the last element is read below.
					if (AllUtils.langueges.size() > 1) {
						AllUtils.langueges.remove(langNameArrayList.get(position) + "."
								+ position);
					} else {
						holder.checkbox.setChecked(true);
					}
				}
				// Whatever was toggled, the newest entry in the list becomes current; with
				// ["English.0"] and "French" checked at position 2, CurrentLang becomes 2,
				// selectedLang 1 and selectLangName "French".
				AllUtils.setLangAdapter(mContext);

				if (AllUtils.langueges.size() == 1) {
					AllUtils.flg_lang_change = 0;
				}
				String cutlang = AllUtils.langueges.get(
						AllUtils.langueges.size() - 1).substring(
						AllUtils.langueges
								.get(AllUtils.langueges.size() - 1)
								.lastIndexOf(".") + 1,
						AllUtils.langueges.get(AllUtils.langueges.size() - 1)
								.length());
				AllUtils.CurrentLang = Integer.parseInt(cutlang);
				AllUtils.selectedLang = AllUtils.langueges.size() - 1;
				setSelectLangName(AllUtils.langueges
						.get(AllUtils.langueges.size() - 1));
				AllUtils.flg_lang_change = 0;
				edit.putInt("layout", AllUtils.flg_lang_change);
				// The list is saved as JSON under "SelectedLanguages", beside "layout" (here
				// always 0), "CurrLang" and "SelectLang", in one commit.
				JSONArray jArray = new JSONArray(AllUtils.langueges);
				edit.putString("SelectedLanguages", jArray.toString());
				edit.putInt("CurrLang", Integer.parseInt(cutlang));
				edit.putInt("SelectLang", AllUtils.selectedLang);
				edit.commit();
			}
		});
		// A tap on the row body does not toggle the checkbox itself, so this branch flips it by
		// hand and then runs the same update and save steps as the checkbox listener.
		view.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				AllUtils.flg_lang_change = 0;
				if (!holder.checkbox.isChecked()) {
					AllUtils.langueges.add(langNameArrayList.get(position) + "." + position);
					holder.checkbox.setChecked(true);
				} else if (holder.checkbox.isChecked()) {
					// The box is cleared first and checked again if the entry is the last one
					// left, matching the checkbox path's rule.
					holder.checkbox.setChecked(false);
					if (AllUtils.langueges.size() > 1) {
						AllUtils.langueges.remove(langNameArrayList.get(position) + "."
								+ position);
					} else {
						holder.checkbox.setChecked(true);
					}
				}
				AllUtils.setLangAdapter(mContext);

				if (AllUtils.langueges.size() == 1) {
					AllUtils.flg_lang_change = 0;
				}
				String cutlang = AllUtils.langueges.get(
						AllUtils.langueges.size() - 1).substring(
						AllUtils.langueges
								.get(AllUtils.langueges.size() - 1)
								.lastIndexOf(".") + 1,
						AllUtils.langueges.get(AllUtils.langueges.size() - 1)
								.length());
				AllUtils.CurrentLang = Integer.parseInt(cutlang);
				AllUtils.selectedLang = AllUtils.langueges.size() - 1;
				setSelectLangName(AllUtils.langueges
						.get(AllUtils.langueges.size() - 1));
				AllUtils.flg_lang_change = 0;
				edit.putInt("layout", AllUtils.flg_lang_change);
				JSONArray jArray = new JSONArray(AllUtils.langueges);
				edit.putString("SelectedLanguages", jArray.toString());
				edit.putInt("CurrLang", Integer.parseInt(cutlang));
				edit.putInt("SelectLang", AllUtils.selectedLang);
				edit.commit();
			}
		});
		// Even rows get the striped drawable and odd rows a transparent background, alternating
		// down the list.
		if (position % 2 == 0) {
			view.setBackgroundResource(R.drawable.setting_item_bg);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		return view;
	}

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
