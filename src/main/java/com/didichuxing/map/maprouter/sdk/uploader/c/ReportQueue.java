/*
 * Buffers report lines in a bounded queue and appends them in batches to a trace file from a
 * background thread, asking FileUploadManager to upload once the file reaches a size limit. start
 * must run first, since the queue exists only between start and stop. Producers add items with
 * enqueue and wake the TraceWriter when ten are waiting; the writer drains the whole queue,
 * serializes each item with the Serializer2 given to start and appends the text. stop writes what
 * is left on the calling thread, wakes the writer and discards the singleton.
 */
package com.didichuxing.map.maprouter.sdk.uploader.c;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.uploader.upload.FileUploadManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ArrayBlockingQueue;

public class ReportQueue<T>
{
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object; stop sets
     * it back to null.
     */
    private static volatile ReportQueue instance;
    private boolean pending;
    private ArrayBlockingQueue<T> queue;
    private volatile boolean running;
    private Serializer2 serializer;
    private TraceWriter writer;
    private Context context;

    private ReportQueue() {
        this.pending = false;
    }

    public static ReportQueue getInstance() {
        if (ReportQueue.instance == null) {
            synchronized (ReportQueue.class) {
                if (ReportQueue.instance == null) {
                    ReportQueue.instance = new ReportQueue();
                }
            }
        }
        return ReportQueue.instance;
    }

    /**
     * Only the first call while running creates the queue, serializer and writer thread; later
     * calls only replace the context used for uploads.
     */
    public synchronized void start(Context context, final Serializer2<T> serializer) {
        this.context = context;
        if (!this.running) {
            this.running = true;
            // Capacity 10 with fair ordering, matching the batch size of ten that wakes the
            // writer.
            this.queue = new ArrayBlockingQueue<T>(10, true);
            this.serializer = serializer;
            this.writer = new TraceWriter(this.serializer);
            this.writer.start();
        }
    }

    /**
     * Before start or after stop the queue is null and the item is dropped. The queue is read once
     * into a local, so a concurrent stop cannot null it between the check and the offer.
     */
    public void enqueue(final T t) {
        final ArrayBlockingQueue<T> queue = this.queue;
        if (queue != null) {
            synchronized (queue) {
                // offer does not block: when ten items are already waiting, the new one is
                // discarded.
                this.queue.offer(t);
                this.pending = false;
                // Wake the writer once a full batch is queued
                if (this.queue.size() >= 10) {
                    this.queue.notifyAll();
                }
            }
        }
    }

    /**
     * Leftovers are drained and written before the queue is cleared, so items queued before stop
     * reach the file; notifyAll then releases the writer from wait so its loop can end.
     */
    public synchronized void stop() {
        this.running = false;
        if (this.writer != null) {
            this.writer.setRunning(false);
            this.writer.writeToFile(this.writer.drainQueue());
            this.writer = null;
        }
        if (this.queue != null) {
            synchronized (this.queue) {
                this.queue.notifyAll();
            }
            this.queue.clear();
            this.queue = null;
        }
        this.serializer = null;
        // A later getInstance therefore returns a new queue that needs start again.
        ReportQueue.instance = null;
    }

    public interface Serializer2<T>
    {
        String serialize(T p0);
    }

    /**
     * Background thread that waits on the queue's monitor until ten items are ready, then appends
     * them to the trace file.
     */
    private class TraceWriter extends Thread
    {
        private boolean running;
        private Serializer2 serializer;

        public TraceWriter(final Serializer2 serializer2) {
            super();
            this.running = true;
            this.serializer = serializer2;
        }

        public void setRunning(final boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            while (this.running) {
                ArrayBlockingQueue<T> q;
                // Size and running are checked again under the lock before waiting, so a wake-up
                // from enqueue cannot slip in between; once stop nulls the queue the loop exits.
                while (this.running && (q = ReportQueue.this.queue) != null && q.size() < 10) {
                    synchronized (q) {
                        try {
                            if (this.running && q.size() < 10) {
                                q.wait();
                            }
                        }
                        catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // After stop the queue is null, so drainQueue returns an empty string and
                // writeToFile returns at once.
                this.writeToFile(this.drainQueue());
            }
        }

        private void writeToFile(final String s) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            // When logging is off the drained text is discarded without being written.
            if (Logger2.isEnabled()) {
                try {
                    final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/didi/navi/");
                    final File file2 = new File(file, "navitrace");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    final RandomAccessFile randomAccessFile = new RandomAccessFile(file2, "rw");
                    final long len;
                    try {
                        // Seeks to the end so each batch is appended; the length after the write
                        // feeds the size check, and the file is closed before any upload starts.
                        randomAccessFile.seek(randomAccessFile.length());
                        randomAccessFile.write(s.getBytes("UTF-8"));
                        len = randomAccessFile.length();
                    } finally {
                        randomAccessFile.close();
                    }
                    this.checkFileSize(len);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Uploads the trace file once it reaches 300 KB
        private void checkFileSize(final long n) {
            // 307200 is 300 × 1024, so a file of 307,199 bytes is left alone, and the first batch
            // that brings it to the limit triggers an upload.
            if (n >= 307200L) {
                Logger2.log("FileWriterManager", "AMap - file size exceeds limit, upload", new Object[0]);
                FileUploadManager.getInstance(ReportQueue.this.context).uploadTraces();
            }
        }

        /**
         * Polls until the queue is empty, skipping null items and items that serialize to empty
         * text; pieces are joined with no separator, so line breaks come only from the serialized
         * items. stop also calls this, from its own thread.
         */
        public String drainQueue() {
            final StringBuffer sb = new StringBuffer();
            while (ReportQueue.this.queue != null && !ReportQueue.this.queue.isEmpty()) {
                final T poll = ReportQueue.this.queue.poll();
                if (poll == null) {
                    continue;
                }
                final String serialize = this.serializer.serialize(poll);
                if (TextUtils.isEmpty(serialize)) {
                    continue;
                }
                sb.append(serialize);
            }
            return sb.toString();
        }
    }
}
