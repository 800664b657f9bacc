/*
 * Resolves one hostname through an HTTP DNS service and pushes each changed IP set to a
 * DnsCallback. onChange schedules a task on a single daemon thread that first runs
 * checkHttpDnsIps, which periodically resolves the service's own addresses (system DNS, else the
 * bundled dns.properties) and builds lastUrl, and then curlHttpDns, which queries those addresses
 * one by one until one answers 200. When every attempt fails, useDefaultCfg resolves the hostname
 * directly, but only while no result has been adopted yet. httpDnsIps, lastUrl and
 * lastHostDnsResult change only inside synchronized methods.
 */
package seldevio.iot.httpdns;

import com.google.common.net.InetAddresses;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import seldevio.iot.config.Config;
import seldevio.iot.config.ConfigListener;
import seldevio.iot.log.Log;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.utils.CommonUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.apache.commons.lang3.StringUtils;

public class HttpDns implements ConfigListener {

    private static final String HTTP_DNS_HOST = "httpdns.example";

    private static final String DNS_BACKUP_FILE = "dns.properties";

    /**
     * Full request URL, built from urlFormat with the current service address and moved to the
     * next address after each failed request.
     */
    private String lastUrl;

    /**
     * Number of curlHttpDns runs, exposed through getHostLoopCount.
     */
    private final AtomicLong hostLoopCount = new AtomicLong(0);

    /**
     * Starts at construction time, so the first check refreshes only because httpDnsIps is still
     * empty.
     */
    private long lastFlushHttpDnsAddressTime = System.currentTimeMillis();

    protected volatile Config curConfig = null;

    private DnsResult httpDnsIps = new DnsResult(new String[]{});
    /**
     * Starts empty, so the first parsed result always differs and reaches the callback, and
     * useDefaultCfg stays active until some result is adopted.
     */
    private DnsResult lastHostDnsResult = new DnsResult(new String[]{});
    private final DnsCallback callback;
    private final OkHttpClient client;
    private final String urlFormat;

    protected final Log log;

    private ScheduledExecutorService executorService = Executors
            .newSingleThreadScheduledExecutor(CommonUtils2.daemonThreadFactory("acme.iot.executor.httpdns"));
    private ScheduledFuture scheduledFuture = null;

    private String host;

    /**
     * Fallback table read from dns.properties: a hostname maps to its IPs separated by whitespace,
     * each becoming one entry.
     */
    private Properties dnsProperties;

