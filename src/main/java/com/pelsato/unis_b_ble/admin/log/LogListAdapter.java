/*
 * Binds LogVo records to ListView rows showing a two-line date, an identifier or name, a result
 * and a type. getView inflates a row only when none is recycled, keeps its four TextViews in a
 * ViewHolder stored as the view tag, and on reuse reads them back, so each call just resets and
 * refills text and colors. Row height scales with the static BaseListActivity.baseHeight.
 */
package com.pelsato.unis_b_ble.admin.log;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.base.BaseListActivity;
import com.pelsato.unis_b_ble.common.model.LogVo;

import java.util.ArrayList;

public class LogListAdapter extends ArrayAdapter<LogVo> {

    Context context;
    int  webViewResourceId;
    LayoutInflater webInflater = null;

    ArrayList<LogVo> items;
    float xStart = 0;
    float xEnd = 0;

    public LogListAdapter(Context context, int webViewResourceId, ArrayList<LogVo> items) {
        super(context, webViewResourceId, items);
        this.context = context;
        this.webViewResourceId = webViewResourceId;
        this.items = items;
        webInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static public class ViewHolder {
        public TextView text_date;
        public TextView text_uid;
        public TextView text_result;
        public TextView text_Auth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder viewholder;

        if (convertView == null) {
            // Inflated without a parent, so the root layout's size params are not applied and the
            // height is set by hand below; a baseHeight of 1920 gives 1920 * .08645833 =
            // 165.99..., which the int cast truncates to 165.
            rowView = webInflater.inflate(webViewResourceId, null);
            viewholder = new ViewHolder();

            viewholder.text_date = (TextView) rowView.findViewById(R.id.text_date);
            viewholder.text_uid = (TextView) rowView.findViewById(R.id.text_uid);
            viewholder.text_result = (TextView) rowView.findViewById(R.id.text_result);
            viewholder.text_Auth = (TextView) rowView.findViewById(R.id.text_Authentication);

            // set for rowView height
            rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (BaseListActivity.baseHeight * .08645833)));
            rowView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) rowView.getTag();
        }

        // set color for rowView
        if (position % 2 == 1) {
            // Odd positions get light grey and even ones white; both branches set a color because
            // a recycled row keeps the color of its previous position.
            rowView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        } else {
            rowView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Date, uid, result and type are cleared first so that a recycled row with a null item or a
        // short date shows no stale text.
        viewholder.text_date.setText("");
        viewholder.text_uid.setText("");
        viewholder.text_result.setText("");
        viewholder.text_Auth.setText("");

        LogVo vo = items.get(position);
        if (vo != null) {
            // A null date, or one shorter than 14 characters, leaves the date cell blank.
            String mDate = vo.getmDate();

            if (mDate != null && mDate.length() >= 14) {
                // Example: "12345678901234" becomes "1234/56/78" above "90:12:34"; anything past
                // the 14th character is dropped.
                viewholder.text_date.setText(mDate.substring(0, 4) + "/" + mDate.substring(4, 6) + "/" + mDate.substring(6, 8) + "\n"
                        + mDate.substring(8, 10) + ":" + mDate.substring(10, 12) + ":" + mDate.substring(12, 14));
            }

            // A uid that is present and not "-1" is shown in place of the name, in black.
            if (vo.getmUid() != null && !vo.getmUid().equals("") && !vo.getmUid().equals("-1")) {
                viewholder.text_uid.setTextColor(Color.parseColor("#000000"));
                viewholder.text_uid.setText(vo.getmUid());
            } else {
                // Otherwise the name is shown; if the name is also null or empty, the uid cell
                // stays blank.
                if (vo.getmName() != null && !vo.getmName().equals("")) {
                    // A uid of exactly "-1" draws the name in a blue tone, and a null or empty uid
                    // draws it in black; the color is set on every path because the TextView is
                    // reused.
                    if ("-1".equals(vo.getmUid())) {
                        viewholder.text_uid.setTextColor(Color.parseColor("#2B4280"));
                    } else {
                        viewholder.text_uid.setTextColor(Color.parseColor("#000000"));
                    }

                    viewholder.text_uid.setText(vo.getmName());
                }
            }
            viewholder.text_result.setText(vo.getmResult());
            viewholder.text_Auth.setText(vo.getmType());
        }
        return rowView;
    }
}
