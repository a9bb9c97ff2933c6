// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), written for this project:
// receives the page's reply to a callHandler call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
