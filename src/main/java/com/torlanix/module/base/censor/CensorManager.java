/*
 * Holds one shared instance: isCensorRequired reads the boolean resource config_censor_required
 * through the app context on every call, and setCensorInfo keeps the latest CensorInfo in memory
 * only.
 */
package com.torlanix.module.base.censor;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.censor.CensorInfo;

/**
 * The app store review state: whether this shop asks for it at startup, and the last answer.
 */
public final class CensorManager {
    private static final CensorManager INSTANCE = new CensorManager();
    private CensorInfo censorInfo;

    public static CensorManager getInstance() {
        return INSTANCE;
    }

    public boolean isCensorRequired() {
        return TorlaNixApp.appContext.getResources().getBoolean(R.bool.config_censor_required);
    }

    public void setCensorInfo(CensorInfo censorInfo) {
        this.censorInfo = censorInfo;
    }
}
