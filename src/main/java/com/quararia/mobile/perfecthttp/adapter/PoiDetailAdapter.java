/*
 * Shows found repair shops with photo, name, address and distance, and lets the user star or
 * unstar each one for a client through the poi_post call. A star tap sends the opposite of the
 * current state. Only a reply with errcode 0 flips the bean's flag and redraws the row, and the
 * star listener hears the outcome either way. poiPost builds and schedules that request and is
 * also used by StarPoiDetailAdapter.
 */
package com.quararia.mobile.perfecthttp.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_poi_post;
import com.quararia.mobile.perfecthttp.response.MyPoiResult;
import com.quararia.mobile.perfecthttp.response.Poi_post;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One row per repair shop found: photo, name, address, distance and a star. The star toggles the
 * shop for clientId through poi_post; a row tap hands the shop's web page to the item listener.
 */
public class PoiDetailAdapter extends RecyclerView.Adapter<PoiDetailAdapter.ViewHolder> {
    private ArrayList<MyPoiResult> poiResults;
    private OnStarClickListener mStarListener;
    private OnItemClickListener mItemListener;
    private String clientId;

    public PoiDetailAdapter(ArrayList<MyPoiResult> poiResults, OnStarClickListener mStarListener,
                            OnItemClickListener mItemListener, String clientId) {
        this.poiResults = poiResults;
        this.mStarListener = mStarListener;
        this.mItemListener = mItemListener;
        this.clientId = clientId;
    }

    public interface OnStarClickListener {
        void onStarClick(boolean success, boolean star);
    }

    public interface OnItemClickListener {
        void itemClick(String htmlUrl);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poi_detail, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyPoiResult poi = poiResults.get(position);
        holder.tvTitle.setText(poi.getTitle());
        holder.tvSnippet.setText(poi.getSnippet());
        // A negative distance shows nothing, under 1000 shows meters, and anything else shows
        // kilometers to one decimal: 850 gives 850米 and 1234 gives 1.2公里.
        int distance = poi.getDistance();
        holder.tvDistance.setText(distance < 0 ? "" : distance < 1000 ? distance + "米"
                : String.format("%.1f公里", distance / 1000f));
        if (poi.getPhotos() != null && poi.getPhotos().size() > 0
                && !TextUtils.isEmpty(poi.getPhotos().get(0).getUrl())) {
            holder.sdvPhoto.setImageURI(poi.getPhotos().get(0).getUrl());
        } else {
            // The cast selects the String overload, since a bare null would match both setImageURI
            // overloads; passing null clears a photo left by a recycled row.
            holder.sdvPhoto.setImageURI((String) null);
        }
        holder.tvStar.setText(poi.isStar() ? "★" : "☆");
        holder.tvStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the bean's current flag; the star text stays as it is
                // until a successful reply rebinds the row.
                postStar(poi, !poi.isStar());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    // The page address is built from the shop's poi id alone; no request is made
                    // here.
                    mItemListener.itemClick("https://www.amap.com/detail/" + poi.getPoiId());
                }
            }
        });
    }

    /**
     * Stars (or unstars) the shop for the client; the reply arrives on the main thread.
     */
    static Observable<Poi_post> poiPost(String clientId, String poiId, boolean star) {
        Req_poi_post req_poi_post = new Req_poi_post();
        req_poi_post.setClient_id(clientId);
        req_poi_post.setPoi_id(poiId);
        req_poi_post.setStar(star ? "1" : "0");
        String param = new Gson().toJson(req_poi_post);
        return NewPerfectHttp.createService(NewSwzService.class)
                .poi_post(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void postStar(final MyPoiResult poi, final boolean star) {
        poiPost(clientId, poi.getPoiId(), star)
                .subscribe(new Subscriber<Poi_post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the bean is left unchanged, and the listener gets success
                        // false with the state that was asked for.
                        if (mStarListener != null) {
                            mStarListener.onStarClick(false, star);
                        }
                    }

                    @Override
                    public void onNext(Poi_post poi_post) {
                        // Any errcode other than 0 counts as failure, and the row is not touched.
                        boolean success = poi_post.getErrcode() == 0;
                        if (success) {
                            poi.setStar(star);
                            // The row is found with indexOf on the list, because no position is
                            // captured with the request.
                            notifyItemChanged(poiResults.indexOf(poi));
                        }
                        if (mStarListener != null) {
                            // Called for both outcomes, and after the bean update, so the listener
                            // sees the new state already applied.
                            mStarListener.onStarClick(success, star);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return poiResults.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvPhoto;
        TextView tvTitle;
        TextView tvSnippet;
        TextView tvDistance;
        TextView tvStar;

        public ViewHolder(View itemView) {
            super(itemView);
            sdvPhoto = itemView.findViewById(R.id.sdv_photo);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSnippet = itemView.findViewById(R.id.tv_snippet);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            tvStar = itemView.findViewById(R.id.tv_star);
        }
    }
}
