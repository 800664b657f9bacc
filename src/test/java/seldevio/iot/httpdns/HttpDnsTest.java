/*
 * Checks that HttpDns splits whitespace-separated backup address lists into entries without empty
 * strings. The test writes the lists straight into HttpDns's private properties table through
 * reflection.
 */
package seldevio.iot.httpdns;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;

import seldevio.iot.config.Config;
import seldevio.iot.log.console.ConsoleLog;

public class HttpDnsTest {
    @Test
    public void backupAddressesSeparatedBySeveralSpacesGiveNoEmptyEntry() throws Exception {
        final DnsResult[] given = new DnsResult[1];
        HttpDns dns = new HttpDns(new ConsoleLog(), new DnsCallback() {
            @Override
            public void onChange(DnsResult result) {
                given[0] = result;
            }
        }, "iot.invalid");
        // The first list has two spaces between addresses and the second a space and a tab. Both
        // cases would yield an empty entry under a split on a single space.
        Field field = HttpDns.class.getDeclaredField("dnsProperties");
        field.setAccessible(true);
        Properties backup = (Properties) field.get(dns);
        backup.setProperty("iot.invalid", "127.0.0.1  127.0.0.2");
        backup.setProperty("dns.invalid", "127.0.0.3 \t127.0.0.4");

        // No HTTP DNS address yet, so the host's own backup list is handed on.
        dns.curlHttpDns();
        assertArrayEquals(new String[]{"127.0.0.1", "127.0.0.2"}, given[0].ipList());

        // The HTTP DNS host's backup list is read without throwing.
        dns.curConfig = new Config("{\"http_dns_host\":\"dns.invalid\"}");
        // Reads the backup list of the configured DNS host, dns.invalid. The test passes if
        // nothing throws.
        dns.checkHttpDnsIps();
        dns.stop();
    }
}
