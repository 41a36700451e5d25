/*
 * Repository type for the prize record dialog that adds nothing to BaseRepository.
 */
package com.my.app.ui.activity.prize_record_dialog;

import unnamed.BaseRepository;

public class PrizeRecordRepository extends BaseRepository {

}
