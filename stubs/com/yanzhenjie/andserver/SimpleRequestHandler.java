// Stand-in for AndServer 1.x (com.yanzhenjie.andserver), written for this project: a request
// handler that answers with a View. It is an HttpRequestHandler of the served HttpCore
// (org.apache.httpcore), so it is registered with HttpCore's own server, e.g.
// ServerBootstrap.bootstrap().setListenerPort(port).registerHandler("/image", handler).create().
// Methods that handle(HttpRequest)'s @RequestMapping does not allow get 405, and a
// FileNotFoundException from handle gets 404.
package com.yanzhenjie.andserver;

import com.yanzhenjie.andserver.annotation.RequestMapping;
import com.yanzhenjie.andserver.view.View;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.HttpStatus;
import org.apache.httpcore.protocol.HttpContext;
import org.apache.httpcore.protocol.HttpRequestHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;

public abstract class SimpleRequestHandler implements HttpRequestHandler {

    protected abstract View handle(HttpRequest request) throws HttpException, IOException;

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        if (!allows(request.getRequestLine().getMethod())) {
            response.setStatusCode(HttpStatus.SC_METHOD_NOT_ALLOWED);
            return;
        }
        View view;
        try {
            view = handle(request);
        } catch (FileNotFoundException e) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            return;
        }
        response.setStatusCode(view.getHttpCode());
        response.setEntity(view.getHttpEntity());
    }

    private boolean allows(String method) {
        for (Class<?> type = getClass(); type != SimpleRequestHandler.class; type = type.getSuperclass()) {
            try {
                Method handle = type.getDeclaredMethod("handle", HttpRequest.class);
                RequestMapping mapping = handle.getAnnotation(RequestMapping.class);
                if (mapping == null) return true;
                for (RequestMethod allowed : mapping.method()) {
                    if (allowed.name().equalsIgnoreCase(method)) return true;
                }
                return false;
            } catch (NoSuchMethodException notHere) {
                // look in the superclass
            }
        }
        return true;
    }
}
