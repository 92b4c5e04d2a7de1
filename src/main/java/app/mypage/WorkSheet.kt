package app.mypage

import com.ai.data.AiHistoryRecord

/** The records a list hands to the screen it opens, so that screen can page through them by position. */
object WorkSheet {
    val workIds: MutableList<AiHistoryRecord> = mutableListOf()
}
