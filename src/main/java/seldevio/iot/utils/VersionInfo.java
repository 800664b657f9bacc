/*
 * Reads build metadata once, when INSTANCE is created at class initialisation, from
 * version.properties on the classpath. A missing file throws IllegalStateException and a read
 * error throws RuntimeException, so either one surfaces as ExceptionInInitializerError at first
 * use of the class. A missing key leaves its field null, and toString then prints it as null.
 */
package seldevio.iot.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class VersionInfo {

    public static VersionInfo INSTANCE = new VersionInfo();
    private final String version;
    private final String commitId;
    private final String buildTime;

    private VersionInfo() {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("version.properties")) {
            if (in == null) {
                throw new IllegalStateException("mssing version.properties");
            }
            Properties p = new Properties();
            p.load(in);
            version = p.getProperty("git.build.version");
            commitId = p.getProperty("git.commit.id");
            buildTime = p.getProperty("git.build.time");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Build time is printed before the commit id, which differs from the order the fields are
     * declared in.
     */
    @Override
    public String toString() {
        return String.format("%s||%s||%s", version, buildTime, commitId);
    }
}
