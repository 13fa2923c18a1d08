/*
 * Describes one HTTP request as mutable fields filled through the nested Builder. The Builder
 * writes straight into a single Request and returns that same object from builder(). The public
 * setters can still change url, headers and body after building. Context can only be set through
 * the builder. silent defaults to false, so a loading dialog is shown unless
 * setNotShowLoading(true) was called.
 */
package com.torrevan.baselib.https.core;

import android.content.Context;

import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;

import java.util.Map;

/**
 * One HTTP request. GET and DELETE send no body; POST and PUT send it encrypted; UPOST sends it
 * plain.
 */
public class Request {
    private String url;
    private Context context;
    private String body;
    private Map<String, String> headers;
    private RequestType requestType;
    private boolean silent;

    public enum RequestType {
        GET, DELETE, POST, PUT, UPOST
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Null when no header was set. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Context getContext() {
        return context;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /** The HTTP verb is the request type's name. */
    public RequestType getMethod() {
        return requestType;
    }

    /** True when no loading dialog is shown. */
    public boolean isSilent() {
        return silent;
    }

    /**
     * Only logs the url under the EDF tag; it has no effect on the request itself.
     */
    public void onBodyWritten() {
        LogUtils.d("EDF", "body written: " + url);
    }

    public static class Builder {
        /**
         * One instance is created per Builder and every setter mutates it. Calling builder() twice
         * therefore returns the same object, and setter calls made after builder() still change
         * it.
         */
        private final Request request = new Request();

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setContext(Context context) {
            request.context = context;
            return this;
        }

        public Builder setParams(String body) {
            request.body = body;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            request.requestType = requestType;
            return this;
        }

        /** HttpManger hands the callback over itself. */
        public Builder setCallback(GsonCallback callback) {
            return this;
        }

        public Builder setNotShowLoading(boolean notShowLoading) {
            request.silent = notShowLoading;
            return this;
        }

        /**
         * Nothing is validated here, so a url or requestType left unset stays null.
         */
        public Request builder() {
            return request;
        }
    }
}
