/*
 * Shows a list of popular pujas fetched from a web service, next to the navigation links and the
 * collapsible Explore panel that the time-table screen also has. onCreate only binds views and
 * click handlers; the list is requested in onResume through getPopularPandel. That method shows a
 * progress dialog and enqueues a Retrofit call whose body arrives as raw text, which
 * getPopularPandelResponse turns into DataModel rows for a fresh IndexList_Adapter on rvIndex. The
 * progress dialog is shared state: it is created once in onResume and dismissed on each reply path
 * and in onDestroy.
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

public class PopularPandals_Activity extends NavigationBar_Activity
{
    TextView tvExploreOut,tvExploreIn,tvBar,tvHotel,tvRestaurant,tvCafes,tvBus,tvMetro,tvPopularPandal;
    ImageView ivAboutUs;
    ProgressDialog progressdialog;
    /**
     * Replaced with a new list on each parse and handed to the adapter, so a reload never appends
     * to the rows of an earlier one.
     */
    ArrayList<DataModel> dataModelArrays;
    /**
     * Holds the six category buttons; it starts hidden and is toggled by tvExploreOut and
     * tvExploreIn.
     */
    LinearLayout llExplore;
    RecyclerView rvIndex;

    /**
     * Scratch holders for the entry being parsed; each is overwritten per entry and copied into
     * that entry's DataModel.
     */
    String puja_id,puja_name,address,latitude,longitude,r1,r2,r3,r4,r5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popular_activity);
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

        // Collapsed at start so the panel opens only on a tap of tvExploreOut; the two toggle
        // handlers below swap which of tvExploreOut and tvExploreIn is visible.
        llExplore.setVisibility(View.GONE);

        TextView tvHome=findViewById(R.id.tvHome);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PopularPandals_Activity.this, Index_Activity.class);
                startActivity(intent);
            }
        });

        TextView tvNearByPuja=findViewById(R.id.tvNearByPuja);
        tvNearByPuja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PopularPandals_Activity.this, NearByPuja_Activity.class);
                startActivity(intent);
            }
        });

        ivAboutUs=findViewById(R.id.ivAboutUs);
        ivAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PopularPandals_Activity.this, AboutUs_Activity.class);
                startActivity(intent);
            }
        });

        tvPopularPandal=findViewById(R.id.tvPopularPandal);
        tvPopularPandal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens another instance of this same screen, which fetches the list anew in its
                // own onResume.
                Intent intent=new Intent(PopularPandals_Activity.this, PopularPandals_Activity.class);
                startActivity(intent);
            }
        });

        // Expands the panel and swaps the button to its collapse form; the tvExploreIn handler
        // reverses each of these three changes.
        tvExploreOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                llExplore.setVisibility(View.VISIBLE);
                tvExploreIn.setVisibility(View.VISIBLE);
                tvExploreOut.setVisibility(View.GONE);
            }
        });

        tvExploreIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                llExplore.setVisibility(View.GONE);
                tvExploreIn.setVisibility(View.GONE);
                tvExploreOut.setVisibility(View.VISIBLE);
            }
        });

        // Each of the six category buttons opens the same RestaurantList_Activity and passes the
        // chosen category only through the persistent preference PREFS_SELECT_EXPLORE_NEARBY, with
        // codes "1" for Bar through "6" for Metro. A new category needs a code not used by these
        // six.
        tvBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PopularPandals_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                // commit writes synchronously, so the code is stored before this handler returns,
                // and so before the launched screen can run on the same main thread. callOnClick
                // then folds the panel back as if tvExploreIn were tapped.
                CGlobal.getInstance().getPersistentPreferenceEditor(PopularPandals_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "1").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PopularPandals_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                CGlobal.getInstance().getPersistentPreferenceEditor(PopularPandals_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "2").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PopularPandals_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                CGlobal.getInstance().getPersistentPreferenceEditor(PopularPandals_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "3").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvCafes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PopularPandals_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                CGlobal.getInstance().getPersistentPreferenceEditor(PopularPandals_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "4").commit();
                tvExploreIn.callOnClick();

            }
        });

        tvBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PopularPandals_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                CGlobal.getInstance().getPersistentPreferenceEditor(PopularPandals_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "5").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PopularPandals_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                CGlobal.getInstance().getPersistentPreferenceEditor(PopularPandals_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "6").commit();
                tvExploreIn.callOnClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new request is made on every resume, with the dialog made on the first. The list
        // therefore reloads each time the user returns to this screen, not only when it is first
        // created.
        if (progressdialog == null) {
            progressdialog = new ProgressDialog(PopularPandals_Activity.this);
            progressdialog.setMessage("Please Wait....");
        }

        getPopularPandel();
    }

    /**
     * When CGlobal reports no connection, it only shows an alert. Otherwise it shows the dialog
     * and enqueues the request, and the list is built later in the callback, not before this
     * method returns.
     */
    private void getPopularPandel()
    {
        if (CGlobal.getInstance().isConnected(PopularPandals_Activity.this))
        {
            // A failure to show the dialog is only logged, so the request still goes out.
            try {
                progressdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The scalars converter returns the body as an unparsed String, which
            // getPopularPandelResponse then parses with org.json.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://puja-server.example/pujaapi/v1/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();

            PostInterface service = retrofit.create(PostInterface.class);
            Call<String> call = service.getPopularPujaList();
            // Retrofit on Android delivers these callbacks on the main thread, which lets
            // onResponse touch the dialog and views directly.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {
                    Log.i("Responsestring", String.valueOf(response.body()));
                    // Dismissed before any checks, so an unsuccessful status code or a null body
                    // ends with the dialog gone and the current list left as it was.
                    progressdialog.dismiss();
                    if (response.isSuccessful())
                    {
                        if (response.body() != null)
                        {
                            Log.i("onSuccess", response.body().toString());

                            String jsonresponse = response.body().toString();
                            getPopularPandelResponse(jsonresponse);
                        }
                        else
                        {
                            Log.i("onEmptyResponse", "Returned empty response");
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call,Throwable t)
                {
                    // A network or conversion failure only logs and dismisses the dialog; the user
                    // gets no message and the list is left unchanged.
                    Log.i("onEmptyResponse", "Returned empty response");
                    progressdialog.dismiss();

                }
            });
        }
        else
        {
            new AlertDialog.Builder(PopularPandals_Activity.this)
                    .setMessage("Please check your Internet connection. Please try again")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Builds the list only when status is the string "1". A missing or null status becomes "", and
     * any other value leaves the recycler view untouched. Any parse error lands in the catch, such
     * as a missing pujaList or rating key or a non-numeric coordinate, so one bad entry discards
     * the whole reply.
     */
    private void getPopularPandelResponse(String jsonresponse)
    {
        String statusValue = "";
        try
        {
            dataModelArrays = new ArrayList<>();
            JSONObject rootObj = new JSONObject(jsonresponse);
            statusValue = CGlobal.getInstance().isNullNotDefined(rootObj, "status") ? "" : rootObj.getString("status");

            if (statusValue.equals("1"))
            {
                // getJSONArray throws instead of returning null when pujaList is absent, so a
                // reply without it ends in the catch.
                if (rootObj.getJSONArray("pujaList") !=null)
                {
                    JSONArray jsonpopularPujaListArray = rootObj.getJSONArray("pujaList");
                    // An empty array still reaches the adapter code below, which then installs an
                    // empty list.
                    for (int i = 0; i < jsonpopularPujaListArray.length(); i++)
                    {
                        DataModel dataModel = new DataModel();

                        JSONObject objData = jsonpopularPujaListArray.getJSONObject(i);
                        puja_id = CGlobal.getInstance().isNullNotDefined(objData, "puja_id") ? "" : objData.getString("puja_id");
                        puja_name = CGlobal.getInstance().isNullNotDefined(objData, "puja_name") ? "" : objData.getString("puja_name");
                        address = CGlobal.getInstance().isNullNotDefined(objData, "address") ? "" : objData.getString("address");
                        latitude = CGlobal.getInstance().isNullNotDefined(objData, "latitude") ? "" : objData.getString("latitude");
                        longitude = CGlobal.getInstance().isNullNotDefined(objData, "longitude") ? "" : objData.getString("longitude");

                        dataModel.setPuja_id(puja_id);
                        dataModel.setPuja_name(puja_name);
                        dataModel.setAddress(address);
                        // A missing or empty coordinate becomes 0.0; for example latitude "22.57"
                        // is stored as 22.57 and "" as 0.0.
                        if (TextUtils.isEmpty(latitude))
                        {
                            dataModel.setLatitude(0.0);
                        }
                        else
                        {
                            dataModel.setLatitude(Double.parseDouble(latitude));
                        }

                        if (TextUtils.isEmpty(longitude))
                        {
                            dataModel.setLongitude(0.0);
                        }
                        else
                        {
                            dataModel.setLongitude(Double.parseDouble(longitude));
                        }

                        // "rating" is the string "false" when the puja has no ratings
                        if (!objData.getString("rating").equals("false"))
                        {
                            // When rating is an object, getString returns its JSON text, which is
                            // not "false", so this branch is taken. With no ratings the R setters
                            // are never called on that DataModel.
                            JSONObject jsonratingObj = objData.getJSONObject("rating");
                            r1 = CGlobal.getInstance().isNullNotDefined(jsonratingObj, "r1") ? "" : jsonratingObj.getString("r1");
                            r2 = CGlobal.getInstance().isNullNotDefined(jsonratingObj, "r2") ? "" : jsonratingObj.getString("r2");
                            r3 = CGlobal.getInstance().isNullNotDefined(jsonratingObj, "r3") ? "" : jsonratingObj.getString("r3");
                            r4 = CGlobal.getInstance().isNullNotDefined(jsonratingObj, "r4") ? "" : jsonratingObj.getString("r4");
                            r5 = CGlobal.getInstance().isNullNotDefined(jsonratingObj, "r5") ? "" : jsonratingObj.getString("r5");

                            dataModel.setR1(r1);
                            dataModel.setR2(r2);
                            dataModel.setR3(r3);
                            dataModel.setR4(r4);
                            dataModel.setR5(r5);

                        }

                        dataModelArrays.add(dataModel);
                    }
                }
                /** show the puja list in the recycler view **/
                IndexList_Adapter indexAdapter = new IndexList_Adapter(PopularPandals_Activity.this, dataModelArrays);
                // A new adapter and layout manager are installed on each successful reload,
                // replacing whatever the view showed before.
                LinearLayoutManager llm = new LinearLayoutManager(PopularPandals_Activity.this);
                rvIndex.setLayoutManager(llm);
                rvIndex.setItemAnimator(new DefaultItemAnimator());
                rvIndex.setAdapter(indexAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also dismissed after the catch, so a parse failure does not leave the dialog showing.
        progressdialog.dismiss();
    }

    /** A reply that comes after the screen is gone finds its dialog already dismissed. */
    @Override
    protected void onDestroy() {
        progressdialog.dismiss();
        super.onDestroy();
    }
}
