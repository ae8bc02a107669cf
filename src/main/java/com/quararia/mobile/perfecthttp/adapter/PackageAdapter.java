/*
 * Lists the H service packages from an H_package_get reply with name, price and terms. A tap on
 * any row becomes a single choice, stored in each bean's checked flag.
 */
package com.quararia.mobile.perfecthttp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quararia.mobile.R;
import com.quararia.mobile.perfecthttp.response.H_package_get;

import java.util.List;

/**
 * H service packages. Tapping a row checks it and unchecks the others; the flag stays on the
 * beans, where PayActivity reads it.
 */
public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> {
    private List<H_package_get.PackageListBean> packageList;

    public PackageAdapter(List<H_package_get.PackageListBean> packageList) {
        this.packageList = packageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        H_package_get.PackageListBean bean = packageList.get(position);
        holder.tvName.setText(bean.getPackageName());
        // The price gets a ￥ prefix; the value is printed as getPrice returns it.
        holder.tvPrice.setText("￥" + bean.getPrice());
        // The service, data-card and insurance years are concatenated, each followed by 年.
        holder.tvDetail.setText("服务" + bean.getServiceyear() + "年 流量卡" + bean.getCardyear() + "年 保险"
                + bean.getInsuranceyear() + "年");
        // Read from the bean on each bind, so recycled views never show a stale check.
        holder.cb.setChecked(bean.isChecked());
        // Shared by row and box: the loop sets true only at the tapped position, so position 0 of
        // three gives true, false, false. No tap can clear every choice.
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < packageList.size(); i++) {
                    packageList.get(i).setChecked(i == position);
                }
                // A full rebind, since the previously checked row can be anywhere; it also
                // overrides the box's own toggle with the bean's flag.
                notifyDataSetChanged();
            }
        };
        holder.itemView.setOnClickListener(select);
        holder.cb.setOnClickListener(select);
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDetail;
        TextView tvPrice;
        CheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvPrice = itemView.findViewById(R.id.tv_price);
            cb = itemView.findViewById(R.id.cb);
        }
    }
}
