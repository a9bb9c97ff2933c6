/*
 * Holds one snapshot of the login form's check, posted by LoginViewModel: a string-resource id for
 * the phone or password error, a flag that the whole form is valid, or a flag that a verification
 * code may be requested.
 */
package com.torlanor.yunyao.model.viewmodel;

import androidx.annotation.Nullable;

/**
 * 实体类，在进行输入时判断值是否正确
 **/

public class LoginFormState {
    /**
     * Only the setter sets this, used on an instance from the no-argument constructor; the other
     * two constructors leave it false.
     */
    private boolean isGetCodeValid;

    public boolean isGetCodeValid() {
        return isGetCodeValid;
    }

    public void setGetCodeValid(boolean getCodeValid) {
        isGetCodeValid = getCodeValid;
    }

    @Nullable
    private Integer usernameError;
    @Nullable
    private Integer passwordError;
    private boolean isDataValid;

    public LoginFormState() {
    }

    LoginFormState(@Nullable Integer usernameError, @Nullable Integer passwordError) {
        this.usernameError = usernameError;
        this.passwordError = passwordError;
        this.isDataValid = false;
    }

    LoginFormState(boolean isDataValid) {
        this.usernameError = null;
        this.passwordError = null;
        this.isDataValid = isDataValid;
    }

    @Nullable
    public Integer getUsernameError() {
        return usernameError;
    }

    @Nullable
    public Integer getPasswordError() {
        return passwordError;
    }

    public boolean isDataValid() {
        return isDataValid;
    }
}
