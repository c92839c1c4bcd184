/*
 * Supplies the closed-state view of a spinner over a String array, keeping each row's TextView in
 * a ViewHolder tag so reused rows need no lookup. Colors track the static
 * TSettingActivity.isEditable flag: black on light grey while editable, white on grey otherwise.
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

public class TSpinnerAdapter extends ArrayAdapter<String> {

	Activity	context;
	int			webViewResourceId;
	LayoutInflater webInflater = null;
	
	String[] items;
	
	public TSpinnerAdapter(Activity context, int webViewResourceId, String[] items) {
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
		
		// The array is indexed by position as is; the row count comes from the same array given to
		// the ArrayAdapter constructor.
		viewholder.text1.setText(items[position]);
		// Checked on every bind, so rows pick up a change in the flag the next time the spinner
		// redraws them.
		if( TSettingActivity.isEditable == true )
		{
			viewholder.text1.setBackgroundColor(0xfff0f0f0);
			viewholder.text1.setTextColor(Color.BLACK);
		}
		else
		{
			viewholder.text1.setBackgroundColor(Color.GRAY);
			viewholder.text1.setTextColor(Color.WHITE);
		}
		
		return rowView;
	}
}
