/*
 * Binds menu entries to list rows. The base adapter inflates each row once and caches its child
 * views under string keys, and getCustomView fills the option text and icon from each MenuItem.
 */
package com.dalridex.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalridex.utils.MenuItem;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for menu items.
 *
 * @see BaseCustomArrayAdapter
 */
public class MenuAdapter extends BaseCustomArrayAdapter<MenuItem> {

    /**
     * Keys for the views of a menu item row.
     */
    public static final String KEY_OPTION = "key_option";
    public static final String KEY_ICON = "key_icon";

    /**
     * Rows are filled only from holder entries, so viewIds must map KEY_OPTION and KEY_ICON to
     * child view ids inside row_list.
     */
    public MenuAdapter(Context ctx, int row_list,
                       List<MenuItem> data, HashMap<String, Integer> viewIds) {
        super(ctx, row_list, data, viewIds);
    }

    /**
     * Passes 0 as the row resource id and starts with an empty key map.
     */
    public MenuAdapter(Context ctx) {
        super(ctx, 0);
    }

    public MenuAdapter(Context ctx, int viewResourceId) {
        super(ctx, viewResourceId);
    }

    /**
     * This method is overriden here for provide specific content.
     */
    @Override
    public View getCustomView(int position, View view, ViewGroup parent,
                              BaseViewHolder holder, MenuItem item) {

        TextView txtOption = (TextView) holder.views.get(KEY_OPTION);
        ImageView imgIcon = (ImageView) holder.views.get(KEY_ICON);

        txtOption.setText(item.getOption());
        imgIcon.setImageResource(item.getIconRes());

        // The recycled or newly inflated row passed in is returned after binding.
        return view;
    }

}
