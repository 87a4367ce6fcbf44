/*
 * Lists puja entries, each row showing the name, address and five rating values from a DataModel.
 * Tapping a row serialises that entry to JSON with Gson, saves it under the key
 * PREFS_PUJA_ITEM_VALUE through CGlobal's preference editor, then starts PujaDashboard_Activity.
 * updateList swaps in another list and redraws every row.
 */
package com.draledex.elegant.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.draledex.elegant.app.R;
import com.draledex.elegant.app.modal.DataModel;
import com.draledex.elegant.app.ui.PujaDashboard_Activity;
import com.draledex.elegant.app.util.CGlobal;

import java.util.ArrayList;

public class IndexList_Adapter extends RecyclerView.Adapter<IndexList_Adapter.ViewHolder> {
    private ArrayList<DataModel> dataModelArrayList;
    private Context _ctx;

    public IndexList_Adapter(Context applicationContext, ArrayList<DataModel> dataModelArrayList) {
        this.dataModelArrayList = dataModelArrayList;
        this._ctx = applicationContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Each field is read from the entry at this adapter position; positions stay below
        // getItemCount(), which reports the size of the current list.
        viewHolder.tvPujaName.setText(dataModelArrayList.get(position).getPuja_name());
        viewHolder.tvPujaAddress.setText(dataModelArrayList.get(position).getAddress());

        // TextUtils.isEmpty is true for null as well as empty text, so a missing rating shows (0),
        // while a value of 12 shows (12).
        if (TextUtils.isEmpty(dataModelArrayList.get(position).getR1())) {
            viewHolder.tvRating1.setText("(0)");
        } else {
            viewHolder.tvRating1.setText("(" + dataModelArrayList.get(position).getR1() + ")");
        }

        // R2 to R5 follow the same rule, each into its own TextView.
        if (TextUtils.isEmpty(dataModelArrayList.get(position).getR2())) {
            viewHolder.tvRating2.setText("(0)");
        } else {
            viewHolder.tvRating2.setText("(" + dataModelArrayList.get(position).getR2() + ")");
        }

        if (TextUtils.isEmpty(dataModelArrayList.get(position).getR3())) {
            viewHolder.tvRating3.setText("(0)");
        } else {
            viewHolder.tvRating3.setText("(" + dataModelArrayList.get(position).getR3() + ")");
        }

        if (TextUtils.isEmpty(dataModelArrayList.get(position).getR4())) {
            viewHolder.tvRating4.setText("(0)");
        } else {
            viewHolder.tvRating4.setText("(" + dataModelArrayList.get(position).getR4() + ")");
        }

        if (TextUtils.isEmpty(dataModelArrayList.get(position).getR5())) {
            viewHolder.tvRating5.setText("(0)");
        } else {
            viewHolder.tvRating5.setText("(" + dataModelArrayList.get(position).getR5() + ")");
        }

        // The listener is set again on every bind, so it refers to the position this row currently
        // holds.
        viewHolder.llPujaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Store the selected puja as JSON for the dashboard screen to read
                String instance = new Gson().toJson(dataModelArrayList.get(position));
                // commit() is called before startActivity, so the entry is written before the next
                // screen is requested.
                CGlobal.getInstance().getPersistentPreferenceEditor(_ctx).putString("PREFS_PUJA_ITEM_VALUE", instance).commit();

                Intent ii = new Intent(_ctx, PujaDashboard_Activity.class);
                _ctx.startActivity(ii);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPujaName, tvPujaAddress, tvRating1, tvRating2, tvRating3, tvRating4, tvRating5;

        ImageView ivPujaImage;

        LinearLayout llPujaItem;

        public ViewHolder(View view) {
            super(view);

            tvPujaName = view.findViewById(R.id.tvPujaName);
            tvPujaAddress = view.findViewById(R.id.tvPujaAddress);

            tvRating1 = view.findViewById(R.id.tvRating1);
            tvRating2 = view.findViewById(R.id.tvRating2);
            tvRating3 = view.findViewById(R.id.tvRating3);
            tvRating4 = view.findViewById(R.id.tvRating4);
            tvRating5 = view.findViewById(R.id.tvRating5);

            ivPujaImage = view.findViewById(R.id.ivPujaImage);

            llPujaItem = view.findViewById(R.id.llPujaItem);

        }
    }

    /**
     * The new list replaces the old reference instead of being copied into it;
     * notifyDataSetChanged then rebinds every visible row and getItemCount reports the new size.
     */
    public void updateList(ArrayList<DataModel> names) {
        dataModelArrayList = names;
        notifyDataSetChanged();
    }
}
