/*
 * Res.font is the receiver for the font accessor extension properties.
 */
package dradator.composeapp.generated.resources

public object Res {
  public object drawable

  public object font

  public object string
}
