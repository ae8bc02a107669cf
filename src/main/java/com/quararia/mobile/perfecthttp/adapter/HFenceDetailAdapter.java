/*
 * Shows a list of fence areas, one row each, and lets the user delete an area on the server.
 * Creating a row wires a whole-row click to an optional item listener, and binding sets the area
 * label and wires the delete control to send a request built from the stored user id and that
 * row's area id. The result goes to the fence listener as true only when the reply's errcode is 0.
 * The adapter itself never removes the row or changes the list, so what the screen shows after a
 * delete depends on the listener's owner.
 */
package com.quararia.mobile.perfecthttp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_hfence_area;
import com.quararia.mobile.perfecthttp.response.Hfence_get;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HFenceDetailAdapter extends RecyclerView.Adapter<HFenceDetailAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; counting, binding and delete clicks all read it directly, so
     * changes made by the owner show after a notify call.
     */
    private List<Hfence_get.AreaBean>
            areas;
    /**
     * Optional; while null, row clicks do nothing.
     */
    private OnItemClickListener mClickListener;
    /**
     * Called from both delete outcomes without a null check, so it must be set before any delete
     * is tapped.
     */
    private OnFenceClickListener mListener;
    /**
     * Sent as the object id of every delete request from this adapter.
     */
    private String userid;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public HFenceDetailAdapter(List<Hfence_get.AreaBean> areas, OnFenceClickListener mListener,String userid) {
        this.areas = areas;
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
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than bind time, so it follows moves; RecyclerView
                // gives NO_POSITION (-1) if the row is being removed.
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
        final String areaname = areas.get(position).getAreaName();
        areas.get(position).getId();
        // A fixed prefix is joined to the name, e.g. name "A" shows as "区域A".
        holder.tvAreaName.setText("区域"+areaname);
        // Deletes this area for userid; the listener hears whether it worked.
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Req_hfence_area req = new Req_hfence_area();
                req.setObjectId(userid);
                // Uses the position captured at bind time and reads the area id from the list only
                // when the click happens.
                req.setAreaId(areas.get(position).getId());
                // The request body is the Gson JSON of req; the call runs on the io scheduler and
                // callbacks arrive on the main thread, so the listener may touch views.
                NewPerfectHttp.createService(NewSwzService.class).hfence_del(new Gson().toJson(req))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Hfence_get>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any transport or parsing failure reports false.
                                mListener.onDeleteClick(false);
                            }

                            @Override
                            public void onNext(Hfence_get hfence_get) {
                                // Errcode 0 is the only success value; every other code reports
                                // false.
                                mListener.onDeleteClick(hfence_get.getErrcode() == 0);
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    /**
     * Fields are filled by the generated binding class through ButterKnife.bind in the
     * constructor.
     */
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
