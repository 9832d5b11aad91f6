/*
 * Exposes three Roboto font weights as extension properties on Res.font, each delegating to a
 * member of CommonMainFont0. It also defines builder functions that construct each FontResource
 * from a string key and a single bundled .ttf path.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dradator.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource

/**
 * Reading this property returns whatever CommonMainFont0 holds for bold; the medium and regular
 * accessors below follow the same pattern.
 */
public val Res.font.roboto_bold: org.jetbrains.compose.resources.FontResource
    get() = CommonMainFont0.roboto_bold

public val Res.font.roboto_medium: org.jetbrains.compose.resources.FontResource
    get() = CommonMainFont0.roboto_medium

public val Res.font.roboto_regular: org.jetbrains.compose.resources.FontResource
    get() = CommonMainFont0.roboto_regular

/**
 * Each call builds a new FontResource keyed "font:roboto_bold" whose set holds exactly one item,
 * pointing at roboto_bold.ttf under composeResources.
 */
internal fun init_roboto_bold(): org.jetbrains.compose.resources.FontResource  =
     org.jetbrains.compose.resources.FontResource(
  "font:roboto_bold",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), 
          "composeResources/dradator.composeapp.generated.resources/font/roboto_bold.ttf", -1, 
          -1),
    )
)

internal fun init_roboto_medium(): org.jetbrains.compose.resources.FontResource  =
      org.jetbrains.compose.resources.FontResource(
  "font:roboto_medium",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), 
          "composeResources/dradator.composeapp.generated.resources/font/roboto_medium.ttf", -1, 
          -1),
    )
)

internal fun init_roboto_regular(): org.jetbrains.compose.resources.FontResource  =
      org.jetbrains.compose.resources.FontResource(
  "font:roboto_regular",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), 
          "composeResources/dradator.composeapp.generated.resources/font/roboto_regular.ttf", -1, 
          -1),
    )
)
