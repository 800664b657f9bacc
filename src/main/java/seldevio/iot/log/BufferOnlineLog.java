/*
 * Buffers error, info and trace lines in three per-level deques and publishes them from one
 * background thread to a per-device topic. Each accepted call is rate-limited by its text,
 * stamped, appended, trimmed to the configured line limit with drops counted, and then signals its
 * level through eventQueue. The thread started by startUploader takes each signal and publishes at
 * most one line of that level as JSON, preceded by a [DROP] summary when lines were lost. onChange
 * refreshes limits, switches and level from live config, and calls that are not rate-limited also
 * reach the wrapped Log when its level allows.
 */
package seldevio.iot.log;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import seldevio.iot.IoTSDK;
import seldevio.iot.config.Config;
import seldevio.iot.config.ConfigListener;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.utils.CommonUtils2;

import java.beans.ConstructorProperties;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 按级别缓存日志并异步上传
 * 1. 每个级别的缓存超过设置条数时丢弃最早的日志，上传时补一条 [DROP] 统计信息
 * 2. 同一条日志每分钟最多记录设置的次数
 */
@ToString
@EqualsAndHashCode
public class BufferOnlineLog extends BaseLog implements ConfigListener, Log {

    /**
     * The prefix is fixed at class load and completed with logIdSequence, so the seventh uploaded
     * line gets an id of the form "<load millis>_7".
     */
    public final static String LOG_ID_FORMAT = String.valueOf(System.currentTimeMillis()) + "_%s";


    /**
     * Upload payload: Lombok builds the constructor for the two final fields, and Gson writes them
     * under the short keys "a" (id) and "b" (line).
     */
    @Data
    public static final class UploadInfo{
        @SerializedName("a")
        public final String logId;
        @SerializedName("b")
        public final String log;
    }

    /**
     * 逻辑锁，对丢弃消息进行计数
     */
    public static final class DropCounter {
        /**
         * Lines dropped since the last drain; they are reported in the [DROP] summary and cleared
         * by reset.
         */
        private AtomicLong dropCount;
        /**
         * Queue signals still owed to dropped lines: each dropped line leaves its eventQueue
         * signal behind, and drainBuffer spends one signal per skip instead of publishing. reset
         * does not clear this count.
         */
        private AtomicLong skipCount;
        /**
         * Set only by the first drop after a reset; these are plain fields, so readers and writers
         * must hold the counter's monitor, as the trim loops and drainBuffer do.
         */
        private Date firstDropTime = null;
        private Date lastDropTime = null;

        public DropCounter() {
            this.dropCount = new AtomicLong(0L);
            this.skipCount = new AtomicLong(0L);
        }

        /**
         * The first drop sets both times and later drops move only lastDropTime, giving the window
         * printed in the summary.
         */
        public void recordDrop(Date date){
            if(firstDropTime == null){
                firstDropTime = date;
                lastDropTime = date;
            }else {
                lastDropTime = date;
            }
            dropCount.addAndGet(1L);
            //跳过一行
            skipCount.addAndGet(1L);
        }

        public void reset(){
            dropCount.set(0L);
            firstDropTime=null;
            lastDropTime=null;
        }

        /**
         * Deep copy: counts go into fresh AtomicLongs and dates are cloned, so the copy does not
         * follow later drops.
         */
        protected Object clone() throws CloneNotSupportedException {
            DropCounter clone = new DropCounter();
            clone.dropCount.set(dropCount.get());
            clone.skipCount.set(skipCount.get());
            clone.firstDropTime = firstDropTime != null?(Date)firstDropTime.clone():null;
            clone.lastDropTime = lastDropTime != null?(Date)lastDropTime.clone():null;
            return clone;
        }

    }

