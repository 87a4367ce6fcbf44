/*
 * Shows the pujas of one district, fetched from a web API, along with a district spinner, a search
 * box that filters the list by name, and a collapsible panel of explore buttons. Each onResume
 * requests both the district list and the puja list for the district id saved in persistent
 * preferences, and the two requests share one progress dialog. When the district reply arrives,
 * the spinner is filled and moved to the saved district. Choosing a district with a nonempty id
 * fetches its list again and saves that id. Parsed pujas are kept in dataModelArrays, and filter
 * passes narrowed copies of it to the adapter.
 */
package com.draledex.elegant.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.adapter.DistrictList_Adapter;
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

/**
 * The screen state is all in fields: views bound in onCreate, lists filled by the two response
 * parsers, and the shared progress dialog created in onResume.
 */
public class Index_Activity extends NavigationBar_Activity {
    RecyclerView rvIndex;
    LinearLayout llExplore;
    TextView tvNearByPuja, tvExploreOut, tvExploreIn;
    TextView tvPopularPandal, tvBar, tvHotel, tvRestaurant, tvCafes, tvBus, tvMetro;
    ProgressDialog progressdialog;
    IndexList_Adapter indexList_Adapter;
    ImageView ivAboutUs;
    EditText etSearch;
    Spinner spinner_block;

    /**
     * Full, unfiltered puja list from the last parsed reply, rebuilt by each getIndexResponse;
     * filter only reads it, so clearing the search text brings every entry back.
     */
    ArrayList<DataModel> dataModelArrays;

    /**
     * Scratch values that getIndexResponse overwrites for each array element before copying them
     * into that element's DataModel.
     */
    String puja_id, puja_name, address, latitude, longitude;
    /**
     * Rating scratch values, assigned and copied only when an element carries a rating object.
     */
    String r1, r2, r3, r4, r5;

