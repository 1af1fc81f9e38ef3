/*
 * Shows one page's rows. The ListView takes whatever AdapterListInfo is in mAdapter when the view
 * is made, so the field must be set before onCreateView runs. The fragment itself never fills or
 * changes the rows.
 */
package com.jallevio.garakuta.androidinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * One list page: a ListView over the adapter that ActivityMain fills.
 */
public class FragmentListInfo extends Fragment {
    public AdapterListInfo mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_info, container, false);
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(mAdapter);
        return view;
    }
}
