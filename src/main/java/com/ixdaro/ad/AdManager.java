/*
 * Only the callback interface that adapters use to report an ad's start, finish and click, each
 * with a JSONObject.
 */
package com.ixdaro.ad;

import org.json.JSONObject;

public class AdManager {
    /**
     * What an adapter reports to its caller while an ad is shown.
     */
    public interface AdCallBack {
        void onStart(JSONObject result);

        void onFinish(JSONObject result);

        void onClick(JSONObject result);
    }
}
