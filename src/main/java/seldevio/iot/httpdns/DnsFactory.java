/*
 * Replaceable global factory for HttpDns: getInstance returns DefaultDnsFactory until setInstance
 * swaps it, after which later build calls use the new factory.
 */
package seldevio.iot.httpdns;

import seldevio.iot.log.Log;

public abstract class DnsFactory {
  static DnsFactory INSTANCE = new DefaultDnsFactory();

  public static DnsFactory getInstance() {
    return INSTANCE;
  }

  public static void setInstance(DnsFactory dnsFactory) {
    INSTANCE = dnsFactory;
  }

  abstract public HttpDns build(Log log, DnsCallback callback, String host);

  public static final class DefaultDnsFactory extends DnsFactory {

    @Override
    public HttpDns build(Log log, DnsCallback callback, String host) {
      return new HttpDns(log, callback, host);
    }
  }
}
