/*
 * Gives Room data access for Subscription rows. It offers plain insert, update and delete, plus
 * queries for the newest row by purchase time and the newest row with a pending message. It also
 * removes the placeholder row.
 */
package net.obrarix.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface SubscriptionDao {

    @Query("SELECT * FROM Subscription")
    fun getAll(): List<Subscription>

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM Subscription order by purchaseTime DESC LIMIT 1")
    fun fetchLast(): Subscription?

    @Query("SELECT * FROM Subscription WHERE purchaseToken = :token LIMIT 1")
    fun loadByToken(token: String): Subscription?

    @Query("SELECT * FROM Subscription "
            + "INNER JOIN subscription_message on subscription_message.subscription_id=message_id "
            + "WHERE has_message = 1  order by time DESC LIMIT 1")
    /**
     * Joins subscription_message.subscription_id to this row's message_id and keeps rows flagged
     * has_message. It then takes the one with the latest message time, or null if none match.
     */
    fun fetchLastSubscriptionWithActiveMessage(): Subscription?

    @Insert
    fun insert(subscription: Subscription)

    @Update
    fun update(subscription: Subscription)

    @Delete
    fun delete(subscription: Subscription)

    /**
     * Targets the marker messageId set by Subscription.emptySubscription.
     */
    @Query("DELETE from Subscription  WHERE message_id = -908")
    fun deleteEmptySubscription()

}
