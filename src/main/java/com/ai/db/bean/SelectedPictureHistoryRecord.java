package com.ai.db.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A picture the user picked for a drawing: its local file and, since version 5, its network copy.
 */
@Entity(tableName = "user_ai_selected_picture_history_record")
public class SelectedPictureHistoryRecord {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "AUTO_ID")
    public long autoId;
    @ColumnInfo(name = "CREATE_TIME")
    public long createTime;
    @ColumnInfo(name = "UPDATE_TIME")
    public long updateTime;
    @ColumnInfo(name = "USER_LOCAL_FILE_PATH")
    public String userLocalFilePath;
    @ColumnInfo(name = "NETWORK_URL")
    public String networkUrl;
}
