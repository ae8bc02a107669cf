/*
 * Lists one day's location history as trip segments, one row per segment, showing start time,
 * duration and the addresses of the segment's first and last points. Binding passes those two
 * points through BaseUtils.gpsTranstoBaidu, starts one reverse-geocode per point, and fills the
 * address views when the asynchronous results arrive, skipping them if the holder now shows
 * another row. A row click hands that segment to the listener.
 */
package com.quararia.mobile.perfecthttp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.perfecthttp.response.H_location_history_daily;

import java.util.List;

public class HistoryDailyAdapter extends RecyclerView.Adapter<HistoryDailyAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; every bind, click and count reads it directly.
     */
    List<H_location_history_daily.LocationListBean> locationList;
    /**
     * Optional; while null, row clicks do nothing.
     */
    private OnItemClicklistener mListener;

    public HistoryDailyAdapter(List<H_location_history_daily.LocationListBean> locationList, OnItemClicklistener mListener) {
        this.locationList = locationList;
        this.mListener=mListener;
    }

    public interface OnItemClicklistener {
        void onItemClick(H_location_history_daily.LocationListBean segment);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_daily, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Set anew on every bind, replacing the earlier listener, so a recycled holder reports the
        // row it shows now; the index used is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(mListener!=null){
                   mListener.onItemClick(locationList.get(position));
               }
            }
        });
        H_location_history_daily.LocationListBean locationListBean = locationList.get(position);
        String duration = locationListBean.getDuration();
        String startTime = locationListBean.getStartTime();
        // Duration and start time are shown exactly as the server strings, with no formatting.
        holder.tvlasttime.setText(duration);
        holder.tvTime.setText(startTime);
        final List<H_location_history_daily.LocationListBean.LocListBean> locList = locationListBean.getLocList();
        // The point list must hold at least one entry, since get(0) throws on an empty list; with
        // one point, first and last are the same, so both address views get the same place.
        final H_location_history_daily.LocationListBean.LocListBean first = locList.get(0);
        final H_location_history_daily.LocationListBean.LocListBean last = locList.get(locList.size() - 1);

        LatLng firstLatlng=BaseUtils.gpsTranstoBaidu(first.getLat(),first.getLon());
        LatLng lastLatlng=BaseUtils.gpsTranstoBaidu(last.getLat(),last.getLon());
        // A new GeoCoder is made for each endpoint on every bind, so the two lookups run and
        // report independently.
        GeoCoder firstGeoCoder = GeoCoder.newInstance();
        firstGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(firstLatlng));
        GeoCoder lastGeoCoder = GeoCoder.newInstance();
        lastGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(lastLatlng));
        OnGetGeoCoderResultListener firstlistener = new OnGetGeoCoderResultListener(){
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // This adapter starts only reverse lookups, so forward-geocode results carry
                // nothing it uses.
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                String address;
                // A null or failed result shows a fixed placeholder string in place of an address.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {//没有检索到结果
                    address= "正在定位中...";
                } else {

                    address = result.getAddress().toString();
                }
                // Writes into the holder captured at bind time, unless it has been rebound to
                // another row before the result arrives.
                if (holder.getAdapterPosition() == position)
                    holder.tvstartaddress.setText(address);

            }
        };
        OnGetGeoCoderResultListener lastlistener = new OnGetGeoCoderResultListener(){
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                String address;
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {//没有检索到结果
                    address="正在定位中...";
                } else {
                    address = result.getAddress().toString();
                }
                // Same fallback and check as the start address, but written to the end-address view.
                if (holder.getAdapterPosition() == position)
                    holder.tvendaddress.setText(address);
            }
        };
        lastGeoCoder.setOnGetGeoCodeResultListener(lastlistener);
        firstGeoCoder.setOnGetGeoCodeResultListener(firstlistener);
    }
    @Override
    public int getItemCount() {
        // No null check: the list must be non-null while the adapter is attached.
        return locationList.size();
    }

    /**
     * Fields are filled by the generated binding class; ivPoint is bound but never set by this
     * adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_point)
        ImageView ivPoint;
        @BindView(R.id.tvstartaddress)
        TextView tvstartaddress;
        @BindView(R.id.tvendaddress)
        TextView tvendaddress;
        @BindView(R.id.tvlasttime)
        TextView tvlasttime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