    private final static  AtomicLong logIdSequence = new AtomicLong(0L);
    /**
     * SimpleDateFormat is not thread-safe, so formatDate routes every use through its monitor.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private static String formatDate(Date date){
        synchronized (dateFormat){
            return dateFormat.format(date);
        }
    }

    /**
     * Receives every call that passes rate limiting, filtered by its own level rather than by this
     * object's level.
     */
    @Getter
    private final Log innerLog;
    @Getter
    private final IoTSDK ioTSDK;
    @Getter
    private final String updateTopic;
    @Getter
    private final ConcurrentLinkedDeque<String> errorList;
    @Getter
    private final ConcurrentLinkedDeque<String> infoList;
    @Getter
    private final ConcurrentLinkedDeque<String> traceList;
    /**
     * Bounded to 100 pending signals; put blocks the logging caller while the uploader is that far
     * behind.
     */
    @Getter
    private final LinkedBlockingQueue<Level> eventQueue = new LinkedBlockingQueue<>(100);

    /**
     * Limits and switches start from Config.EMPTY and are replaced by onChange; they are volatile
     * so logging threads see the new values.
     */
    @Getter
    private volatile long infoBufferLine = Config.EMPTY.getLong("online_log_info_line");
    @Getter
    private volatile long errorBufferLine = Config.EMPTY.getLong("online_log_error_line");
    @Getter
    private volatile long traceBufferLine = Config.EMPTY.getLong("online_log_trace_line");

    @Getter
    private volatile boolean isUpload = Config.EMPTY.getBoolean("online_log_is_upload");
    @Getter
    private volatile int maxLogPerMinute = Config.EMPTY.getInt("online_log_max_per_minute");
    /**
     * Counts each exact message text. Entries expire one minute after being put, and incrementing
     * does not rewrite them. At most 1000 texts are tracked, and an evicted text starts counting
     * afresh.
     */
    @Getter
    private Cache<String,AtomicInteger> logCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .maximumSize(1000)
            .build();

    @Getter
    @ToString.Include(name = "drop_error")
    private final DropCounter errorCounter = new DropCounter();
    @Getter
    @ToString.Include(name = "drop_info")
    private final DropCounter infoCounter = new DropCounter();
    @Getter
    @ToString.Include(name = "drop_trace")
    private final DropCounter traceCounter = new DropCounter();

    /**
     * Track each deque's length: incremented on append and decremented on every poll, here and in
     * drainBuffer, so the limit check needs no walk of the deque.
     */
    private AtomicLong errorLineNumber = new AtomicLong(0L);
    private AtomicLong infoLineNumber = new AtomicLong(0L);
    private AtomicLong traceLineNumber = new AtomicLong(0L);


    /**
     * A single thread, so lines are published in the order their signals are taken.
     */
    @Getter
    private ExecutorService uploadLogExecutor = Executors.newSingleThreadExecutor(CommonUtils2.daemonThreadFactory("example.iot.onlinelog"));



    public BufferOnlineLog(Log log, IoTSDK ioTSDK) {
        this.innerLog = log;
        this.ioTSDK = ioTSDK;
        // One topic for all three levels, built from the SDK's product key and device name; the
        // level shows only in each line's [ERROR]/[INFO]/[TRACE] tag.
        this.updateTopic = String.format("/log/%s/%s/info", ioTSDK.getProductKey(),ioTSDK.getDeviceName());
        this.errorList = new ConcurrentLinkedDeque<>();
        this.infoList = new ConcurrentLinkedDeque<>();
        this.traceList = new ConcurrentLinkedDeque<>();
    }

    public long getErrorLineNumber() {
        return errorLineNumber.get();
    }

    public long getInfoLineNumber() {
        return infoLineNumber.get();
    }

    public long getTraceLineNumber() {
        return traceLineNumber.get();
    }


