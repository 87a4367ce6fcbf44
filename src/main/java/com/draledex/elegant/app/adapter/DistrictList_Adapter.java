/*
 * Supplies district names to a spinner-style list: each position of the DataModel list becomes one
 * row whose text is that entry's district title. The list is held by reference, so the row count
 * follows its current size.
 */
package com.draledex.elegant.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draledex.elegant.app.R;
import com.draledex.elegant.app.modal.DataModel;

import java.util.ArrayList;

public class DistrictList_Adapter extends BaseAdapter {
    Context context;
    ArrayList<DataModel> cmArrayMaster;
    LayoutInflater inflater;

    public DistrictList_Adapter(Context applicationContext, ArrayList<DataModel> cmArrayMaster) {
        this.context = applicationContext;
        this.cmArrayMaster = cmArrayMaster;

        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return cmArrayMaster.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new spinner_item row is inflated on every call, replacing the view argument. The
        // framework asks only for positions below getCount(), so get(i) stays inside the list.
        view = inflater.inflate(R.layout.spinner_item, null);
        TextView item = view.findViewById(R.id.item);


        item.setText(cmArrayMaster.get(i).getDistrict_title());
        return view;
    }
}
