/*
 * Handles a successful login check for the map tab of Main2Activity by reading and updating the
 * activity's map fields directly. It picks the 3D fragment when mapType is true and the 2D
 * fragment otherwise, reuses the cached instance or creates one, then shows it. A failed check
 * does nothing.
 */
package com.torlanor.yunyao.pages.main;

import android.os.Bundle;

import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.pages.fragments.Map2dXinShiXiangFragment;
import com.torlanor.yunyao.pages.fragments.Map3dXinShiXiangFragment;

class Main2ActivityMapLoginListener implements JudgeLoginUtils.OnJudgeLoginListner {
	final Main2Activity mainActivity;
	Main2ActivityMapLoginListener(Main2Activity main2Activity) {
		mainActivity = main2Activity;
	}
	
	@Override
	public void onSuccess() {
		mainActivity.sendExtend();
		Bundle bundle = new Bundle();
		bundle.putBoolean("mapType", mainActivity.mapType);
		// When isChange3d is set, the cached fragment for the current mapType is destroyed and
		// dropped so the code below builds a fresh one. For example, mapType true with an added 3D
		// fragment ends with a new Map3dXinShiXiangFragment shown at position 5. The flag is then
		// reset, so this happens once per switch.
		if (mainActivity.isChange3d) {
			if (mainActivity.mapType) {
				if (mainActivity.xinShiXiang3dFragment != null && mainActivity.xinShiXiang3dFragment.isAdded()) {
					mainActivity.xinShiXiang3dFragment.onDestroy();
					mainActivity.xinShiXiang3dFragment = null;
				}
			} else {
				if (mainActivity.xinShiXiangFragment != null && mainActivity.xinShiXiangFragment.isAdded()) {
					mainActivity.xinShiXiangFragment.onDestroy();
					mainActivity.xinShiXiangFragment = null;
				}
			}
			mainActivity.isChange3d = false;
		}
		if (mainActivity.mapType) {
			if (mainActivity.xinShiXiang3dFragment == null) {
				mainActivity.xinShiXiang3dFragment = new Map3dXinShiXiangFragment();
			}
			mainActivity.switchFragment(5, mainActivity.xinShiXiang3dFragment);
		} else {
			if (mainActivity.xinShiXiangFragment == null) {
				mainActivity.xinShiXiangFragment = new Map2dXinShiXiangFragment();
			}
			mainActivity.switchFragment(1, mainActivity.xinShiXiangFragment);
		}
	}
	
	@Override
	public void onFails() {
	
	}
}
