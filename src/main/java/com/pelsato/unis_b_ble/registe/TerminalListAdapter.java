/*
 * Backs a filterable list of TerminalInfoData rows, drawing each row from a reusable view holder
 * and forwarding checkbox and button events to a TerminalListener. Three lists work together: the
 * shown list, which starts as the caller's own list object, a scratch copy, and a full snapshot
 * retaken in the constructor and in setTerminalArray. filter() rebuilds the shown list from the
 * snapshot, while ValueFilter narrows the current shown list and swaps in new list objects. The
 * mode passed in decides whether rows get checkboxes and buttons and which rows draw in black.
 */
package com.pelsato.unis_b_ble.registe;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TerminalListAdapter extends BaseAdapter implements Filterable {

    ValueFilter valueFilter;
    Context mContext;
    TerminalListener mTerminalListener;
    /**
     * getCount, getItem and getView all index this list. Until publishResults replaces it, it is
     * the caller's list, so filter() and setTerminalArray change that list in place.
     */
    private ArrayList<TerminalInfoData> mTerminalInfoDataArray;
    private ArrayList<TerminalInfoData> mTempTerminalInfoDataArray;
    /**
     * Full snapshot that filter() restores or filters from, and ValueFilter never updates it.
     */
    private ArrayList<TerminalInfoData> mTotalTerminalInfoDataArray;
    private int mMode;
    private boolean mIsEditMode;

    public TerminalListAdapter(ArrayList<TerminalInfoData> terminalArray, int mode, TerminalListener listener, Context context) {
        mContext = context;
        mTerminalInfoDataArray = terminalArray;
        mMode = mode;
        mTerminalListener = listener;
        mTempTerminalInfoDataArray = new ArrayList<>(terminalArray);
        mIsEditMode = false;
        copyTerminalArray();
    }

    /**
     * Takes effect when rows are next drawn, because this method does not call
     * notifyDataSetChanged.
     */
    public void setEditMode(boolean mode) {
        mIsEditMode = mode;
    }

    public void setTerminalArray(ArrayList<TerminalInfoData> terminalArray) {
        // Empties the held list in place, so the argument must be a different list object or
        // nothing is left to copy back. The snapshot is then retaken so filter() works on the new
        // rows.
        mTerminalInfoDataArray.removeAll(mTerminalInfoDataArray);
        mTerminalInfoDataArray.addAll(terminalArray);
        copyTerminalArray();
    }

    private void copyTerminalArray() {
        mTotalTerminalInfoDataArray = new ArrayList<>();
        mTotalTerminalInfoDataArray.addAll(mTerminalInfoDataArray);
    }

    @Override
    public int getCount() {
        return mTerminalInfoDataArray.size();
    }

    @Override
    public Object getItem(int position) {
        return mTerminalInfoDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View curView = convertView;

        // A fresh row looks up its child views once and stores them as its tag, and a recycled row
        // reuses that tag.
        if (curView == null) {
            holder = new Holder();
            curView = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_terminal_list_row, null);
            holder.mTerminalName = (TextView) curView.findViewById(R.id.tvName);
            holder.mTerminalAlias = (TextView) curView.findViewById(R.id.tvAlias);
            holder.mCbCheckBox = (CheckBox) curView.findViewById(R.id.cbCheckBox);
            holder.mBtnTempMobilekey = (Button) curView.findViewById(R.id.btnTempMobilekey);
            holder.mBtnConnect = (Button) curView.findViewById(R.id.btnConnect);

            curView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (mMode == EditTerminalListActivity.TERMINAL_LIST_MODE_REG_TERMINAL) {
            // Edit Mode Visibility
            if (mIsEditMode) {
                holder.mCbCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.mCbCheckBox.setVisibility(View.GONE);
            }

            // CheckBox Focusable
            holder.mCbCheckBox.setFocusable(false);

            // CheckBox is checked
            holder.mCbCheckBox.setOnCheckedChangeListener(null);
            // The listener was cleared just above, so loading the stored state into a recycled row
            // does not fire the previous listener and report onChecked for the wrong position.
            holder.mCbCheckBox.setChecked(mTerminalInfoDataArray.get(position).isChecked());
            // Listeners capture this call's position, which indexes the shown list as it was when
            // the row was drawn.
            holder.mCbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mTerminalListener.onChecked(isChecked, position);
                }
            });

            // Button is pressed
            holder.mBtnTempMobilekey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTerminalListener.onAddSelected(position);
                }
            });

            // Button Visibility
            if (mTerminalInfoDataArray.get(position).isScaned()) {
                holder.mBtnConnect.setVisibility(View.VISIBLE);
            } else {
                holder.mBtnConnect.setVisibility(View.GONE);
            }

            // Button is pressed
            holder.mBtnConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTerminalListener.onConnectSelected(position);
                }
            });

        } else {
            // In other modes only the checkbox is hidden, and the buttons get no listeners from
            // this adapter.
            holder.mCbCheckBox.setVisibility(View.GONE);
        }

        // Alternating row background
        if (position % 2 == 1) {
            curView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        } else {
            curView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        String modelName = mTerminalInfoDataArray.get(position).getName();
        // Names longer than five characters lose their first five: "ABCDEFGH" shows as "FGH",
        // while a five-character name shows whole. getName() must not be null here.
        if (modelName.length() > 5) {
            modelName = modelName.substring(5, modelName.length());
        }

        if (mTerminalInfoDataArray.get(position).getBlename() == null ||
                "".equals(mTerminalInfoDataArray.get(position).getBlename())){
            holder.mTerminalName.setText(modelName);
        }else{
            holder.mTerminalName.setText(modelName + "(" + mTerminalInfoDataArray.get(position).getBlename() + ")");
        }


        // Black text needs both a scanned terminal and the TERMINAL_LIST_MODE_REG_TERMINAL or
        // TERMINAL_LIST_MODE_LOG mode, and every other row uses the platform's secondary_text_dark
        // colour.
        if ((mMode == EditTerminalListActivity.TERMINAL_LIST_MODE_REG_TERMINAL || mMode == EditTerminalListActivity.TERMINAL_LIST_MODE_LOG) &&
                mTerminalInfoDataArray.get(position).isScaned()) {
            holder.mTerminalName.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.mTerminalName.setTextColor(mContext.getResources().getColor(android.R.color.secondary_text_dark));
        }

        // A null or empty alias shows a bracketed placeholder string instead.
        if (mTerminalInfoDataArray.get(position).getAlias() == null || "".equals(mTerminalInfoDataArray.get(position).getAlias())) {
            holder.mTerminalAlias.setText("(" + mContext.getResources().getString(R.string.msg_no_manageName) + ")");
            holder.mTerminalAlias.setTextColor(Color.parseColor("#f0f0f0"));
        } else {
            holder.mTerminalAlias.setText(mTerminalInfoDataArray.get(position).getAlias());
        }

        // Runs after the alias branch, so the alias keeps the colour set here.
        if ((mMode == EditTerminalListActivity.TERMINAL_LIST_MODE_REG_TERMINAL || mMode == EditTerminalListActivity.TERMINAL_LIST_MODE_LOG) &&
                mTerminalInfoDataArray.get(position).isScaned()) {
            holder.mTerminalAlias.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.mTerminalAlias.setTextColor(mContext.getResources().getColor(android.R.color.secondary_text_dark));
        }

        return curView;
    }



    /**
     * Copies the full snapshot into the scratch list, then rebuilds the shown list from it. An
     * empty query keeps all rows, and any other query keeps only rows whose name contains it,
     * ignoring case. The match uses the whole name, including the five characters hidden in the
     * row, so query "ab" matches "ABCDEFGH" though only "FGH" is shown. charText must not be null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        if (charText.length() == 0) {
            mTempTerminalInfoDataArray.clear();
            for (int index = 0; index < mTotalTerminalInfoDataArray.size(); index++) {
                mTempTerminalInfoDataArray.add(mTotalTerminalInfoDataArray.get(index));
            }
            mTerminalInfoDataArray.clear();
            for (int index = 0; index < mTempTerminalInfoDataArray.size(); index++) {
                mTerminalInfoDataArray.add(mTempTerminalInfoDataArray.get(index));
            }
        } else {
            mTempTerminalInfoDataArray.clear();
            int size=mTotalTerminalInfoDataArray.size();
            for (int index = 0; index < size; index++) {
                mTempTerminalInfoDataArray.add(mTotalTerminalInfoDataArray.get(index));
            }
            mTerminalInfoDataArray.clear();
            for (int index = 0; index < mTempTerminalInfoDataArray.size(); index++) {
                if (mTempTerminalInfoDataArray.get(index).getName().toUpperCase().contains(charText.toString().toUpperCase())) {
                    mTerminalInfoDataArray.add(mTempTerminalInfoDataArray.get(index));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // One ValueFilter is created lazily and reused for every later call.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    public class Holder {
        private TextView mTerminalName;
        private TextView mTerminalAlias;
        private CheckBox mCbCheckBox;
        private Button mBtnTempMobilekey;
        private Button mBtnConnect;
    }

    /**
     * Filters the currently shown list, not the snapshot, so each non-empty query narrows the
     * result of the previous one.
     */
    class ValueFilter extends Filter {

        /**
         * A null or empty constraint returns the shown list object itself rather than a copy.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                List<TerminalInfoData> filterList = new ArrayList<TerminalInfoData>();
                int size = mTerminalInfoDataArray.size();
                // Both sides are lowercased, so matching ignores case and uses the full name, as
                // in filter().
                final String findStr = constraint.toString().toLowerCase();
                for (int i = 0; i < size; i++) {
                    if (mTerminalInfoDataArray.get(i).getName().toLowerCase().contains(findStr)) {
                        filterList.add(mTerminalInfoDataArray.get(i));
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            } else {
                results.values = mTerminalInfoDataArray;
                results.count = mTerminalInfoDataArray.size();
            }
            return results;
        }

        /**
         * Replaces the shown and scratch lists with new copies of the result, which detaches the
         * shown list from the caller's list. The snapshot stays unchanged, so filter("") still
         * restores every row.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<TerminalInfoData> terminalInfo = (List<TerminalInfoData>) results.values;
            mTempTerminalInfoDataArray = new ArrayList<TerminalInfoData>(terminalInfo);
            mTerminalInfoDataArray = new ArrayList<TerminalInfoData>(terminalInfo);
            notifyDataSetChanged();
        }
    }
}
