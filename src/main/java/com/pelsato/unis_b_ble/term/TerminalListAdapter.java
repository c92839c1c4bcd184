/*
 * Fills a list view with one row per TerminalData, showing the room name and a connect button that
 * appears only for terminals flagged as scanned. A click on that button reports the row position,
 * either as a Handler message or through TerminalListener.onConnectSelected. When a Handler was
 * given, it takes priority. The adapter keeps a reference to the caller's list, so later changes
 * to that list appear after notifyDataSetChanged.
 */
package com.pelsato.unis_b_ble.term;

import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.registe.TerminalListener;

import java.util.ArrayList;

public class TerminalListAdapter extends BaseAdapter {

    /**
     * The same list object the caller passed in, so removals here also empty the caller's list.
     */
    private ArrayList<TerminalData> mTerminalDataArray;
    TerminalListener mTerminalListener;
    /**
     * Only the second constructor sets this. When it is set, clicks go here and the listener is
     * never called.
     */
    Handler handler;

    static class ViewHolder {
        TextView mTvTerminalName;
        Button mBtnConnect;
    }

    public TerminalListAdapter(ArrayList<TerminalData> terminalDataArray, TerminalListener terminalListener) {
        this.mTerminalDataArray = terminalDataArray;
        this.mTerminalListener=terminalListener;
    }

    public TerminalListAdapter(ArrayList<TerminalData> terminalDataArray, Handler handler) {
        this.mTerminalDataArray = terminalDataArray;
        this.handler=handler;
    }

    /**
     * Removing the list's own elements from itself empties it. No change notice is sent to the
     * view, so the caller must call notifyDataSetChanged.
     */
    public void removeAllTerminalData(){
        mTerminalDataArray.removeAll(mTerminalDataArray);
    }

    @Override
    public int getCount() {
        return mTerminalDataArray.size();
    }

    @Override
    public Object getItem(int position) {
        return mTerminalDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflate the row layout
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.terminal_list_row, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvTerminalName = (TextView) view.findViewById(R.id.tvTerminalName);
            viewHolder.mBtnConnect=(Button) view.findViewById(R.id.btnConnect);
            // The holder is stored in the tag, so recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.mTvTerminalName.setText(mTerminalDataArray.get(position).getRoomName());
        viewHolder.mTvTerminalName.setTextColor(Color.parseColor("#000000"));

        // Both branches set visibility because a recycled row may still carry the previous row's
        // state.
        if (mTerminalDataArray.get(position).isScaned()==true){
            viewHolder.mBtnConnect.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mBtnConnect.setVisibility(View.GONE);
        }

        // Alternates the row background: odd positions such as 3 get #f0f0f0, and even positions
        // such as 0 or 2 get white.
        if(position % 2 == 1)
        {
            view.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        else
        {
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Each bind installs a new listener that captures this position. This replaces the
        // listener the recycled view had for an earlier position.
        viewHolder.mBtnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler!=null){
                    // The row index is passed as the message's what code, so the handler reads the
                    // selected position from msg.what.
                    handler.sendEmptyMessage(position);
                }else if (mTerminalListener != null) {
                    mTerminalListener.onConnectSelected(position);
                }
            }
        });

        return view;
    }
}
