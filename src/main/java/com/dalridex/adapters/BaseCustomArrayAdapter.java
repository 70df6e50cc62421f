package com.dalridex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * This class is providing customization for ListView items.
 *
 * @param <T> The type of object with which the custom ListView items are populated
 *            (or where are extracted data needed)
 * @see ArrayAdapter
 */
public abstract class BaseCustomArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Helper holder class. Is using for holding data for ListView items.
     * While the ListView items created are holded their childs data,
     * also, their tag view holder object,
     * which is used for quickly extract data from
     */
    public class BaseViewHolder {
        /**
         * Child views of one row by key, found once when the row is inflated so later bindings
         * skip findViewById.
         */
        protected HashMap<String, View> views;

        public BaseViewHolder() {
            views = new HashMap<String, View>();
        }
    }

    /**
     * Map which is used keep relation between a String key and the view
     * resource id of the row view it refers to.
     */
    protected HashMap<String, Integer> viewIds;

    /**
     * The LayoutInflater object which will be used in
     * {@link #getView(int, View, ViewGroup)} for inflate the inflatable views.
     *
     * @see LayoutInflater
     */
    protected LayoutInflater mInflater;

    /**
     * It is used in
     * {@link #getView(int, android.view.View, android.view.ViewGroup)} for
     * inflate the
     * view resource, where are situated the particular items for every item in
     * list.
     */
    protected int mViewResourceId;

    /**
     * Constructor of the class. It it used when is wanted to logicaly connect
     * an specific ListView (the view) content type with the list of
     * data, which are used for set dynamique filling for chuck objects
     * instantiate on run time.
     *
     * @param ctx          The Activity context of the view(ListView) for which are
     *                     used current the adapter.
     * @param row_list     The view resource from which each item in view will be
     *                     inflated.
     * @param data         The list of data of type <b>T</b> for which each
     *                     particular item of the view will be extracted.
     * @param viewIds      The key - view resource id map for each
     *                     particular view from view resource.
     */
    public BaseCustomArrayAdapter(Context ctx, int row_list, List<T> data,
                                  HashMap<String, Integer> viewIds) {
        // The data list is kept by ArrayAdapter itself, so outside changes to it show up after
        // notifyDataSetChanged.
        super(ctx, row_list, data);
        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewResourceId = row_list;
        this.viewIds = viewIds;
    }

    /**
     * Constructor of the class. Rows are inflated from the given resource, and no child views
     * are looked up for the holder.
     *
     * @param ctx                The Activity context of the view(ListView) for which are
     *                           used current the adapter.
     * @param textViewResourceId id of a view used by the ListView
     */
    public BaseCustomArrayAdapter(Context ctx, int textViewResourceId) {
        super(ctx, 0);
        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewResourceId = textViewResourceId;
        viewIds = new HashMap<String, Integer>();
    }

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     *
     * @param position    The position of the item within the adapter's data set of
     *                    the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should
     *                    check that this view is non-null and of an appropriate type before
     *                    using. If it is not possible to convert this view to display the
     *                    correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     * @see View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseViewHolder holder;

        // Reused rows keep the holder made when they were first inflated; it is stored as the tag
        // only for new rows.
        if (convertView == null) {
            convertView = getInflatedView();
            holder = initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }

        return getCustomView(position, convertView, parent, holder, getItem(position));
    }

    protected View getInflatedView() {
        // Inflated without a parent, so the layout params on the row's root element are not
        // applied.
        return mInflater.inflate(mViewResourceId, null);
    }

    public abstract View getCustomView(int position, View view,
                                       ViewGroup parent, BaseViewHolder holder, T t);

    /**
     * Initialization of the all holder view components which will be used
     *
     * @param itemContainerView The inflated view.
     * @return The holder.
     */
    protected BaseViewHolder initHolder(View itemContainerView) {

        BaseViewHolder holder = new BaseViewHolder();
        Set<String> keys = viewIds.keySet();
        // A key whose id is not in the row layout maps to null, and subclasses then fail when they
        // use that view.
        for (String key : keys) {
            holder.views.put(key, itemContainerView.findViewById(viewIds
                    .get(key)));
        }

        return holder;
    }

}
