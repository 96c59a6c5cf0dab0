/*
 * Shows message items in a RecyclerView, one inflated item_message row each, with time, title and
 * details text and a logo image fetched by Glide from the item's URL. setDatas replaces the whole
 * list and redraws every row. Taps and long presses on a whole row go to one optional
 * OnItemClickListener together with the row's adapter position.
 */
package com.tordatia.freeckear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.entity.Messageentity;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before the first setDatas call; after
     * that it holds the caller's list itself, not a copy.
     */
    private List<Messageentity.InfoBean> datas;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null stops
     * click reporting.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MessageAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList();
    }

    public void setDatas(List<Messageentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.time.setText(datas.get(position).getTime());
        holder.title.setText(datas.get(position).getTitle());
        holder.details.setText(datas.get(position).getDetails());
        // The Glide request is tied to this ImageView, so when a reused row is bound again, its
        // new load takes over from the one made for its previous item.
        Glide.with(context).load(datas.get(position).getLogoUrl()).into(holder.imagemyheard);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView time;
        TextView title;
        TextView details;
        ImageView imagemyheard;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            title = itemView.findViewById(R.id.title);
            details = itemView.findViewById(R.id.details);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The position is read from getAdapterPosition at tap time, so it reflects the row's
            // current place; it is RecyclerView.NO_POSITION while a data change is still pending.
            if (onItemClickListener != null) {
                onItemClickListener.onClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(view, getAdapterPosition());
                // Returning true marks the long press as consumed, so no ordinary click follows
                // it; with no listener, false lets the view handle the press as usual.
                return true;
            }
            return false;
        }
    }
}
