/*
 * Opens the group fragment at position 2 in Main2Activity once the login check succeeds; a failed
 * check does nothing.
 */
package com.torlanor.yunyao.pages.main;

import com.torlanor.yunyao.common.utils.JudgeLoginUtils;

class Main2ActivityGroupLoginListener implements JudgeLoginUtils.OnJudgeLoginListner {
	final Main2Activity mainActivity;
	Main2ActivityGroupLoginListener(Main2Activity main2Activity) {
		mainActivity = main2Activity;
	}
	
	@Override
	public void onSuccess() {
		mainActivity.switchFragment(2, mainActivity.groupFragment);
	}
	
	@Override
	public void onFails() {
	
	}
}
