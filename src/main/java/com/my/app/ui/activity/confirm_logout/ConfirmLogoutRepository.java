/*
 * Adds no members to BaseRepository; ConfirmLogoutActivityViewModel creates a new one in
 * createRepository.
 */
package com.my.app.ui.activity.confirm_logout;

import unnamed.BaseRepository;

public class ConfirmLogoutRepository extends BaseRepository {
}