    /**
     * District entries in spinner order, where position 0 is the placeholder; onItemSelected
     * indexes this list with the spinner position.
     */
    ArrayList<DataModel> dataModelArraysDistrict;
    /**
     * districtId holds the last spinner choice; the others are scratch values overwritten for each
     * element by getDistrictResponse.
     */
    String districtId, district_id, district_title, zone_id, state_id, cluster_id, dstatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);
        create("");

        tvExploreOut = findViewById(R.id.tvExploreOut);
        tvExploreIn = findViewById(R.id.tvExploreIn);
        tvBar = findViewById(R.id.tvBar);
        tvHotel = findViewById(R.id.tvHotel);
        tvRestaurant = findViewById(R.id.tvRestaurant);
        tvCafes = findViewById(R.id.tvCafes);
        tvBus = findViewById(R.id.tvBus);
        tvMetro = findViewById(R.id.tvMetro);
        tvNearByPuja = findViewById(R.id.tvNearByPuja);
        etSearch = findViewById(R.id.etSearch);
        spinner_block = findViewById(R.id.spinner_block);
        rvIndex = findViewById(R.id.rvIndex);
        llExplore = findViewById(R.id.llExplore);
        // The explore panel starts collapsed; tvExploreOut and tvExploreIn swap visibility so that
        // only the one matching the panel state is shown.
        llExplore.setVisibility(View.GONE);

        TextView tvHome = findViewById(R.id.tvHome);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fresh instance of this same screen on top of the current one, which
                // runs onCreate and onResume again and so fetches both lists again.
                Intent intent = new Intent(Index_Activity.this, Index_Activity.class);
                startActivity(intent);
            }
        });

        ivAboutUs = findViewById(R.id.ivAboutUs);
        ivAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Index_Activity.this, AboutUs_Activity.class);
                startActivity(intent);
            }
        });

        tvPopularPandal = findViewById(R.id.tvPopularPandal);
        tvPopularPandal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Index_Activity.this, PopularPandals_Activity.class);
                startActivity(intent);
            }
        });

        tvExploreOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llExplore.setVisibility(View.VISIBLE);
                tvExploreIn.setVisibility(View.VISIBLE);
                tvExploreOut.setVisibility(View.GONE);
            }
        });

        tvExploreIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llExplore.setVisibility(View.GONE);
                tvExploreIn.setVisibility(View.GONE);
                tvExploreOut.setVisibility(View.VISIBLE);
            }
        });

        tvNearByPuja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Index_Activity.this, NearByPuja_Activity.class);
                startActivity(intent);
            }
        });

        tvBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Index_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                // Each explore button stores its own code, "1" to "6", under the same preference
                // key before RestaurantList_Activity reads it; commit writes synchronously, so the
                // value is stored before this handler returns.
                CGlobal.getInstance().getPersistentPreferenceEditor(Index_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "1").commit();
                // Runs the collapse handler so the panel is closed when the user comes back to
                // this screen.
                tvExploreIn.callOnClick();
            }
        });

        tvHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Index_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                CGlobal.getInstance().getPersistentPreferenceEditor(Index_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "2").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Index_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                CGlobal.getInstance().getPersistentPreferenceEditor(Index_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "3").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvCafes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Index_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                CGlobal.getInstance().getPersistentPreferenceEditor(Index_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "4").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Index_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                CGlobal.getInstance().getPersistentPreferenceEditor(Index_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "5").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Index_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);
                CGlobal.getInstance().getPersistentPreferenceEditor(Index_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "6").commit();
                tvExploreIn.callOnClick();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters after every edit, so each keystroke rebuilds the shown list from the
                // full one.
                filter(editable.toString());
            }
        });

    }

    /**
     * Keeps the entries whose name contains text, ignoring case; for example "kali" matches "Kali
     * Bari Puja", and an empty text keeps every entry because every string contains "".
     */
    void filter(String text) {
        // the list is not loaded yet
        if (dataModelArrays == null || indexList_Adapter == null) {
            return;
        }
        ArrayList<DataModel> temp = new ArrayList<>();
        for (DataModel d : dataModelArrays) {
            // Names are never null here because getIndexResponse stores "" for a missing
            // puja_name, and such an entry only matches an empty text.
            if (d.getPuja_name().toUpperCase().contains(text.toUpperCase())) {
                temp.add(d);
            }
        }
        // An empty result shows the alert on every keystroke that still matches nothing, and the
        // adapter below is still given the empty list, so the view clears.
        if (temp.size() == 0) {

            new AlertDialog.Builder(this)
                    .setMessage("Sorry, no Pandals founds. You might want to try searching in another district.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        //update recyclerview
        indexList_Adapter.updateList(temp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is made on the first resume and kept. getDistrict and getIndex both show this
        // same dialog, and the first response to arrive dismisses it for both.
        if (progressdialog == null) {
            progressdialog = new ProgressDialog(Index_Activity.this);
            progressdialog.setMessage("Please Wait....");
        }
        getDistrict();
        // Runs before the district reply can move the spinner, so the first list shown is for the
        // saved id, or for the default when nothing is saved yet.
        String district_id = CGlobal.getInstance().getPersistentPreference(Index_Activity.this).getString("PREFS_DISTRICT_ID", "305");
        getIndex(district_id);
    }

    //Index

    private void getIndex(String districtId) {
        if (CGlobal.getInstance().isConnected(Index_Activity.this)) {
            // show can throw when the window is no longer valid, for example after the screen has
            // closed, and catching it lets the request still be sent.
            try {
                progressdialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The scalars converter makes the body arrive as the raw JSON string, which
            // getIndexResponse then parses by hand.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://pujaapi.example/pujaapi/v1/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();

            //creating an anonymous callback

            final PostInterface api = retrofit.create(PostInterface.class);
            Call<String> call = api.getPujaList(districtId);

            // On Android, Retrofit delivers these callbacks on the main thread, so they can touch
            // the dialog and the views directly.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("Responsestring", String.valueOf(response.body()));
                    // The dialog is dismissed before the status check, so an unsuccessful HTTP
                    // reply only hides it and leaves the current list and adapter as they were.
                    progressdialog.dismiss();
                    //Checking if the response is successful or not
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Log.i("onSuccess", response.body().toString());

                            String jsonresponse = response.body().toString();
                            getIndexResponse(jsonresponse);

                        } else {
                            Log.i("onEmptyResponse", "Returned empty response");
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network or conversion failure only hides the dialog; no retry is made and
                    // the list is left unchanged.
                    Log.i("onEmptyResponse", "Returned empty response");
                    progressdialog.dismiss();
                }
            });

        } else {
            // Without a connection no request is made and the dialog is not shown; onResume calls
            // both fetchers, so two identical alerts can appear.
            new AlertDialog.Builder(Index_Activity.this)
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

    private void getIndexResponse(String value) {
        try {
            // The list is replaced before parsing, so a status other than "1" or an exception on
            // the first element leaves an empty list, which the adapter below then shows.
            dataModelArrays = new ArrayList<DataModel>();
            JSONObject obj = new JSONObject(value);
            // isNullNotDefined treats a missing key or a JSON null as absent, so status becomes ""
            // and fails the equals check.
            String status = (CGlobal.getInstance().isNullNotDefined(obj, "status")) ? "" : obj.getString("status");
            if (status.equals("1")) {
                // getJSONArray throws when the key is missing or is not an array, so that case
                // ends in the catch below rather than reaching the else path.
                if (obj.getJSONArray("pujaList") != null) {
                    JSONArray array = obj.getJSONArray("pujaList");
                    for (int i = 0; i < array.length(); i++) {
                        DataModel dataModel = new DataModel();
                        JSONObject innerOBJ = array.getJSONObject(i);
                        puja_id = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "puja_id")) ? "" : innerOBJ.getString("puja_id");
                        puja_name = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "puja_name")) ? "" : innerOBJ.getString("puja_name");
                        address = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "address")) ? "" : innerOBJ.getString("address");
                        latitude = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "latitude")) ? "" : innerOBJ.getString("latitude");
                        longitude = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "longitude")) ? "" : innerOBJ.getString("longitude");
                        dataModel.setPuja_id(puja_id);
                        dataModel.setPuja_name(puja_name);
                        dataModel.setAddress(address);
                        // An empty coordinate becomes 0.0; a non-numeric one makes parseDouble
                        // throw, which ends the loop in the catch and keeps only the elements
                        // parsed before it.
                        if (TextUtils.isEmpty(latitude)) {
                            dataModel.setLatitude(0.0);
                        } else {
                            dataModel.setLatitude(Double.parseDouble(latitude));
                        }

                        if (TextUtils.isEmpty(longitude)) {
                            dataModel.setLongitude(0.0);
                        } else {
                            dataModel.setLongitude(Double.parseDouble(longitude));
                        }
                        // "rating" is the string "false" when the puja has no ratings
                        if (!innerOBJ.getString("rating").equals("false")) {
                            // getString on an object returns its JSON text, which is never
                            // "false", so this branch reads objects such as {"r1":"4","r2":"2"},
                            // storing r1 "4", r2 "2" and "" for the absent r3 to r5; a missing
                            // rating key throws and ends the parse.
                            JSONObject rating = innerOBJ.getJSONObject("rating");
                            r1 = (CGlobal.getInstance().isNullNotDefined(rating, "r1")) ? "" : rating.getString("r1");
                            r2 = (CGlobal.getInstance().isNullNotDefined(rating, "r2")) ? "" : rating.getString("r2");
                            r3 = (CGlobal.getInstance().isNullNotDefined(rating, "r3")) ? "" : rating.getString("r3");
                            r4 = (CGlobal.getInstance().isNullNotDefined(rating, "r4")) ? "" : rating.getString("r4");
                            r5 = (CGlobal.getInstance().isNullNotDefined(rating, "r5")) ? "" : rating.getString("r5");
                            dataModel.setR1(r1);
                            dataModel.setR2(r2);
                            dataModel.setR3(r3);
                            dataModel.setR4(r4);
                            dataModel.setR5(r5);
                        }
                        // An element is added only after all of its fields parse, so a failing
                        // element is never stored half filled.
                        dataModelArrays.add(dataModel);
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is built even after an exception, from whatever entries were parsed, and the
        // search text is not applied again, so any old filter is lost until the next edit.
        indexList_Adapter = new IndexList_Adapter(this, dataModelArrays);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvIndex.setLayoutManager(linearLayoutManager);
        rvIndex.setItemAnimator(new DefaultItemAnimator());

        rvIndex.setAdapter(indexList_Adapter);
        // Also dismisses the dialog for the district request, since both share it.
        progressdialog.dismiss();
    }

    //District
    private void getDistrict() {
        if (CGlobal.getInstance().isConnected(Index_Activity.this)) {
            try {
                progressdialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://pujaapi.example/pujaapi/v1/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();

            //creating an anonymous callback

            final PostInterface api = retrofit.create(PostInterface.class);
            Call<String> call = api.getAreaAccess();

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("Responsestring", String.valueOf(response.body()));
                    progressdialog.dismiss();
                    //Checking if the response is successful or not
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Log.i("onSuccess", response.body().toString());

                            String jsonresponse = response.body().toString();
                            getDistrictResponse(jsonresponse);

                        } else {
                            Log.i("onEmptyResponse", "Returned empty response");
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.i("onEmptyResponse", "Returned empty response");
                    progressdialog.dismiss();
                }
            });

        } else {
            new AlertDialog.Builder(Index_Activity.this)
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

    private void getDistrictResponse(String value) {
        try {
            // Each reply starts a new list, so the spinner and its listener always read one
            // consistent list.
            dataModelArraysDistrict = new ArrayList<DataModel>();
            JSONObject obj = new JSONObject(value);
            String status = (CGlobal.getInstance().isNullNotDefined(obj, "status")) ? "" : obj.getString("status");
            if (status.equals("1")) {
                // As in getIndexResponse, a missing "district" key throws into the catch, and the
                // spinner then keeps its previous adapter.
                if (obj.getJSONArray("district") != null) {
                    JSONArray array = obj.getJSONArray("district");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject innerOBJ = array.getJSONObject(i);
                        district_id = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "district_id")) ? "" : innerOBJ.getString("district_id");
                        district_title = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "district_title")) ? "" : innerOBJ.getString("district_title");
                        zone_id = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "zone_id")) ? "" : innerOBJ.getString("zone_id");
                        state_id = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "state_id")) ? "" : innerOBJ.getString("state_id");
                        cluster_id = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "cluster_id")) ? "" : innerOBJ.getString("cluster_id");
                        dstatus = (CGlobal.getInstance().isNullNotDefined(innerOBJ, "dstatus")) ? "" : innerOBJ.getString("dstatus");
                        DataModel dataModel = new DataModel();
                        dataModel.setDistrict_id(district_id);
                        dataModel.setDistrict_title(district_title);
                        dataModel.setZone_id(zone_id);
                        dataModel.setState_id(state_id);
                        dataModel.setCluster_id(cluster_id);
                        dataModel.setDstatus(dstatus);
                        dataModelArraysDistrict.add(dataModel);
                    }
                    // placeholder entry shown first in the spinner
                    DataModel dataModel = new DataModel();
                    // This entry has only a title set, so its district id is whatever DataModel
                    // holds by default.
                    dataModel.setDistrict_title("District");
                    // Inserting at 0 shifts each parsed district down by one: the district at JSON
                    // index 2 sits at spinner position 3.
                    dataModelArraysDistrict.add(0, dataModel);
                    DistrictList_Adapter districtListAdapter = new DistrictList_Adapter(this, dataModelArraysDistrict);
                    spinner_block.setAdapter(districtListAdapter);
                    spinner_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            // The spinner position is also the list index because the adapter was
                            // built from this same list.
                            districtId = dataModelArraysDistrict.get(i).getDistrict_id();

                            // An entry with a null or empty id starts no request and leaves the
                            // saved id unchanged.
                            if (!TextUtils.isEmpty(districtId)) {
                                getIndex(districtId);
                                // Saving the id here is what lets onResume and the next district
                                // reply restore this choice.
                                CGlobal.getInstance().getPersistentPreferenceEditor(Index_Activity.this).putString("PREFS_DISTRICT_ID", districtId).commit();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    // Read again after the listener is set, so the selection below fires
                    // onItemSelected, which fetches that district's list once more and saves the
                    // same id.
                    String savedDistrict = CGlobal.getInstance().getPersistentPreference(Index_Activity.this).getString("PREFS_DISTRICT_ID", "305");

                    // The loop does not stop at a match, so with duplicate ids the last one is
                    // chosen; if nothing matches, the spinner stays at its current position,
                    // normally the placeholder.
                    for (int k = 0; k < dataModelArraysDistrict.size(); k++) {
                        if (savedDistrict.equals(dataModelArraysDistrict.get(k).getDistrict_id())) {
                            spinner_block.setSelection(k);
                        }
                    }


                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** A reply that comes after the screen is gone finds its dialog already dismissed. */
    @Override
    protected void onDestroy() {
        // Relies on onResume having created the dialog, which Android guarantees when the activity
        // has been resumed before it is destroyed.
        progressdialog.dismiss();
        super.onDestroy();
    }
}
