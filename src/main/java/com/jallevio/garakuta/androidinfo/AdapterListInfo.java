/*
 * Holds the rows of one list page in mDB and turns each into a view for a ListView, reusing the
 * recycled view it is given. Rows come in through addData, which always makes a plain row; a row
 * becomes a heading only when isTitle is set on its stored DataInfo afterwards. getView styles
 * each row by that flag alone.
 */
package com.jallevio.garakuta.androidinfo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of one list page. A heading row (isTitle) shows its title alone, bold on a tinted
 * background.
 */
public class AdapterListInfo extends BaseAdapter {
    private final Context mContext;
    public ArrayList<DataInfo> mDB = new ArrayList<DataInfo>();

    public AdapterListInfo(Context context) {
        mContext = context;
    }

    public void addData(String title, String detail) {
        DataInfo data = new DataInfo();
        data.title = title;
        data.detail = detail;
        mDB.add(data);
    }

    @Override
    public int getCount() {
        return mDB.size();
    }

    @Override
    public Object getItem(int position) {
        return mDB.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_info, parent, false);
        }
        DataInfo data = mDB.get(position);
        TextView title = view.findViewById(R.id.title);
        TextView detail = view.findViewById(R.id.detail);
        title.setText(data.title);
        detail.setText(data.detail);
        // Both branches set the typeface, the detail's visibility and the background because a
        // recycled view may come from the other kind of row. Without the else, a plain row drawn
        // into an old heading's view would stay bold with its detail hidden.
        if (data.isTitle) {
            title.setTypeface(null, Typeface.BOLD);
            detail.setVisibility(View.GONE);
            view.setBackgroundResource(R.color.teal_heading);
        } else {
            title.setTypeface(null, Typeface.NORMAL);
            detail.setVisibility(View.VISIBLE);
            // Resource id 0 removes any tint that a heading left on the reused view.
            view.setBackgroundResource(0);
        }
        return view;
    }
}
