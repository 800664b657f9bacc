// Stand-in for Realm Java's io.realm.RealmConfiguration: names the in-memory RealmStore to open,
// with its schema version, migration and modules (the @RealmModule classes that list its models).
package io.realm;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String realmFileName;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final boolean deleteRealmIfMigrationNeeded;
    private final Object[] modules;

    private RealmConfiguration(Builder b) {
        this.realmFileName = b.name;
        this.schemaVersion = b.schemaVersion;
        this.migration = b.migration;
        this.deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded;
        this.modules = b.modules;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    /** The folder the real Realm keeps its file in: the app's files folder (the store here is kept in memory). */
    public java.io.File getRealmDirectory() {
        return Realm.getApplicationContext().getFilesDir();
    }

    public String getPath() {
        // Only the file name comes back here, where Realm's getPath() gives the full path of the
        // file inside the Realm directory.
        return realmFileName;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    Object[] getModules() {
        return modules;
    }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;
        private Object[] modules = new Object[0];

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            // A null migration is stored as given in this stub, unlike Realm, which throws
            // IllegalArgumentException.
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            Object[] all = new Object[additionalModules.length + 1];
            all[0] = baseModule;
            System.arraycopy(additionalModules, 0, all, 1, additionalModules.length);
            this.modules = all;
            return this;
        }

        // Every store here is held in memory; the key guards nothing and is only checked for size.
        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            return this;
        }

        public Builder inMemory() {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            // The flag is ignored here, while Realm throws when a transaction runs on the UI
            // thread unless writes there were allowed.
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
