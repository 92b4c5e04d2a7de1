/*
 * Holds the segment list that M3u8Utils.parsePieceList returns.
 */
package app.m3u82

import app.m3u8.PlaylistSegment

data class M3U8ListBean(  /**
 * 片段列表
 */
    val pieceList: List<PlaylistSegment>
)
