/*
 * Array adapter that draws one row per KeyVo: user id, validity range, phone number and an on/off
 * auto-renew label, with a selection checkbox shown only in edit mode. Tapping a visible checkbox
 * flips that item's checked flag on the KeyVo object itself, so any code holding the same list
 * sees the selections.
 */
package com.pelsato.unis_b_ble.registe;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;

import java.util.ArrayList;

public class RenewListAdapter extends ArrayAdapter<KeyVo> {

    int mViewResourceId;
    ArrayList<KeyVo> mItems;
    LayoutInflater webInflater = null;
    Context mContext;
    boolean mIsEdit;


    public RenewListAdapter(Context ctx, int textViewResourceId,
            ArrayList<KeyVo> objects) {
        super(ctx, textViewResourceId, objects);

        this.mContext = ctx;
        this.mViewResourceId  = textViewResourceId;
        this.mItems   = objects;

        webInflater= (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * getView reads mIsEdit on each call, so the mode applies to rows bound after the change.
     */
    public void setEditMode(boolean mode) {
        mIsEdit = mode;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Recycled rows come back with old state, so every property below, checkbox state
        // included, is set on each call and not only when the row is inflated.
        if (view == null) {
            view = webInflater.inflate(mViewResourceId, null);
        }

        final KeyVo vo = mItems.get(position);

        if (vo != null)	{
            final CheckBox cb = (CheckBox)view.findViewById(R.id.cb_sel);
            if(mIsEdit) {
                cb.setVisibility(View.VISIBLE);
                if(vo.isChecked()){
                    cb.setChecked(true);
                }
                else {
                    cb.setChecked(false);
                }
                // A fresh listener on each bind ties the checkbox to this row's vo, not to an item
                // from an earlier use of the same view.
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(vo.isChecked()) {
                            vo.setChecked(false);
                        }
                        else {
                            vo.setChecked(true);
                        }
                        mItems.set(position, vo);
                    }
                });
            }
            else {
                cb.setVisibility(View.GONE);
            }

            TextView tv = (TextView)view.findViewById(R.id.txt_id);
            tv.setText(vo.getUserid());
            // Odd positions get the grey background and even ones white.
            if(position%2 == 1){
                view.setBackgroundColor(Color.parseColor("#f0f0f0"));
            }
            else{
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            tv = (TextView)view.findViewById(R.id.txt_date);
            String sdate = vo.getBvaliddt();
            String edate = vo.getEvaliddt();
            // Dates must be yyyyMMddHHmm strings of at least twelve characters; each is shown as
            // yyyy.MM.dd HH:mm, with the start above "~" and the end below it.
            sdate = sdate.substring(0, 4)+"."+sdate.substring(4, 6)+"."+sdate.substring(6, 8)+" "+sdate.substring(8, 10)+":"+sdate.substring(10, 12);
            edate = edate.substring(0, 4)+"."+edate.substring(4, 6)+"."+edate.substring(6, 8)+" "+edate.substring(8, 10)+":"+edate.substring(10, 12);
            tv.setText(sdate + "\n~\n" + edate);
            tv.setSelected(true);

            tv = (TextView)view.findViewById(R.id.txt_phone);
            tv.setText(vo.getMobile());

            tv = (TextView)view.findViewById(R.id.txt_auto_renew);
            // Only the exact value "Y" shows on; any other value, null included, shows off.
            if("Y".equals(vo.getAutorenew())) {
                tv.setText(mContext.getString(R.string.on));
            }
            else {
                tv.setText(mContext.getString(R.string.off));
            }

        }

        return view;
    }
}
