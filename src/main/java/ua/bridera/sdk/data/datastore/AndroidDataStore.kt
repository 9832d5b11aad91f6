/*
 * Places the SDK's preferences DataStore in the app's internal files directory by passing a fixed
 * file path to the shared factory.
 */
package ua.bridera.sdk.data.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

internal fun createDataStore(context: Context): DataStore<Preferences> {
    return createDataStore(
        producePath = { context.filesDir.resolve("ePaySdk.preferences_pb").absolutePath }
    )
}
