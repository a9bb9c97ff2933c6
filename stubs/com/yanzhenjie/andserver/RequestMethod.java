// Stand-in for AndServer 1.x (com.yanzhenjie.andserver), written for this project: the HTTP methods
// a handler's @RequestMapping may allow.
package com.yanzhenjie.andserver;

public enum RequestMethod {
    GET
}
