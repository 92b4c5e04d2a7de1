package com.ai.db.dao;

import androidx.room.Dao;

/**
 * Access to the drawing database's picked-picture history; no screen in the app queries it yet.
 */
@Dao
public interface SelectedPictureHistoryDao {
}
