/*
 * Pairs one banner unit's controller with the priority it was inserted with; both are fixed at
 * construction.
 */
package com.brilano.ad.banner;

public class BannerViewItem {
    private final BannerViewController m_controller;
    private final int m_priority;

    public BannerViewItem(BannerViewController controller, int priority) {
        m_controller = controller;
        m_priority = priority;
    }

    public BannerViewController getController() {
        return m_controller;
    }

    public int getPriority() {
        return m_priority;
    }
}
