// Stands in for Realm's io.realm.RealmObject: base of the stored models; an object is managed once a Realm holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {

    // The store that manages this object; null while the object is unmanaged.
    transient RealmFileStore realmStore;
    // Set once the object is deleted from its realm (or its creating transaction is cancelled).
    transient boolean realmDeleted;

    public final void deleteFromRealm() {
        RealmFileStore store = realmStore;
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realmDeleted || !store.isOpen()) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        store.checkInTransaction();
        store.remove(this);
    }

    public final boolean isValid() {
        return realmStore == null || (!realmDeleted && realmStore.isOpen());
    }

    public final boolean isManaged() {
        return realmStore != null;
    }
}
