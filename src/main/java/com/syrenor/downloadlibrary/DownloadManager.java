package com.syrenor.downloadlibrary;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.downloadinfo.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request.Builder;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's download library: queues HTTP downloads into files, one at a time, and tells its
 * listeners of each step. Statuses follow the platform DownloadManager (1 pending, 2 running,
 * 4 paused, 8 successful, 16 failed).
 */
public class DownloadManager {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    private static volatile DownloadManager instance;

    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Long, DownloadInfo> downloads = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private long nextId = 1;
    private final Context context;

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static class Request {
        final Uri uri;
        File destination;
        boolean debug;
        int allowedNetworkTypes;
        int notificationVisibility;
        CharSequence title;
        String mimeType;

        public Request(Uri uri) {
            this.uri = uri;
        }

        public Request setDestination(File dir, String fileName) {
            this.destination = new File(dir, fileName);
            return this;
        }

        public Request setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Request setAllowedNetworkTypes(int types) {
            this.allowedNetworkTypes = types;
            return this;
        }

        public Request setNotificationVisibility(int visibility) {
            this.notificationVisibility = visibility;
            return this;
        }

        public Request setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Request setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }
    }

    public static class Query {
        long id = -1;

        public Query setFilterById(long id) {
            this.id = id;
            return this;
        }
    }

    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** Queues the request and returns its id. */
    public long enqueue(final Request request) {
        final DownloadInfo info = new DownloadInfo();
        synchronized (downloads) {
            info.id = nextId++;
            downloads.put(info.id, info);
        }
        info.url = request.uri.toString();
        File target = request.destination;
        if (DownloadHelper.isDrmMessageType(request.mimeType)) {
            target = new File(target.getParentFile(), DownloadHelper.changeToFlExtension(target.getName()));
        }
        info.localPath = target.getAbsolutePath();
        info.status = STATUS_PENDING;
        info.title = request.title;
        info.notificationVisibility = request.notificationVisibility;
        for (DownloadListener l : listeners) {
            l.onDownloadCreate(info.id);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
        return info.id;
    }

    private void download(DownloadInfo info) {
        if (info.status != STATUS_PENDING) {
            return;
        }
        info.status = STATUS_RUNNING;
        for (DownloadListener l : listeners) {
            l.onDownloadStart(info.id);
        }
        File file = new File(info.localPath);
        Response response = null;
        try {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).build();
            response = client.newCall(new Builder().url(info.url).get().build()).execute();
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            info.totalBytes = body.contentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.status != STATUS_RUNNING) {
                        throw new java.io.IOException("removed");
                    }
                    out.write(buffer, 0, n);
                    info.bytesSoFar += n;
                    for (DownloadListener l : listeners) {
                        l.onDownloadProgress(info);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            info.status = STATUS_SUCCESSFUL;
            // Visibility 2 asks for the finished download's notification (-1 for none).
            if (info.notificationVisibility == 2) {
                new DownloadTracker(context).showCompleted(info);
            }
            for (DownloadListener l : listeners) {
                l.onDownloadSuccess(info);
            }
        } catch (Exception e) {
            file.delete();
            if (info.status == STATUS_RUNNING) {
                info.status = STATUS_FAILED;
                info.errorMessage = String.valueOf(e.getMessage());
                for (DownloadListener l : listeners) {
                    l.onDownloadFailed(info);
                }
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /** Stops the download (if running) and forgets it. */
    public void remove(long id) {
        DownloadInfo info;
        synchronized (downloads) {
            info = downloads.remove(id);
        }
        if (info != null) {
            info.status = STATUS_FAILED;
            for (DownloadListener l : listeners) {
                l.onDownloadRemoved(id);
            }
        }
    }

    /** A cursor of the matching downloads with the columns _id, status, local_path, bytes_so_far, total_bytes. */
    public Cursor query(Query query) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "status", "local_path", "bytes_so_far", "total_bytes"});
        synchronized (downloads) {
            for (DownloadInfo info : downloads.values()) {
                if (query.id == -1 || query.id == info.id) {
                    cursor.addRow(new Object[]{info.id, info.status, info.localPath, info.bytesSoFar, info.totalBytes});
                }
            }
        }
        return cursor;
    }
}
