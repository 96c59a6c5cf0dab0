/*
 * Shows profit records in the item_withdrawal row layout, which WithdrawalAdapter also uses,
 * filling its three text fields with the amount, the content and the creation time. Each record's
 * type string picks a status icon and a color for the amount. setDatas swaps the list and redraws
 * all rows. Taps and long presses on a whole row go to one optional OnItemClickListener with the
 * adapter position.
 */
package com.tordatia.freeckear.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordatia.freeckear.R;
import com.tordatia.freeckear.entity.Profitentity;

import java.util.ArrayList;
import java.util.List;

public class ProfitAdapter extends RecyclerView.Adapter<ProfitAdapter.MyViewHolder> {

    private Context context;
    /**
     * Empty until setDatas is called; after that it is the caller's list itself, read again on
     * every bind.
     */
    private List<Profitentity.InfoBean.ResultBean> datas;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ProfitAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList();
    }

    public void setDatas(List<Profitentity.InfoBean.ResultBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the layout is shared, the view IDs bound below keep their withdrawal names even
        // though they show profit fields here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The money value is shown after a plus sign; for example, a money of "8.00" displays as
        // "+8.00".
        holder.profitnumber.setText("+" + datas.get(position).getMoney());
        holder.withdrawaltime.setText(datas.get(position).getContent());
        // A fixed label comes before the creation time in the third text field.
        holder.withdrawalodd.setText("用户充值时间：" + datas.get(position).getCreTime());

        // The type is compared with equals against the string literals, so it must match "1", "2"
        // or "3" exactly. Only these three values set the icon and the amount's color; a null or
        // any other type changes neither.
        if (datas.get(position).getType()!=null){
            if (datas.get(position).getType().equals("1")){  //已到账
                holder.bclogo.setBackgroundResource(R.drawable.icon_receivedaccount);
                holder.profitnumber.setTextColor(Color.parseColor("#333333"));
            }else if (datas.get(position).getType().equals("2")){  //待发放
                holder.profitnumber.setTextColor(Color.parseColor("#999999"));
                holder.bclogo.setBackgroundResource(R.drawable.icon_tobeissued);
            }else if (datas.get(position).getType().equals("3")){  //派发失败
                holder.profitnumber.setTextColor(Color.parseColor("#EB3E3E"));
                holder.bclogo.setBackgroundResource(R.drawable.icon_distributionfailed);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView profitnumber;
        TextView withdrawaltime;
        TextView withdrawalodd;
        ImageView bclogo;

        public MyViewHolder(View itemView) {
            super(itemView);
            profitnumber = itemView.findViewById(R.id.profitnumber);
            withdrawaltime = itemView.findViewById(R.id.withdrawaltime);
            withdrawalodd = itemView.findViewById(R.id.withdrawalodd);
            bclogo = itemView.findViewById(R.id.bclogo);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The position is read from getAdapterPosition when the tap happens and is
                // RecyclerView.NO_POSITION while a data change is pending.
                onItemClickListener.onClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(view, getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
            return false;
        }
    }
}
