// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** The stand-in's future: completed with a value or an error by the code that made it; listeners run on the main looper. */
public class DoneFuture<V> implements ListenableFuture<V> {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    private boolean cancelled;
    private V value;
    private Throwable error;

    public static <V> DoneFuture<V> of(V value) {
        DoneFuture<V> f = new DoneFuture<>();
        f.complete(value);
        return f;
    }

    public static <V> DoneFuture<V> failed(Throwable error) {
        DoneFuture<V> f = new DoneFuture<>();
        f.fail(error);
        return f;
    }

    /** Runs the task on the main looper (after what is already queued there), or at once where there is no looper. */
    public static void post(Runnable task) {
        Looper main = null;
        try {
            main = Looper.getMainLooper();
        } catch (RuntimeException ignored) {
        }
        if (main == null) {
            // With no main looper the task runs at once on the calling thread, for complete or
            // fail while this future's lock is held; the ArcGIS future calls done listeners on the
            // main thread.
            task.run();
        } else {
            new Handler(main).post(task);
        }
    }

    public synchronized void complete(V v) {
        if (done) return;
        value = v;
        finish();
    }

    public synchronized void fail(Throwable t) {
        if (done) return;
        error = t;
        finish();
    }

    private void finish() {
        done = true;
        notifyAll();
        for (Runnable r : listeners) post(r);
        listeners.clear();
    }

    @Override
    public synchronized void addDoneListener(Runnable listener) {
        if (done) post(listener);
        else listeners.add(listener);
    }

    @Override
    public synchronized boolean removeDoneListener(Runnable listener) {
        return listeners.remove(listener);
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (done) return false;
        cancelled = true;
        error = new java.util.concurrent.CancellationException();
        finish();
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        while (!done) wait();
        return result();
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, java.util.concurrent.TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            long left = end - System.nanoTime();
            if (left <= 0) throw new java.util.concurrent.TimeoutException();
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    private V result() throws ExecutionException {
        if (cancelled) throw new java.util.concurrent.CancellationException();
        if (error != null) throw new ExecutionException(error);
        return value;
    }
}
