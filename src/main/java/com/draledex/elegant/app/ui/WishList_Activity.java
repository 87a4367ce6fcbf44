package com.draledex.elegant.app.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.adapter.WishList_Adapter;
import com.draledex.elegant.app.database.DatabaseHandler;

/**
 * The pujas stored in the wish list; tapping one offers to delete it.
 */
public class WishList_Activity extends NavigationBar_Activity {
    RecyclerView rvWishList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wish_list_activity);
        create("Wish List");
        bindNavigation();
        rvWishList = findViewById(R.id.rvWishList);
        rvWishList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded again on every resume, so pujas added on a dashboard meanwhile show up.
        rvWishList.setAdapter(new WishList_Adapter(this, new DatabaseHandler(this).getWishList()));
    }
}
