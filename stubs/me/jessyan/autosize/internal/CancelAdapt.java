// Stand-in for AndroidAutoSize (me.jessyan.autosize), written for this project:
// marks an activity that keeps the system density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
