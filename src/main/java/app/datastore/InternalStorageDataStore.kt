package app.datastore

import android.content.Context

/**
 * Files kept in the app's internal storage.
 */
interface InternalStorageDataStore

/**
 * Implements an interface that declares no members.
 */
class InternalStorageDataStoreImpl(context: Context) : InternalStorageDataStore
