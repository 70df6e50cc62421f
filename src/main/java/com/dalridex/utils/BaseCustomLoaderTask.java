/*
 * Lets a subclass run background work that may throw, and reports the outcome to optional
 * listeners. onPreExecute shows an optional dialog on the UI thread. doInBackground catches any
 * Exception from doInBackgroundCustom, keeps it and returns null. onPostExecute dismisses the
 * dialog and then calls at most one listener: the result listener when nothing was thrown, or else
 * the error listener. setShowDialog and the listener setters only take effect if they are called
 * before execute.
 */
package com.dalridex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalridex.freegame.R;

/**
 * AsyncTask whose background work may throw. What it throws is kept, and onPostExecute then tells
 * the error listener instead of the result listener.
 */
public abstract class BaseCustomLoaderTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = "BaseCustomLoaderTask";

    private Context context;
    private boolean showDialog;
    private ProgressDialog dialog;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs afterwards
     * on the UI thread. It stays null on success.
     */
    private Exception error;

    private OnOperationPerformedListener<Result> onOperationPerformedListener;
    private OnLoaderErrorListener onLoaderErrorListener;

    public BaseCustomLoaderTask(Context context) {
        this.context = context;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setOnOperationPerformedListener(OnOperationPerformedListener<Result> onOperationPerformedListener) {
        this.onOperationPerformedListener = onOperationPerformedListener;
    }

    public void setOnLoaderErrorListener(OnLoaderErrorListener onLoaderErrorListener) {
        this.onLoaderErrorListener = onLoaderErrorListener;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            // The dialog stays null unless setShowDialog(true) was set, and onPostExecute checks
            // for that before dismissing.
            dialog = ProgressDialog.show(context, null, null, true);
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return doInBackgroundCustom(params);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // Only this field decides which listener runs: a successful run that returns null
            // still goes to the result listener.
            error = e;
            return null;
        }
    }

    protected abstract Result doInBackgroundCustom(Params... params) throws Exception;

    @Override
    protected void onPostExecute(Result result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (error == null) {
            if (onOperationPerformedListener != null) {
                onOperationPerformedListener.onOperationPerformed(result);
            }
        } else if (onLoaderErrorListener != null) {
            // The listener gets only the localized error_loading text, not the exception. With no
            // error listener set, a failure reaches no listener at all.
            onLoaderErrorListener.onLoaderError(context.getString(R.string.error_loading));
        }
    }

    public interface OnOperationPerformedListener<Result> {
        public void onOperationPerformed(Result result);
    }

    public interface OnLoaderErrorListener {
        public void onLoaderError(String errorMsg);
    }

}