    public HttpDns(Log log, DnsCallback callback, String hostname) {
        this.callback = callback;
        // 请求直接发往 httpdns 服务的 IP 地址，因此按 Host 头的服务域名校验证书主机名
        client = new OkHttpClient.Builder().hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return OkHostnameVerifier.INSTANCE.verify(HTTP_DNS_HOST, sslSession);
            }
        }).build();
        // The %s slot takes a service IP or, in host-only mode, the service hostname; the queried
        // hostname is fixed into the query string here.
        urlFormat = "https://%s/d?ip=1.1.1.1&v=1.0.0&host=" + hostname +"&uid=123456";
        this.log = log;
        this.host = hostname;

        InputStream stream = null;
        try {
            // The resource must be on the classpath: a missing file raises IllegalStateException
            // and a read error RuntimeException, so construction fails rather than running without
            // a fallback table.
            stream = getClass().getClassLoader().getResourceAsStream(DNS_BACKUP_FILE);
            if(stream == null) throw new IllegalStateException("mssing " + DNS_BACKUP_FILE);
            dnsProperties = new Properties();
            dnsProperties.load(stream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Cancels the running schedule with interruption, stores the config and schedules
     * checkHttpDnsIps then curlHttpDns with no initial delay and http_dns_loop_time ms between the
     * end of one run and the start of the next.
     */
    @Override
    public synchronized void onChange(Config config) {
        // 先终止老任务，然后创建新任务
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }

        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CHANGE_START,
                    String.format("message=http dns change||config=%s", config)));
        }

        // Must be set before scheduling, since the task reads curConfig right away.
        curConfig = config;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // An InterruptedException from curlHttpDns, such as one raised by cancel(true)
                    // during its sleep, ends this run without logging.
                    checkHttpDnsIps();
                    curlHttpDns();
                } catch (InterruptedException ie) {
                }
            }
        };

        scheduledFuture =
                executorService.scheduleWithFixedDelay(task, 0, config.getLong("http_dns_loop_time"),
                        TimeUnit.MILLISECONDS);
    }

    /**
     * Refreshes service addresses when none are known or the last refresh is older than
     * http_dns_address_loop_time ms; e.g. with 3600000 and a refresh two hours ago it resolves
     * again, with one ten minutes ago it does nothing.
     */
    public synchronized void checkHttpDnsIps() {
        if (log.isTraceEnabled()) {
            log.trace(CommonUtils2.formatStep(Phrase.CONFIG, Step.CONFIG_DNS_CHECK_START));
        }
        // 地址刷新
        if (httpDnsIps.size() == 0
                || System.currentTimeMillis() - lastFlushHttpDnsAddressTime > curConfig.getLong("http_dns_address_loop_time")) {

            String httpDnsHost = curConfig.getValue("http_dns_host");

            InetAddress[] addresses = null;
            try {
                // System DNS is tried first; only on UnknownHostException are the dns.properties
                // entries used, each parsed as a literal IP and wrapped with getByAddress so no
                // lookup happens.
                addresses = InetAddress.getAllByName(httpDnsHost);
            } catch (UnknownHostException e) {
                log.error(
                        CommonUtils2.formatErrorLog(Phrase.CONFIG, Step.CONFIG_DNS_CHECK, seldevio.iot.Error.HTTP_DNS_HOST_NAME_RESOLVE_ERROR,
                                "message=fetch httpdns ips fail."), e);

                try {
                    String ips = dnsProperties.getProperty(httpDnsHost);
                    if(StringUtils.isNotBlank(ips)) {
                        String[] ipList = ips.split("\\s+");
                        List<InetAddress> addrs = new ArrayList<>();
                        for(String ip : ipList) {
                            addrs.add(InetAddress.getByAddress(httpDnsHost, InetAddresses.forString(ip).getAddress()));
                        }
                        addresses = addrs.toArray(new InetAddress[addrs.size()]);
                    }
                } catch (UnknownHostException e1) {
                    log.error(
                            CommonUtils2.formatErrorLog(Phrase.CONFIG, Step.CONFIG_DNS_CHECK, seldevio.iot.Error.HTTP_DNS_HOST_NAME_RESOLVE_ERROR,
                                    "message=fetch httpdns ips fail."), e1);
                }
            }

            // If both sources fail, the previous addresses and lastUrl stay in use, yet the
            // timestamp below still advances, so the next attempt waits a full interval unless no
            // addresses were ever found.
            if (addresses != null && addresses.length != 0) {
                httpDnsIps = new DnsResult(addresses);

                if (log.isTraceEnabled()) {
                    log.trace(String.format("httpDNSIP=%s", httpDnsIps));
                }

                // 更新url
                if(Boolean.getBoolean("didi.iot.httpdns.hostonly.enable")) {
                    // In host-only mode, set by the JVM system property checked above, requests go
                    // to the service hostname instead of one of its IPs.
                    lastUrl = String.format(urlFormat, httpDnsHost);
                } else {
                    lastUrl = String.format(urlFormat, httpDnsIps.nextIp());
                }
            }
            // 处理更新时间
            lastFlushHttpDnsAddressTime = System.currentTimeMillis();

            if (log.isTraceEnabled()) {
                log.trace(CommonUtils2.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CHECK_FINISHED,
                        String.format("checkUrl=%s||lastFlushHttpDnsAddressTime=%s||DNSResult=%s", lastUrl, lastFlushHttpDnsAddressTime,
                                httpDnsIps)));
            }
        }
    }

    /**
     * Makes at most one request per known service address, stopping at the first 200; each failure
     * rotates lastUrl and sleeps 15 s. With 3 addresses all failing that is 3 requests and 45 s of
     * sleep before useDefaultCfg; with none it goes straight there.
     */
    public synchronized void curlHttpDns() throws InterruptedException {
        hostLoopCount.incrementAndGet();
        for (int i = 0; i < httpDnsIps.size(); i++) {
            // The Host header names the service because the URL usually carries a bare IP; the
            // constructor's verifier checks the certificate against the same name.
            Request request = new Request.Builder()
                    .url(lastUrl)
                    .header("Host", HTTP_DNS_HOST)
                    .build();

            if (log.isTraceEnabled()) {
                log.trace(CommonUtils2.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_START,
                        "lastUrl=" + (lastUrl)));
            }

            Call call = client.newCall(request);

            try {
                Response response = call.execute();
                if (log.isTraceEnabled()) {
                    log.trace(CommonUtils2.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_START,
                            "response=" + (response.message())));
                }
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<HttpDnsResult>() {
                    }.getType();
                    // Only the first node's IPs are used; an empty list or missing field throws
                    // and is handled by the catch below as a failed attempt.
                    HttpDnsResult hostdnsresult = gson.fromJson(response.body().string(), type);

                    List<String> newIps = new LinkedList<>();

                    HttpDnsResult.Node node = hostdnsresult.getList().get(0);
                    for(HttpDnsResult.Ip ip : node.getIps()) {
                        newIps.add(ip.getIp());
                    }

                    DnsResult dnsResult = new DnsResult(newIps);
                    // 记录最后结果
                    if (log.isTraceEnabled()) {
                        log.trace(CommonUtils2.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_FINISHED,
                                "result=" + newIps));
                    }
                    // Compared as a set, so a reordered answer triggers no callback; success
                    // returns at once and skips useDefaultCfg.
                    if (!dnsResult.equals(lastHostDnsResult)) {
                        lastHostDnsResult = dnsResult;
                        callback.onChange(lastHostDnsResult);
                    }
                    return;
                } else {
                    if (log.isErrorEnable()) {
                        log.error(CommonUtils2
                                .formatErrorLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_FAILED, seldevio.iot.Error.HTTP_DNS_CURL_ERROR,
                                        String.format("message=failed||host=%s||code=%s", lastUrl, response.code())));
                    }
                }
            } catch (Throwable e) {
                // Any throwable from the request, parsing or callback is logged here, and the loop
                // moves on to the next address.
                log.error(CommonUtils2.formatErrorLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_FAILED, seldevio.iot.Error.HTTP_DNS_CURL_ERROR,
                        String.format("message=failed||host=%s", lastUrl)), e);
            }

            // nextIp wraps around and its cursor persists between runs, so a later run continues
            // from the address after the last failed one.
            if(Boolean.getBoolean("didi.iot.httpdns.hostonly.enable")) {
                lastUrl = String.format(urlFormat, curConfig.getValue("http_dns_host"));
            } else {
                lastUrl = String.format(urlFormat, httpDnsIps.nextIp());
            }

            // An interrupt during this sleep throws InterruptedException out of the method, ending
            // the run.
            Thread.sleep(15000L);
        }
        // Reached only when every attempt failed or no service address is known.
        useDefaultCfg();
    }

    /**
     * Acts only while no host result exists: tries system DNS for the hostname, then its
     * dns.properties entry, and hands whichever result it gets to the callback without comparing.
     * Once an HTTP DNS answer has been adopted, later failures keep that answer.
     */
    private void useDefaultCfg() throws InterruptedException {
        if (lastHostDnsResult == null || lastHostDnsResult.size() == 0) {
            try {
                InetAddress addresses[] = InetAddress.getAllByName(host);
                if (addresses != null) {
                    DnsResult newResult = new DnsResult(addresses);
                    // 记录最后结果
                    if (log.isTraceEnabled()) {
                        log.trace(CommonUtils2.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_FINISHED,
                                "usedefaultcfg,result=" + newResult.toString()));
                    }
                    lastHostDnsResult = newResult;
                    callback.onChange(lastHostDnsResult);
                }
            } catch (UnknownHostException e) {
                log.error(
                        CommonUtils2.formatErrorLog(Phrase.CONFIG, Step.CONFIG_DNS_CHECK, seldevio.iot.Error.HTTP_DNS_HOST_NAME_RESOLVE_ERROR,
                                "message=fetch httpdns ips fail."), e);

                String dnsValue = dnsProperties.getProperty(host);
                if(StringUtils.isNotBlank(dnsValue)) {
                    String[] ipList = dnsValue.split("\\s+");
                    DnsResult newResult = new DnsResult(ipList);
                    // 记录最后结果
                    if (log.isTraceEnabled()) {
                        log.trace(CommonUtils2.formatLog(Phrase.CONFIG, Step.CONFIG_DNS_CURL_FINISHED,
                                "usedefaultcfg,result=" + dnsValue));
                    }
                    lastHostDnsResult = newResult;
                    callback.onChange(lastHostDnsResult);
                }
            }
        }
    }

    public long getHostLoopCount() {
        return hostLoopCount.get();
    }

    /**
     * Cancels the task with interruption and shuts down the scheduler; onChange cannot schedule
     * again afterwards.
     */
    public void stop() {
        {
            ScheduledFuture future = scheduledFuture;
            if (future != null) {
                future.cancel(true);
            }
        }
        executorService.shutdown();
    }
}
