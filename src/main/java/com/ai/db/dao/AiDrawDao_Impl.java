package com.ai.db.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room's implementation of AiDrawDao over the database it is made for.
 */
public final class AiDrawDao_Impl implements AiDrawDao {
    private final RoomDatabase __db;

    public AiDrawDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
