/*
 * Abstract callback extending BaseHttpCallback, adding no members of its own.
 */
package com.torlanor.yunyao.http;

public abstract class MyModalCallback<T> extends BaseHttpCallback<T> {

}
