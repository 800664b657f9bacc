/*
 * Gathers counters, timers and gauges in a Codahale MetricRegistry and publishes them as one flat
 * JSON map to a path built from the device's product key and name. Registration takes the write
 * lock and updates take the read lock, so updates run concurrently with each other but never
 * during report's reset. onChange schedules report on a single daemon thread every
 * metrics_loop_time ms and sets the rtt sampling mode, and a() stops it. Each report starts owned
 * counters and all timers afresh and drops counters created by d, while other counters and gauges
 * carry over.
 */
package seldevio.iot.handler;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Snapshot;
import com.codahale.metrics.Timer;
import com.google.common.collect.Sets;
import com.google.gson.Gson;

import seldevio.iot.IoTSDK;
import seldevio.iot.config.Config;
import seldevio.iot.config.ConfigListener;
import seldevio.iot.utils.CommonUtils2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.eclipse.paho.client.mqttv3.h;

public class MetricsReporter implements ConfigListener, h {
  /**
   * While true, only one of every rttSampleInterval rtt values is recorded; while false, every
   * value is recorded until rttSampleUntil.
   */
  private volatile boolean rttSampleOn = true;
  /**
   * Current report period; starts at 0 and lets onChange skip rescheduling when metrics_loop_time
   * is unchanged.
   */
  private volatile long reportIntervalMs;
  private volatile long rttSampleInterval;
  private volatile long rttSampleUntil;
  /**
   * Counts rtt updates only while sampling and is never reset, so the stride continues across
   * intervals.
   */
  private AtomicInteger rttCounter = new AtomicInteger();
  private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(
      CommonUtils2.daemonThreadFactory("acme.iot.executor.metrics"));
  private ScheduledFuture scheduledTask = null;
  private MetricRegistry registry;
  private IoTSDK sdk;
  private String reportUrl;
  /**
   * Two fixed decimals with no forced integer digit: 12.5 becomes "12.50" and 0.5 becomes ".50".
   */
  private final DecimalFormat decimalFormat = new DecimalFormat("#.00");
  /**
   * Counters replaced by fresh zeroed ones on each report, so their values cover one interval.
   */
  private final Set<String> ownedKeys = Sets.newHashSet();
  /**
   * Counters registered implicitly by d; every key here is removed from the registry at the next
   * report.
   */
  private final Set<String> pendingRemoveKeys = Sets.newHashSet();
  private ReadWriteLock lock = new ReentrantReadWriteLock();
  private Lock readLock = lock.readLock();
  private Lock writeLock = lock.writeLock();

  public MetricsReporter(IoTSDK sdk) {
    this.registry = new MetricRegistry();
    this.sdk = sdk;
    this.reportUrl = String.format("/metrics/%s/%s/info", sdk.getProductKey(), sdk.getDeviceName());
  }

  /**
   * 注册计数器，并记为自有指标，每次上报后重置
   *
   * @param key
   * @return 注册结果不为空时返回true
   */
  @Override
  public boolean a(String key) {
    return unregisterOwned(key, true);
  }

  /**
   * Gets or creates the counter for key under the write lock; with isOwned true it is also reset
   * at every report. A repeated key reuses the existing counter and adds no duplicate to the set.
   */
  public boolean unregisterOwned(String key, boolean isOwned) {
    if (key == null || key.length() == 0) {
      throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
    }

    writeLock.lock();
    Counter counter;
    try {
      counter = registry.counter(key);
    } finally {
      writeLock.unlock();
    }

    if (isOwned) {
      ownedKeys.add(key);
    }
    return counter != null;
  }

  /**
   * 注册耗时统计指标
   *
   * @param key
   * @return 注册结果不为空时返回true
   */
  @Override
  public boolean b(String key) {
    if (key == null || key.length() == 0) {
      throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
    }

    writeLock.lock();
    try {
      // Gets or creates the timer; report re-creates every timer, so its statistics always cover a
      // single interval.
      return registry.timer(key) != null;
    } finally {
      writeLock.unlock();
    }
  }

  /**
   * 注册Gauge类型指标
   *
   * @param key
   * @param gauge
   * @return true, 成功
   */
  @Override
  public boolean a(String key, Gauge gauge) {
    if (key == null || key.length() == 0) {
      throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
    }
    writeLock.lock();
    try {
      // report does not re-create gauges; it reads their current value each time it runs.
      Gauge registered = registry.register(key, gauge);
      return registered != null;
    } finally {
      writeLock.unlock();
    }
  }

