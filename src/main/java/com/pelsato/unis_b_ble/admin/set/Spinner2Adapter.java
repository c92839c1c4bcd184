/*
 * Supplies the closed-state view of a spinner over a String array, reusing each inflated row
 * through a ViewHolder kept in the view tag. Colors come from the static
 * Setting2Activity.isEditable flag, read on every getView call, so items are black on light grey
 * while editing is allowed and white on grey otherwise.
 */
package com.pelsato.unis_b_ble.admin.set;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.virditechblemanager.Trace;

public class Spinner2Adapter extends ArrayAdapter<String> {

Activity context;
	int  webViewResourceId;
	LayoutInflater webInflater = null;
	
	String[] items;
	
	public Spinner2Adapter(Activity context, int webViewResourceId, String[] items) {
		super(context, webViewResourceId, items);
		this.context = context;
		this.webViewResourceId = webViewResourceId;
		this.items = items;
		
		webInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	static public class ViewHolder {
	// inner Class for optimize ListView performance
		public TextView text1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewholder;
		
		if (convertView == null) {
			rowView = webInflater.inflate(webViewResourceId, null);
			viewholder = new ViewHolder();
			
			viewholder.text1 = (TextView) rowView.findViewById(R.id.tv_spitem);
			rowView.setTag(viewholder);
		}
		else {
			viewholder = (ViewHolder) rowView.getTag();
		}
		
		// If the lookup or setText throws, the stack trace and every item are logged, and the row
		// keeps whatever text it already had.
		try {
			viewholder.text1.setText(items[position]);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			for(String s : items) {
				Trace.d("getView : " + s);
			}
		}
		
		// Both text and background colors are set in each branch because a reused row may still
		// carry the other state's colors.
		if( Setting2Activity.isEditable == true )
		{
			viewholder.text1.setTextColor(Color.BLACK);
			viewholder.text1.setBackgroundColor(0xfff0f0f0);
		}
		else
		{
			viewholder.text1.setTextColor(Color.WHITE);
			viewholder.text1.setBackgroundColor(Color.GRAY);
		}
		return rowView;
	}
}
