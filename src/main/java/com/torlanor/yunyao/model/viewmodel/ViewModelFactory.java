/*
 * Builds the app's view models for ViewModelProvider. It matches the requested class against seven
 * listed classes and calls that class's no-argument constructor. Any other class raises
 * IllegalArgumentException.
 */
package com.torlanor.yunyao.model.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.torlanor.yunyao.pages.xinshixiang.panorama.PanoramaNewViewModal;

/**
 * 用于登录的工厂类
 * 用于构建Viewmodel
 **/

public class ViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is true when the requested class is LoginViewModel or one of its
        // supertypes, and the first match wins. For example, asking for ViewModel itself returns a
        // LoginViewModel.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel();
        } else if (modelClass.isAssignableFrom(RegisterViewModel.class)) {
            return (T) new RegisterViewModel();
        } else if (modelClass.isAssignableFrom(Map2dViewModel.class)) {
            return (T) new Map2dViewModel();
        } else if (modelClass.isAssignableFrom(LuzhiSettingsViewModel.class)) {
            return (T) new LuzhiSettingsViewModel();
        } else if (modelClass.isAssignableFrom(ResetPwdViewModel.class)) {
            return (T) new ResetPwdViewModel();
        } else if (modelClass.isAssignableFrom(ThreeDViewModel.class)) {
            return (T) new ThreeDViewModel();
        } else if (modelClass.isAssignableFrom(PanoramaNewViewModal.class)) {
            return (T) new PanoramaNewViewModal();
        } else {
            // Reached for any class outside the seven listed, SeekBarViewModel included.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

}
