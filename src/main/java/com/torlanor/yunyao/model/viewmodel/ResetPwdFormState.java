/*
 * Holds one check result of the password-reset form: an error string id for the new password or
 * for the confirmation, or a flag that both are valid.
 */
package com.torlanor.yunyao.model.viewmodel;

import javax.annotation.Nullable;

public class ResetPwdFormState {
    @Nullable
    private Integer newPwdError;
    @Nullable
    private Integer confirmPwdError;
    private boolean isDataValid;
    public ResetPwdFormState(){}

    /**
     * Public, unlike the constructors of the other form-state classes, so code outside this
     * package can build it.
     */
    public ResetPwdFormState(@Nullable Integer newPwdError,
                             @Nullable Integer confirmPwdError) {
        this.newPwdError = newPwdError;
        this.confirmPwdError = confirmPwdError;
        this.isDataValid = false;
    }

    public ResetPwdFormState(boolean isDataValid) {
        this.newPwdError = null;
        this.confirmPwdError = null;
        this.isDataValid = isDataValid;
    }

    @Nullable
    public Integer getNewPwdError() {
        return newPwdError;
    }
    @Nullable
    public Integer getConfirmPwdError() {
        return confirmPwdError;
    }

    public boolean isDataValid() {
        return isDataValid;
    }
}
