/*
 * Binds UserVo items to list rows showing uid, name, type and auth, with alternating row
 * backgrounds. The check state lives on each UserVo rather than on the row, so recycled rows are
 * re-synced on every bind. The flag stored by setEdit decides whether the check box is shown, and
 * the caller supplies the Handler that receives each toggled UserVo.
 */
package com.pelsato.unis_b_ble.admin.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.base.BaseListActivity;
import com.pelsato.unis_b_ble.common.model.UserVo;

import java.util.ArrayList;

/**
 * User list rows with check boxes that appear only in edit mode. Each toggle is reported to
 * checkToggleHandler.
 */
public class UsersListAdapter extends ArrayAdapter<UserVo> {
    Context context;
    int webViewResourceId;
    LayoutInflater webInflater = null;
    ArrayList<UserVo> items;
    Handler checkToggleHandler;


    /**
     * Read in each getView call. setEdit only stores it, so rows change when the list is next
     * redrawn, for example after the caller calls notifyDataSetChanged.
     */
    boolean isEdit = false;

    public UsersListAdapter(Context context, int textViewResourceId, ArrayList<UserVo> objects, Handler checkToggleHandler) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.webViewResourceId = textViewResourceId;
        this.items = objects;
        this.checkToggleHandler = checkToggleHandler;
        this.webInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static class ViewHolder {
        public CheckBox chk_ckbox;
        public TextView text_uid;
        public TextView text_name;
        public TextView text_type;
        public TextView text_auth;
    }
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowview = convertView;

        if (rowview == null) {
            rowview = webInflater.inflate(this.webViewResourceId, null);
            holder = new ViewHolder();

            holder.chk_ckbox = (CheckBox) rowview.findViewById(R.id.chk_ckbox);
            holder.text_uid = (TextView) rowview.findViewById(R.id.text_uid);
            holder.text_name = (TextView) rowview.findViewById(R.id.text_name);
            holder.text_type = (TextView) rowview.findViewById(R.id.text_type);
            holder.text_auth = (TextView) rowview.findViewById(R.id.text_auth);

            AbsListView.LayoutParams params;

            // Row height is a fixed fraction of BaseListActivity.baseHeight. It is applied only
            // when a row is inflated, and recycled rows keep it.
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (BaseListActivity.baseHeight * 0.08645833));

            rowview.setLayoutParams(params);

            rowview.setTag(holder);
        } else {
            rowview = convertView;
            holder = (ViewHolder) rowview.getTag();
        }


        // Odd positions get light grey and even ones white. This is set on every bind because a
        // recycled row may come from a position of the other parity.
        if (position % 2 == 1) {
            rowview.setBackgroundColor(Color.parseColor("#f0f0f0"));
        } else {
            rowview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        final UserVo userVo = items.get(position);
        if (isEdit) {
            holder.chk_ckbox.setVisibility(View.VISIBLE);
            // Set from userVo on each bind because a recycled row may still show the previous
            // item's check state.
            if (userVo.isCheck()) {
                holder.chk_ckbox.setChecked(true);
            } else {
                holder.chk_ckbox.setChecked(false);
            }
            // A new listener on each bind ties clicks to the current userVo. It flips the flag and
            // sends that UserVo as msg.obj to checkToggleHandler.
            holder.chk_ckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userVo.isCheck()) {
                        userVo.setCheck(false);
                    } else {
                        userVo.setCheck(true);
                    }
                    Message msg = Message.obtain();
                    msg.obj = userVo;
                    checkToggleHandler.sendMessage(msg);
                }
            });
        } else {
            // Outside edit mode the box is hidden and unchecked, but the flag on userVo is left as
            // it is.
            holder.chk_ckbox.setVisibility(View.GONE);
            holder.chk_ckbox.setChecked(false);
        }


        // Concatenating with "" gives setText a String, whatever type getUid returns.
        String uid = userVo.getUid() + "";
        holder.text_uid.setText(uid);
        holder.text_name.setText(userVo.getName());
        holder.text_type.setText(userVo.getType());
        holder.text_auth.setText(userVo.getAuth());

        return rowview;
    }
}
