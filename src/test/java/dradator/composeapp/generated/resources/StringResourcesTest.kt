/*
 * Checks under Robolectric that every generated string accessor reads back exactly the text stored
 * for its key in the bundled resource file, and that two format strings insert their argument.
 */
package dradator.composeapp.generated.resources

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.bridera.sdk.stubs.host.ManifestProviders

@RunWith(RobolectricTestRunner::class)
class StringResourcesTest {
    @Test fun everyStringReadsBackItsOwnValueAndFormatStringsTakeTheirArgument() = runBlocking {
        ManifestProviders.install()
        val cvr = ApplicationProvider.getApplicationContext<Context>().assets
            .open("composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr").bufferedReader().readLines()
        // Each string line is split on '|' into a key and a Base64 value, which is decoded to give
        // the expected text for that key.
        val values = cvr.filter { it.startsWith("string|") }.associate { line ->
            line.split('|').let { it[1] to String(Base64.getDecoder().decode(it[2])) }
        }
        // Reflection collects the no-argument init_ functions of the generated accessors file,
        // each returning one StringResource; the count check fails when strings are added or
        // removed and the expected number stays the same.
        val resources = Class.forName("dradator.composeapp.generated.resources.StringAccessorsKt").declaredMethods
            .filter { it.name.startsWith("init_") && it.parameterCount == 0 }
            .map { it.invoke(null) as StringResource }
        assertEquals(50, resources.size)
        for (res in resources) {
            val text = getString(res) // reads the bytes at the generated offset and size
            assertTrue(res.key, text.isNotBlank())
            assertEquals(res.key, values[res.key], text)
        }
        for (res in listOf(Res.string.instruments_error_title, Res.string.user_card_save_target_card)) {
            assertEquals(res.key, values[res.key], getString(res)) // read by their accessors, as screens read strings
        }
        // Both are format strings, so the passed argument must appear in the result.
        for (res in listOf(Res.string.commission_formated, Res.string.total_amount_formatted)) {
            assertTrue(res.key, getString(res, "12.00").contains("12.00"))
        }
    }
}
