package com.ai.db.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One AI drawing the user made: its task, result, source picture and the generation options.
 */
@Entity(tableName = "user_ai_draw_record")
public class AiDrawRecord {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "AUTO_ID")
    public long autoId;
    @ColumnInfo(name = "AI_CREATE_TYPE")
    public int aiCreateType;
    @ColumnInfo(name = "AI_CREATE_ID")
    public String aiCreateId;
    @ColumnInfo(name = "AI_RESULT_URL")
    public String aiResultUrl;
    @ColumnInfo(name = "RESOURCE_ID")
    public String resourceId;
    @ColumnInfo(name = "RESULT_CODE")
    public int resultCode;
    @ColumnInfo(name = "NAME")
    public String name;
    @ColumnInfo(name = "CATEGORY_ID")
    public String categoryId;
    @ColumnInfo(name = "CATEGORY_NAME")
    public String categoryName;
    @ColumnInfo(name = "TOPIC_ID")
    public String topicId;
    @ColumnInfo(name = "TOPIC_NAME")
    public String topicName;
    @ColumnInfo(name = "COVER_URL")
    public String coverUrl;
    @ColumnInfo(name = "ORIGIN_URL")
    public String originUrl;
    @ColumnInfo(name = "WIDTH")
    public int width;
    @ColumnInfo(name = "HEIGHT")
    public int height;
    @ColumnInfo(name = "FINISH_FILE_PATH")
    public String finishFilePath;
    @ColumnInfo(name = "YJ_KEY_WORD")
    public String keyWord;
    @ColumnInfo(name = "YJ_ratio")
    public String ratio;
    @ColumnInfo(name = "YJ_style")
    public String style;
    @ColumnInfo(name = "YJ_guidingForce")
    public String guidingForce;
    @ColumnInfo(name = "YJ_engine")
    public String engine;
    @ColumnInfo(name = "YJ_enableFaceEnhance")
    public String enableFaceEnhance;
    @ColumnInfo(name = "YJ_colorMania")
    public String colorMania;
    @ColumnInfo(name = "YJ_pictureCorrelation")
    public String pictureCorrelation;
    @ColumnInfo(name = "CREATE_TIME")
    public long createTime;
    @ColumnInfo(name = "USER_KEY_WORD")
    public String userKeyWord;
}
