/*
 * Owns a cached pool of daemon threads, a Gson instance and an OkHttpClient whose hostname check
 * delegates to OkHttp's standard verifier, alongside the SDK and log passed in; the code here only
 * builds these and stops the pool in shutdown.
 */
package seldevio.iot.filetransfer;

import com.google.gson.Gson;

import seldevio.iot.IoTSDK;
import seldevio.iot.log.Log;
import seldevio.iot.utils.CommonUtils2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class FileTransfer {
  private ExecutorService executor = Executors.newCachedThreadPool(
      CommonUtils2.daemonThreadFactory("acme.iot.executor.file-up-down"));

  private Gson gson;

  private IoTSDK sdk;

  private final OkHttpClient httpClient = new OkHttpClient.Builder().hostnameVerifier(new HostnameVerifier() {
    public boolean verify(String hostname, SSLSession session) {
      return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
  }).build();

  private Log log;

  public FileTransfer(Log log, IoTSDK sdk) {
    gson = new Gson();
    this.sdk = sdk;
    this.log = log;
  }

  /**
   * Interrupts running tasks and waits up to 5 s, then interrupts again and waits up to 10 s more;
   * if the calling thread is interrupted meanwhile, the pool is cancelled once more and the
   * thread's interrupt flag is restored for its caller.
   */
  public void shutdown() {
    executor.shutdownNow();
    try {
      if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
        executor.shutdownNow(); // cancel currently executing tasks
        try {
          executor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
          ex.printStackTrace();
        }
      }
    } catch (InterruptedException ie) {
      // (Re-)Cancel if current thread also interrupted
      executor.shutdownNow();
      // Preserve interrupt status
      Thread.currentThread().interrupt();
    }
  }
}
