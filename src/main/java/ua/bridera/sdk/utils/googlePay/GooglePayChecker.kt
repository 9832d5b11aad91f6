/*
 * Decides whether Google Pay can be offered on this device. A Play services check runs first and
 * rules Google Pay out on three result codes. Otherwise the caller suspends until the
 * PaymentsClient's isReadyToPay task reports back. Failures are logged and reported as false,
 * except coroutine cancellation, which is rethrown.
 */
package ua.bridera.sdk.utils.googlePay

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentsClient
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import ua.bridera.sdk.utils.printLog

class GooglePayChecker(
    val client: PaymentsClient,
    private val context: Context
) {
    suspend fun isGooglePayAvailable(): Boolean {
        printLog("GPay: isGooglePayAvailable called")

        return try {
            val availability = GoogleApiAvailability.getInstance()
            when (availability.isGooglePlayServicesAvailable(context)) {
                // Play services result codes that rule out Google Pay
                ConnectionResult.INTERNAL_ERROR,
                ConnectionResult.SERVICE_INVALID,
                ConnectionResult.SIGN_IN_FAILED -> {
                    false.also { printLog("GPay: isGooglePayAvailable FALSE") }
                }
                else -> {
                    printLog("GPay: suspendCancellableCoroutine started")

                    // Bridges the callback-based Task into the coroutine: the caller stays
                    // suspended until onComplete resumes it once with a Boolean.
                    suspendCancellableCoroutine { continuation ->
                        client.isReadyToPay(GooglePayHelper.getIsReadyToPayRequest())
                            .addOnCompleteListener(
                                object : OnCompleteListener<Boolean> {
                                    override fun onComplete(task: Task<Boolean>) {
                                        printLog("GPay: task.isSuccessful: ${task.isSuccessful}")

                                        if (task.isSuccessful) {
                                            // A successful task with a null result counts as not
                                            // ready. The lambda only logs the cause if the
                                            // coroutine was cancelled before the value was
                                            // delivered.
                                            continuation.resume(
                                                task.result ?: false
                                            ) { cause, _, _ -> cause.printStackTrace() }
                                        } else {
                                            // A failed task is logged and turned into false
                                            // instead of an exception.
                                            task.exception?.printStackTrace()
                                            continuation.resume(false) { cause, _, _ -> cause.printStackTrace() }
                                        }
                                    }
                                }
                            )
                    }
                }
            }
        } catch (e: CancellationException) {
            // A cancelled caller stops here instead of going on with false.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as one from the availability check or from building the
            // request, is logged and treated as Google Pay being unavailable.
            printLog("GPay: exception catch\n${e.stackTraceToString()}")
            false
        }
    }
}
