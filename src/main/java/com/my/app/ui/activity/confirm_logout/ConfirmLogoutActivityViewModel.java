package com.my.app.ui.activity.confirm_logout;

import unnamed.BaseViewModel;

/**
 * Gives the confirm-logout view model a new ConfirmLogoutRepository through the createRepository
 * hook.
 */
public class ConfirmLogoutActivityViewModel extends BaseViewModel<ConfirmLogoutRepository> {
    @Override
    public ConfirmLogoutRepository createRepository() {
        return new ConfirmLogoutRepository();
    }
}
