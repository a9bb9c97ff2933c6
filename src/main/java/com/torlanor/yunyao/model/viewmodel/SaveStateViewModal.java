/*
 * ViewModel that stores the SavedStateHandle passed to its constructor and exposes nothing else.
 */
package com.torlanor.yunyao.model.viewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public class SaveStateViewModal extends ViewModel {

    private SavedStateHandle handle;

    public SaveStateViewModal(SavedStateHandle handle) {
        this.handle = handle;

    }
}
