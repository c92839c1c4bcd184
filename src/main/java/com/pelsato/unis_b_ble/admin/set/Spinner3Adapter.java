/*
 * Supplies the closed-state view of a spinner over a String array, caching each row's TextView in
 * a ViewHolder tag so recycled rows skip the lookup. Text and background follow the static
 * Setting3Activity.isEditable flag, checked each time a row is bound: black on light grey when
 * editable, white on grey when not.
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

public class Spinner3Adapter extends ArrayAdapter<String> {

    Activity context;
    int webViewResourceId;
    LayoutInflater webInflater = null;

    String[] items;

    public Spinner3Adapter(Activity context, int webViewResourceId, String[] items) {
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
        } else {
            viewholder = (ViewHolder) rowView.getTag();
        }

        // Positions 0 to 3 map to the item at the same index, and any later position shows
        // items[0]. For example, position 2 shows items[2], while position 5 shows items[0].
        int index;
        if (position > 3 ) {
            index = 0;
        } else {
            index = position;
        }

        viewholder.text1.setText(items[index]);

        // The color pair is set on both paths so a recycled row does not keep the colors of the
        // previous state.
        if (Setting3Activity.isEditable == true) {
            viewholder.text1.setBackgroundColor(0xfff0f0f0);
            viewholder.text1.setTextColor(Color.BLACK);
        } else {
            viewholder.text1.setBackgroundColor(Color.GRAY);
            viewholder.text1.setTextColor(Color.WHITE);
        }
        return rowView;
    }
}
