/*
 * Shows the puja time table with a two-way Bengali/English switch, plus the navigation links and
 * the collapsible Explore panel that the popular-pujas screen also has. All behaviour is wired in
 * onCreate by binding views and attaching click handlers. The language switch keeps only view
 * state: one of ivBengali and ivEnglish is visible, the selected tab gets background_red_all with
 * white text and the other gets background_red with red text.
 */
package com.draledex.elegant.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.util.CGlobal;

public class PujaTimeTable_Activity extends NavigationBar_Activity
{
    TextView tvExploreOut,tvExploreIn,tvBar,tvHotel,tvRestaurant,tvCafes,tvBus,tvMetro,tvPopularPandal,tvBengali,tvEnglish;
    /**
     * ivBengali and ivEnglish are the two images switched by the language tabs; only one is
     * visible at a time.
     */
    ImageView ivAboutUs,ivBengali,ivEnglish;
    LinearLayout llExplore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.puja_time_table_activity);
        create("");

        tvExploreOut=findViewById(R.id.tvExploreOut);
        tvExploreIn=findViewById(R.id.tvExploreIn);
        tvBar=findViewById(R.id.tvBar);
        tvHotel=findViewById(R.id.tvHotel);
        tvRestaurant=findViewById(R.id.tvRestaurant);
        tvCafes=findViewById(R.id.tvCafes);
        tvBus=findViewById(R.id.tvBus);
        tvMetro=findViewById(R.id.tvMetro);
        tvBengali=findViewById(R.id.tvBengali);
        tvEnglish=findViewById(R.id.tvEnglish);
        ivBengali=findViewById(R.id.ivBengali);
        ivEnglish=findViewById(R.id.ivEnglish);
        llExplore=findViewById(R.id.llExplore);

        // This starting state matches a tap on tvBengali, so Bengali is selected on entry. These
        // lines and the tvBengali handler must change together to stay consistent.
        llExplore.setVisibility(View.GONE);
        ivBengali.setVisibility(View.VISIBLE);
        ivEnglish.setVisibility(View.GONE);
        tvBengali.setBackgroundResource(R.drawable.background_red_all);
        tvEnglish.setBackgroundResource(R.drawable.background_red);
        tvBengali.setTextColor(getResources().getColorStateList(R.color.White));
        tvEnglish.setTextColor(getResources().getColorStateList(R.color.Red));

        // Selects Bengali: shows its image, hides the English one and gives tvBengali the filled
        // look and tvEnglish the plain one.
        tvBengali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ivBengali.setVisibility(View.VISIBLE);
                ivEnglish.setVisibility(View.GONE);
                tvBengali.setBackgroundResource(R.drawable.background_red_all);
                tvEnglish.setBackgroundResource(R.drawable.background_red);
                tvBengali.setTextColor(getResources().getColorStateList(R.color.White));
                tvEnglish.setTextColor(getResources().getColorStateList(R.color.Red));
            }
        });

        // Mirror of the Bengali handler with the tabs' roles swapped. Each tap sets all six
        // properties outright, so repeated taps on the same tab leave the state unchanged.
        tvEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ivBengali.setVisibility(View.GONE);
                ivEnglish.setVisibility(View.VISIBLE);
                tvBengali.setBackgroundResource(R.drawable.background_red);
                tvEnglish.setBackgroundResource(R.drawable.background_red_all);
                tvBengali.setTextColor(getResources().getColorStateList(R.color.Red));
                tvEnglish.setTextColor(getResources().getColorStateList(R.color.White));
            }
        });

        TextView tvHome=findViewById(R.id.tvHome);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PujaTimeTable_Activity.this, Index_Activity.class);
                startActivity(intent);
            }
        });

        TextView tvNearByPuja=findViewById(R.id.tvNearByPuja);
        tvNearByPuja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PujaTimeTable_Activity.this, NearByPuja_Activity.class);
                startActivity(intent);
            }
        });

        ivAboutUs=findViewById(R.id.ivAboutUs);
        ivAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PujaTimeTable_Activity.this, AboutUs_Activity.class);
                startActivity(intent);
            }
        });

        tvPopularPandal=findViewById(R.id.tvPopularPandal);
        tvPopularPandal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens the popular-pujas list, which loads its data in its own onResume.
                Intent intent=new Intent(PujaTimeTable_Activity.this, PopularPandals_Activity.class);
                startActivity(intent);
            }
        });

        // Expands the Explore panel and shows tvExploreIn in place of tvExploreOut; the
        // tvExploreIn handler undoes exactly these three changes.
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

        // Each category opens RestaurantList_Activity and passes its choice only through the
        // persistent preference PREFS_SELECT_EXPLORE_NEARBY. The codes run from "1" for Bar up to
        // "6" for Metro, matching those used on the popular-pujas screen.
        tvBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PujaTimeTable_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                // commit is synchronous, so the code is stored before this handler returns, and so
                // before the launched screen runs on the main thread. The panel is then collapsed
                // by replaying the tvExploreIn click.
                CGlobal.getInstance().getPersistentPreferenceEditor(PujaTimeTable_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "1").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PujaTimeTable_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                CGlobal.getInstance().getPersistentPreferenceEditor(PujaTimeTable_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "2").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PujaTimeTable_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                CGlobal.getInstance().getPersistentPreferenceEditor(PujaTimeTable_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "3").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvCafes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PujaTimeTable_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                CGlobal.getInstance().getPersistentPreferenceEditor(PujaTimeTable_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "4").commit();
                tvExploreIn.callOnClick();

            }
        });

        tvBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PujaTimeTable_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                CGlobal.getInstance().getPersistentPreferenceEditor(PujaTimeTable_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "5").commit();
                tvExploreIn.callOnClick();
            }
        });

        tvMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(PujaTimeTable_Activity.this, RestaurantList_Activity.class);
                startActivity(intent);

                CGlobal.getInstance().getPersistentPreferenceEditor(PujaTimeTable_Activity.this).putString("PREFS_SELECT_EXPLORE_NEARBY", "6").commit();
                tvExploreIn.callOnClick();
            }
        });
    }
}
