/*
 * Static checks on a download's MIME type and on file name extensions.
 */
package com.syrenor.downloadlibrary;

/**
 * 描述：下载帮助类
 */
public abstract class DownloadHelper {

    /**
     * The HTTP MIME type of OMA DRM message.
     */
    private static final String DRM_MESSAGE_MIME_TYPE = "application/vnd.oma.drm.message";

    // Whether the MIME type is an OMA DRM message
    public static boolean isDrmMessageType(String mimeType) {
        // Exact, case-sensitive match; null gives false.
        return DRM_MESSAGE_MIME_TYPE.equals(mimeType);
    }


    // Replaces the file extension with ".fl" (or appends it if there is none)
    public static String changeToFlExtension(String filename) {
        // Example: movie.dcf becomes movie.fl, readme becomes readme.fl and a.b.c becomes a.b.fl;
        // null is returned unchanged.
        if (filename != null) {
            int index = filename.lastIndexOf(".");
            if (index != -1) {
                filename = filename.substring(0, index);
            }
            filename += "." + "fl";
        }
        return filename;
    }

}
