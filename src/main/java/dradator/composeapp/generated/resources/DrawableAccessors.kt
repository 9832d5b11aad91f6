/*
 * Builds typed handles to the app's drawable resources for the Compose Multiplatform resource
 * library. Public extension properties on Res.drawable give call sites a handle by name, and each
 * one hands back the matching member of CommonMainDrawable0. Internal init_ functions build each
 * DrawableResource from an id and a set of ResourceItem entries. Nothing in this file calls those
 * functions, so they are tied to the accessors only through shared names. The file-wide opt-in
 * lets the code use library declarations marked InternalResourceApi.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dradator.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * Unlike the drawables below, this function has no lazy property in front of it, so every call
 * builds a new DrawableResource. Its file name also uses hyphens while its id uses underscores, so
 * the path must follow the real file name rather than the id.
 */
fun init_compose_multiplatform(): org.jetbrains.compose.resources.DrawableResource = org.jetbrains.compose.resources.DrawableResource(
  "drawable:compose_multiplatform",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/dradator.composeapp.generated.resources/drawable/compose-multiplatform.xml", -1, -1),
    )
)

/**
 * Each accessor forwards to the property of the same name in CommonMainDrawable0. Adding a
 * drawable takes three entries with matching names: an extension property here, a lazy property in
 * the object, and an init function with the id and path.
 */
public val Res.drawable.empty_drawable: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.empty_drawable

/**
 * The property has a getter and no backing field, so it stores nothing, cannot be assigned, and
 * every read goes straight to CommonMainDrawable0.
 */
public val Res.drawable.ic_another_instrument_card: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_another_instrument_card

/**
 * Public visibility lets code outside this module name the drawable, while the init_ function that
 * builds it stays internal.
 */
public val Res.drawable.ic_another_instrument_fishka: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_another_instrument_fishka

/**
 * The getter never reads its Res.drawable receiver, so the result depends only on what
 * CommonMainDrawable0 holds.
 */
public val Res.drawable.ic_another_instrument_life: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_another_instrument_life

/**
 * Renaming this property without renaming the CommonMainDrawable0 member it reads leaves an
 * unresolved reference, so the build fails instead of showing a wrong image.
 */
public val Res.drawable.ic_another_instrument_vodafone: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_another_instrument_vodafone

/**
 * The declared type is DrawableResource, the same type the init_ functions return, so the value
 * can go wherever a DrawableResource is expected.
 */
public val Res.drawable.ic_arrow_back: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_arrow_back

/**
 * This getter reads no file. It only returns the descriptor whose path points at the XML.
 */
public val Res.drawable.ic_card_add: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_card_add

/**
 * The suffix in ic_close_primary is part of the name, not a qualifier, and the matching
 * ResourceItem still has an empty qualifier set.
 */
public val Res.drawable.ic_close_primary: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_close_primary

/**
 * The getter adds no logic, so a change to which file is shown has to be made where the descriptor
 * is built, not here.
 */
public val Res.drawable.ic_cvv_info: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_cvv_info

/**
 * A missing CommonMainDrawable0 member stops compilation at this line, so accessor and object
 * names are checked against each other by the compiler.
 */
public val Res.drawable.ic_delete: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_delete

/**
 * The _enabled suffix carries no behaviour in this file, and choosing between images is left to
 * the caller.
 */
public val Res.drawable.ic_done_enabled: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_done_enabled

/**
 * As with its neighbour, _enabled is only text in the name, and the resource has a single
 * unqualified item.
 */
public val Res.drawable.ic_file_download_enabled: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_file_download_enabled

/**
 * Accessors are listed alphabetically by name. The order has no effect on lookup, because each
 * getter resolves by its own name.
 */
public val Res.drawable.ic_help: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_help

/**
 * The longer name changes only the id and the file name. Its init_ function builds the same
 * one-item, whole-file descriptor as the others.
 */
public val Res.drawable.ic_instrument_linear_kyivstar: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_instrument_linear_kyivstar

/**
 * Through its init_ function this name becomes id drawable:ic_payment_decline and the file
 * ic_payment_decline.xml, by the same prefix rule as every drawable.
 */
public val Res.drawable.ic_payment_decline: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_payment_decline

/**
 * ic_payment_progress and ic_payment_progress_big are two resources with two files, not one
 * resource with size variants, so the caller picks the size.
 */
public val Res.drawable.ic_payment_progress: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_payment_progress

/**
 * The _big suffix gives a distinct id, drawable:ic_payment_progress_big, so renaming the smaller
 * resource leaves this one untouched.
 */
public val Res.drawable.ic_payment_progress_big: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_payment_progress_big

