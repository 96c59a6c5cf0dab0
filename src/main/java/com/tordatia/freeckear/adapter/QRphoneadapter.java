/*
 * Shows images, one item_qrphone tile per string in the list, with Glide using each string as the
 * image source. setDatas replaces the strings and redraws every tile. A tap on a tile passes its
 * position and string to the one optional OnItemClickListener.
 */
package com.tordatia.freeckear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordatia.freeckear.R;

import java.util.ArrayList;
import java.util.List;

public class QRphoneadapter extends RecyclerView.Adapter<QRphoneadapter.MyViewHolder> {
    public interface OnItemClickListener {
        void onClick(View view, int position, String str);
    }

    private Context context;
    /**
     * Starts empty; after setDatas it is the caller's list, and its order sets the order of the
     * tiles.
     */
    private List<String> datas;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public QRphoneadapter(Context context) {
        this.context = context;
        this.datas = new ArrayList();
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qrphone, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Glide takes the string as a URL, file path or URI. The request is tied to the view, so a
        // reused tile drops its previous image load.
        Glide.with(context).load(datas.get(position)).into(holder.qrphoneid);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView qrphoneid;

        public MyViewHolder(View itemView) {
            super(itemView);
            qrphoneid = itemView.findViewById(R.id.qrphoneid);
            // Only the whole tile is clickable. The listener is set once per holder and serves
            // every item bound to that holder later.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // The string is looked up when the click happens, so it follows any later setDatas
                // call. While a data change is pending the tile has no position, and no click is
                // reported.
                onItemClickListener.onClick(view, position,datas.get(position));
            }
        }
    }
}
