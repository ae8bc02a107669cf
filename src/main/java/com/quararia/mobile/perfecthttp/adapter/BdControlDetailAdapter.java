/*
 * Shows the remote commands from a Bd_Control_func reply as rows. A send tap passes the command
 * code and row index to the listener. disableSendButton records an index so that row's button
 * stays off across rebinds.
 */
package com.quararia.mobile.perfecthttp.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quararia.mobile.R;
import com.quararia.mobile.perfecthttp.response.Bd_Control_func;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per remote command: its name, its last result and time, and a send button that reports
 * the command code and row to the listener.
 */
public class BdControlDetailAdapter extends RecyclerView.Adapter<BdControlDetailAdapter.ViewHolder> {
    private List<Bd_Control_func.FuncListBean> funcList;
    private onCommandClickListener mListener;
    /**
     * Indexes of rows whose button is turned off; nothing here removes an entry, so a disabled row
     * stays disabled for this adapter's lifetime.
     */
    private Set<Integer> sentPositions = new HashSet<>();

    public BdControlDetailAdapter(List<Bd_Control_func.FuncListBean> funcList, onCommandClickListener mListener) {
        this.funcList = funcList;
        this.mListener = mListener;
    }

    public interface onCommandClickListener {
        void onCommandclick(String code, int position);
    }

    /**
     * Disables the send button of the row at position after its command went out.
     */
    public void disableSendButton(int position) {
        sentPositions.add(position);
        // Rebinds only that row, so onBindViewHolder applies the new enabled state.
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_control_detail, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Bd_Control_func.FuncListBean bean = funcList.get(position);
        String name = bean.getButtonName();
        // An empty button name falls back to the command code.
        holder.tvName.setText(TextUtils.isEmpty(name) ? bean.getButtonCode() : name);
        // The state joins the result and the time with a space: ret OK and time 10:05 give "OK
        // 10:05"; with no ret the leading space is trimmed, leaving "10:05"; with neither, the
        // state is empty.
        String state = "";
        if (!TextUtils.isEmpty(bean.getRet())) {
            state = bean.getRet();
        }
        if (!TextUtils.isEmpty(bean.getOperationTime())) {
            state = state + " " + bean.getOperationTime();
        }
        holder.tvState.setText(state.trim());
        // Set on every bind, since a recycled button may still carry another row's disabled state.
        holder.btSend.setEnabled(!sentPositions.contains(position));
        holder.btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCommandclick(bean.getButtonCode(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return funcList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvState;
        Button btSend;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvState = itemView.findViewById(R.id.tv_state);
            btSend = itemView.findViewById(R.id.bt_send);
        }
    }
}
