/*
 * Sets up an about screen whose controls mostly start other activities. A link image opens a web
 * page in a browser, and the home, nearby puja, about and popular pandal controls each start their
 * own screen. An explore panel starts out hidden, and two labels open and close it; their click
 * handlers keep the panel and both labels in step. Each of the six category buttons starts
 * RestaurantList_Activity, saves a category code to persistent preferences and then closes the
 * panel again.
 */
package com.draledex.elegant.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.util.CGlobal;

public class AboutUs_Activity extends NavigationBar_Activity {

	LinearLayout llExplore;

	ImageView ivLinkAboutUs, ivAboutUs;

	/**
	 * tvPopularPandal is assigned later, apart from the other category labels, and opens its own
	 * screen rather than the restaurant list.
	 */
	TextView tvExploreOut, tvExploreIn, tvBar, tvHotel, tvRestaurant, tvCafes, tvBus, tvMetro, tvPopularPandal;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);

		create("");

		tvExploreOut = findViewById(R.id.tvExploreOut);
		tvExploreIn = findViewById(R.id.tvExploreIn);
		tvBar = findViewById(R.id.tvBar);
		tvHotel = findViewById(R.id.tvHotel);
		tvRestaurant = findViewById(R.id.tvRestaurant);
		tvCafes = findViewById(R.id.tvCafes);
		tvBus = findViewById(R.id.tvBus);
		tvMetro = findViewById(R.id.tvMetro);

		ivLinkAboutUs = findViewById(R.id.ivLinkAboutUs);
		ivLinkAboutUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent();
				browserIntent.setAction(Intent.ACTION_VIEW);
				// CATEGORY_BROWSABLE limits matching to activities that accept links opened from a
				// browser.
				browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				browserIntent.setData(Uri.parse("https://page.example/"));
				startActivity(browserIntent);
			}
		});

		llExplore = findViewById(R.id.llExplore);
		// Hidden here whatever the layout says, so the screen always opens with the panel closed
		// until tvExploreOut is tapped.
		llExplore.setVisibility(View.GONE);

		TextView tvHome = findViewById(R.id.tvHome);
		tvHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The navigation controls start a new activity without finishing this one, so by
				// default Back returns here.
				Intent i = new Intent(AboutUs_Activity.this, Index_Activity.class);
				startActivity(i);
			}
		});

		TextView tvNearByPuja = findViewById(R.id.tvNearByPuja);
		tvNearByPuja.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AboutUs_Activity.this, NearByPuja_Activity.class);
				startActivity(i);
			}
		});

		ivAboutUs = findViewById(R.id.ivAboutUs);
		ivAboutUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts this same activity again from within it.
				Intent i = new Intent(AboutUs_Activity.this, AboutUs_Activity.class);
				startActivity(i);
			}
		});

		tvPopularPandal = findViewById(R.id.tvPopularPandal);
		tvPopularPandal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AboutUs_Activity.this, PopularPandals_Activity.class);
				startActivity(i);
			}
		});

		tvExploreOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening shows the panel and the collapse label and hides the expand label; the
				// handler below reverses all three.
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

		// The six category buttons follow one pattern and differ only in the code saved under
		// PREFS_SELECT_EXPLORE_NEARBY: 1 bar, 2 hotel, 3 restaurant, 4 cafes, 5 bus, 6 metro.
		tvBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AboutUs_Activity.this, RestaurantList_Activity.class);
				startActivity(i);
				// commit writes synchronously and finishes before this click handler returns, so
				// the code is stored before the started activity's lifecycle callbacks run on the
				// main thread.
				CGlobal.getInstance().getPersistentPreferenceEditor(AboutUs_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "1").commit();
				// Collapses the panel as its collapse label does, so it is closed, and the labels match,
				// if the user comes back to this screen.
				tvExploreIn.callOnClick();
			}
		});

		tvHotel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AboutUs_Activity.this, RestaurantList_Activity.class);
				startActivity(i);
				CGlobal.getInstance().getPersistentPreferenceEditor(AboutUs_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "2").commit();
				tvExploreIn.callOnClick();
			}
		});

		tvRestaurant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AboutUs_Activity.this, RestaurantList_Activity.class);
				startActivity(i);
				CGlobal.getInstance().getPersistentPreferenceEditor(AboutUs_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "3").commit();
				tvExploreIn.callOnClick();
			}
		});

		tvCafes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AboutUs_Activity.this, RestaurantList_Activity.class);
				startActivity(i);
				CGlobal.getInstance().getPersistentPreferenceEditor(AboutUs_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "4").commit();
				tvExploreIn.callOnClick();
			}
		});

		tvBus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AboutUs_Activity.this, RestaurantList_Activity.class);
				startActivity(i);
				CGlobal.getInstance().getPersistentPreferenceEditor(AboutUs_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "5").commit();
				tvExploreIn.callOnClick();
			}
		});

		tvMetro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AboutUs_Activity.this, RestaurantList_Activity.class);
				startActivity(i);
				CGlobal.getInstance().getPersistentPreferenceEditor(AboutUs_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "6").commit();
				tvExploreIn.callOnClick();
			}
		});
	}
}
