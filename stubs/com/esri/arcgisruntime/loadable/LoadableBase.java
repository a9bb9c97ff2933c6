// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.DoneFuture;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Loading shared by the stand-in's maps, layers, tables and symbols: loadAsync moves to LOADING, then (on the main
 * looper) runs {@link #doLoad()} and ends LOADED or FAILED_TO_LOAD, calling status and done-loading listeners.
 */
public abstract class LoadableBase implements Loadable {
    private final List<Runnable> doneListeners = new ArrayList<>();
    private final List<LoadStatusChangedListener> statusListeners = new ArrayList<>();
    private LoadStatus loadStatus = LoadStatus.NOT_LOADED;
    private ArcGISRuntimeException loadError;

    /** Does the loading work; returns null when loaded or the error that stopped it. */
    protected ArcGISRuntimeException doLoad() {
        return null;
    }

    @Override
    public synchronized LoadStatus getLoadStatus() {
        return loadStatus;
    }

    @Override
    public synchronized ArcGISRuntimeException getLoadError() {
        return loadError;
    }

    @Override
    public void loadAsync() {
        synchronized (this) {
            if (loadStatus != LoadStatus.NOT_LOADED) return;
        }
        setStatus(LoadStatus.LOADING);
        DoneFuture.post(this::finishLoad);
    }

    /** Loads at once on the calling thread (used where one loadable's load needs another's), returning the load error. */
    public ArcGISRuntimeException loadNow() {
        boolean start;
        synchronized (this) {
            start = loadStatus == LoadStatus.NOT_LOADED;
        }
        if (start) setStatus(LoadStatus.LOADING);
        finishLoad();
        return getLoadError();
    }

    private void finishLoad() {
        synchronized (this) {
            if (loadStatus != LoadStatus.LOADING) return;
        }
        ArcGISRuntimeException error;
        try {
            error = doLoad();
        } catch (RuntimeException e) {
            error = new ArcGISRuntimeException(1, String.valueOf(e.getMessage()), e);
        }
        List<Runnable> toRun;
        synchronized (this) {
            if (loadStatus != LoadStatus.LOADING) return;
            loadError = error;
            toRun = new ArrayList<>(doneListeners);
            doneListeners.clear();
        }
        setStatus(error == null ? LoadStatus.LOADED : LoadStatus.FAILED_TO_LOAD);
        for (Runnable r : toRun) r.run();
    }

    @Override
    public void retryLoadAsync() {
        synchronized (this) {
            if (loadStatus == LoadStatus.LOADED || loadStatus == LoadStatus.LOADING) return;
            loadStatus = LoadStatus.NOT_LOADED;
            loadError = null;
        }
        loadAsync();
    }

    @Override
    public void cancelLoad() {
        synchronized (this) {
            if (loadStatus != LoadStatus.LOADING) return;
            loadError = new ArcGISRuntimeException(17, "Operation cancelled");
        }
        setStatus(LoadStatus.FAILED_TO_LOAD);
        List<Runnable> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(doneListeners);
            doneListeners.clear();
        }
        for (Runnable r : toRun) DoneFuture.post(r);
    }

    private void setStatus(LoadStatus status) {
        List<LoadStatusChangedListener> copy;
        synchronized (this) {
            loadStatus = status;
            copy = new ArrayList<>(statusListeners);
        }
        LoadStatusChangedEvent event = new LoadStatusChangedEvent(this, status);
        for (LoadStatusChangedListener l : copy) l.loadStatusChanged(event);
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
        synchronized (this) {
            if (loadStatus != LoadStatus.LOADED && loadStatus != LoadStatus.FAILED_TO_LOAD) {
                doneListeners.add(listener);
                return;
            }
        }
        DoneFuture.post(listener);
    }

    @Override
    public synchronized boolean removeDoneLoadingListener(Runnable listener) {
        return doneListeners.remove(listener);
    }

    @Override
    public synchronized void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public synchronized boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
        return statusListeners.remove(listener);
    }

    /**
     * Checks a service address or file path as a load without network would: a file must exist, an http(s) address
     * must be on this machine (loopback); anything else fails to load. Returns null when it can be reached.
     */
    protected static ArcGISRuntimeException checkSource(String uri) {
        if (uri == null || uri.isEmpty()) return new ArcGISRuntimeException(2, "Invalid argument: empty uri");
        String lower = uri.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            String host;
            try {
                host = URI.create(uri.trim().replace(" ", "%20").replace("{", "%7B").replace("}", "%7D")).getHost();
            } catch (IllegalArgumentException e) {
                return new ArcGISRuntimeException(2, "Invalid argument: " + uri);
            }
            if (host != null && (host.equals("localhost") || host.startsWith("127.") || host.equals("::1")
                    || host.equals("[::1]") || host.equals("0.0.0.0"))) {
                return null;
            }
            return new ArcGISRuntimeException(22, "Unable to resolve host \"" + host + "\": no network in this stand-in");
        }
        String path = lower.startsWith("file://") ? uri.substring(7) : uri;
        return new File(path).exists() ? null : new ArcGISRuntimeException(22, "File not found: " + path);
    }
}
