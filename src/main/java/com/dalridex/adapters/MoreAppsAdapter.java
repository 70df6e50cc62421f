/*
 * Shows promoted apps in a list. Each row gets the app name, the description rendered from HTML,
 * and an icon that Universal Image Loader fetches in the background, and tapping the row opens the
 * app's URL with an ACTION_VIEW intent. Colors, typeface and placeholder drawable are adapter-wide
 * settings read at bind time, so a change affects only rows bound afterwards, such as after
 * notifyDataSetChanged.
 */
package com.dalridex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import k.gcm.lib.model.MoreAppsModel;

public class MoreAppsAdapter extends BaseCustomArrayAdapter<MoreAppsModel> {

    /* *************************************************************************
     * Static implemetation
     * *************************************************************************/

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_DESCRIPTION = "key_desc";
    public static final String KEY_ICON = "key_icon";

    /* *************************************************************************
     * Private members
     * *************************************************************************/

    private DisplayImageOptions options;

    /**
     * Both texts stay black until the setters are called.
     */
    private int colorTitle = Color.BLACK;
    private int colorDescription = Color.BLACK;

    private int defaultDrawableRes;
    /**
     * Null means rows keep the typeface from the row layout.
     */
    private Typeface typeFace;

    /* *************************************************************************
     * Class constructor
     * *************************************************************************/


    public MoreAppsAdapter(Context ctx, int row_list,
                           List<MoreAppsModel> data, HashMap<String, Integer> viewIds, int defaultDrawable) {

        super(ctx, row_list, data, viewIds);

        this.defaultDrawableRes = defaultDrawable;

        // The loading, empty-URL and failure images are taken from defaultDrawableRes now, once.
        // Icons are cached in memory and decoded as RGB_565, two bytes per pixel instead of four
        // for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).showImageOnLoading(defaultDrawableRes)
                .showImageForEmptyUri(defaultDrawableRes)
                .showImageOnFail(defaultDrawableRes)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /* *************************************************************************
     * Public methods
     * *************************************************************************/

    @Override
    public View getCustomView(int position, View view, ViewGroup parent,
                              BaseViewHolder holder, final MoreAppsModel item) {

        TextView tvTitle = (TextView) holder.views.get(KEY_TITLE);
        TextView tvDesc = (TextView) holder.views.get(KEY_DESCRIPTION);
        ImageView ivIcon = (ImageView) holder.views.get(KEY_ICON);

        // Applied only when a typeface is set, so without one a row keeps its layout font.
        if (typeFace != null) {
            tvTitle.setTypeface(typeFace);
            tvDesc.setTypeface(typeFace);
        }

        tvTitle.setTextColor(colorTitle);
        tvTitle.setText(item.getAppName());

        tvDesc.setTextColor(colorDescription);
        // The description may hold HTML markup, which fromHtml turns into styled text.
        tvDesc.setText(Html.fromHtml(item.getAppDescription()));

        String url = item.getAppImageUrl();
        // The URL is stored on the image view itself, recording which icon this row was last bound
        // to.
        ivIcon.setTag(url);
        // Shows the placeholder at once, so a recycled row doesn't keep the previous app's icon
        // while the new one loads.
        ivIcon.setImageResource(defaultDrawableRes);
        ImageLoader.getInstance().displayImage(url, ivIcon, options);

        // Reset on every bind because rows are recycled; the listener captures this item, so a
        // reused row opens the app it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The app URL is parsed and handed to whatever activity handles ACTION_VIEW for
                // it.
                getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(item
                                .getAppUrl())));
            }
        });

        return view;
    }

    /* *************************************************************************
     * Provided public members
     * *************************************************************************/

    public void setDefaultDrawableRes(int defaultDrawableRes) {
        // Changes the placeholder set directly in getCustomView, but not the images held in
        // options, which were fixed in the constructor.
        this.defaultDrawableRes = defaultDrawableRes;
    }

    public void setColorTitle(int colorTitle) {
        this.colorTitle = colorTitle;
    }

    public void setColorDescription(int colorDescription) {
        this.colorDescription = colorDescription;
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
    }

    /* *************************************************************************
     * Class support for constructor calling
     * *************************************************************************/

    public MoreAppsAdapter(Context ctx) {
        // Only the five-argument constructor builds the image options and stores a placeholder;
        // these pass the row resource id to the base class with an empty key map.
        super(ctx, 0);
    }

    public MoreAppsAdapter(Context ctx, int viewResourceId) {
        super(ctx, viewResourceId);
    }

}
