/*
 * Exposes three font resources of the common source set, each created by its init_ function on
 * first read and cached afterward.
 */
package dradator.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi

@OptIn(InternalResourceApi::class)
internal object CommonMainFont0 {
  public val roboto_bold: FontResource by 
      lazy { init_roboto_bold() }

  public val roboto_medium: FontResource by 
      lazy { init_roboto_medium() }

  public val roboto_regular: FontResource by 
      lazy { init_roboto_regular() }
}
