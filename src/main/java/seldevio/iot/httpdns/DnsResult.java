/*
 * Keeps IP strings as an insertion-ordered set without duplicates, plus a cursor that hands them
 * out round-robin; HttpDns uses one instance for its service addresses and another for the
 * resolved host. The set is filled only in the constructors, so the cursor stays valid.
 */
package seldevio.iot.httpdns;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class DnsResult {
  private LinkedHashSet<String> ipSet;
  private Iterator<String> iter;

  public DnsResult(List<String> iplist) {
    ipSet = new LinkedHashSet<>();
    ipSet.addAll(iplist);
    iter = ipSet.iterator();
  }

  public DnsResult(String[] iplist) {
    ipSet = new LinkedHashSet<>();
    for(int i = 0, len = iplist.length; i < len; i++) {
      ipSet.add(iplist[i]);
    }
    iter = ipSet.iterator();
  }

  public DnsResult(InetAddress[] addrList) {
    ipSet = new LinkedHashSet<>();
    for(int i = 0, len = addrList.length; i < len; i++) {
      ipSet.add(addrList[i].getHostAddress());
    }
    iter = ipSet.iterator();
  }

  /**
   * Returns null when empty; otherwise restarts the cursor at the end, so for {a, b} successive
   * calls give a, b, a, b.
   */
  public String nextIp() {
    if (ipSet.size() == 0) return null;
    if (!iter.hasNext()) {
      iter = ipSet.iterator();
    }
    return iter.next();
  }

  public int size() {
    return ipSet.size();
  }

  public boolean contain(String ip) {
    if (ipSet.size() == 0) return false;
    Iterator<String> iter = ipSet.iterator();
    while(iter.hasNext()) {
      String s = iter.next();
      if(s.equals(ip)) return true;
    }
    return false;
  }

  /**
   * Order-insensitive: equal sizes and every IP of the other set present here, so [a, b] equals
   * [b, a].
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof DnsResult)) return false;
    DnsResult dnsResult = (DnsResult) o;
    if (dnsResult.ipSet.size() != ipSet.size()) return false;
    Iterator<String> iter = dnsResult.ipSet.iterator();
    while (iter.hasNext()) {
      String ip = iter.next();
      if (!ipSet.contains(ip)) return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return ipSet.toString();
  }

  public String[] ipList() {
    return ipSet.toArray(new String[ipSet.size()]);
  }
}
