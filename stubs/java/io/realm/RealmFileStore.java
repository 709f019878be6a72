// Stands in for Realm's storage engine: one realm file's objects in memory, saved as JSON (AES when keyed) on each commit.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.realm.annotations.PrimaryKey;

/**
 * Realm keeps objects in its own binary file format, while this stub holds them all as plain Java
 * objects in memory and rewrites the whole file as JSON on every commit, so neither can open the
 * other's files.
 */
final class RealmFileStore {

    private static final Gson GSON = new Gson();
    // Open stores by canonical file path. A store is dropped when its last instance closes.
    private static final Map<String, RealmFileStore> OPEN_STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final RealmConfiguration configuration;
    private final File file;
    private Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<Thread, Realm> threadInstances = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile Thread writer;
    private volatile boolean open = true;
    private Map<Class<?>, List<RealmObject>> snapshotTables;
    private IdentityHashMap<RealmObject, Object[]> snapshotValues;

    private RealmFileStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.file = new File(configuration.getPath());
    }

    // ---- instances

    static Realm acquire(RealmConfiguration configuration) {
        synchronized (OPEN_STORES) {
            RealmFileStore store = OPEN_STORES.get(configuration.getPath());
            if (store == null) {
                store = new RealmFileStore(configuration);
                store.load();
                OPEN_STORES.put(configuration.getPath(), store);
            } else if (store.configuration.getSchemaVersion() != configuration.getSchemaVersion()
                    || !Arrays.equals(store.configuration.getEncryptionKey(), configuration.getEncryptionKey())) {
                // Realm refuses any differing configuration for a file already open, but this stub
                // compares only the schema version and the encryption key, so configurations that
                // differ elsewhere silently share the first one's store.
                throw new IllegalArgumentException("Configurations cannot be different if used to open the same file. "
                        + "The most likely cause is that equals() and hashCode() are not overridden in the migration class: "
                        + configuration.getPath());
            }
            Thread thread = Thread.currentThread();
            Realm realm = store.threadInstances.get(thread);
            if (realm == null) {
                realm = new Realm(store);
                store.threadInstances.put(thread, realm);
            }
            realm.referenceCount++;
            return realm;
        }
    }

    static void release(Realm realm) {
        RealmFileStore store = realm.store;
        synchronized (OPEN_STORES) {
            realm.referenceCount--;
            if (realm.referenceCount > 0) {
                return;
            }
            if (realm.inTransaction) {
                // Closing with an open write transaction cancels it, as Realm does.
                store.cancelWrite();
                realm.inTransaction = false;
            }
            realm.closed = true;
            store.threadInstances.remove(realm.thread);
            if (store.threadInstances.isEmpty()) {
                store.open = false;
                OPEN_STORES.remove(store.configuration.getPath());
            }
        }
    }

    static boolean compact(RealmConfiguration configuration) {
        synchronized (OPEN_STORES) {
            if (OPEN_STORES.containsKey(configuration.getPath())) {
                return false;
            }
            RealmFileStore store = new RealmFileStore(configuration);
            store.load();
            synchronized (store) {
                store.write();
            }
            store.open = false;
            return true;
        }
    }

    boolean isOpen() {
        return open;
    }

    // ---- transactions

    void beginWrite() {
        // This lock orders writers only within one JVM, whereas Realm's write lock also shuts out
        // other processes using the same file.
        writeLock.lock();
        writer = Thread.currentThread();
        synchronized (this) {
            snapshotTables = new LinkedHashMap<>();
            snapshotValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                snapshotTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmObject object : entry.getValue()) {
                    snapshotValues.put(object, readValues(object));
                }
            }
        }
    }

    void commitWrite() {
        try {
            synchronized (this) {
                // Realm copies an unmanaged child into the realm as soon as a managed object's
                // setter receives it, but this stub does so only here at commit, so until then the
                // managed object holds the unmanaged instance itself.
                linkUnmanagedChildren();
                write();
            }
        } finally {
            endWrite();
        }
    }

    void cancelWrite() {
        try {
            synchronized (this) {
                for (List<RealmObject> table : tables.values()) {
                    for (RealmObject object : table) {
                        if (!snapshotValues.containsKey(object)) {
                            object.realmDeleted = true;
                        }
                    }
                }
                for (Map.Entry<RealmObject, Object[]> entry : snapshotValues.entrySet()) {
                    RealmObject object = entry.getKey();
                    writeValues(object, entry.getValue());
                    object.realmStore = this;
                    object.realmDeleted = false;
                }
                tables = snapshotTables;
            }
        } finally {
            endWrite();
        }
    }

    private void endWrite() {
        snapshotTables = null;
        snapshotValues = null;
        writer = null;
        if (writeLock.isHeldByCurrentThread()) {
            writeLock.unlock();
        }
    }

    void checkInTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- objects

    synchronized <E> List<E> findAll(Class<E> clazz, java.util.function.Predicate<Object> predicate) {
        List<E> result = new ArrayList<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            if (!clazz.isAssignableFrom(entry.getKey())) {
                continue;
            }
            for (RealmObject object : entry.getValue()) {
                if (predicate.test(object)) {
                    result.add(clazz.cast(object));
                }
            }
        }
        return result;
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
        }
        object.realmDeleted = true;
    }

    synchronized RealmObject copyIn(RealmObject source, boolean update) {
        return copyIn(source, update, new IdentityHashMap<>());
    }

    private RealmObject copyIn(RealmObject source, boolean update, IdentityHashMap<RealmObject, RealmObject> done) {
        if (source.realmStore == this && !source.realmDeleted) {
            return source;
        }
        RealmObject copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        Class<? extends RealmObject> clazz = source.getClass();
        List<RealmObject> table = tables.computeIfAbsent(clazz, key -> new ArrayList<>());
        Field primaryKey = primaryKeyField(clazz);
        RealmObject target = null;
        if (primaryKey != null) {
            Object key = get(primaryKey, source);
            for (RealmObject candidate : table) {
                if (java.util.Objects.equals(get(primaryKey, candidate), key)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key + " .");
                    }
                    target = candidate;
                    break;
                }
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = newInstance(clazz);
        }
        done.put(source, target);
        for (Field field : fields(clazz)) {
            Object value = get(field, source);
            if (value instanceof RealmObject) {
                value = copyIn((RealmObject) value, update, done);
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            set(field, target, value);
        }
        if (isNew) {
            table.add(target);
            target.realmStore = this;
            target.realmDeleted = false;
        }
        return target;
    }

    // A managed object given an unmanaged child keeps a managed copy of it, as Realm does.
    private void linkUnmanagedChildren() {
        IdentityHashMap<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (List<RealmObject> table : new ArrayList<>(tables.values())) {
            for (RealmObject object : new ArrayList<>(table)) {
                for (Field field : fields(object.getClass())) {
                    Object value = get(field, object);
                    if (value instanceof RealmObject) {
                        RealmObject child = (RealmObject) value;
                        if (child.realmStore != this || child.realmDeleted) {
                            set(field, object, copyIn(child, true, done));
                        }
                    }
                }
            }
        }
    }

    // ---- file

    private void load() {
        if (!file.exists()) {
            synchronized (this) {
                write();
            }
            return;
        }
        String json;
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            byte[] key = configuration.getEncryptionKey();
            json = new String(key == null ? bytes : decrypt(bytes, key), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to open a realm at path '" + file.getPath() + "': " + e.getMessage(), e);
        }
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        long fileVersion = root.has("schemaVersion") ? root.get("schemaVersion").getAsLong() : 0;
        if (fileVersion > configuration.getSchemaVersion()) {
            throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                    + " is less than last set version " + fileVersion + ".");
        }
        Map<Class<?>, List<RealmObject>> loaded = new LinkedHashMap<>();
        Map<Class<?>, JsonArray> rows = new LinkedHashMap<>();
        JsonObject tablesJson = root.getAsJsonObject("tables");
        for (Map.Entry<String, JsonElement> entry : tablesJson.entrySet()) {
            Class<?> clazz;
            try {
                clazz = Class.forName(entry.getKey(), false, RealmFileStore.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue; // a model class the app no longer has
            }
            if (!RealmObject.class.isAssignableFrom(clazz)) {
                continue;
            }
            JsonArray array = entry.getValue().getAsJsonArray();
            List<RealmObject> table = new ArrayList<>();
            for (JsonElement row : array) {
                RealmObject object = newInstance(clazz.asSubclass(RealmObject.class));
                JsonObject values = row.getAsJsonObject();
                for (Field field : fields(clazz)) {
                    if (!values.has(field.getName()) || RealmObject.class.isAssignableFrom(field.getType())) {
                        continue; // fields the file lacks keep their constructor value; links come next
                    }
                    JsonElement value = values.get(field.getName());
                    if (value.isJsonNull()) {
                        set(field, object, null);
                    } else if (field.getType() == Date.class) {
                        set(field, object, new Date(value.getAsLong()));
                    } else {
                        set(field, object, GSON.fromJson(value, field.getGenericType()));
                    }
                }
                object.realmStore = this;
                table.add(object);
            }
            loaded.put(clazz, table);
            rows.put(clazz, array);
        }
        for (Map.Entry<Class<?>, JsonArray> entry : rows.entrySet()) {
            List<RealmObject> table = loaded.get(entry.getKey());
            for (int i = 0; i < table.size(); i++) {
                JsonObject values = entry.getValue().get(i).getAsJsonObject();
                for (Field field : fields(entry.getKey())) {
                    if (!RealmObject.class.isAssignableFrom(field.getType()) || !values.has(field.getName())) {
                        continue;
                    }
                    JsonElement link = values.get(field.getName());
                    RealmObject target = null;
                    if (!link.isJsonNull()) {
                        JsonObject linkObject = link.getAsJsonObject();
                        for (Map.Entry<Class<?>, List<RealmObject>> candidate : loaded.entrySet()) {
                            if (candidate.getKey().getName().equals(linkObject.get("class").getAsString())) {
                                target = candidate.getValue().get(linkObject.get("index").getAsInt());
                            }
                        }
                    }
                    set(field, table.get(i), target);
                }
            }
        }
        synchronized (this) {
            tables = loaded;
            // When the schema version rises, Realm runs the configuration's migration, but this
            // stub runs none: stored classes it cannot load are dropped, fields the file lacks
            // keep their constructor values, the file is just rewritten, and a changed schema
            // under an unchanged version is accepted where Realm would demand a migration.
            if (fileVersion < configuration.getSchemaVersion()) {
                write(); // new fields took their defaults: store the file under the new version
            }
        }
    }

    private void write() {
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", configuration.getSchemaVersion());
        JsonObject tablesJson = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            JsonArray array = new JsonArray();
            for (RealmObject object : entry.getValue()) {
                JsonObject values = new JsonObject();
                for (Field field : fields(entry.getKey())) {
                    Object value = get(field, object);
                    if (value == null) {
                        values.add(field.getName(), JsonNull.INSTANCE);
                    } else if (value instanceof RealmObject) {
                        JsonObject link = new JsonObject();
                        link.addProperty("class", value.getClass().getName());
                        link.addProperty("index", indexOf(tables.get(value.getClass()), value));
                        values.add(field.getName(), link);
                    } else if (value instanceof Date) {
                        values.addProperty(field.getName(), ((Date) value).getTime());
                    } else {
                        values.add(field.getName(), GSON.toJsonTree(value, field.getGenericType()));
                    }
                }
                array.add(values);
            }
            tablesJson.add(entry.getKey().getName(), array);
        }
        root.add("tables", tablesJson);
        byte[] bytes = GSON.toJson(root).getBytes(StandardCharsets.UTF_8);
        try {
            byte[] key = configuration.getEncryptionKey();
            if (key != null) {
                bytes = encrypt(bytes, key);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            File temp = new File(file.getPath() + ".tmp");
            Files.write(temp.toPath(), bytes);
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to write the realm file '" + file.getPath() + "': " + e.getMessage(), e);
        }
    }

    private static int indexOf(List<RealmObject> table, Object value) {
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == value) {
                    return i;
                }
            }
        }
        throw new IllegalStateException("Linked object is not stored in this Realm: " + value.getClass().getName());
    }

    // AES-256-CBC with the key's first 32 bytes, HMAC-SHA256 with the last 32: iv | data | mac.
    private static byte[] encrypt(byte[] plain, byte[] key) throws IOException {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(plain);
            byte[] out = new byte[16 + data.length + 32];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(data, 0, out, 16, data.length);
            System.arraycopy(mac(key, out, 16 + data.length), 0, out, 16 + data.length, 32);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static byte[] decrypt(byte[] stored, byte[] key) throws IOException {
        if (stored.length < 16 + 16 + 32
                || !MessageDigest.isEqual(mac(key, stored, stored.length - 32), Arrays.copyOfRange(stored, stored.length - 32, stored.length))) {
            throw new IOException("Realm file decryption failed (wrong key or not a realm file)");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(stored, 0, 16));
            return cipher.doFinal(stored, 16, stored.length - 16 - 32);
        } catch (GeneralSecurityException e) {
            throw new IOException("Realm file decryption failed", e);
        }
    }

    private static byte[] mac(byte[] key, byte[] data, int length) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, 32, 32, "HmacSHA256"));
            mac.update(data, 0, length);
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---- reflection over the model classes

    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, key -> {
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = key; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            List<Field> result = new ArrayList<>();
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static and transient fields are skipped as in Realm, but Realm's Ignore
                    // annotation is not checked, and any field type Gson can serialise is stored
                    // where Realm accepts only its supported field types.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    result.add(field);
                }
            }
            return result;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] readValues(RealmObject object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = get(fields.get(i), object);
            values[i] = value instanceof Date ? new Date(((Date) value).getTime()) : value;
        }
        return values;
    }

    private static void writeValues(RealmObject object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        for (int i = 0; i < values.length; i++) {
            set(fields.get(i), object, values[i]);
        }
    }

    private static <T extends RealmObject> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            // Opening the constructor this way admits a non-public no-argument constructor, which
            // Realm's annotation processor rejects at build time.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName()
                    + ": model classes need a public constructor with no arguments", e);
        }
    }
}
