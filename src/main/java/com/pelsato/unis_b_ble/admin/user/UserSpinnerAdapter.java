/*
 * Spinner adapter that puts each string from its array into a single TextView row. Recycled rows
 * are reused through a ViewHolder kept in the view tag. Row colours follow static flags on
 * UsersModActivity, so a colour change appears only when rows are rebound.
 */
package com.pelsato.unis_b_ble.admin.user;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;

public class UserSpinnerAdapter extends ArrayAdapter<String> {
    Activity context;
    int webViewResourceId;
    LayoutInflater webInflater = null;
    String[] items;

    public UserSpinnerAdapter(Activity context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.webViewResourceId = textViewResourceId;
        this.items = objects;

        this.webInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static class ViewHolder {
        public TextView text1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final View rowview;
        if (convertView == null) {
            // Only a freshly inflated row looks up tv_spitem; recycled rows reuse the holder from
            // their tag.
            rowview = webInflater.inflate(this.webViewResourceId, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) rowview.findViewById(R.id.tv_spitem);
            rowview.setTag(holder);
        } else {
            rowview = convertView;
            holder = (ViewHolder) rowview.getTag();
        }

        holder.text1.setText(items[position]);

        // Light grey with black text only in edit mode for a user whose isMobile flag is false.
        // Every other case gets dark grey with white text.
        if (UsersModActivity.isEditMode && !UsersModActivity.isMobile) {
            holder.text1.setBackgroundColor(0xfff0f0f0);
            holder.text1.setTextColor(0xff000000);
        } else {
            holder.text1.setBackgroundColor(0xff888888);
            holder.text1.setTextColor(0xffffffff);
        }


        return rowview;
    }
}
