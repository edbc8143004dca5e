/*
 * Shows a grid of drawables whose resource names come from the list. When a finger is lifted on a
 * cell, its position goes to one of five click handlers on InputMethodIME.ims, chosen by the items
 * value given to the constructor.
 */
package com.mivobex.myphotokeyboard.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivobex.myphotokeyboard.InputMethodIME;
import com.mivobex.myphotokeyboard.R;

import java.util.ArrayList;

public class EmojiDataAdapter extends BaseAdapter{
	
	Context mContext=null;
	ArrayList<String> iconArrayList=null;
	private LayoutInflater infalter;
	ImageView iv_Icon ;
	RelativeLayout bg_Layout;
	/**
	 * Chooses the category from 0 to 4. With any other value, a touch on a cell does nothing.
	 */
	int items = 0;
	public EmojiDataAdapter(Context context,ArrayList<String> icons,int items){
		mContext=context;
		iconArrayList=icons;
		this.items = items;
		infalter= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  
	}
	
	@Override
	public int getCount() {
		return iconArrayList.size();
	}

	@Override
	public String getItem(int position) {
		
		return iconArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		// The holder caches only the background layout; the icon is looked up again on every bind.
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = infalter.inflate(R.layout.emoji_item_view,null);
			
			
			v.setTag(holder);
			
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		iv_Icon= (ImageView)v.findViewById(R.id.imageView1);
		holder.bg=(RelativeLayout)v.findViewById(R.id.lybg);
		// Sets the background to transparent (color 0) on every bind, so a recycled cell does not
		// keep an earlier color.
		holder.bg.setBackgroundColor(0);
		Log.d("position",position+"");
		// The name is resolved with getIdentifier. An unknown name gives 0, and
		// setBackgroundResource(0) then clears the icon.
		iv_Icon.setBackgroundResource(getResId(iconArrayList.get(position), Drawable.class));
	 
		// Attaches a new listener on every bind so that it captures the current position.
		// Returning true consumes the whole gesture, which lets ACTION_UP arrive; only ACTION_UP
		// triggers a click.
		v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) 
				{
	        		if(items == 0)
	        		{
	        			 ((InputMethodIME) InputMethodIME.ims).clickevent(position);
	        		}
	        		else if(items == 1)
	        		{
	        			 ((InputMethodIME) InputMethodIME.ims).clickeventfl(position);
	        		}
	        		else if(items == 2)
	        		{
	        			 ((InputMethodIME) InputMethodIME.ims).clickeventfg(position);
	        		}
	        		else if(items == 3)
	        		{
	        			 ((InputMethodIME) InputMethodIME.ims).clickeventcar(position);
	        		}
	        		else if(items == 4)
	        		{
	        			 ((InputMethodIME) InputMethodIME.ims).clickeventsymbol(position);
	        		}
	        	 
	        }
		 else
		 {
	        	 if (event.getAction() == MotionEvent.ACTION_DOWN) 
	             {
	             }
		 }
					
				return true;
			}
		});
		return v;

	}

	/**
	 * The resource type is fixed to "drawable" in the app's own package, whatever class is passed.
	 */
	public int getResId(String resName, Class<?> c) {

	    return mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());
	}
	 class ViewHolder {
		ImageView icon;
		RelativeLayout bg;
	}
}
