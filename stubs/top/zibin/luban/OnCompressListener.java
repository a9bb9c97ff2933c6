// Stand-in for Luban 1.1 (top.zibin.luban), written for this project:
// told on the main thread when compression starts, and of its result or failure.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
