// Stand-in for OkGo 3.x (com.lzy.okgo.model.Progress), written for this project: the state of a transfer.
package com.lzy.okgo.model;

public class Progress {
    /** Done part, 0 to 1 (0 while the total size is unknown). */
    public float fraction;
    public long currentSize;
    /** -1 when the server sends no length. */
    public long totalSize;
    /** Bytes per second over the last interval. */
    public long speed;
}
