/*
 * View model for InviteActivity whose repository is a new InviteRepository.
 */
package com.my.app.ui.activity.invite;

import unnamed.BaseViewModel;

public class InviteActivityViewModel extends BaseViewModel<InviteRepository> {
    @Override
    public InviteRepository createRepository() {
        return new InviteRepository();
    }
}