/**
 * Paired with ic_payment_success_big the same way as the progress icons above, with separate ids
 * and separate .xml files.
 */
public val Res.drawable.ic_payment_success: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_payment_success

/**
 * Both success icons have empty qualifier sets, so density cannot pick between them. Only the
 * accessor chosen at the call site decides.
 */
public val Res.drawable.ic_payment_success_big: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_payment_success_big

/**
 * The getter's name and the member it reads are identical, which is the pattern every accessor
 * here depends on.
 */
public val Res.drawable.ic_payment_system_mastercard: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_payment_system_mastercard

/**
 * This accessor and the one above differ only in their last name segment, and each maps to its own
 * init_ function and file.
 */
public val Res.drawable.ic_payment_system_visa: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_payment_system_visa

/**
 * ic_payment_systems and the ic_payment_system_ names differ by little, so a slip between them
 * still compiles and shows the other image.
 */
public val Res.drawable.ic_payment_systems: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.ic_payment_systems

/**
 * The digit is part of the name, so the id built for it is drawable:img_card_pattern_1 and the
 * file is img_card_pattern_1.xml.
 */
public val Res.drawable.img_card_pattern_1: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.img_card_pattern_1

/**
 * The img_ prefix is only part of the name. The resource still lives in the drawable folder and is
 * read from an .xml file like the ic_ icons.
 */
public val Res.drawable.img_card_pattern_add: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.img_card_pattern_add

/**
 * The _small suffix is not a qualifier, so every configuration gets the same single file.
 */
public val Res.drawable.img_card_pattern_small: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.img_card_pattern_small

/**
 * Like the other img_ entries it resolves by name alone, so the file behind it is fixed at build
 * time whatever the locale or theme.
 */
public val Res.drawable.img_gpay: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.img_gpay

/**
 * Last accessor in the file. A new drawable needs its own accessor here and its own init_
 * function, and the shown code derives neither from the other.
 */
public val Res.drawable.img_verified_by: org.jetbrains.compose.resources.DrawableResource
    get() = CommonMainDrawable0.img_verified_by

/**
 * Every init function in this file follows the same pattern. The id is "drawable:" plus the name,
 * and the set holds a single ResourceItem. The empty qualifier set makes that item the default for
 * any locale, theme or density. Since it is the only item, it is the file chosen in every
 * configuration. An offset and size of -1 mean the whole file is read rather than a byte range
 * inside a larger file. The path segment after composeResources repeats this file's package name,
 * and the file name must match the .xml on disk, extension included. These path strings are not
 * checked at compile time.
 */
internal fun init_empty_drawable(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:empty_drawable",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/empty_drawable.xml", -1, -1),
    )
)

/**
 * As an example of the pattern, this resource has the id drawable:ic_another_instrument_card. It
 * reads ic_another_instrument_card.xml whole, from the drawable folder under the package path, for
 * every configuration.
 */
internal fun init_ic_another_instrument_card(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_another_instrument_card",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_another_instrument_card.xml", -1, -1),
    )
)

/**
 * Each call returns a new DrawableResource, so any caching has to happen wherever the result is
 * stored.
 */
internal fun init_ic_another_instrument_fishka(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_another_instrument_fishka",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_another_instrument_fishka.xml", -1, -1),
    )
)

/**
 * The id is drawable: plus the function's name after init_, and the file is that same name plus
 * .xml.
 */
internal fun init_ic_another_instrument_life(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_another_instrument_life",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_another_instrument_life.xml", -1, -1),
    )
)

/**
 * The item's qualifier set is setOf() with no elements. A qualified variant would be a second
 * ResourceItem placed beside it in the outer set.
 */
internal fun init_ic_another_instrument_vodafone(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_another_instrument_vodafone",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_another_instrument_vodafone.xml", -1, -1),
    )
)

/**
 * The id says ic_arrow_back with underscores, but the packaged file is ic-arrow-back.xml with
 * hyphens. If the file is renamed, this path string has to be edited by hand. The id and the
 * accessor name are separate from the file name and can stay as they are.
 */
internal fun init_ic_arrow_back(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_arrow_back",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic-arrow-back.xml", -1, -1),
    )
)

/**
 * The arguments are positional: qualifier set, path, offset, size. Swapping the last two would
 * change nothing here only because both are -1.
 */
internal fun init_ic_card_add(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_card_add",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_card_add.xml", -1, -1),
    )
)

/**
 * The trailing comma after the ResourceItem is valid Kotlin and lets another item be appended
 * without editing this line.
 */
internal fun init_ic_close_primary(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_close_primary",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_close_primary.xml", -1, -1),
    )
)

/**
 * The path is relative, beginning at composeResources with no leading slash.
 */
