package seldevio.iot.httpdns;

import java.util.List;

/**
 * The HTTP DNS service's answer: one node per host, each with its addresses.
 */
public class HttpDnsResult {
    private List<Node> list;

    public List<Node> getList() {
        return list;
    }

    public static class Node {
        private List<Ip> ips;

        public List<Ip> getIps() {
            return ips;
        }
    }

    public static class Ip {
        private String ip;

        public String getIp() {
            return ip;
        }
    }
}
