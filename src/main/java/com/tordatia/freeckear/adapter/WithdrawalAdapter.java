/*
 * Shows withdrawal records in item_withdrawal rows: the amount with a plus sign, the start time
 * and the record's odd value behind fixed labels, and a status icon. setDatas replaces the list
 * and redraws every row. Taps and long presses on a whole row go to one optional
 * OnItemClickListener with the adapter position.
 */
package com.tordatia.freeckear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordatia.freeckear.R;
import com.tordatia.freeckear.entity.WithdrawRecordentity;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.MyViewHolder> {

    private Context context;
    /**
     * Empty until setDatas is called; after that it holds the caller's list by reference.
     */
    private List<WithdrawRecordentity.InfoBean.ResultBean> datas;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WithdrawalAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList();
    }

    public void setDatas(List<WithdrawRecordentity.InfoBean.ResultBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // For example, an amount of "50" is shown as "+50".
        holder.profitnumber.setText("+" + datas.get(position).getAmount());
        // Each of the two lower text fields gets a fixed label in front of its value.
        holder.withdrawaltime.setText("提现发起时间：" + datas.get(position).getAddtime());
        holder.withdrawalodd.setText("提现流水号：" + datas.get(position).getOdd());

        // Status "1" gets one icon and any other non-null status gets the other; a null status
        // leaves the icon unchanged in this bind.
        if (datas.get(position).getStatus()!=null){
            if (datas.get(position).getStatus().equals("1")){  //待审核
                holder.bclogo.setBackgroundResource(R.drawable.icon_pendingapproval);
            }else {   //已提现
                holder.bclogo.setBackgroundResource(R.drawable.icon_withdrawns);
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
                // The position is taken at tap time and is RecyclerView.NO_POSITION while a data
                // change is pending.
                onItemClickListener.onClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(view, getAdapterPosition());
                // Returning true consumes the long press, so the plain click handler is not also
                // called for it.
                return true;
            }
            return false;
        }
    }
}
