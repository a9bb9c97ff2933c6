/*
 * Holds one check result of the registration form: error string ids for phone, password, real name
 * or code, or a flag that all fields are valid. RegisterViewModel fills in one error at a time
 * through the package-private constructors.
 */
package com.torlanor.yunyao.model.viewmodel;

import androidx.annotation.Nullable;

/**
 * 实体类，在进行输入时判断值是否正确
 **/

public class RegisterFormState {

    @Nullable
    private Integer usernameError;
    @Nullable
    private Integer passwordError;
    @Nullable
    private Integer trueNameError;

    /**
     * Returns null unless the real-name check was the first to fail.
     */
    public Integer getTrueNameError() {
        return trueNameError;
    }

    /**
     * Returns null unless the code check was the first to fail, which happens only after phone,
     * password and name have passed.
     */
    public Integer getCodeError() {
        return codeError;
    }

    @Nullable
    private Integer codeError;

    /**
     * Always false when the error constructor is used, so any non-null error means the form is not
     * ready.
     */
    private boolean isDataValid;

    RegisterFormState(@Nullable Integer usernameError, @Nullable Integer passwordError,
                      @Nullable Integer trueNameError, @Nullable Integer codeError) {

        this.usernameError = usernameError;
        this.passwordError = passwordError;
        this.trueNameError = trueNameError;
        this.codeError = codeError;
        this.isDataValid = false;
    }

    RegisterFormState(boolean isDataValid) {
        this.usernameError = null;
        this.passwordError = null;

        this.trueNameError = null;
        this.codeError = null;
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