internal fun init_ic_cvv_info(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_cvv_info",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_cvv_info.xml", -1, -1),
    )
)

/**
 * Offset and size of -1 contrast with the string resources, whose items point at a positive offset
 * and size in one shared .cvr file. Each drawable owns its own file.
 */
internal fun init_ic_delete(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_delete",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_delete.xml", -1, -1),
    )
)

/**
 * The id string and the file name are separate literals, so a rename has to touch both.
 */
internal fun init_ic_done_enabled(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_done_enabled",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_done_enabled.xml", -1, -1),
    )
)

/**
 * The drawable: prefix keeps this id apart from font: and string: ids, so a font or string with
 * the same name gets a different id.
 */
internal fun init_ic_file_download_enabled(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_file_download_enabled",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_file_download_enabled.xml", -1, -1),
    )
)

/**
 * The short name ic_help gives id drawable:ic_help and file ic_help.xml, with one default item
 * read whole.
 */
internal fun init_ic_help(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_help",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_help.xml", -1, -1),
    )
)

/**
 * Changing this file's package declaration without editing these strings leaves every path
 * pointing at the old folder.
 */
internal fun init_ic_instrument_linear_kyivstar(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_instrument_linear_kyivstar",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_instrument_linear_kyivstar.xml", -1, -1),
    )
)

/**
 * setOf with one element cannot hold duplicates, so the item set has exactly one entry.
 */
internal fun init_ic_payment_decline(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_payment_decline",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_payment_decline.xml", -1, -1),
    )
)

/**
 * Nothing here reads the file. The descriptor only records where the XML is, so a wrong path shows
 * up only when the library tries to load it.
 */
internal fun init_ic_payment_progress(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_payment_progress",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_payment_progress.xml", -1, -1),
    )
)

/**
 * The _big variant has its own descriptor and file, and no qualifier links it to
 * ic_payment_progress.
 */
internal fun init_ic_payment_progress_big(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_payment_progress_big",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_payment_progress_big.xml", -1, -1),
    )
)

/**
 * The expression body has no branching, so every call builds a descriptor from the same id and
 * path literals.
 */
internal fun init_ic_payment_success(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_payment_success",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_payment_success.xml", -1, -1),
    )
)

/**
 * The _big suffix gives a separate id and file, and nothing in its item lets the library choose it
 * automatically.
 */
internal fun init_ic_payment_success_big(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_payment_success_big",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_payment_success_big.xml", -1, -1),
    )
)

/**
 * This and the next two functions share the ic_payment_system prefix but point at different .xml
 * files, so their paths must not be copied between them unchanged.
 */
internal fun init_ic_payment_system_mastercard(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_payment_system_mastercard",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_payment_system_mastercard.xml", -1, -1),
    )
)

/**
 * Every drawable path shares the same prefix and differs only in its last segment, so moving the
 * drawable folder means editing every path string here.
 */
internal fun init_ic_payment_system_visa(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_payment_system_visa",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_payment_system_visa.xml", -1, -1),
    )
)

/**
 * ic_payment_systems, ending in s, is a separate resource from the two ic_payment_system_ entries
 * above, with its own file.
 */
internal fun init_ic_payment_systems(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_payment_systems",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_payment_systems.xml", -1, -1),
    )
)

internal fun init_ic_scan_card(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:ic_scan_card",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/ic_scan_card.xml", -1, -1),
    )
)

/**
 * The digit is part of both the id, drawable:img_card_pattern_1, and the file name. No other
 * drawable name here ends in a number.
 */
internal fun init_img_card_pattern_1(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:img_card_pattern_1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/img_card_pattern_1.xml", -1, -1),
    )
)

/**
 * The function takes no parameters, so the path cannot be chosen at call time.
 */
internal fun init_img_card_pattern_add(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:img_card_pattern_add",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/img_card_pattern_add.xml", -1, -1),
    )
)

/**
 * The small pattern is a file of its own, and its single item has no density qualifier.
 */
internal fun init_img_card_pattern_small(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:img_card_pattern_small",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/img_card_pattern_small.xml", -1, -1),
    )
)

/**
 * The img_ prefix does not change how the item is built, and a whole .xml file is still read from
 * the drawable folder.
 */
internal fun init_img_gpay(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:img_gpay",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/img_gpay.xml", -1, -1),
    )
)

/**
 * Last init_ function. A new drawable would follow the same pattern with its own id and path
 * literals.
 */
internal fun init_img_verified_by(): org.jetbrains.compose.resources.DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:img_verified_by",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
          "composeResources/dradator.composeapp.generated.resources/drawable/img_verified_by.xml", -1, -1),
    )
)
