/*
 * Callback for an asynchronous result: onSuccess carries data, onFailure carries a message,
 * onError carries nothing, and onComplete marks the end.
 */
package com.torlanor.yunyao.mvp;

/**
 * 回调通知
 * 成功，或者是失败的回调
 *
 * @param <T>：用于放返回结果。
 */
public interface ICallback<T> {

	void onSuccess(T data);

	void onFailure(String errMsg);

	void onError();

	void onComplete();
}
