/*
 * Shows the puja that the previous screen stored as JSON under PREFS_PUJA_ITEM_VALUE, then loads
 * its images from the API into rvImage. onCreate decodes the stored puja first, because the title,
 * texts, wish-list button and image request all read the puja field. The wish-list button checks
 * DatabaseHandler before it adds, and the image reply is parsed into names for ImageList_Adapter.
 */
package com.draledex.elegant.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.adapter.ImageList_Adapter;
import com.draledex.elegant.app.database.DatabaseHandler;
import com.draledex.elegant.app.modal.DataModel;
import com.draledex.elegant.app.util.CGlobal;
import com.draledex.elegant.app.util.PostInterface;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The puja that a list stored under PREFS_PUJA_ITEM_VALUE: its name, address, rating counts and
 * images, and a button that adds it to the wish list.
 */
public class PujaDashboard_Activity extends NavigationBar_Activity {
    DataModel puja;
    RecyclerView rvImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puja_dashboard_activity);
        // Without a stored puja the "{}" default decodes to a DataModel with every field null, so
        // the title and texts are empty and every count shows "(0)".
        String json = CGlobal.getInstance().getPersistentPreference(this).getString("PREFS_PUJA_ITEM_VALUE", "{}");
        puja = new Gson().fromJson(json, DataModel.class);
        create(puja.getPuja_name());
        bindNavigation();

        ((TextView) findViewById(R.id.tvPujaName)).setText(puja.getPuja_name());
        ((TextView) findViewById(R.id.tvPujaAddress)).setText(puja.getAddress());
        // An empty or missing count is shown as "(0)", as in the puja lists.
        String[] counts = {puja.getR1(), puja.getR2(), puja.getR3(), puja.getR4(), puja.getR5()};
        // Must stay in step with counts: position i of one belongs to position i of the other, so
        // r1 goes to tvRating1.
        int[] ratingViews = {R.id.tvRating1, R.id.tvRating2, R.id.tvRating3, R.id.tvRating4, R.id.tvRating5};
        for (int i = 0; i < counts.length; i++) {
            ((TextView) findViewById(ratingViews[i])).setText("(" + (TextUtils.isEmpty(counts[i]) ? "0" : counts[i]) + ")");
        }

        findViewById(R.id.btnWishList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHandler db = new DatabaseHandler(PujaDashboard_Activity.this);
                // A lookup that gives null or "" counts as not yet stored; any non-empty answer
                // counts as already stored, and nothing is added.
                if (TextUtils.isEmpty(db.getWishListOne(puja.getPuja_id()))) {
                    db.addWishList(puja.getPuja_id(), puja.getPuja_name(), puja.getAddress());
                    Toast.makeText(PujaDashboard_Activity.this, "Added to your Wish List", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PujaDashboard_Activity.this, "Already in your Wish List", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rvImage = findViewById(R.id.rvImage);
        rvImage.setLayoutManager(new LinearLayoutManager(this));
        // Must come after rvImage is found and given its layout manager, since the reply sets its
        // adapter there.
        getImages();
    }

    private void getImages() {
        // Offline, only the alert shows and rvImage gets no adapter, so the list stays empty.
        if (!CGlobal.getInstance().isConnected(this)) {
            showOfflineAlert();
            return;
        }
        PostInterface api = new Retrofit.Builder()
                .baseUrl("http://pujaapi.example/pujaapi/v1/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build().create(PostInterface.class);
        // No progress dialog is shown for this call; the images appear when the reply is parsed.
        api.getPujaImages(puja.getPuja_id()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    getImagesResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed call only logs, leaving rvImage without an adapter.
                Log.i("onEmptyResponse", "Returned empty response");
            }
        });
    }

    private void getImagesResponse(String value) {
        ArrayList<String> names = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(value);
            String status = CGlobal.getInstance().isNullNotDefined(obj, "status") ? "" : obj.getString("status");
            // Any status other than "1" gives an empty list of names.
            if (status.equals("1")) {
                JSONArray images = obj.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    // Each entry is read as a string, so a number in the array comes through as
                    // its text.
                    names.add(images.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when parsing failed part way, so the names read before the error are still
        // shown.
        rvImage.setAdapter(new ImageList_Adapter(this, names));
    }
}
