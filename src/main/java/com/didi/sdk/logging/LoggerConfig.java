package com.didi.sdk.logging;

import com.didi.sdk.logging.util.Supplier;

import java.io.File;

/** How the SDK's logs are kept: the file log's folder and sizes, and where logs are collected. */
public final class LoggerConfig {
    private final String serverHost;
    private final long totalFileSize;
    private final long maxFileSize;
    private final boolean fileLogEnabled;
    private final boolean encryptEnabled;
    private final File logDir;
    private final Supplier<?> phoneNumSupplier;

    private LoggerConfig(Builder builder) {
        serverHost = builder.serverHost;
        totalFileSize = builder.totalFileSize;
        maxFileSize = builder.maxFileSize;
        fileLogEnabled = builder.fileLogEnabled;
        encryptEnabled = builder.encryptEnabled;
        logDir = builder.logDir;
        phoneNumSupplier = builder.phoneNumSupplier;
    }

    public String getServerHost() {
        return serverHost;
    }

    /** The most that all log files together may take; the oldest go first. */
    public long getTotalFileSize() {
        return totalFileSize;
    }

    /** The most that one log file may take before the next one is started. */
    public long getMaxFileSize() {
        return maxFileSize;
    }

    public boolean isFileLogEnabled() {
        return fileLogEnabled;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public File getLogDir() {
        return logDir;
    }

    /** The signed-in phone number, asked for when the logs are collected. */
    public Supplier<?> getPhoneNumSupplier() {
        return phoneNumSupplier;
    }

    public static final class Builder {
        private String serverHost;
        private long totalFileSize = 50L * 1024 * 1024;
        private long maxFileSize = 5L * 1024 * 1024;
        private boolean fileLogEnabled;
        private boolean encryptEnabled;
        private File logDir;
        private Supplier<?> phoneNumSupplier;

        public Builder serverHost(String serverHost) {
            this.serverHost = serverHost;
            return this;
        }

        public Builder totalFileSize(long totalFileSize) {
            this.totalFileSize = totalFileSize;
            return this;
        }

        public Builder maxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Builder fileLogEnabled(boolean fileLogEnabled) {
            this.fileLogEnabled = fileLogEnabled;
            return this;
        }

        public Builder encryptEnabled(boolean encryptEnabled) {
            this.encryptEnabled = encryptEnabled;
            return this;
        }

        public Builder logDir(File logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder phoneNumSupplier(Supplier<?> phoneNumSupplier) {
            this.phoneNumSupplier = phoneNumSupplier;
            return this;
        }

        public LoggerConfig build() {
            return new LoggerConfig(this);
        }
    }
}
