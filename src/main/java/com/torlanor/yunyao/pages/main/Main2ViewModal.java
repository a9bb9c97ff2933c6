/*
 * Holds the map centre-and-scale event as LiveData for the main screen to observe. Replacing the
 * holder through the setter leaves observers of the previous instance attached to that old one.
 */
package com.torlanor.yunyao.pages.main;

import androidx.lifecycle.MutableLiveData;

import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.mvp.BaseViewModal;

public class Main2ViewModal extends BaseViewModal {
	
	public MutableLiveData<CenterAndScaleEvent> centerData =new MutableLiveData<>();

	public MutableLiveData<CenterAndScaleEvent> getCenterData() {
		return centerData;
	}
	public void setCenterData(MutableLiveData<CenterAndScaleEvent> centerData) {
		this.centerData = centerData;
	}
}
