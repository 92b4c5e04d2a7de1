package app.constants

import com.ai.data.AiHistoryRecord

/** A portrait record cell. */
class VerticalRecordItem(val record: AiHistoryRecord)
