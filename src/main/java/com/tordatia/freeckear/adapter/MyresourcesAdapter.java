/*
 * Displays the user's resource entries as item_myresources rows with an audit time, content text
 * and an image loaded by Glide from the item's code URL. The list can be replaced with setDatas,
 * extended with addDatas or emptied with refresh, and each of these redraws every row. The rows do
 * not respond to clicks.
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
import com.tordatia.freeckear.entity.Myresourcesentity;

import java.util.ArrayList;
import java.util.List;

public class MyresourcesAdapter extends RecyclerView.Adapter<MyresourcesAdapter.MyViewHolder> {
    private Context context;
    /**
     * setDatas, addDatas and refresh all act on this one field. After setDatas it is the caller's
     * own list, which addDatas and refresh then change in place.
     */
    private List<Myresourcesentity.InfoBean> datas;

    public MyresourcesAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList();
    }

    public void setDatas(List<Myresourcesentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Myresourcesentity.InfoBean> datas) {
        // Appending keeps earlier items at their positions; notifyDataSetChanged rebinds all rows,
        // not only the new ones.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void refresh() {
        // Clearing in place empties the list object itself, so any other holder of the same list
        // also sees it empty.
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myresources, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.timeid.setText(datas.get(position).getAuditTime());
        holder.mycontent.setText(datas.get(position).getContent());
        Glide.with(context).load(datas.get(position).getCodeurl()).into(holder.resourcesimage);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timeid;
        TextView mycontent;
        ImageView resourcesimage;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeid = itemView.findViewById(R.id.timeid);
            mycontent = itemView.findViewById(R.id.mycontent);
            resourcesimage = itemView.findViewById(R.id.resourcesimage);
        }

    }
}
