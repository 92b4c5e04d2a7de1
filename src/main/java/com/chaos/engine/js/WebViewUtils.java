/*
 * Adds a script tag to a WebView's current page and wipes WebView-related data: the icon database,
 * web storage, the app cache directory and the Cache folder inside app_webview beside it. Each
 * clearing step has its own try block, so one failing step doesn't stop the others.
 */
package com.chaos.engine.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.File;

public class WebViewUtils {

    // Deletes the files below the path; directories themselves are kept.
    private static void deleteRecursive(String otherPath) {
        if (TextUtils.isEmpty(otherPath)) {
            return;
        }

        File file = new File(otherPath);
        if (!file.exists()) {
            return;
        }

        // Children are visited depth-first, so files at every depth are reached before the parent
        // itself is checked.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child: files) {
                deleteRecursive(child.getAbsolutePath());
            }
        }

        if (file.isDirectory()) {
            int remaining = file.listFiles().length;
        } else {
            file.delete();
        }
    }


    public static void injectScript(WebView webView, String runScript) {
        runScript = buildInjectScript(webView.getContext(), runScript);
        // Loading a javascript: URL runs the snippet in the current page, and the relative src
        // resolves against that page's URL, so "chaos.js" loads from the page's own directory.
        webView.loadUrl("javascript:" + runScript);
    }

    private static String buildInjectScript(Context context, String campaignType) {
        String content = "";
        content += "var newscript = document.createElement(\"script\");";
        // The name goes into a double-quoted string without escaping, so it must not contain a
        // double quote.
        content += "newscript.src=\"" + campaignType + "\";";
        content += "document.body.appendChild(newscript);";
        return content;
    }

    public static void clearWebViewCache(Context context) {
        try {
            WebIconDatabase.getInstance().removeAllIcons();
        } catch (Exception ex) {

        }

        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception ex) {

        }

        try {
            File cacheDir = context.getCacheDir();
            File parentFile = null;
            if (cacheDir != null && cacheDir.exists()) {
                // The parent is the directory that holds cache, and the app_webview folder is
                // looked up inside it below.
                parentFile = cacheDir.getParentFile();
                deleteRecursive(cacheDir.getAbsolutePath());
            }

            if (parentFile != null && parentFile.exists()) {
                File webviewCache = new File(parentFile, "app_webview");
                if (webviewCache.exists()) {
                    File innerCache = new File(webviewCache, "Cache");
                    if (innerCache.exists()) {
                        deleteRecursive(innerCache.getAbsolutePath());
                    }
                }
            }
        } catch (Exception ex) {

        }
    }
}
