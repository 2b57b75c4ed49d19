package com.brilano.ad.banner;

import android.app.Activity;

/**
 * A channel that takes several units, each with its priority.
 */
public interface ZenInsertBannerControllerProtocol {
    void insertBannerController(Activity activity, String adUnitId, int priority);
}
