// Stand-in for AndroidAutoSize (me.jessyan.autosize), written for this project:
// an activity that gives its own design size: the screen's width (or height) is made to measure
// getSizeInDp() dp.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
