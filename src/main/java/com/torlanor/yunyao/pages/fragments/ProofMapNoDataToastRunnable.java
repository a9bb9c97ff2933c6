/*
 * Hides the fragment's loading indicator and shows a short toast near the top of the screen, 400
 * px down, asking the user to go back and reopen the page; it is posted to the UI thread by
 * ProofMapTimeLineCallback.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.Gravity;
import android.widget.Toast;

class ProofMapNoDataToastRunnable implements Runnable
{
	final ProofMapTimeLineCallback callback;

	ProofMapNoDataToastRunnable(final ProofMapTimeLineCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.fragment.hideLoading();
		final Toast toast = Toast.makeText(this.callback.fragment.getContext(), "当前网络环境下未获取到返回数据，请返回后重新进入页面", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
		toast.show();
	}
}
