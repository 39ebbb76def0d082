/*
 * Binds a list of FunctionPanel entries to grid cells. Each cell is inflated from
 * item_function_panel and filled with the entry's icon resource and name. The list is held, not
 * copied, so the grid shows whatever that list holds at its next layout pass.
 */
package com.valrizo.webappframe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.FunctionPanel;

import java.util.List;

/**
 * Grid adapter of the floating function panel: one icon and name per cell.
 */
public class FunctionPanelAdapter extends BaseAdapter {
    /**
     * Read on every call, so changes to it reach the grid only after notifyDataSetChanged on this
     * adapter.
     */
    private final List<FunctionPanel> list;
    private final Activity activity;

    public FunctionPanelAdapter(List<FunctionPanel> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FunctionPanel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow order and do not stay with an entry when the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled instead of inflated again, and both icon and name are always
        // set, so nothing from its previous position remains.
        View view = convertView;
        if (view == null) {
            // The parent is passed with attachToRoot false, so the cell gets the grid's layout
            // params but is added by the grid itself.
            view = LayoutInflater.from(activity).inflate(R.layout.item_function_panel, parent, false);
        }
        FunctionPanel functionPanel = list.get(position);
        ImageView iconImageView = view.findViewById(R.id.iv_function_icon);
        TextView nameTextView = view.findViewById(R.id.tv_function_name);
        iconImageView.setImageResource(functionPanel.iconResId);
        nameTextView.setText(functionPanel.functionName);
        return view;
    }
}
