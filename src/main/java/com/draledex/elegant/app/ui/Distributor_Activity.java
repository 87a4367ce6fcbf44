/*
 * Shows a form that collects a name, mobile number, address and email and posts them to a backend,
 * alongside links to other screens. onCreate inflates the layout and init wires every view: the
 * form stays hidden until btnYes reveals it, and btnSend validates the fields in turn before
 * handing them to sendDealerDetails. sendDealerDetails checks connectivity, shows the shared
 * progress dialog and enqueues a Retrofit call. Both the response and failure callbacks dismiss
 * that dialog, and a non-empty successful body goes as raw text to sendDealerDetailsResponse,
 * which shows a thank-you dialog only for status "1". The explore links open
 * RestaurantList_Activity after storing which link was chosen in persistent preferences.
 */
package com.draledex.elegant.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.draledex.elegant.app.R;
import com.draledex.elegant.app.util.CGlobal;
import com.draledex.elegant.app.util.PostInterface;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Distributor_Activity extends NavigationBar_Activity {
    /**
     * tvExploreOut and tvExploreIn work as a toggle pair: clicking either one hides itself, shows
     * the other, and shows or hides llExplore along with it.
     */
    TextView tvExploreOut, tvExploreIn, tvBar, tvHotel, tvRestaurant, tvCafes, tvBus, tvMetro,tvPopularPandal;
    /**
     * Shared by every send: sendDealerDetails shows it, and the reply callbacks and onDestroy
     * dismiss it.
     */
    ProgressDialog progressdialog;
    LinearLayout llExplore, llTMTInfo;
    /**
     * Read on each send click exactly as typed, with no trimming.
     */
    TextInputEditText tietName, tietMobile, tietAddress, tietEmail;

    /**
     * llTMT is the prompt that btnYes hides, and llTMTInfo, which holds the form, starts hidden
     * and is shown in its place.
     */
    RelativeLayout llTMT;
    ImageView ivAboutUs, btnYes, btnNo;
    Button btnSend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // init looks up its views in this layout, so it must come after setContentView or every
        // findViewById there finds nothing.
        setContentView(R.layout.distributor_activity);

        init();
    }

    private void init() {
        create("");
        tvExploreOut = findViewById(R.id.tvExploreOut);
        tvExploreIn = findViewById(R.id.tvExploreIn);
        tvBar = findViewById(R.id.tvBar);
        tvHotel = findViewById(R.id.tvHotel);
        tvRestaurant = findViewById(R.id.tvRestaurant);
        tvCafes = findViewById(R.id.tvCafes);
        tvBus = findViewById(R.id.tvBus);
        tvMetro = findViewById(R.id.tvMetro);

        llTMT = findViewById(R.id.llTMT);
        llTMTInfo = findViewById(R.id.llTMTInfo);
        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);
        btnSend = findViewById(R.id.btnSend);

        tietName = findViewById(R.id.tietName);
        tietMobile = findViewById(R.id.tietMobile);
        tietAddress = findViewById(R.id.tietAddress);
        tietEmail = findViewById(R.id.tietEmail);

        llExplore = findViewById(R.id.llExplore);
        // The explore menu starts collapsed, and tvExploreOut expands it.
        llExplore.setVisibility(View.GONE);

        llTMTInfo.setVisibility(View.GONE);
        TextView tvHome = findViewById(R.id.tvHome);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Distributor_Activity.this, Index_Activity.class);
                Distributor_Activity.this.startActivity(intent);
            }
        });

        TextView tvNearByPuja = findViewById(R.id.tvNearByPuja);
        tvNearByPuja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Distributor_Activity.this, NearByPuja_Activity.class);
                Distributor_Activity.this.startActivity(intent);
            }
        });


        // Because btnYes hides itself as well, the swap from prompt to form can happen only once
        // on this screen instance.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTMT.setVisibility(View.GONE);
                btnYes.setVisibility(View.GONE);
                llTMTInfo.setVisibility(View.VISIBLE);
            }
        });

        // Declining opens the home screen and finishes this one, so Back from home does not return
        // here.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Distributor_Activity.this, Index_Activity.class);
                Distributor_Activity.this.startActivity(intent);
                finish();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TextUtils.isEmpty only rejects zero length, so a field holding only spaces
                // passes the checks below.
                String address = tietAddress.getText().toString();
                String mobile = tietMobile.getText().toString();
                String name = tietName.getText().toString();
                String email = tietEmail.getText().toString();

                // Checks run in a fixed order: name, mobile present, mobile length, address,
                // email. The first that fails shows its alert and ends the click, and the request
                // is sent only when all of them pass.
                if (TextUtils.isEmpty(name)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Distributor_Activity.this)
                            .setMessage("Please enter Name").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else if (TextUtils.isEmpty(mobile)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Distributor_Activity.this)
                            .setMessage("Please enter Mobile Number").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else if (mobile.length() != 10) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Distributor_Activity.this)
                            .setMessage("Mobile Number is not valid").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else if (TextUtils.isEmpty(address)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Distributor_Activity.this)
                            .setMessage("Please enter Address").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else if (TextUtils.isEmpty(email)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Distributor_Activity.this)
                            .setMessage("Please enter Email").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else {
                    // Reached only with all four fields non-empty and a mobile of exactly 10
                    // characters.
                    sendDealerDetails(name, mobile, address, email);
                }
            }
        });

        ivAboutUs = findViewById(R.id.ivAboutUs);
        ivAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Distributor_Activity.this, AboutUs_Activity.class);
                Distributor_Activity.this.startActivity(intent);
            }
        });





        tvPopularPandal = findViewById(R.id.tvPopularPandal);
        tvPopularPandal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Distributor_Activity.this, PopularPandals_Activity.class);
                Distributor_Activity.this.startActivity(intent);
            }
        });
        // Expands the explore menu and swaps the toggle so tvExploreIn can collapse it again.
        tvExploreOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llExplore.setVisibility(View.VISIBLE);
                tvExploreIn.setVisibility(View.VISIBLE);
                tvExploreOut.setVisibility(View.GONE);

            }
        });

        tvExploreIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llExplore.setVisibility(View.GONE);
                tvExploreIn.setVisibility(View.GONE);
                tvExploreOut.setVisibility(View.VISIBLE);
            }
        });

        // Each explore item opens the same RestaurantList_Activity and differs only in the code it
        // stores under PREFS_SELECT_EXPLORE_NEARBY: tvBar "1", tvHotel "2", tvRestaurant "3",
        // tvCafes "4", tvBus "5", tvMetro "6". commit() writes synchronously inside this click, so
        // the value is stored before the started screen is created on the main thread.
        tvBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Distributor_Activity.this, RestaurantList_Activity.class);
                Distributor_Activity.this.startActivity(intent);
                SharedPreferences.Editor preferences = CGlobal.getInstance().getPersistentPreferenceEditor(Distributor_Activity.this);
                preferences.putString("PREFS_SELECT_EXPLORE_NEARBY", "1").commit();

                // Collapses the menu through tvExploreIn's own handler, so returning to this
                // screen finds it closed.
                tvExploreIn.callOnClick();
            }
        });
        tvHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Distributor_Activity.this, RestaurantList_Activity.class);
                Distributor_Activity.this.startActivity(intent);
                SharedPreferences.Editor preferences = CGlobal.getInstance().getPersistentPreferenceEditor(Distributor_Activity.this);
                preferences.putString("PREFS_SELECT_EXPLORE_NEARBY", "2").commit();
                tvExploreIn.callOnClick();
            }
        });
        tvRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Distributor_Activity.this, RestaurantList_Activity.class);
                Distributor_Activity.this.startActivity(intent);
                SharedPreferences.Editor preferences = CGlobal.getInstance().getPersistentPreferenceEditor(Distributor_Activity.this);
                preferences.putString("PREFS_SELECT_EXPLORE_NEARBY", "3").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvCafes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Distributor_Activity.this, RestaurantList_Activity.class);
                Distributor_Activity.this.startActivity(intent);
                SharedPreferences.Editor preferences = CGlobal.getInstance().getPersistentPreferenceEditor(Distributor_Activity.this);
                preferences.putString("PREFS_SELECT_EXPLORE_NEARBY", "4").commit();
                tvExploreIn.callOnClick();
            }
        });
        tvBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Distributor_Activity.this, RestaurantList_Activity.class);
                Distributor_Activity.this.startActivity(intent);
                SharedPreferences.Editor preferences = CGlobal.getInstance().getPersistentPreferenceEditor(Distributor_Activity.this);
                preferences.putString("PREFS_SELECT_EXPLORE_NEARBY", "5").commit();
                tvExploreIn.callOnClick();
            }
        });
        tvMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Distributor_Activity.this, RestaurantList_Activity.class);
                Distributor_Activity.this.startActivity(intent);
                SharedPreferences.Editor preferences = CGlobal.getInstance().getPersistentPreferenceEditor(Distributor_Activity.this);
                preferences.putString("PREFS_SELECT_EXPLORE_NEARBY", "6").commit();
                tvExploreIn.callOnClick();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is built on the first resume and kept, so a reply dismisses the dialog that
        // its request showed. sendDealerDetails must only run after onResume. Clicks arrive after
        // resume, which keeps that true.
        if (progressdialog == null) {
            progressdialog = new ProgressDialog(Distributor_Activity.this);
            progressdialog.setMessage("Please Wait....");
        }
    }

    private void sendDealerDetails(String name, String mobile, String address, String email) {
        // When offline, nothing is sent and the progress dialog is not shown. An alert asks the
        // user to try again.
        if (CGlobal.getInstance().isConnected(Distributor_Activity.this)) {
            // Wrapped so that an exception from showing the dialog is only printed and the request
            // still goes out.
            try {
                progressdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new Retrofit client is built on every send. The scalars converter delivers the
            // body as the raw String that sendDealerDetailsResponse parses itself.
            PostInterface api = new Retrofit.Builder()
                    .baseUrl("https://backend.example/pujaapi/v1/")
                    .addConverterFactory(ScalarsConverterFactory.create()).build().create(PostInterface.class);

            // Arguments go to getBeADealer in the order name, mobile, address, email, and
            // PostInterface decides how they are encoded.
            Call<String> call = api.getBeADealer(name, mobile, address, email);
            // enqueue runs the request off the main thread. On Android, Retrofit calls onResponse
            // and onFailure back on the main thread, so they can touch dialogs directly.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, final Response<String> response) {
                    Log.i("Responsestring", String.valueOf(response.body()));
                    // Dismissed before the status check, so a non-2xx reply also clears the
                    // dialog. Such replies show the user nothing, and an empty successful body
                    // only writes a log line.
                    progressdialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Log.i("onSuccess", response.body().toString());
                            sendDealerDetailsResponse(response.body());
                        } else {
                            Log.i("onEmptyResponse", "Returned empty response");
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable error) {
                    // Covers network and conversion failures. The dialog is cleared and no message
                    // is shown to the user.
                    Log.i("onEmptyResponse", "Returned empty response");
                    progressdialog.dismiss();
                }
            });
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(Distributor_Activity.this)
                    .setMessage("Please check your Internet connection. Please try again").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert);
            dialog.show();
        }
    }

    /**
     * Parses the raw body as a JSON object. When CGlobal reports "status" as null or not defined,
     * status becomes "" and fails the check. Only "1" shows the thank-you dialog. Any other value,
     * such as "0", or a body that is not a JSON object, ends with nothing shown, and parse errors
     * are printed by the outer catch.
     */
    private void sendDealerDetailsResponse(String string) {
        try {
            JSONObject jobj = new JSONObject(string);
            String status = CGlobal.getInstance().isNullNotDefined(jobj, "status") ? "" : jobj.getString("status");
            if (status.equals("1")) {
                final Dialog dialog = new Dialog(Distributor_Activity.this);
                dialog.setContentView(R.layout.dialog_one);
                // Because the dialog is not cancelable, Back and taps outside leave it open, and
                // btnOk is the only way to close it.
                dialog.setCancelable(false);
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                Button btnOk = dialog.findViewById(R.id.btnOk);
                tvMessage.setText("Thank you for your valuable credentials");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // A screen that is gone can show no dialog.
                if (!isDestroyed()) {
                    dialog.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A reply that comes after the screen is gone finds its dialog already dismissed. */
    @Override
    protected void onDestroy() {
        progressdialog.dismiss();
        super.onDestroy();
    }
}
