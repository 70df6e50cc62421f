package com.dalridex;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalridex.adapters.MoreAppsAdapter;
import com.dalridex.freegame.R;
import com.dalridex.moreapps.RemoteAppLoader;
import com.dalridex.utils.BaseCustomLoaderTask;

import java.util.HashMap;
import java.util.LinkedList;

import k.gcm.lib.model.MoreAppsModel;

/**
 * Screen that lists other apps loaded remotely. Rows are appended one at a time while the loader
 * runs, so the list fills in gradually instead of all at once.
 */
public class MoreAppsActivity extends BaseAdActivity {

    /* *************************************************************************
     * Private members
     * *************************************************************************/
    private TextView txtEmpty;
    private ListView lvMoreApps;
    /**
     * Backing list shared with the adapter; it is filled only from onProgressUpdate, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private LinkedList<MoreAppsModel> data;

    /**
     * Maps the adapter's keys to row view ids; every key put here is looked up in each inflated
     * row.
     */
    private HashMap<String, Integer> viewIds;

    private MoreAppsAdapter adapter;

    private MoreAppsLoaderTask taskMoreAppsLoader;

	/* *************************************************************************
     * Overriden methods
	 * *************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The data list and view id map must exist before initAdapter, which hands both to the
        // adapter.
        data = new LinkedList<MoreAppsModel>();
        viewIds = new HashMap<String, Integer>();
        viewIds.put(MoreAppsAdapter.KEY_TITLE, R.id.tvTitle);
        viewIds.put(MoreAppsAdapter.KEY_DESCRIPTION, R.id.tvDescription);
        viewIds.put(MoreAppsAdapter.KEY_ICON, R.id.ivIcon);

        txtEmpty = (TextView) findViewById(R.id.txt_more_apps_empty);
        lvMoreApps = (ListView) findViewById(R.id.lv_apps);

        initAdapter();

        // The loader's result is not copied into data; both listeners go by data.size(), which
        // counts only apps already published.
        taskMoreAppsLoader = new MoreAppsLoaderTask(this);
        taskMoreAppsLoader.setShowDialog(false);

        taskMoreAppsLoader
                .setOnOperationPerformedListener(new BaseCustomLoaderTask.OnOperationPerformedListener<LinkedList<MoreAppsModel>>() {
                    @Override
                    public void onOperationPerformed(
                            LinkedList<MoreAppsModel> result) {
                        // Runs on success. An empty result leaves data empty, so the empty text is
                        // shown and the list hidden.
                        setSupportProgressBarIndeterminateVisibility(false);
                        txtEmpty
                                .setVisibility(data.size() == 0 ? View.VISIBLE
                                        : View.GONE);
                        lvMoreApps
                                .setVisibility(data.size() == 0 ? View.GONE
                                        : View.VISIBLE);
                    }
                });

        taskMoreAppsLoader.setOnLoaderErrorListener(new BaseCustomLoaderTask.OnLoaderErrorListener() {
            @Override
            public void onLoaderError(String errorMsg) {
                // On error, apps published before the failure stay in data, so the list stays
                // visible if at least one arrived.
                setSupportProgressBarIndeterminateVisibility(false);
                Toast.makeText(MoreAppsActivity.this, errorMsg,
                        Toast.LENGTH_SHORT).show();

                txtEmpty.setVisibility(data.size() == 0 ? View.VISIBLE
                        : View.GONE);
                lvMoreApps.setVisibility(data.size() == 0 ? View.GONE
                        : View.VISIBLE);
            }
        });

        // Started once per onCreate; a recreated activity starts a fresh load with an empty list.
        taskMoreAppsLoader.execute((Void) null);
    }

    @Override
    protected boolean showIndeterminateProgress() {
        // Makes the base activity set up the indeterminate progress indicator that the loader
        // toggles.
        return true;
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to
     * have the normal processing happen (calling the item's Runnable or sending
     * a message to its Handler as appropriate). You can use this method for any
     * items for which you would like to do processing without those other
     * facilities.
     * Derived classes should call through to the base class for it to perform
     * the default menu handling.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to proceed,
     * true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed = false;

        // The action bar Up button acts like Back, enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Perform any final cleanup before an activity is destroyed. This can
     * happen either because the activity is finishing (someone called
     * {@link #finish} on it), or because the system is temporarily destroying
     * this instance of the activity to save space. You can distinguish
     * between these two scenarios with the {@link #isFinishing} method.
     * <p>
     * <p><em>Note: do not count on this method being called as a place for
     * saving data! For example, if an activity is editing data in a content
     * provider, those edits should be committed in either
     * {@link #onPause} or
     * {@link #onSaveInstanceState}, not here.</em> This method is usually implemented to
     * free resources like threads that are associated with an activity, so
     * that a destroyed activity does not leave such things around while the
     * rest of its application is still running. There are situations where
     * the
     * system will simply kill the activity's hosting process without calling
     * this method (or any others) in it, so it should not be used to do things
     * that are intended to remain around after the process goes away.
     * <p>
     * <p>
     * <em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     * </p>
     *
     * @see #onPause
     * @see #onStop
     * @see #finish
     * @see #isFinishing
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with interrupt stops further progress updates from touching the views of a
        // destroyed activity.
        if (taskMoreAppsLoader != null) {
            taskMoreAppsLoader.cancel(true);
        }
    }

    /* *************************************************************************
     * Protected implemetation
	 * *************************************************************************/

    private void initAdapter() {
        // The default icon is passed to the constructor as well, because the image options are
        // built there and would not see a later setter call.
        adapter = new MoreAppsAdapter(this, R.layout.view_more_apps, data,
                viewIds, R.drawable.ic_launcher);
        adapter.setDefaultDrawableRes(R.drawable.ic_launcher);
        lvMoreApps.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_more_apps;
    }

    @Override
    protected int getAdContainerResource() {
        return R.id.layout_admob;
    }

    // ########################################################################
    // // private classes
    // ########################################################################

    /**
     * Loads the list of apps and their store data, publishing each app
     * to the list as soon as it has been read.
     *
     * @see BaseCustomLoaderTask
     */
    private class MoreAppsLoaderTask extends
            BaseCustomLoaderTask<Void, MoreAppsModel, LinkedList<MoreAppsModel>> {

        public MoreAppsLoaderTask(Context ctx) {
            super(ctx);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the progress indicator is on
            // while loading.
            setSupportProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected LinkedList<MoreAppsModel> doInBackgroundCustom(Void... params)
                throws Exception {

            RemoteAppLoader ral = RemoteAppLoader.getInstance();
            LinkedList<MoreAppsModel> result = ral.readJsonData();
            // Store data is fetched one app at a time; a failure on one app ends the loop, and
            // apps already published stay in the list.
            for (MoreAppsModel app : result) {
                ral.readPlayStoreData(app);
                publishProgress(app);
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(MoreAppsModel... values) {
            // Runs on the UI thread, so adding to the shared list and notifying the adapter happen
            // on the thread the ListView reads from.
            data.add(values[0]);
            adapter.notifyDataSetChanged();
        }
    }

}
