package com.syrenor.downloadlibrary;

import com.zalnodor.wallpaperaccts.R;

/**
 * The download library's string resource ids.
 */
public abstract class StringIds {
    public static int download_no_application_title = R.string.download_no_application_title;
}
