/*
 * Receives the new address set each time HttpDns adopts a resolution result.
 */
package seldevio.iot.httpdns;

public interface DnsCallback {
  void onChange(DnsResult result) throws InterruptedException;
}