  /**
   * 自增指定计数器
   *
   * @param key
   */
  @Override
  public void c(String key) {
    if (key == null || key.length() == 0) {
      throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
    }

    // The read lock lets increments run in parallel while excluding report's reset; only counters
    // registered beforehand can be incremented, others throw IllegalStateException.
    readLock.lock();
    try {
      Counter counter = registry.getCounters().get(key);
      if (counter == null) {
        throw new IllegalStateException(String.format("key=[%s] is unregister", key));
      } else {
        counter.inc();
      }
    } finally {
      readLock.unlock();
    }
  }

  /**
   * 自增指定计数器，不存在时先注册
   *
   * @param key
   */
  @Override
  public void d(String key) {
    if (key == null || key.length() == 0) {
      throw new IllegalArgumentException(String.format("key=[%s] is null or length < 1", key));
    }

    readLock.lock();
    try {
      Counter counter = registry.getCounters().get(key);
      if (null != counter) {
        counter.inc();
        return;
      }
    } finally {
      readLock.unlock();
    }
    //读锁不能升级为写锁，释放读锁后再注册
    writeLock.lock();
    try {
      // Another thread may have registered the key after the read lock was released; counter(key)
      // then returns that existing counter instead of a second one.
      Counter counter = registry.counter(key);
      counter.inc();
      //用于下次上报时，把不在ownedKeys中的key删除
      pendingRemoveKeys.add(key);
    } finally {
      writeLock.unlock();
    }
  }

  /**
   * 记录指标
   *
   * @param value 毫秒为单位
   */
  @Override
  public void a(String key, long value) {
    readLock.lock();
    try {
      Timer timer = registry.getTimers().get(key);
      if (timer == null) {
        throw new IllegalStateException(String.format("key=[%s] is unregister", key));
      }
      if (key.equals("mqtt||rtt")) {
        //采样模式下每rttSampleInterval次记录一次，否则在rttSampleUntil之前全部记录
        if (rttSampleOn) {
          // Example: with rttSampleInterval 10, only the 10th, 20th, 30th and later multiples of
          // 10 calls are recorded.
          if (rttCounter.incrementAndGet() % rttSampleInterval == 0L) {
            timer.update(value, TimeUnit.MILLISECONDS);
          }
        } else if (System.currentTimeMillis() <= rttSampleUntil) {
          timer.update(value, TimeUnit.MILLISECONDS);
        } else {
          // The first call past rttSampleUntil is not recorded; it only switches back to sampling
          // mode.
          rttSampleOn = true;
        }
      } else {
        timer.update(value, TimeUnit.MILLISECONDS);
      }
    } finally {
      readLock.unlock();
    }
  }

  /**
   * 必须调用，以释放后台资源
   */
  @Override
  public void a() {
    // Copies the field before cancelling; after scheduler.shutdown no new report task can be
    // scheduled, so this must be the last call.
    ScheduledFuture t = scheduledTask;
    if (t != null) {
      t.cancel(true);
    }
    scheduler.shutdown();
  }

