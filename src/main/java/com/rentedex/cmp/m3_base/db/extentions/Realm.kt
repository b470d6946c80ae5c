package com.rentedex.cmp.m3_base.db.extentions

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

/**
 * Helpers over the default Realm: each call opens it, works, and closes it again, so what the
 * queries return are unmanaged copies.
 */
fun <T : RealmObject> T.query(query: RealmQuery<T>.() -> Unit): List<T> {
    // The receiver is used only for its class. Its field values play no part in the query.
    val realm = Realm.getDefaultInstance()
    try {
        // The results are copied before close, because managed results stop being readable once
        // the Realm is closed. No match gives an empty list.
        return realm.copyFromRealm(realm.where(javaClass).apply(query).findAll())
    } finally {
        realm.close()
    }
}

/**
 * Every stored row of the receiver's class.
 */
fun <T : RealmObject> T.queryAll(): List<T> = query {}

fun <T : RealmObject> T.delete(query: RealmQuery<T>.() -> Unit) {
    val realm = Realm.getDefaultInstance()
    try {
        // Deletion needs a write transaction. A query that matches nothing deletes nothing.
        realm.executeTransaction {
            it.where(javaClass).apply(query).findAll().deleteAllFromRealm()
        }
    } finally {
        realm.close()
    }
}

/** Inserts this object, or updates the stored one with the same primary key. */
fun <T : RealmObject> T.createOrUpdate() {
    val realm = Realm.getDefaultInstance()
    try {
        // executeTransaction throws if this thread already has a transaction open, so the caller's
        // open transaction is joined instead.
        if (realm.isInTransaction) {
            realm.copyToRealmOrUpdate(this)
        } else {
            realm.executeTransaction { it.copyToRealmOrUpdate(this) }
        }
    } finally {
        realm.close()
    }
}

fun <T : RealmObject> T.save() = createOrUpdate()
