/*
 * Runs a single Request off the main thread as an AsyncTask and turns its JSON reply into the
 * target type with Gson. onPreExecute shows a loading dialog unless the task is silent.
 * doInBackground picks the HttpExecutor call by request type and parses the reply. onPostExecute
 * dismisses the dialog and passes the result, null when anything failed, to the ResultListener.
 */
package com.torrevan.baselib.https.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.torrevan.baselib.https.core.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.view.dialog.LoadingDialog;

import java.lang.reflect.Type;

public class HttpRequestTask<T> extends AsyncTask<Request, Object, T> {
    private LoadingDialog loadingDialog = null;
    private ResultListener<T> listener;
    private Context context;
    private Type type;
    private boolean silent;

    public HttpRequestTask(Context context, Type type, boolean silent, ResultListener<T> listener) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.silent = silent;
    }

    public void showLoadingDialog() {
        if (silent) {
            return;
        }
        // The dialog is shown only when the context resolves to an Activity that is not finishing,
        // so a non-activity context runs without one.
        if (context != null) {
            Activity activity = SdkTools.findActivity(context);
            if (activity != null && !activity.isFinishing()) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        }
    }

    /**
     * Clears the reference after dismissing, so a second call does nothing.
     */
    public void dismissLoadingDialog() {
        if (context != null && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onPostExecute(T t) {
        dismissLoadingDialog();
        // Runs on the main thread with the parsed object, or with null after a fetch or parse
        // failure.
        listener.onResult(t);
    }

    @Override
    public void onPreExecute() {
        showLoadingDialog();
    }

    @Override
    public T doInBackground(Request... requests) {
        // Only the first Request is used; any others passed to execute are ignored.
        String jsonText = buildRequestData(requests[0]);
        if (jsonText == null) {
            return null;
        }

        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonText, type);
        } catch (JsonSyntaxException e) {
            // A JSON syntax error also shows error tip 9003 with the parser's message before the
            // task returns null.
            ErrorTipsUtils.showErrorTips(context.getApplicationContext(),
                    GetResUtils.getString(context.getApplicationContext(), "api_data_error"), 9003, e.getMessage());
            LogUtils.e(e,"","test log ");
        }
        return null;
    }

    private String buildRequestData(Request request) {
        String jsonText = null;
        // GET and DELETE use doGet, POST and PUT use doEncryptedPost, and UPOST uses doPlainPost.
        // Any other type leaves the text null, and the task then returns null.
        switch (request.getRequestType()) {
            case GET:
            case DELETE:
                jsonText = HttpExecutor.doGet(request);
                break;

            case POST:
            case PUT:
                jsonText = HttpExecutor.doEncryptedPost(request);
                break;
            case UPOST:
                jsonText = HttpExecutor.doPlainPost(request);
                break;
        }
        return jsonText;
    }


    public interface ResultListener<T> {
        void onResult(T t);
    }
}
