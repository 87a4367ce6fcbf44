/*
 * Lists places near a given Location, each row showing the entry's address, its distance in
 * kilometres and a location name, with an icon chosen by its type code. Tapping a row's map area
 * opens Google Maps with walking directions from that Location to the entry's coordinates. The
 * Location is fixed when the adapter is built and reused for every row.
 */
package com.draledex.elegant.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.modal.DataModel;

import java.util.ArrayList;

public class RestaurantListAdapter extends RecyclerView.Adapter<RestaurantListAdapter.ViewHolder> {
    private ArrayList<DataModel> dataModelArrayList;
    private Context _ctx;
    private Location location;

    public RestaurantListAdapter(Context applicationContext, ArrayList<DataModel> dataModelArrayList, Location location) {
        this.dataModelArrayList = dataModelArrayList;
        this._ctx = applicationContext;
        this.location = location;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pandal_restaurant_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The address fills tvName, and the location name fills tvPandal below.
        viewHolder.tvName.setText(dataModelArrayList.get(position).getAddress());

        // The distance arrives as text; "1.2345" parses to 1.2345 and shows as 1.23 KM. A null
        // value or one that is not a number throws while binding. String.format uses the device
        // locale, so the separator may be a comma.
        float distance = Float.parseFloat(dataModelArrayList.get(position).getDistance());
        viewHolder.tvDistance.setText(String.format("%.2f", distance) + " KM");

        viewHolder.tvPandal.setText(dataModelArrayList.get(position).getLocation_name());


        // Types "1" to "6" choose an icon; any other value clears it. A null type throws.
        if (dataModelArrayList.get(position).getType().equals("1"))
            viewHolder.ivMap.setImageResource(R.drawable.bar_icon);
        else if (dataModelArrayList.get(position).getType().equals("2"))
            viewHolder.ivMap.setImageResource(R.drawable.hotel_icon);
        else if (dataModelArrayList.get(position).getType().equals("3"))
            viewHolder.ivMap.setImageResource(R.drawable.restaurant_icon);
        else if (dataModelArrayList.get(position).getType().equals("4"))
            viewHolder.ivMap.setImageResource(R.drawable.cafes_icon);
        else if (dataModelArrayList.get(position).getType().equals("5"))
            viewHolder.ivMap.setImageResource(R.drawable.bus_icon);
        else if (dataModelArrayList.get(position).getType().equals("6"))
            viewHolder.ivMap.setImageResource(R.drawable.metro_icon);
        else
            viewHolder.ivMap.setImageDrawable(null);


        // The listener captures position at bind time and is replaced on each bind.
        viewHolder.llMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Origin and destination are each latitude,longitude; with the origin at 22.5,
                // 88.3 and the entry at 22.6, 88.4 the query holds
                // origin=22.5,88.3&destination=22.6,88.4.
                String url = "https://www.google.com/maps/dir/?api=1"
                        + "&origin=" + location.getLatitude() + "," + location.getLongitude()
                        + "&destination=" + dataModelArrayList.get(position).getLatitude() + "," + dataModelArrayList.get(position).getLongitude()
                        + "&travelmode=walking";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Setting the package limits the intent to the Google Maps app; if it is not
                // installed, no activity matches and startActivity throws
                // ActivityNotFoundException.
                intent.setPackage("com.google.android.apps.maps");
                _ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }


    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPandal, tvName, tvDistance;

        ImageView ivMap;

        LinearLayout llMap;


        public ViewHolder(View view) {
            super(view);

            tvPandal = view.findViewById(R.id.tvPandal);
            tvName = view.findViewById(R.id.tvName);
            tvDistance = view.findViewById(R.id.tvDistance);

            llMap = view.findViewById(R.id.llMap);

            ivMap = view.findViewById(R.id.ivMap);

        }
    }

}
