package app.constants

import com.ai.data.AiHistoryRecord

/**
 * Posted on EventBus when the user's records changed elsewhere (a work deleted or made): the
 * records to show, or none to reload; isRefresh for a refresh, error when the change failed.
 */
class RecordsEvent(
    val isRefresh: Boolean = false,
    val records: List<AiHistoryRecord>? = null,
    val error: Throwable? = null
)
