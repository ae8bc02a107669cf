package com.quararia.mobile.perfecthttp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quararia.mobile.R;
import com.quararia.mobile.perfecthttp.response.Hfence_get;

import java.util.List;

/**
 * Shows one row per area. The list is kept by reference, so later changes to it appear only after
 * a notify call.
 */
public class HFenceDetailAdapter extends RecyclerView.Adapter<HFenceDetailAdapter.ViewHolder> {
    private List<Hfence_get.AreaBean>
            area;
    private OnItemClickListener mClickListener;
    private OnFenceClickListener mListener;
    private String userid;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public HFenceDetailAdapter(List<Hfence_get.AreaBean> area, OnFenceClickListener mListener,String userid) {
        this.area = area;
        this.mListener=mListener;
        this.userid=userid;
    }

    public interface OnFenceClickListener {
        void onDeleteClick(boolean isdelete);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v,RecyclerView.ViewHolder holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hfence, parent, false);
        final ViewHolder viewHolder = new ViewHolder(v);
        // Attached once per holder rather than on each bind, so recycling never stacks listeners.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the position follows moves. It can be
                // RecyclerView.NO_POSITION (-1) while the holder is being removed, and it is
                // passed on unchanged.
                int position = viewHolder.getAdapterPosition();
                if (mClickListener != null) {
                    mClickListener.onItemClick(position, v, viewHolder);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String areaname = area.get(position).getAreaName();
        area.get(position).getId();
        // A null area name is shown as "区域null" through string concatenation.
        holder.tvAreaName.setText("区域"+areaname);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return area.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_area_name)
        TextView tvAreaName;
        @BindView(R.id.ll_delete)
        RelativeLayout
                llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
