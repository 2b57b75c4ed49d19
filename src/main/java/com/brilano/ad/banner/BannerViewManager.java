/*
 * Holds the banner controllers of one channel in a list sorted by descending priority and answers
 * channel-level calls over them. Show without a unit picks the first loaded controller, which is
 * the highest-priority one; retries reload only failed units; hiding applies to every controller.
 * The tag passed in is used only for log output.
 */
package com.brilano.ad.banner;

import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

/**
 * The Banner Ad Manager
 */
public class BannerViewManager {
    private final String TAG;

    BannerViewManager(String tag) {
        TAG = tag;
    }

    public void insertItem(BannerViewController controller, int priority) {
        BannerViewItem item = new BannerViewItem(controller, priority);

        // Finds the first slot whose priority is lower, so the list stays descending and ties go
        // after existing equals; with priorities [5, 3], a new 3 goes to index 2 and a new 4 to
        // index 1.
        int index = 0;
        for (; index < m_data.size(); ++index) {
            if (m_data.get(index).getPriority() < item.getPriority()) {
                break;
            }
        }

        m_data.add(index, item);
    }

    public void tryLoadBanner() {
        for (int i = 0; i < m_data.size(); ++i) {
            BannerViewController controller = m_data.get(i).getController();
            // Units still in the initial state or already loaded are left alone.
            if (controller != null && controller.cacheFailed()) {
                controller.loadBannerAd();
            }
        }
    }

    public boolean isBannerAdReady() {
        boolean ret = false;

        // True when at least one unit has loaded, whatever its priority.
        BannerViewController controller = getBestController();
        if (controller != null) {
            ret = true;
        }

        return ret;
    }

    public boolean isBannerAdReady(String unitId) {
        boolean ret = false;

        BannerViewController controller = getController(unitId);
        if (controller != null) {
            ret = controller.cacheSucceeded();
        }

        return ret;
    }

    public void showBanner() {
        BannerViewController controller = getBestController();
        if (controller == null) {
            ZenLog.print(TAG, "[banner_show] the banner ad has not been loaded.");
            return;
        }

        controller.showBannerAd();
    }

    public void showBanner(String unitId) {
        BannerViewController controller = getController(unitId);
        if (controller != null) {
            controller.showBannerAd();
        }
    }

    public void hideBanner() {
        hideAllBanner();
    }

    int[] queryBannerAdStateByChannel() {
        // One entry per unit in priority order, 1 if loaded and 0 otherwise; units [5 loaded, 3
        // failed] give [1, 0].
        int[] ret = new int[m_data.size()];
        for (int i = 0; i < m_data.size(); ++i) {
            ret[i] = m_data.get(i).getController().cacheSucceeded() ? 1 : 0;
        }

        return ret;
    }

    public void setPosition() {
        for (int i = 0; i < m_data.size(); ++i) {
            BannerViewController controller = m_data.get(i).getController();
            if (controller != null) {
                controller.setPosition();
            }
        }
    }

    private BannerViewController getBestController() {
        BannerViewController ret = null;

        // The best banner ad is got according to its priority,
        // the higher the priorty is, the better the banner ad is.
        for (int i = 0; i < m_data.size(); ++i) {
            BannerViewController controller = m_data.get(i).getController();
            // The ret check keeps the first match, so a later lower-priority success never
            // replaces it, though the loop still visits every item.
            if (controller.cacheSucceeded() && ret == null) {
                ret = controller;
                ZenLog.print(TAG, "banner unit [" + controller.getUnitId() + "] with priority ("
                        + m_data.get(i).getPriority() + ") is chosen");
            }
        }

        return ret;
    }

    private BannerViewController getController(String unitId) {
        for (int i = 0; i < m_data.size(); ++i) {
            BannerViewController controller = m_data.get(i).getController();
            // unitId must be non-null since equals is called on it, and with duplicate unit ids
            // the higher-priority entry wins.
            if (unitId.equals(controller.getUnitId())) {
                return controller;
            }
        }

        return null;
    }

    private void hideAllBanner() {
        for (int i = 0; i < m_data.size(); ++i) {
            BannerViewController controller = m_data.get(i).getController();
            controller.hideBannerAd();
        }
    }

    private ArrayList<BannerViewItem> m_data = new ArrayList<>();
}
