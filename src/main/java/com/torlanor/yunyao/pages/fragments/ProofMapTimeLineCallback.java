/*
 * Handles a successful time-line response for Map2dMyProofMapModeFragment on a new background
 * thread. When map2 is non-null, fragment.handleMap(map2) must return true before the body is
 * parsed into TimeLineResp. A parsed result is stored in curResult and passed to handleRixinData.
 * A null parse or any exception instead posts the no-data toast on the UI thread, unless the
 * activity is already destroyed.
 */
package com.torlanor.yunyao.pages.fragments;

import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.TimeLineResp;

import java.util.HashMap;

class ProofMapTimeLineCallback extends MyOkgoStringCallback
{
	final Map2dMyProofMapModeFragment fragment;

	ProofMapTimeLineCallback(final Map2dMyProofMapModeFragment fragment, final HashMap map2) {
		super(map2);
		this.fragment = fragment;
	}

	@Override
	public void onMySuccess(final Response<String> response) {
		new Thread(() -> {
			try {
				if (map2 == null || fragment.handleMap(map2)) {
					final TimeLineResp resp = MyJsonUtils.parseObject(response.body(), TimeLineResp.class);
					if (resp == null) {
						if (fragment.isActivityDestroy(fragment.getActivity())) {
							fragment.hideLoading();
							return;
						}
						fragment.getActivity().runOnUiThread(new ProofMapNoDataToastRunnable(this));
					} else {
						if (fragment.selectDatePickerView == null) {
							// The date picker is built only the first time data arrives and reused
							// after that.
							fragment.selectDatePickerView = fragment.selectDataTypeBuilder.build();
						}
						fragment.curResult = resp.getResult();
						fragment.handleRixinData(resp);
					}
				}
			} catch (Exception ex) {
				fragment.hideLoading();
				ex.printStackTrace();
				if (!fragment.isActivityDestroy(fragment.getActivity())) {
					fragment.getActivity().runOnUiThread(new ProofMapNoDataToastRunnable(this));
				}
			}
		}).start();
	}
}
