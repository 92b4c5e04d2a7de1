package com.ai.constants

import com.ai.data.AiHistoryRecord

/** A record shown in the default (square) cell. */
class RecordItem(val record: AiHistoryRecord)