  /**
   * RTT settings are applied on every call, even when the report period is unchanged; a positive
   * metrics_rtt_duration of 60000 records every rtt value for the next minute.
   */
  @Override
  public synchronized void onChange(Config config) throws InterruptedException {
    long loopTime = config.getLong("metrics_loop_time");
    rttSampleInterval = config.getLong("metrics_rtt_sample_interval");
    long duration = config.getLong("metrics_rtt_duration");
    if (duration > 0) {
      rttSampleUntil = System.currentTimeMillis() + duration;
      rttSampleOn = false;
    }

    // An unchanged period keeps the existing schedule; since reportIntervalMs starts at 0, a loop
    // time of 0 schedules nothing.
    if(reportIntervalMs == loopTime) {
      return;
    } else{
      reportIntervalMs = loopTime;
    }
    // 先终止老任务，然后创建新任务
    if (scheduledTask != null) {
      // The old task is cancelled with interruption and the partial interval is published at once,
      // waiting up to 100 ms, before the new period starts; e.g. changing 60000 to 30000 reports
      // now and then every 30 s.
      scheduledTask.cancel(true);
      report(true);
    }
    final Runnable task = new Runnable() {
      @Override
      public void run() {
        try {
          // Exceptions are caught so one failed report does not end the fixed-delay schedule.
          report(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    scheduledTask = scheduler.scheduleWithFixedDelay(task, loopTime, loopTime, TimeUnit.MILLISECONDS);
  }

  public void report(boolean isForce) {
    // Reads the metric maps and resets state under the write lock, so no update falls between the
    // two; values are formatted after unlocking.
    writeLock.lock();
    Map<String, Gauge> gaugeMap;
    Map<String, Counter> counterMap;
    Map<String, Timer> timerMap;
    try {
      gaugeMap = registry.getGauges();
      counterMap = registry.getCounters();
      timerMap = registry.getTimers();
      //此段内，不允许状态改变
      for (String key : ownedKeys) {
        // Remove then re-create gives each owned counter a fresh zero count for the next interval.
        registry.remove(key);
        registry.counter(key);
      }

      Iterator<String> ownedIter = pendingRemoveKeys.iterator();
      while (ownedIter.hasNext()) {
        registry.remove(ownedIter.next());
      }
      pendingRemoveKeys.clear();

      // Every timer is replaced the same way, so timer statistics cover only the time since the
      // last report.
      for (Iterator<String> stringIterator = registry.getTimers().keySet().iterator(); stringIterator.hasNext(); ) {
        String timer = stringIterator.next();
        registry.remove(timer);
        registry.timer(timer);
      }
    } finally {
      writeLock.unlock();
    }
    Map<String, Object> report = new HashMap<>();
    report.put("metrics||sendTime", System.currentTimeMillis());
    report.put("metrics||sendIntervalMs", this.reportIntervalMs);
    report.put("metrics||rtt||sampleInterval", this.rttSampleInterval);
    report.put("metrics||rtt||ifSample", this.rttSampleOn);
    //compose gauge
    if (!gaugeMap.isEmpty()) {
      for (Iterator<Map.Entry<String, Gauge>> iter = gaugeMap.entrySet()
          .iterator(); iter.hasNext(); ) {
        Map.Entry<String,Gauge> entry = iter.next();
        report.put(entry.getKey(), entry.getValue().getValue());
      }
    }
    //compose counter
    if (!counterMap.isEmpty()) {
      for (Iterator<Map.Entry<String, Counter>> iter = counterMap.entrySet()
          .iterator(); iter.hasNext(); ) {
        Map.Entry<String,Counter> entry = iter.next();
        report.put(entry.getKey(), entry.getValue().getCount());
      }
    }
    //compose timer
    if(!timerMap.isEmpty()) {
      for (Iterator<Map.Entry<String,Timer>> iter = timerMap.entrySet().iterator(); iter.hasNext();) {
        Map.Entry<String, Timer> e = iter.next();
        String key = e.getKey();
        Timer timer = e.getValue();
        // Snapshot values come from the Codahale Timer, which keeps durations in nanoseconds
        // rather than the milliseconds passed to update.
        Snapshot snapshot = timer.getSnapshot();
        long count = timer.getCount();
        if (count == 0) {
          continue; //没有记录数据的指标不上报
        }

        // Per-timer keys append a suffix to the name, e.g. mqtt||rtt||count and mqtt||rtt||95%,
        // the doubled %% in the format producing one %.
        report.put(String.format("%s||count", key), count);
        //min, max
        report.put(String.format("%s||min", key), snapshot.getMin());
        report.put(String.format("%s||max", key), snapshot.getMax());
        report.put(String.format("%s||mean", key), decimalFormat.format(snapshot.getMean()));
        report.put(String.format("%s||stddev", key), decimalFormat.format(snapshot.getStdDev()));
        //中位数、95%、99%
        report.put(String.format("%s||median", key), decimalFormat.format(snapshot.getMedian()));
        report.put(String.format("%s||95%%", key), decimalFormat.format(snapshot.get95thPercentile()));
        report.put(String.format("%s||99%%", key), decimalFormat.format(snapshot.get99thPercentile()));
      }
    }
    byte[] payload = new Gson().toJson(report).getBytes();
    // A forced report blocks up to 100 ms on publishAndWait; scheduled reports publish without
    // waiting.
    if (isForce) {
      sdk.publishAndWait(CommonUtils2.buildMessageWithPriority(reportUrl, payload, IoTSDK.Priority.MEDIUM_PRIORITY),
          100L, TimeUnit.MILLISECONDS);
    } else {
      sdk.publish(CommonUtils2.buildMessageWithPriority(reportUrl, payload, IoTSDK.Priority.MEDIUM_PRIORITY));
    }
  }
}
