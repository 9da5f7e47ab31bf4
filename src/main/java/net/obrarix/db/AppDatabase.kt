/*
 * Room database holding the Subscription table, handed out as one lazily built instance shared
 * across callers.
 */
package net.obrarix.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Subscription::class], version = 1)
abstract class AppDatabase: RoomDatabase() {

    abstract fun subscriptionsDao(): SubscriptionDao

    companion object {
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // The database is built only on the first call; later calls return the cached database
            // and ignore the context passed.
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context, AppDatabase::class.java, "AppDatabase").build()
            }

            return INSTANCE as AppDatabase
        }
    }
}
