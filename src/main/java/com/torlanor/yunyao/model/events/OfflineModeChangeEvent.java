package com.torlanor.yunyao.model.events;

/**
 * Tells that the offline map mode was switched on or off.
 */
public class OfflineModeChangeEvent {
    private boolean offlineMode;

    public OfflineModeChangeEvent(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }
}
