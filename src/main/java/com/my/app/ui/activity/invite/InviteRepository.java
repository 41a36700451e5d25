/*
 * Repository for the invite screen that adds nothing to BaseRepository.
 */
package com.my.app.ui.activity.invite;

import unnamed.BaseRepository;

public class InviteRepository extends BaseRepository {
}
