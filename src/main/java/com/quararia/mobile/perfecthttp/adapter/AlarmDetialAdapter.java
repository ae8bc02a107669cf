/*
 * Renders alarm beans in a RecyclerView, each row either an alarm with a locate button or a
 * placeholder. A locate tap reports that row's bean to the listener.
 */
package com.quararia.mobile.perfecthttp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararia.mobile.R;
import com.quararia.mobile.perfecthttp.response.NewAlarmBean;

import java.util.ArrayList;

/**
 * One row per alarm of the chosen day: type, time and a button that shows it on the map. A bean
 * built with empty = true shows as the "无报警记录" row instead.
 */
public class AlarmDetialAdapter extends RecyclerView.Adapter<AlarmDetialAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied: the caller's list is what is shown, so changes to it need a
     * notify call before they appear.
     */
    private ArrayList<NewAlarmBean> alarmList;
    private OnLocationLisentener mListener;

    public AlarmDetialAdapter(ArrayList<NewAlarmBean> alarmList, OnLocationLisentener mListener) {
        this.alarmList = alarmList;
        this.mListener = mListener;
    }

    public interface OnLocationLisentener {
        void onLocation(NewAlarmBean newAlarmBean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_detail, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewAlarmBean bean = alarmList.get(position);
        // A placeholder bean skips the text and click binding entirely, so getAlarmtype and
        // getGPSTime are never read for it.
        if (bean.isEmpty()) {
            holder.llAlarm.setVisibility(View.GONE);
            holder.tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Both visibilities are reset on every bind because holders are recycled: a view last used
        // for a placeholder would otherwise keep its alarm part hidden.
        holder.llAlarm.setVisibility(View.VISIBLE);
        holder.tvEmpty.setVisibility(View.GONE);
        holder.tvAlarmtype.setText(bean.getAlarmtype());
        holder.tvAlarmtime.setText(bean.getGPSTime());
        // A new listener on each bind captures this row's bean, so a tap reports the bean most
        // recently bound to the view.
        holder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case a tap does nothing.
                if (mListener != null) {
                    mListener.onLocation(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return alarmList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View llAlarm;
        TextView tvAlarmtype;
        TextView tvAlarmtime;
        TextView tvLocation;
        TextView tvEmpty;

        public ViewHolder(View itemView) {
            super(itemView);
            llAlarm = itemView.findViewById(R.id.ll_alarm);
            tvAlarmtype = itemView.findViewById(R.id.tv_alarmtype);
            tvAlarmtime = itemView.findViewById(R.id.tv_alarmtime);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
        }
    }
}
