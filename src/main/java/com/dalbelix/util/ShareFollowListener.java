/*
 * Logs the outcome of the follow requests set up in ShareUtils. It logs when the follow starts.
 * Only when status code st is 200, it logs each key of the result map with its integer value.
 */
package com.dalbelix.util;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class ShareFollowListener implements SocializeListeners.MulStatusListener {

    @Override
    public void onStart() {
        Logger.info("ShareToUtil", "Follow Start");
    }

    @Override
    public void onComplete(MultiStatus status, int st, SocializeEntity entity) {
        if (st == 200) {
            Map<String, Integer> serverCallbacks = status.getAllChildren();
            Set<String> keys = serverCallbacks.keySet();
            for (String key : keys) {
                Logger.info("ShareToUtil", key + "    " + serverCallbacks.get(key));
            }
        }
    }
}
