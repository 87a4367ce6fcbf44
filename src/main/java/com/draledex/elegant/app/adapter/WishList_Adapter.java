/*
 * Shows saved wish-list pujas by name and address. Tapping a row opens a confirmation dialog;
 * confirming deletes that puja's record through DatabaseHandler by its puja id, removes the entry
 * from the in-memory list and redraws the rows.
 */
package com.draledex.elegant.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.database.DatabaseHandler;
import com.draledex.elegant.app.modal.DataModel;

import java.util.ArrayList;

public class WishList_Adapter extends RecyclerView.Adapter<WishList_Adapter.ViewHolder> {
    private ArrayList<DataModel> dataModelArrayList;
    private Context _ctx;

    public WishList_Adapter(Context applicationContext, ArrayList<DataModel> dataModelArrayList) {
        this.dataModelArrayList = dataModelArrayList;
        this._ctx = applicationContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.tvPujaName.setText(dataModelArrayList.get(position).getPuja_name());
        viewHolder.tvPujaAddress.setText(dataModelArrayList.get(position).getAddress());

        viewHolder.llPujaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap and is discarded when dismissed.
                final Dialog dialog = new Dialog(_ctx);
                dialog.setContentView(R.layout.dialog_one);
                // The back key closes the dialog without deleting anything.
                dialog.setCancelable(true);

                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                final Button btnOk = dialog.findViewById(R.id.btnOk);

                tvMessage.setText("Do you want to Delete it?");
                btnOk.setText("DELETE");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new DatabaseHandler is created for each confirmed delete.
                        DatabaseHandler db = new DatabaseHandler(_ctx);
                        // The row leaves the database and the list shown.
                        db.deleteWishListOne(dataModelArrayList.get(position).getPuja_id());
                        // The id is read before removal; removing first would shift the next entry
                        // into this index, so its record would be deleted instead. Example: in [A,
                        // B, C] deleting position 0 must read A's id, then the list becomes [B,
                        // C].
                        dataModelArrayList.remove(position);
                        // notifyDataSetChanged rebinds all visible rows, so each click listener is
                        // re-created with its shifted position; B, formerly at 1, is now bound at
                        // 0.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Holds the row's child views, found once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPujaName, tvPujaAddress;

        ImageView ivPujaImage;

        LinearLayout llPujaItem;

        public ViewHolder(View view) {
            super(view);

            tvPujaName = view.findViewById(R.id.tvPujaName);
            tvPujaAddress = view.findViewById(R.id.tvPujaAddress);

            ivPujaImage = view.findViewById(R.id.ivPujaImage);

            llPujaItem = view.findViewById(R.id.llPujaItem);

        }
    }
}
