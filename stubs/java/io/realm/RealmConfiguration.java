// Stands in for Realm's io.realm.RealmConfiguration: where a realm file lives and which schema it holds.
package io.realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.realm.annotations.RealmModule;

public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";
    public static final int KEY_LENGTH = 64;

    private final File realmDirectory;
    private final String realmFileName;
    private final String canonicalPath;
    private final byte[] key;
    private final long schemaVersion;
    // null when the schema takes every model class (Realm's default module).
    private final Set<Class<?>> modelClasses;

    private RealmConfiguration(Builder builder) {
        this.realmDirectory = builder.directory;
        this.realmFileName = builder.fileName;
        File file = new File(builder.directory, builder.fileName);
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (java.io.IOException e) {
            // When the canonical path cannot be resolved, this stub falls back to the absolute
            // path; Realm instead throws a RealmFileException.
            path = file.getAbsolutePath();
        }
        this.canonicalPath = path;
        this.key = builder.key;
        this.schemaVersion = builder.schemaVersion;
        this.modelClasses = builder.allClasses ? null : Collections.unmodifiableSet(builder.classes);
    }

    public File getRealmDirectory() {
        return realmDirectory;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public String getPath() {
        return canonicalPath;
    }

    public byte[] getEncryptionKey() {
        return key == null ? null : key.clone();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    boolean isInSchema(Class<?> clazz) {
        return modelClasses == null || modelClasses.contains(clazz);
    }

    public static class Builder {
        private File directory;
        private String fileName;
        private byte[] key;
        private long schemaVersion;
        private final Set<Class<?>> classes = new LinkedHashSet<>();
        private boolean allClasses;
        private final List<Object> modules = new ArrayList<>();

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            this.directory = Realm.applicationContext.getFilesDir();
            this.fileName = DEFAULT_REALM_NAME;
            this.key = null;
            this.schemaVersion = 0;
            addModule(Realm.getDefaultModule());
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        public Builder directory(File directory) {
            if (directory == null) {
                throw new IllegalArgumentException("Non-null 'dir' required.");
            }
            if (directory.isFile()) {
                throw new IllegalArgumentException("'dir' is a file, not a directory: " + directory.getAbsolutePath() + ".");
            }
            if (!directory.exists() && !directory.mkdirs()) {
                throw new IllegalArgumentException("Could not create the specified directory: " + directory.getAbsolutePath() + ".");
            }
            if (!directory.canWrite()) {
                throw new IllegalArgumentException("Realm directory is not writable: " + directory.getAbsolutePath() + ".");
            }
            this.directory = directory;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null) {
                throw new IllegalArgumentException("A non-null key must be provided");
            }
            if (key.length != KEY_LENGTH) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "The provided key must be %s bytes. Yours was: %s", KEY_LENGTH, key.length));
            }
            this.key = key.clone();
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            classes.clear();
            allClasses = false;
            addModule(baseModule);
            if (additionalModules != null) {
                for (Object module : additionalModules) {
                    addModule(module);
                }
            }
            return this;
        }

        private void addModule(Object module) {
            if (module == null) {
                return;
            }
            if (module == Realm.getDefaultModule()) {
                allClasses = true;
            } else {
                RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
                if (annotation == null) {
                    throw new IllegalArgumentException(module.getClass().getCanonicalName()
                            + " is not a RealmModule. Add @RealmModule to the class definition.");
                }
                if (annotation.allClasses()) {
                    allClasses = true;
                }
                Collections.addAll(classes, annotation.classes());
            }
            modules.add(module);
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
