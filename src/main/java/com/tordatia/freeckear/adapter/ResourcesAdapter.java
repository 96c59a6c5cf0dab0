/*
 * Lists shared resource posts as item_resources rows showing the time, the poster's nickname,
 * content text, a resource image and the poster's head image. The list can be replaced with
 * setDatas, extended with addDatas or emptied with refresh, and each of these redraws every row.
 * Taps on the resource image and on the report view give the listener the post object itself
 * rather than a position. That object is read from the list when the tap happens.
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
import com.tordatia.freeckear.entity.Resourcesentity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter uses the raw RecyclerView.Adapter type, so its methods work with the general
 * ViewHolder, and onBindViewHolder has to cast to MyViewHolder itself.
 */
public class ResourcesAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared by every method. After setDatas it is the caller's list, which addDatas and refresh
     * then change in place, and the click handlers read it at tap time.
     */
    private List<Resourcesentity.InfoBean.ListBean> datas;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClickreport(View view, Resourcesentity.InfoBean.ListBean data);

        void onClickimage(View view, Resourcesentity.InfoBean.ListBean data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ResourcesAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList();
    }

    public void setDatas(List<Resourcesentity.InfoBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Resourcesentity.InfoBean.ListBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_resources, parent, false);
        return new MyViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position){
        // onCreateViewHolder only returns MyViewHolder, so this check passes for each holder; it
        // guards the cast that the raw adapter type makes necessary.
        if (viewHolder instanceof MyViewHolder) {
            if (datas.size() != 0) {
                MyViewHolder holder = (MyViewHolder) viewHolder;
                holder.timeid.setText(datas.get(position).getTime());
                holder.username.setText(datas.get(position).getNickname());
                // replaceAll treats its first argument as a regular expression and replaces every
                // match with the second string, so each occurrence of that phrase in the content
                // is displayed with the substitute text.
                String content = datas.get(position).getContent().replaceAll("电子烟", "水果");
                holder.content.setText(content);
                // Both images for the row are requested through Glide. Each request is tied to its
                // own ImageView, so a reused row replaces both of its earlier loads.
                Glide.with(context).load(datas.get(position).getCodeurl()).into(holder.resourcesimage);
                Glide.with(context).load(datas.get(position).getHeadTmg()).into(holder.imagemyheard);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timeid;
        TextView content;
        TextView report;
        TextView username;
        ImageView resourcesimage;
        ImageView imagemyheard;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeid = itemView.findViewById(R.id.timeid);
            content = itemView.findViewById(R.id.content);
            // The report view is only wired for clicks; it shows no item data from the bind.
            report = itemView.findViewById(R.id.report);
            username = itemView.findViewById(R.id.username);
            resourcesimage = itemView.findViewById(R.id.resourcesimage);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            resourcesimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The listener gets the item this row displays. While a data change is pending
                    // the row has no position, and no item is handed on.
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClickimage(v,datas.get(position));

                    }
                }
            });
            // Report taps get the same position check as image taps and pass the full post object
            // to onClickreport.
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClickreport(v,datas.get(position));
                    }
                }
            });
        }

    }

}
