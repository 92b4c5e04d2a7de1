package com.ai.db.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room's implementation of SelectedPictureHistoryDao over the database it is made for.
 */
public final class SelectedPictureHistoryDao_Impl implements SelectedPictureHistoryDao {
    private final RoomDatabase __db;

    public SelectedPictureHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
