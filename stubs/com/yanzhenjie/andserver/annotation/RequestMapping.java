// Stand-in for AndServer 1.x (com.yanzhenjie.andserver), written for this project: the HTTP methods
// a SimpleRequestHandler's handle(HttpRequest) answers; other methods get 405.
package com.yanzhenjie.andserver.annotation;

import com.yanzhenjie.andserver.RequestMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestMapping {
    RequestMethod[] method();
}
