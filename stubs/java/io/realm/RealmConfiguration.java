// Stand-in for Realm Java 7.0.x (io.realm.RealmConfiguration): file, schema version, modules, key and
// migration of a Realm.
package io.realm;

import android.content.Context;

import io.realm.internal.CompositeMediator;
import io.realm.internal.RealmProxyMediator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final File directory;
    private final String name;
    private final long schemaVersion;
    private final byte[] key;
    private final RealmMigration migration;
    private final boolean deleteRealmIfMigrationNeeded;
    private final boolean inMemory;
    private final List<Object> modules;
    private RealmProxyMediator mediator;

    private RealmConfiguration(Builder b) {
        this.directory = b.directory;
        this.name = b.name;
        this.schemaVersion = b.schemaVersion;
        this.key = b.key;
        this.migration = b.migration;
        this.deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded;
        this.inMemory = b.inMemory;
        this.modules = new ArrayList<>(b.modules);
    }

    public File getRealmDirectory() {
        return directory;
    }

    public String getRealmFileName() {
        return name;
    }

    public String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public byte[] getEncryptionKey() {
        return key == null ? null : Arrays.copyOf(key, key.length);
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public boolean isInMemory() {
        return inMemory;
    }

    /** The mediator of each module, io.realm.&lt;ModuleName&gt;Mediator, as Realm names them. */
    public synchronized RealmProxyMediator getSchemaMediator() {
        if (mediator == null) {
            List<RealmProxyMediator> list = new ArrayList<>();
            for (Object module : modules) {
                String mediatorName = "io.realm." + module.getClass().getSimpleName() + "Mediator";
                try {
                    java.lang.reflect.Constructor<?> c = Class.forName(mediatorName).getDeclaredConstructor();
                    c.setAccessible(true);
                    list.add((RealmProxyMediator) c.newInstance());
                } catch (Exception e) {
                    throw new io.realm.exceptions.RealmException("Could not find " + mediatorName, e);
                }
            }
            mediator = list.size() == 1 ? list.get(0) : new CompositeMediator(list.toArray(new RealmProxyMediator[0]));
        }
        return mediator;
    }

    /**
     * This compares fewer fields than Realm does, so modules and the delete-if-migration-needed
     * flag do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RealmConfiguration)) {
            return false;
        }
        RealmConfiguration c = (RealmConfiguration) o;
        return getPath().equals(c.getPath()) && schemaVersion == c.schemaVersion && Arrays.equals(key, c.key)
                && inMemory == c.inMemory;
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    public static class Builder {
        private File directory;
        private String name = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private byte[] key;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;
        private boolean inMemory;
        private final List<Object> modules = new ArrayList<>();

        public Builder() {
            Context context = Realm.getApplicationContext();
            if (context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = context.getFilesDir();
            Object module = Realm.getDefaultModule();
            if (module != null) {
                modules.add(module);
            }
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        /**
         * Unlike Realm, a null directory, a plain file or an unwritable directory is not rejected
         * here.
         */
        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            this.key = Arrays.copyOf(key, key.length);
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
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder inMemory() {
            this.inMemory = true;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            addModule(baseModule);
            if (additionalModules != null) {
                for (Object m : additionalModules) {
                    addModule(m);
                }
            }
            return this;
        }

        private void addModule(Object module) {
            if (module != null) {
                if (!module.getClass().isAnnotationPresent(io.realm.annotations.RealmModule.class)) {
                    throw new IllegalArgumentException(module.getClass().getCanonicalName() + " is not a RealmModule. Add @RealmModule to the class definition.");
                }
                modules.add(module);
            }
        }

        public RealmConfiguration build() {
            if (modules.isEmpty()) {
                throw new IllegalStateException("No RealmModule given and no default module exists.");
            }
            return new RealmConfiguration(this);
        }
    }
}
