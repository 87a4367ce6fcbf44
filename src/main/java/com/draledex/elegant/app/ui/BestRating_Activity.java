/*
 * Shows a list of rated puja entries fetched from a remote API, along with navigation links and a
 * collapsible panel of nearby-place categories. onCreate binds the views and click handlers.
 * onResume builds the shared progress dialog once and then calls getBestRating. getBestRating
 * checks connectivity and sends an asynchronous Retrofit request whose raw String body goes to
 * getBestRatingResponse. That method parses the JSON into DataModel objects and installs a new
 * IndexList_Adapter on the RecyclerView. The dialog is created only in onResume, so getBestRating
 * and both Retrofit callbacks depend on onResume having run first.
 */
package com.draledex.elegant.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.adapter.IndexList_Adapter;
import com.draledex.elegant.app.modal.DataModel;
import com.draledex.elegant.app.util.CGlobal;
import com.draledex.elegant.app.util.PostInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BestRating_Activity extends NavigationBar_Activity{

    TextView tvExploreIn,tvHotel,tvRestaurant,tvCafes,tvBar,tvBus,tvMetro,tvExploreOut;
    LinearLayout llExplore;
    RecyclerView rvIndex;
    ProgressDialog progressdialog;
    /**
     * Replaced by a new list on every parse, even when the status check later fails, so it holds
     * only the entries of the latest response.
     */
    ArrayList<DataModel> dataModelArrays;
    /**
     * These act as scratch values for the entry currently being parsed; each is overwritten on
     * every loop pass and read right away, so after a parse they hold the last entry's values.
     */
    String puja_id, puja_name, address, latitude, longitude,r1,r2,r3,r4,r5;

    ImageView ivAboutUs;

    TextView tvPopularPandal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_rating_activity);
        create("");

        tvExploreOut=findViewById(R.id.tvExploreOut);
        tvExploreIn=findViewById(R.id.tvExploreIn);

        tvBar=findViewById(R.id.tvBar);
        tvHotel=findViewById(R.id.tvHotel);
        tvRestaurant=findViewById(R.id.tvRestaurant);
        tvCafes=findViewById(R.id.tvCafes);
        tvBus=findViewById(R.id.tvBus);
        tvMetro=findViewById(R.id.tvMetro);
        rvIndex=findViewById(R.id.rvIndex);
        llExplore=findViewById(R.id.llExplore);
        // The explore panel starts collapsed, so only tvExploreOut is meant to be visible until
        // the user opens it.
        llExplore.setVisibility(View.GONE);
        findViewById(R.id.tvHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home=new Intent(BestRating_Activity.this,Index_Activity.class);
                startActivity(home);
            }
        });
        findViewById(R.id.tvNearByPuja).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nearbypuja=new Intent(BestRating_Activity.this, NearByPuja_Activity.class);
                startActivity(nearbypuja);
            }
        });

        ivAboutUs=findViewById(R.id.ivAboutUs);
        ivAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutus=new Intent(BestRating_Activity.this, AboutUs_Activity.class);
                startActivity(aboutus);
            }
        });


        tvPopularPandal=findViewById(R.id.tvPopularPandal);
        tvPopularPandal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent popular=new Intent(BestRating_Activity.this, PopularPandals_Activity.class);
                startActivity(popular);
            }
        });


        // Opening the panel swaps which toggle is visible, so exactly one of tvExploreOut and
        // tvExploreIn shows at a time.
        tvExploreOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llExplore.setVisibility(View.VISIBLE);
                tvExploreIn.setVisibility(View.VISIBLE);
                tvExploreOut.setVisibility(View.GONE);
            }
        });

        // Closing reverses the open handler; the six category handlers below also invoke it to
        // fold the panel after launching a list.
        tvExploreIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llExplore.setVisibility(View.GONE);
                tvExploreIn.setVisibility(View.GONE);
                tvExploreOut.setVisibility(View.VISIBLE);

            }
        });

        // Each of the six categories opens the same RestaurantList_Activity and differs only in
        // the code it stores under PREFS_SELECT_EXPLORE_NEARBY: tvBar stores "1", tvHotel "2",
        // tvRestaurant "3", tvCafes "4", tvBus "5" and tvMetro "6". startActivity only queues the
        // launch, so the synchronous commit has finished before the new screen starts on the main
        // thread. callOnClick then collapses the panel, so it is closed when the user comes back.
        tvBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent restaurantDis=new Intent(BestRating_Activity.this,RestaurantList_Activity.class);
                startActivity(restaurantDis);
                // commit writes to storage before returning, unlike apply, so the code is already
                // saved by the time it is needed.
                CGlobal.getInstance().getPersistentPreferenceEditor(BestRating_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY","1").commit();
                tvExploreIn.callOnClick();
            }
        });
        tvHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent restaurantDis=new Intent(BestRating_Activity.this,RestaurantList_Activity.class);
                startActivity(restaurantDis);
                CGlobal.getInstance().getPersistentPreferenceEditor(BestRating_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY","2").commit();
                tvExploreIn.callOnClick();
            }
        });
        tvRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent restaurantDis=new Intent(BestRating_Activity.this,RestaurantList_Activity.class);
                startActivity(restaurantDis);
                CGlobal.getInstance().getPersistentPreferenceEditor(BestRating_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY","3").commit();
                tvExploreIn.callOnClick();
            }
        });
        tvCafes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent restaurantDis=new Intent(BestRating_Activity.this,RestaurantList_Activity.class);
                startActivity(restaurantDis);
                CGlobal.getInstance().getPersistentPreferenceEditor(BestRating_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY","4").commit();
                tvExploreIn.callOnClick();
            }
        });
        tvBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent restaurantDis=new Intent(BestRating_Activity.this,RestaurantList_Activity.class);
                startActivity(restaurantDis);
                CGlobal.getInstance().getPersistentPreferenceEditor(BestRating_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY","5").commit();
                tvExploreIn.callOnClick();
            }
        });
        tvMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent restaurantDis=new Intent(BestRating_Activity.this,RestaurantList_Activity.class);
                startActivity(restaurantDis);
                CGlobal.getInstance().getPersistentPreferenceEditor(BestRating_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY","6").commit();
                tvExploreIn.callOnClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh request runs on every resume, with the dialog made on the first, so coming back
        // from another screen reloads the list.
        if (progressdialog == null) {
            progressdialog = new ProgressDialog(this);
            progressdialog.setMessage("Please Wait....");
        }
        getBestRating();
    }

    private void getBestRating() {
            // When offline, no request is made and an alert is shown instead, and the list already
            // on screen stays as it was.
            if (CGlobal.getInstance().isConnected(BestRating_Activity.this)) {
                // Any exception from showing the dialog is only printed, and the request goes
                // ahead without a visible spinner.
                try {
                    progressdialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The scalars converter hands the body over as a raw String, which
                // getBestRatingResponse parses by hand.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("http://api.example/pujaapi/v1/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .build();

                PostInterface api = retrofit.create(PostInterface.class);
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // both callbacks back on the main thread. That is why onResponse can go straight
                // on to change views.
                Call<String> call = api.getRatingList();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.i("Responsestring", String.valueOf(response.body()));
                        // The dialog is dismissed before the status check, so it closes for error
                        // responses too. An HTTP error status falls through with no message and
                        // leaves the list unchanged.
                        progressdialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                Log.i("onSuccess", response.body().toString());
                                String jsonresponse = response.body().toString();
                                getBestRatingResponse(jsonresponse);
                            } else {
                                Log.i("onEmptyResponse", "Returned empty response");
                            }
                        }
                    }

                    // Network or conversion failures only log and close the dialog; the list shown
                    // earlier, if any, stays.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.i("onEmptyResponse", "Returned empty response");
                        progressdialog.dismiss();
                    }
                });
            } else {
                new AlertDialog.Builder(BestRating_Activity.this)
                        .setMessage("Please check your Internet connection. Please try again")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

    }
    /**
     * Expects an object like {"status":"1","pujaList":[...]} and fills the list only when status
     * is exactly the string "1". A missing status becomes "", which fails that test, so nothing is
     * shown. Any exception from the steps below goes to the catch, which leaves the RecyclerView
     * as it was.
     */
    private void getBestRatingResponse(String response) {

        try {
            dataModelArrays = new ArrayList<DataModel>();
            JSONObject jsonobject = new JSONObject(response);
            String status = CGlobal.getInstance().isNullNotDefined(jsonobject, "status") ? "" : jsonobject.getString("status");
            if (status.equals("1")) {
                // org.json throws rather than returning null when pujaList is absent or not an
                // array, so that case ends in the catch, not in the else path.
                if (jsonobject.getJSONArray("pujaList") != null) {
                    JSONArray pujaList = jsonobject.getJSONArray("pujaList");
                    for (int i = 0; i < pujaList.length(); i++) {
                        DataModel dataModel = new DataModel();
                        JSONObject jsonobject1 = pujaList.getJSONObject(i);
                        // Each missing or null field falls back to "" through isNullNotDefined
                        // instead of throwing.
                        puja_id = CGlobal.getInstance().isNullNotDefined(jsonobject1, "puja_id") ? "" : jsonobject1.getString("puja_id");
                        puja_name = CGlobal.getInstance().isNullNotDefined(jsonobject1, "puja_name") ? "" : jsonobject1.getString("puja_name");
                        address = CGlobal.getInstance().isNullNotDefined(jsonobject1, "address") ? "" : jsonobject1.getString("address");
                        latitude = CGlobal.getInstance().isNullNotDefined(jsonobject1, "latitude") ? "" : jsonobject1.getString("latitude");
                        longitude = CGlobal.getInstance().isNullNotDefined(jsonobject1, "longitude") ? "" : jsonobject1.getString("longitude");
                        dataModel.setPuja_id(puja_id);
                        dataModel.setPuja_name(puja_name);
                        dataModel.setAddress(address);
                        // An empty latitude becomes 0.0, and a value such as "22.57" parses to
                        // 22.57. A non-numeric value throws NumberFormatException, which aborts
                        // the whole parse, so no entries are shown.
                        if (TextUtils.isEmpty(latitude)) {
                            dataModel.setLatitude(0.00);
                        } else {
                            dataModel.setLatitude(Double.parseDouble(latitude));
                        }
                        if (TextUtils.isEmpty(longitude)) {
                            dataModel.setLongitude(0.00);
                        } else {
                            dataModel.setLongitude(Double.parseDouble(longitude));
                        }

                        // rating is either the literal false or an object with keys r1 to r5.
                        // getString turns a boolean false into "false", so only an object reaches
                        // getJSONObject. A missing rating key throws and aborts the parse.
                        if(!jsonobject1.getString("rating").equals("false")){
                            JSONObject rating = jsonobject1.getJSONObject("rating");
                                r1 = CGlobal.getInstance().isNullNotDefined(rating, "r1") ? "" : rating.getString("r1");
                                r2 = CGlobal.getInstance().isNullNotDefined(rating, "r2") ? "" : rating.getString("r2");
                                r3 = CGlobal.getInstance().isNullNotDefined(rating, "r3") ? "" : rating.getString("r3");
                                r4 = CGlobal.getInstance().isNullNotDefined(rating, "r4") ? "" : rating.getString("r4");
                                r5 = CGlobal.getInstance().isNullNotDefined(rating, "r5") ? "" : rating.getString("r5");
                                // When rating is false these setters are skipped, so the DataModel
                                // keeps whatever default it has for r1 to r5.
                                dataModel.setR1(r1);
                                dataModel.setR2(r2);
                                dataModel.setR3(r3);
                                dataModel.setR4(r4);
                                dataModel.setR5(r5);

                        }
                        // Entries are added in the order of pujaList, and the adapter shows them
                        // in that order.
                        dataModelArrays.add(dataModel);
                    }
                }
                // A new adapter and layout manager are installed on every successful parse. This
                // replaces the previous list outright, and a pujaList of length zero shows an
                // empty list.
                IndexList_Adapter adapter = new IndexList_Adapter(BestRating_Activity.this,dataModelArrays);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(BestRating_Activity.this);
                rvIndex.setLayoutManager(mLayoutManager);
                rvIndex.setItemAnimator(new DefaultItemAnimator());
                rvIndex.setAdapter(adapter);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This second dismiss, after the one in onResponse, closes the dialog once the list is
        // shown or the parse fails.
        progressdialog.dismiss();
    }

    /** A reply that comes after the screen is gone finds its dialog already dismissed. */
    @Override
    protected void onDestroy() {
        // Dismissing here ties the dialog's lifetime to this screen, so it does not stay attached
        // to a window that is being torn down.
        progressdialog.dismiss();
        super.onDestroy();
    }
}
