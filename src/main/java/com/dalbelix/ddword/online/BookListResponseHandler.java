/*
 * Receives the HTTP reply for the online book list and feeds it back into the
 * OnlineWordBookProvider that made the request. parseResponse strips any text before the first '['
 * and turns the body into a JSON value; a JSON array reaches onSuccess. There the provider parses
 * it into groups and tells its listener whether parsing worked. Each failure overload sets the
 * provider's errorMessage before notifying failure, so the listener's onError receives that text.
 */
package com.dalbelix.ddword.online;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dalbelix.util.Logger;
import com.dalbelix.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class BookListResponseHandler extends JsonHttpResponseHandler {

    final OnlineWordBookProvider provider;

    BookListResponseHandler(OnlineWordBookProvider provider) {
        super();
        this.provider = provider;
    }

    @Override
    public void onSuccess(JSONArray response) {
        // Exceptions not caught inside parseGroups, or thrown by the listener's callbacks, are
        // printed and swallowed; in that case the listener may never be notified.
        try {
            provider.notifyListener(provider.parseGroups(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e, JSONArray errorResponse) {
        Logger.error("OnlineWordBookProvider", "updateData onFailure " + e);
        e.printStackTrace();
        provider.errorMessage = "data load failure";
        provider.notifyListener(false);
    }

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse) {
        Logger.error("OnlineWordBookProvider", "updateData onFailure " + errorResponse + e);
        e.printStackTrace();
        // A null error body is reported as data not found; otherwise the body's text appears both
        // in the toast and in the message passed to the listener.
        if (errorResponse == null) {
            ToastUtil.showToast(provider.context, "数据不存在");
            provider.errorMessage = "数据不存在";
        } else {
            ToastUtil.showToast(provider.context, "load data error:" + errorResponse);
            provider.errorMessage = "load data error:" + errorResponse;
        }
        provider.notifyListener(false);
    }

    @Override
    public void onFailure(Throwable e, String responseBody) {
        Logger.warn("OnlineWordBookProvider", "updateData onFailure " + responseBody);
        e.printStackTrace();
        provider.errorMessage = "网络连接失败:" + responseBody;
        provider.notifyListener(false);
    }

    // drops any text before the first '[' before parsing the response as JSON
    @Override
    protected Object parseResponse(String response) throws JSONException {
        String dataStr = response.trim();
        int start = dataStr.indexOf('[');
        if (start >= 0) {
            dataStr = dataStr.substring(dataStr.indexOf('['));
        }
        Object resp = null;
        // Example: 'cb([{...}])' becomes '[{...}])', and JSONTokener reads just the array and
        // stops before the trailing ')'. Because the cut falls at the first '[' anywhere, an
        // object with an array inside is reduced to text starting at that inner array. Text with
        // no '[' that does not start with '{' is returned as a plain string.
        if (dataStr.startsWith("{") || dataStr.startsWith("[")) {
            resp = new JSONTokener(dataStr).nextValue();
        }
        return resp != null ? resp : dataStr;
    }
}
