/*
 * Singleton facade that sends every subscription read and write to the DAO of one database. One of
 * the setUpDatabase overloads must be called before any other method, because otherwise the
 * lateinit field throws on first access. The AppDatabase overload lets a caller supply its own
 * instance instead of the shared one.
 */
package net.obrarix.db

import android.content.Context

object SubscriptionRepository {

    private lateinit var database: AppDatabase

    fun setUpDatabase(context: Context) {
        database = AppDatabase.getInstance(context)
    }

    fun setUpDatabase(appDatabase: AppDatabase) {
        database = appDatabase
    }

    fun loadAllSubscription(): List<Subscription> {
        return database.subscriptionsDao().getAll()
    }

    fun fetchByToken(token: String): Subscription? {
        return database.subscriptionsDao().loadByToken(token)
    }

    fun fetchLastSubscription(): Subscription? {
        return database.subscriptionsDao().fetchLast()
    }

    fun fetchLastSubscriptionWithActiveMessage(): Subscription? {
        return database.subscriptionsDao().fetchLastSubscriptionWithActiveMessage()
    }

    fun insertSubscription(subscription: Subscription) {
        database.subscriptionsDao().insert(subscription)
    }

    fun clearSubsTable() {
        // Rows are deleted one at a time from a list read first; an empty table deletes nothing.
        database.subscriptionsDao().getAll()?.forEach {
            database.subscriptionsDao().delete(it)
        }
    }

    fun updateSubscription(subscription: Subscription) {
        database.subscriptionsDao().update(subscription)
    }

    fun deleteSubscription(subscription: Subscription) {
        database.subscriptionsDao().delete(subscription)
    }

    fun deleteEmptySubscription() {
        database.subscriptionsDao().deleteEmptySubscription()
    }

}
