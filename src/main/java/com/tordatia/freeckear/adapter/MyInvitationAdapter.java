/*
 * Lists invited users as item_myinvitation rows, each showing a head image, a nickname and the
 * registration time. setDatas swaps in a new list and redraws all rows. Three kinds of interaction
 * reach the single optional OnItemClickListener. Taps and long presses on the whole row report a
 * position. A tap on the phone area reports the item's phone and registration time, read from the
 * list at tap time.
 */
package com.tordatia.freeckear.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.entity.MyInvitationentity;
import com.tordatia.freeckear.util.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyInvitationAdapter extends RecyclerView.Adapter<MyInvitationAdapter.MyViewHolder> {

    private Context context;
    /**
     * Empty until setDatas is called; after that it holds the caller's list by reference, so the
     * phone-area click reads whatever that list contains at tap time.
     */
    private List<MyInvitationentity.InfoBean.ResultBean> datas;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);
        /**
         * This callback receives the values themselves instead of a position, so the receiver does
         * not have to look them up in the list.
         */
        void onClicknumberphone(View view, String phone, String regTime);

        void onLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyInvitationAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList();
    }

    public void setDatas(List<MyInvitationentity.InfoBean.ResultBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myinvitation, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // With no head image URL, no load is started, and the image of the row's earlier user is
        // cleared.
        if (!TextUtils.isEmpty(datas.get(position).getHeadTmg())) {
            Glide.with(context).load(datas.get(position).getHeadTmg()).into(holder.imagemyheard);
        } else {
            Glide.clear(holder.imagemyheard);
        }
        // TextUtils.isEmpty is true for both null and an empty string, so either case shows the
        // placeholder "***" in place of a nickname; the text is set on every bind.
        if (!TextUtils.isEmpty(datas.get(position).getNickname())){
            holder.name.setText(datas.get(position).getNickname());
        }else {
            holder.name.setText("***");
        }

        // The state field shows the registration time and is set on every bind, so a reused row
        // does not keep the previous user's time.
        holder.state.setText(datas.get(position).getRegTime());

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView imagemyheard;
        RelativeLayout phonenumber;
        TextView state;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            phonenumber = itemView.findViewById(R.id.phonenumber);
            state = itemView.findViewById(R.id.state);
            name = itemView.findViewById(R.id.name);
            // The whole row reports clicks with its adapter position. Taps inside the phone area
            // go to that view's own listener below, because the innermost clickable view receives
            // them.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The phone and registration time are read when the click happens, through
            // getAdapterPosition, so they match the row's current item rather than the one at bind
            // time. While a data change is pending the row has no position, and no item is reported.
            phonenumber.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClicknumberphone(v, datas.get(position).getPhone(), datas.get(position).getRegTime());
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The position is read at tap time and can be RecyclerView.NO_POSITION while a
                // data change is pending.
                onItemClickListener.onClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(view, getAdapterPosition());
                // Consuming the long press stops a plain click from also firing when the finger
                // lifts.
                return true;
            }
            return false;
        }
    }
}
