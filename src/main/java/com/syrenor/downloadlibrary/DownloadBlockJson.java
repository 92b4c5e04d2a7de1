/*
 * Converts lists of download block records to a JSON array and back. toJsonString writes each
 * BlockInfo's eight fields under fixed keys. parseBlocks reads them back, with zero for any
 * missing key, and merges each into a caller-supplied list by index, so saved progress overwrites
 * the matching block instead of adding a duplicate. BlockInfo equality rests on index alone, and
 * the merge depends on that.
 */
package com.syrenor.downloadlibrary;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分块下载，下载块状数。所有list操作。
 * <p>
 */
public abstract class DownloadBlockJson {

    /**
     * Linear search with equals, so by index. A match is updated in place, so other references to
     * it see the new values; otherwise the block is appended. Example: if the list holds index 2
     * at 100 bytes, merging index 2 at 500 bytes updates that element to 500.
     */
    private static void mergeBlock(List<BlockInfo> list, BlockInfo info) {

        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(info)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            list.add(info);
        } else {
            list.get(index).copyFrom(info);
        }
    }

    public static String toJsonString(List<BlockInfo> list) {
        // A null list and an empty list both give an empty string, which parseBlocks treats as no
        // data and answers with null.
        if (null == list || list.size() == 0)
            return "";

        JSONArray arr = new JSONArray();
        for (BlockInfo b : list) {
            JSONObject o = new JSONObject();
            try {
                o.put("index", b.index);
                o.put("startPos", b.startPos);
                o.put("endPos", b.endPos);
                o.put("status", b.status);
                o.put("retryAfter", b.retryAfter);
                o.put("currentByte", b.currentByte);
                o.put("failedNum", b.failedNum);
                // The key is the lowercase httpcode, matching parseBlocks; renaming it on only one
                // side would lose the value on reload.
                o.put("httpcode", b.httpCode);
                arr.put(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr.toString();
    }

    public static List<BlockInfo> parseBlocks(List<BlockInfo> blocks, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // parse json
        try {
            JSONArray arr = new JSONArray(json);
            // A new list is created only after the text parses as an array; when a list is passed
            // in, that same list is filled and returned.
            if (null == blocks) {
                blocks = new ArrayList<BlockInfo>();
            }
            for (int j = 0; j < arr.length(); j++) {
                JSONObject o = arr.optJSONObject(j);
                BlockInfo b = new BlockInfo();
                // Missing keys read as 0, so an entry without an index becomes block 0, not the
                // field default of -1.
                b.index = o.optInt("index");
                b.currentByte = o.optLong("currentByte");
                b.status = o.optInt("status");
                b.startPos = o.optLong("startPos");
                b.endPos = o.optLong("endPos");
                b.failedNum = o.optInt("failedNum");
                b.retryAfter = o.optLong("retryAfter");
                b.httpCode = o.optInt("httpcode");
                mergeBlock(blocks, b);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return blocks;
    }

    /**
     * 分块信息
     * <p>
     */
    public static class BlockInfo implements Serializable {
        /**
         * -1 marks a block with no assigned index, and two such blocks compare equal.
         */
        public int  index      = -1;              //下载执行第几块
        public long startPos;                    //从哪开始的
        public long endPos;                     //从哪结束的
        public long currentByte;                       //当前下载字节数，实际下载字节数
        public int  status;                     //运行下载状态
        public int  failedNum;                  // 失败下载次数
        public long retryAfter;
        public int httpCode;

        /**
         * @see #index 用index判断是否同一块
         */
        @Override
        public boolean equals(Object o) {
            // Only index is compared, so two records for the same block with different progress
            // are equal.
            if (o instanceof BlockInfo) {
                return ((BlockInfo) o).index == this.index;
            }
            // An argument that isn't a BlockInfo falls back to identity comparison, which is false
            // for it.
            return super.equals(o);
        }

        /**
         * Copies every field, index included, so a merge target keeps the index it was matched on.
         */
        public void copyFrom(BlockInfo src) {
            if (null == src) return;
            this.index = src.index;
            this.startPos = src.startPos;
            this.endPos = src.endPos;
            this.currentByte = src.currentByte;
            this.status = src.status;
            this.failedNum = src.failedNum;
            this.retryAfter = src.retryAfter;
            this.httpCode = src.httpCode;
        }

        @Override
        public String toString() {
            return "index: " + index + ", startPos: " + startPos + ", endPos: " + endPos +
                    ", status=" + status + ", currentByte=" + currentByte
                    + ", failNum: " + failedNum + ", retryAfter: " + retryAfter;
        }
    }

}
