package app.constants

import com.ai.data.AiHistoryRecord

/** A landscape record cell. */
class RecordViewItem(val record: AiHistoryRecord)
