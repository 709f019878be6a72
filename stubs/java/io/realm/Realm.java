// Stands in for Realm's io.realm.Realm: a realm file's objects kept in memory, written to the file (JSON) on every commit.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {

    private static final String TAG = "REALM_JAVA";
    private static final Object DEFAULT_MODULE = new Object() {
        @Override
        public String toString() {
            return "DefaultRealmModule";
        }
    };
    /**
     * A single daemon thread runs every async transaction one after another in submission order,
     * whereas Realm runs them on a thread pool.
     */
    private static final ExecutorService ASYNC_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });

    static volatile Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmFileStore store;
    final Thread thread;
    int referenceCount;
    boolean closed;
    boolean inTransaction;

    Realm(RealmFileStore store) {
        this.store = store;
        this.thread = Thread.currentThread();
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application object means a new process: its files directory becomes the default.
        if (applicationContext != appContext) {
            applicationContext = appContext;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static Object getDefaultModule() {
        return DEFAULT_MODULE;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `RealmConfiguration.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return RealmFileStore.acquire(configuration);
    }

    /**
     * Rewrites the file from its objects. Returns false while any instance of the file is open.
     */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return RealmFileStore.compact(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return store.configuration;
    }

    public String getPath() {
        return store.configuration.getPath();
    }

    public boolean isClosed() {
        if (this.thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
        return closed;
    }

    public boolean isInTransaction() {
        checkIfValid();
        return inTransaction;
    }

    @Override
    public void close() {
        if (this.thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (closed) {
            return;
        }
        RealmFileStore.release(this);
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction for " + getPath()
                    + ". Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        store.beginWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        try {
            store.commitWrite();
        } finally {
            inTransaction = false;
        }
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        try {
            store.cancelWrite();
        } finally {
            inTransaction = false;
        }
    }

    /**
     * Runs the transaction on a background thread with its own instance; onSuccess runs on the
     * calling thread's looper once the commit is written.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        // This stub returns nothing; Realm's executeTransactionAsync returns a RealmAsyncTask that
        // can cancel the pending transaction.
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final Looper looper = Looper.myLooper();
        if (onSuccess != null && looper == null) {
            throw new IllegalStateException("Your Realm is opened from a thread without a Looper. Async transaction callbacks need a Looper.");
        }
        final RealmConfiguration configuration = getConfiguration();
        final Handler handler = looper != null ? new Handler(looper) : null;
        ASYNC_EXECUTOR.execute(() -> {
            Throwable failure = null;
            Realm bgRealm = Realm.getInstance(configuration);
            bgRealm.beginTransaction();
            try {
                transaction.execute(bgRealm);
                bgRealm.commitTransaction();
            } catch (Throwable e) {
                failure = e;
                if (bgRealm.isInTransaction()) {
                    bgRealm.cancelTransaction();
                }
            } finally {
                bgRealm.close();
            }
            final Throwable error = failure;
            if (error == null) {
                if (onSuccess != null) {
                    handler.post(onSuccess::onSuccess);
                }
            } else {
                Log.e(TAG, "Async transaction failed", error);
                if (handler != null) {
                    handler.post(() -> {
                        throw new RuntimeException("Async transaction failed", error);
                    });
                }
            }
        });
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        if (!store.configuration.isInSchema(clazz)) {
            throw new IllegalArgumentException("Class '" + clazz.getSimpleName() + "' is not part of the schema for this Realm.");
        }
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object != null && RealmFileStore.primaryKeyField(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass().toString());
        }
        return copy(object, true);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // Only RealmObject subclasses are accepted here, whereas Realm also stores classes that
        // implement RealmModel and carry @RealmClass.
        if (!(object instanceof RealmObject)) {
            throw new IllegalArgumentException("Only RealmObject subclasses can be stored: " + object.getClass().getName());
        }
        if (!store.configuration.isInSchema(object.getClass())) {
            throw new IllegalArgumentException("Class '" + object.getClass().getSimpleName() + "' is not part of the schema for this Realm.");
        }
        store.checkInTransaction();
        return (E) store.copyIn((RealmObject) object, update);
    }

    void checkIfValid() {
        if (this.thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
