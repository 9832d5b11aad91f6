/*
 * Creates a Preferences DataStore whose path string is supplied lazily and converted to an okio
 * Path when the factory opens the file.
 */
package ua.bridera.sdk.data.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory

import okio.Path.Companion.toPath

internal fun createDataStore(producePath: () -> String): DataStore<Preferences> = PreferenceDataStoreFactory.createWithPath(
    produceFile = { producePath().toPath() }
)