    @Override
    public void error(String message) {
        bufferError(message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        // Arrays.toString puts all frames on one bracketed, comma-separated line, so the buffered
        // text has three lines: message, throwable message, frames.
        stringWriter.write(Arrays.toString(throwable.getStackTrace()));
        bufferError(String.format("%s \n%s\n%s", message, throwable.getMessage(),stringWriter.toString()));
    }

    @Override
    public void trace(String message) {
        // Gated by this object's upload switch and level, independently of innerLog's level.
        if(isUpload &&isTraceEnabled()){
            // A rate-limited message returns here, so it skips innerLog as well.
            if(isRateLimited(message)){
                return;
            }
            Date now = new Date();
            String msg = String.format("%s [TRACE]%s",formatDate(now), message);
            traceList.addLast(msg);
            if(traceLineNumber.incrementAndGet()>traceBufferLine){
                synchronized (traceCounter){
                    while (traceLineNumber.get()>traceBufferLine){
                        String elem = traceList.pollFirst();
                        if(elem!=null){
                            traceLineNumber.decrementAndGet();
                            traceCounter.recordDrop(now);
                        }
                    }
                }

            }
            try {
                eventQueue.put(Level.TRACE);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the line stays in the deque without its own signal.
                Thread.currentThread().interrupt();
            }
        }
        if(innerLog.isTraceEnabled()){
            innerLog.trace(message);
        }
    }

    @Override
    public void info(String message) {
        if(isUpload&&isInfoEnabled()){
            if(isRateLimited(message)){
                return;
            }
            Date now = new Date();
            String msg = String.format("%s [INFO]%s", formatDate(now),message);
            infoList.addLast(msg);

            if(infoLineNumber.incrementAndGet()>infoBufferLine){
                synchronized (infoCounter){
                    while (infoLineNumber.get()>infoBufferLine){
                        String elem = infoList.pollFirst();
                        if(elem!=null){
                            infoLineNumber.decrementAndGet();
                            infoCounter.recordDrop(now);
                        }
                    }
                }
            }
            try {
                eventQueue.put(Level.INFO);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        if (innerLog.isInfoEnabled()){
            innerLog.info(message);
        }

    }

    private boolean isRateLimited(String s){
        // Example with maxLogPerMinute 3: the first call stores 1, and the next two raise it to 2
        // and 3 and pass. The fourth reaches 4 and is limited until the entry expires a minute
        // after the first call.
        AtomicInteger cachedNum = logCache.getIfPresent(s);
        if(cachedNum == null){
            logCache.put(s,new AtomicInteger(1));
        }else {
            int countLog = cachedNum.incrementAndGet();
            if(countLog>maxLogPerMinute){
                return true;
            }
        }
        return false;
    }

    private void bufferError(String s){
        if(isUpload && isErrorEnable()){
            if(isRateLimited(s)){
                return;
            }
            Date now = new Date();
            String msg = String.format("%s [ERROR]%s",formatDate(now), s);
            errorList.addLast(msg);
            // Appends first, then trims. With errorBufferLine 2 and two lines buffered, a third
            // line makes the count 3. The loop then polls the oldest line, brings the count back
            // to 2 and records one drop (dropCount 1, skipCount 1).
            if(errorLineNumber.incrementAndGet()>errorBufferLine){
                // The counter's monitor keeps trimming and drainBuffer from interleaving their
                // polls and count changes.
                synchronized (errorCounter){
                    while (errorLineNumber.get()>errorBufferLine){
                        String elem = errorList.pollFirst();
                        if(elem!=null){
                            errorLineNumber.decrementAndGet();
                            errorCounter.recordDrop(now);
                        }
                    }
                }
            }

            try {
                // Sends one signal per appended line, including lines later trimmed away;
                // drainBuffer absorbs the signals of trimmed lines through skipCount.
                eventQueue.put(Level.ERROR);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if(innerLog.isErrorEnable()){
            innerLog.error(s);
        }
    }

    /**
     * Synchronized so two config updates do not interleave their field writes; a null or
     * unrecognised online_log_level yields INFO through Level.toLevel.
     */
    @Override
    public synchronized void onChange(Config current) {
        errorBufferLine = current.getLong("online_log_error_line");
        infoBufferLine = current.getLong("online_log_info_line");
        traceBufferLine = current.getLong("online_log_trace_line");

        isUpload = current.getBoolean("online_log_is_upload");
        maxLogPerMinute = current.getInt("online_log_max_per_minute");
        String level = current.getValue("online_log_level");
        setLogLevel(Level.toLevel(level));
    }

    /**
     * Returns null to swallow one signal owed to a dropped line. Otherwise it returns the oldest
     * buffered line, if any, preceded by a [DROP] line when drops were counted. normalFmt gives
     * the summary the same timestamp and level tag as ordinary lines, and an empty list means
     * nothing was there.
     */
    private LinkedList<String> drainBuffer(Deque<String> buffer, DropCounter counter, AtomicLong bufferNumber, String normalFmt){
        LinkedList<String> result = new LinkedList<>();
        synchronized (counter){
            if(counter.skipCount.get()>0L){
                counter.skipCount.decrementAndGet();
                return null;
            }
            String eventualLog = buffer.pollFirst();
            if(eventualLog!=null){
                bufferNumber.decrementAndGet();
                result.addLast(eventualLog);
            }
            // Example: five drops between t1 and t2 with the error format give "t2 [ERROR][DROP] 5
            // lines from[t1 to t2]" ahead of the drained line.
            long dropCount = counter.dropCount.get();
            if(dropCount != 0L){
                String curTime = formatDate(counter.lastDropTime);

                result.addFirst(String.format(normalFmt,
                        curTime,
                        String.format("[DROP] %s lines from[%s to %s]",
                                dropCount,
                                formatDate(counter.firstDropTime),
                                curTime
                )));
            }
            // Clears dropCount and the times even when no summary was built; skipCount is left as
            // it is.
            counter.reset();
        }
        return result;
    }

    /**
     * The executor's only thread runs this loop until interrupted, so a second call would queue a
     * loop that waits behind the first.
     */
    public void startUploader() {
        uploadLogExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()){
                    try {
                        // Blocks until a logging call signals a level.
                        Level level = eventQueue.take();
                        LinkedList<String> result = null;
                        switch (level){
                            case ERROR:{
                                result= drainBuffer(errorList,errorCounter,errorLineNumber,"%s [ERROR]%s");
                                break;
                            }
                            case INFO:{
                                result= drainBuffer(infoList,infoCounter,infoLineNumber,"%s [INFO]%s");
                                break;
                            }
                            case TRACE:{
                                result= drainBuffer(traceList,traceCounter,traceLineNumber,"%s [TRACE]%s");
                                break;
                            }
                        }
                        // A signal belonging to a dropped line was consumed.
                        if(result==null){
                            continue;
                        }
                        // The signal found neither a line nor drops; this is reported through
                        // CommonUtils2 and skipped.
                        if (result.size()==0){
                            CommonUtils2.formatErrorLog(Phrase.LOG,Step.GET_LOG_FROM_BUFFER, seldevio.iot.Error.GET_LOG_ERROR,"message=log may be bug.The result.size=0 is not excepted");
                            continue;
                        }
                        for(String eventualLog:result){
                            Gson gson = new Gson();
                            // Each line, including a [DROP] summary, gets its own id and its own
                            // message.
                            UploadInfo uploadInfo = new UploadInfo(String.format(LOG_ID_FORMAT,logIdSequence.incrementAndGet()),eventualLog);
                            String json = gson.toJson(uploadInfo);
                            // Sent with the SDK's online-log priority.
                            ioTSDK.publish(CommonUtils2.buildMessageWithPriority(updateTopic,json.getBytes(), IoTSDK.Priority.ONLINE_LOG_PRIORITY));
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }

            }
        });
    }


    /**
     * shutdownNow interrupts the thread blocked in take, so the loop ends.
     */
    public void stopUploader(){
        uploadLogExecutor.shutdownNow();
    }

}
