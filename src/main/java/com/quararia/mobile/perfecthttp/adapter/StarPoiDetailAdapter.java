/*
 * Lists the client's starred shops as PoiItem objects and keeps a local record of which ones the
 * user has unstarred. Every row starts as starred. A star tap sends the opposite state through
 * PoiDetailAdapter.poiPost, and only a reply with errcode 0 updates the record and redraws the
 * row. The listener hears every outcome.
 */
package com.quararia.mobile.perfecthttp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quararia.mobile.R;
import com.quararia.mobile.perfecthttp.response.Poi_post;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import rx.Subscriber;

/**
 * The client's starred repair shops: name, address, phone and a star. Tapping the star unstars the
 * shop through poi_post (and stars it again on a second tap).
 */
public class StarPoiDetailAdapter extends RecyclerView.Adapter<StarPoiDetailAdapter.ViewHolder> {
    private ArrayList<PoiItem> poiItems;
    private OnStarClickListener mListener;
    private String clientId;
    /**
     * Poi ids that the server has confirmed as unstarred; keyed by id, so the state survives
     * rebinds and reordering, and a successful re-star removes the id again.
     */
    private Set<String> unstarred = new HashSet<>();

    public StarPoiDetailAdapter(ArrayList<PoiItem> poiItems, OnStarClickListener mListener, String clientId) {
        this.poiItems = poiItems;
        this.mListener = mListener;
        this.clientId = clientId;
    }

    public interface OnStarClickListener {
        void onStarClick(boolean success, boolean star);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_star_poi, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PoiItem item = poiItems.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvSnippet.setText(item.getSnippet());
        holder.tvTel.setText(item.getTel());
        // A row counts as starred unless its id is in the set; after one successful unstar tap,
        // for example, the row shows ☆.
        final boolean star = !unstarred.contains(item.getPoiId());
        holder.tvStar.setText(star ? "★" : "☆");
        holder.tvStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the state shown at bind time, so a second tap before the reply arrives
                // sends the same request again.
                postStar(item, !star);
            }
        });
    }

    private void postStar(final PoiItem item, final boolean star) {
        // Reuses the shared request builder, so the reply arrives on the main thread, where
        // changing the set and notifying the adapter are allowed.
        PoiDetailAdapter.poiPost(clientId, item.getPoiId(), star)
                .subscribe(new Subscriber<Poi_post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mListener != null) {
                            mListener.onStarClick(false, star);
                        }
                    }

                    @Override
                    public void onNext(Poi_post poi_post) {
                        boolean success = poi_post.getErrcode() == 0;
                        if (success) {
                            // star true means a re-star succeeded, so the id leaves the set; false
                            // means an unstar succeeded, so it joins.
                            if (star) {
                                unstarred.remove(item.getPoiId());
                            } else {
                                unstarred.add(item.getPoiId());
                            }
                            // The row is found with indexOf on the list, not by a captured
                            // position.
                            notifyItemChanged(poiItems.indexOf(item));
                        }
                        if (mListener != null) {
                            // Reports the requested state along with the result; on error the set
                            // is untouched and success is false.
                            mListener.onStarClick(success, star);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return poiItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSnippet;
        TextView tvTel;
        TextView tvStar;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSnippet = itemView.findViewById(R.id.tv_snippet);
            tvTel = itemView.findViewById(R.id.tv_tel);
            tvStar = itemView.findViewById(R.id.tv_star);
        }
    }
}
