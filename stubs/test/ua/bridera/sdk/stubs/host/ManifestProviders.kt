/*
 * Part of the Android host's stand-in (Robolectric). Android creates the manifest's <provider>s before
 * Application.onCreate, and the libraries rely on that (Compose Multiplatform resources:
 * AndroidContextProvider; Kamel: androidx.startup InitializationProvider); Robolectric 4.18.1 does not
 * (AndroidTestEnvironment.installContentProviders defaults to false). Call once before an activity starts.
 */
package ua.bridera.sdk.stubs.host

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric

object ManifestProviders {
    fun install() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val providers = ctx.packageManager
            .getPackageInfo(ctx.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers.orEmpty()
        for (p in providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(p.name) as Class<ContentProvider>, p.authority)
        }
    }
}
