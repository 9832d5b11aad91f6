/*
 * Declares the app's string resources as descriptors that point into one packed file,
 * strings.commonMain.cvr. For each key, an internal extension property on Res.string hands back
 * the matching member of CommonMainString0. An internal init_ function builds a StringResource
 * from the id, the key and one unqualified ResourceItem holding that key's byte offset and size.
 * The ranges tile the file in .cvr order with one byte left between neighbours, from offset 10 up
 * to byte 3479, so together the offsets describe the file's layout. Nothing here calls the init_
 * functions or reads the file, and the getters only return descriptors.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dradator.composeapp.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Declaring the property as an extension on Res.string lets callers write Res.string.action_home.
 * Each read of the getter asks CommonMainString0 for the value instead of constructing a new
 * StringResource here. The opt-in is needed because the resource types used in this file are
 * marked with ExperimentalResourceApi.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.action_home: StringResource
    get() = CommonMainString0.action_home

/**
 * Builds the descriptor for action_home. The item's byte range starts at offset 10 and is 47 bytes
 * long, so it covers bytes 10 through 56 of the .cvr file. The set has a single item whose
 * qualifier set is empty. That makes it the default entry, so every language, theme or density
 * resolves to this one range. The id is the "string:" prefix plus the key, and it must stay in
 * step with the key.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_action_home(): StringResource = StringResource(
    id = "string:action_home", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 10,
        47)), 
    key = "action_home", 
    )

/**
 * The getter has no backing field, so it stores nothing of its own and returns
 * CommonMainString0.add_card on each read.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.add_card: StringResource
    get() = CommonMainString0.add_card

/**
 * The ranges form an unbroken chain with one byte between neighbours. action_home ends at 10 + 47
 * = 57, and add_card starts at 58. It ends at 58 + 52 = 110, and the next entry starts at 111.
 * Changing any one size without moving every later offset makes the reads after it land on the
 * wrong bytes.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_add_card(): StringResource = StringResource(
    id = "string:add_card", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 58,
        52)), 
    key = "add_card", 
    )

/**
 * Internal, so only code in this module can reach the descriptor. The drawable accessors, by
 * contrast, are public.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.another_bank_card_new: StringResource
    get() = CommonMainString0.another_bank_card_new

/**
 * The range runs from 111 to 167. another_payment_type starts at 169, one byte past its end.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_another_bank_card_new(): StringResource = StringResource(
    id = "string:another_bank_card_new", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 111,
        57)), 
    key = "another_bank_card_new", 
    )

/**
 * The value is a descriptor, not the text. The text sits in bytes 169 to 244 of the .cvr file and
 * is read by the library, not by this getter.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.another_payment_type: StringResource
    get() = CommonMainString0.another_payment_type

/**
 * Covers bytes 169 through 244, then byte 245 is skipped and card_added begins at 246, so a size
 * above 76 would overlap it.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_another_payment_type(): StringResource = StringResource(
    id = "string:another_payment_type", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 169,
        76)), 
    key = "another_payment_type", 
    )

/**
 * card_added, card_adding and card_deleted are three separate keys with adjacent ranges, not forms
 * of one string.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.card_added: StringResource
    get() = CommonMainString0.card_added

/**
 * Covers 246 through 319, with one skipped byte at 320, and card_adding starts at 321.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_card_added(): StringResource = StringResource(
    id = "string:card_added", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 246,
        74)), 
    key = "card_added", 
    )

/**
 * Renaming this property without the CommonMainString0 member it reads leaves an unresolved
 * reference, so the build fails at this getter.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.card_adding: StringResource
    get() = CommonMainString0.card_adding

/**
 * Covers 321 through 383, and card_deleted starts at 385. id, items and key are passed by name, so
 * their order in the call does not matter.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_card_adding(): StringResource = StringResource(
    id = "string:card_adding", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 321,
        63)), 
    key = "card_adding", 
    )

/**
 * Each accessor carries its own OptIn, because the annotation covers only the declaration it sits
 * on.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.card_deleted: StringResource
    get() = CommonMainString0.card_deleted

/**
 * Covers 385 through 464. check_card_pan starts at 466, after the skipped byte 465.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_card_deleted(): StringResource = StringResource(
    id = "string:card_deleted", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 385,
        80)), 
    key = "card_deleted", 
    )

/**
 * First of three check_ keys, whose ranges run one after another from 466 through 830.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.check_card_pan: StringResource
    get() = CommonMainString0.check_card_pan

/**
 * This range is 130 bytes long, running from 466 to 595. check_cvv starts at 597, one byte past
 * its end.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_check_card_pan(): StringResource = StringResource(
    id = "string:check_card_pan", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 466,
        130)), 
    key = "check_card_pan", 
    )

/**
 * The getter never reads its Res.string receiver, so the result depends only on CommonMainString0.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.check_cvv: StringResource
    get() = CommonMainString0.check_cvv

/**
 * Covers 597 through 705. 597 + 109 = 706 is the skipped byte, and check_expire starts at 707.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_check_cvv(): StringResource = StringResource(
    id = "string:check_cvv", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 597,
        109)), 
    key = "check_cvv", 
    )

/**
 * Accessors are listed alphabetically, and for the check_ keys that order also matches the .cvr
 * order.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.check_expire: StringResource
    get() = CommonMainString0.check_expire

/**
 * Covers 707 through 830. Byte 831 is the gap, and collapse starts at 832.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_check_expire(): StringResource = StringResource(
    id = "string:check_expire", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 707,
        124)), 
    key = "check_expire", 
    )

/**
 * The declared type is StringResource, so this compiles only if CommonMainString0.collapse is one.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.collapse: StringResource
    get() = CommonMainString0.collapse

/**
 * The range runs from 832 to 871. commission_formated follows at 873, after check_expire, which
 * ends at 707 + 124 = 831.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_collapse(): StringResource = StringResource(
    id = "string:collapse", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 832,
        40)), 
    key = "collapse", 
    )

/**
 * The name is fixed by the CommonMainString0 member it reads, and callers must use that same
 * spelling.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.commission_formated: StringResource
    get() = CommonMainString0.commission_formated

/**
 * The range runs from 873 to 931. The key keeps its spelling of "formated", so any rename must
 * change the key, the id, the property and the resource entry together.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_commission_formated(): StringResource = StringResource(
    id = "string:commission_formated", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 873,
        59)), 
    key = "commission_formated", 
    )

/**
 * confirm and confirmation are different keys. Their descriptors point at bytes 990 to 1036 and
 * 933 to 988.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.confirm: StringResource
    get() = CommonMainString0.confirm

/**
 * Covers 990 through 1036. 990 + 47 = 1037 is skipped, and credit_card_number_input_hint starts at
 * 1038. It has the same size as action_home at a different offset.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_confirm(): StringResource = StringResource(
    id = "string:confirm", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 990,
        47)), 
    key = "confirm", 
    )

/**
 * Every item has an empty qualifier set, so nothing here selects a language, and each locale reads
 * the same bytes.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.confirmation: StringResource
    get() = CommonMainString0.confirmation

/**
 * The offsets follow the order of the .cvr file, not the order of this listing. confirmation sits
 * at 933 and ends at 933 + 56 = 989, and confirm follows at 990. Reordering these functions is
 * harmless, but their offsets must not be swapped to match the listing.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_confirmation(): StringResource = StringResource(
    id = "string:confirmation", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 933,
        56)), 
    key = "confirmation", 
    )

/**
 * The getter name, the member name, the key and the id suffix are all
 * credit_card_number_input_hint, and all four have to change together.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.credit_card_number_input_hint: StringResource
    get() = CommonMainString0.credit_card_number_input_hint

/**
 * Covers 1038 through 1102, and cvv_code starts at 1104.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_credit_card_number_input_hint(): StringResource = StringResource(
    id = "string:credit_card_number_input_hint", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1038,
        65)), 
    key = "credit_card_number_input_hint", 
    )

/**
 * One of four cvv_ keys, with ranges contiguous from 1104 through 1449 in the order cvv_code,
 * message, title, enter_code.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.cvv_code: StringResource
    get() = CommonMainString0.cvv_code

/**
 * Covers 1104 through 1135, a 32-byte range, and cvv_dialog_message_simple starts at 1137.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_cvv_code(): StringResource = StringResource(
    id = "string:cvv_code", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1104,
        32)), 
    key = "cvv_code", 
    )

/**
 * It has a getter only, so callers cannot replace the descriptor through it.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.cvv_dialog_message_simple: StringResource
    get() = CommonMainString0.cvv_dialog_message_simple

/**
 * At 189 bytes, this is the longest range in the file. It runs from 1137 to 1325, and
 * cvv_dialog_title follows at 1327.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_cvv_dialog_message_simple(): StringResource = StringResource(
    id = "string:cvv_dialog_message_simple", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1137,
        189)), 
    key = "cvv_dialog_message_simple", 
    )

/**
 * Title and message are separate keys, and nothing here pairs them. Showing them together is up to
 * the caller.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.cvv_dialog_title: StringResource
    get() = CommonMainString0.cvv_dialog_title

/**
 * Covers 1327 through 1374, and cvv_enter_code starts at 1376.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_cvv_dialog_title(): StringResource = StringResource(
    id = "string:cvv_dialog_title", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1327,
        48)), 
    key = "cvv_dialog_title", 
    )

/**
 * Forwards to CommonMainString0.cvv_enter_code. This file never calls init_cvv_enter_code itself.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.cvv_enter_code: StringResource
    get() = CommonMainString0.cvv_enter_code

/**
 * Covers 1376 through 1449. The next entry in the .cvr file is delete_card at 1451, not delete.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_cvv_enter_code(): StringResource = StringResource(
    id = "string:cvv_enter_code", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1376,
        74)), 
    key = "cvv_enter_code", 
    )

/**
 * delete and delete_card differ only by suffix, so picking the wrong accessor still compiles and
 * shows the other string.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.delete: StringResource
    get() = CommonMainString0.delete

/**
 * Covers 1511 through 1548, and expire_hint starts at 1550.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_delete(): StringResource = StringResource(
    id = "string:delete", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1511,
        38)), 
    key = "delete", 
    )

/**
 * The other delete key, yes_delete, sits at the far end of the file at 3430, so related keys are
 * not grouped by offset.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.delete_card: StringResource
    get() = CommonMainString0.delete_card

/**
 * delete_card comes before delete in the .cvr file. It ends at 1451 + 59 = 1510, and delete starts
 * at 1511. It in turn starts right after cvv_enter_code, which ends at 1376 + 74 = 1450.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_delete_card(): StringResource = StringResource(
    id = "string:delete_card", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1451,
        59)), 
    key = "delete_card", 
    )

/**
 * Its name echoes check_expire, but the two are independent resources with ranges starting at 1550
 * and 707.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.expire_hint: StringResource
    get() = CommonMainString0.expire_hint

/**
 * The range runs from 1550 to 1580, directly after delete, which ends at 1511 + 38 = 1549.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_expire_hint(): StringResource = StringResource(
    id = "string:expire_hint", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1550,
        31)), 
    key = "expire_hint", 
    )

/**
 * go_to_cards and my_cards share only a suffix, and their ranges are 1582 to 1644 and 2245 to
 * 2288.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.go_to_cards: StringResource
    get() = CommonMainString0.go_to_cards

/**
 * Covers 1582 through 1644, and got_it starts at 1646.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_go_to_cards(): StringResource = StringResource(
    id = "string:go_to_cards", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1582,
        63)), 
    key = "go_to_cards", 
    )

/**
 * got_it and delete both have size 38. Equal sizes are allowed, as long as the offsets differ.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.got_it: StringResource
    get() = CommonMainString0.got_it

/**
 * Covers 1646 through 1683, and the next entry starts at 1685.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_got_it(): StringResource = StringResource(
    id = "string:got_it", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1646,
        38)), 
    key = "got_it", 
    )

/**
 * First of four instrument_alias_ keys, whose ranges run unbroken from 1685 to 2088.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.instrument_alias_fishka: StringResource
    get() = CommonMainString0.instrument_alias_fishka

/**
 * Covers 1685 through 1739, the first alias range, and the next starts at 1741.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_instrument_alias_fishka(): StringResource = StringResource(
    id = "string:instrument_alias_fishka", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1685,
        55)), 
    key = "instrument_alias_fishka", 
    )

/**
 * The name after Res.string. is the whole key, with no lookup by prefix across the alias group.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.instrument_alias_kyivstar: StringResource
    get() = CommonMainString0.instrument_alias_kyivstar

/**
 * The range runs from 1741 to 1845. instrument_alias_lifecell follows at 1847, and that entry ends
 * at 1847 + 117 = 1964.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_instrument_alias_kyivstar(): StringResource = StringResource(
    id = "string:instrument_alias_kyivstar", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1741,
        105)), 
    key = "instrument_alias_kyivstar", 
    )

/**
 * The getter runs on every access. Whether the descriptor is built only once depends on
 * CommonMainString0, not on this line.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.instrument_alias_lifecell: StringResource
    get() = CommonMainString0.instrument_alias_lifecell

/**
 * Covers 1847 through 1963, and the next alias entry starts at 1965.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_instrument_alias_lifecell(): StringResource = StringResource(
    id = "string:instrument_alias_lifecell", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1847,
        117)), 
    key = "instrument_alias_lifecell", 
    )

/**
 * Its text spans bytes 1965 to 2088, which at 124 bytes is the largest range in the alias group.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.instrument_alias_vodafon: StringResource
    get() = CommonMainString0.instrument_alias_vodafon

/**
 * Covers 1965 through 2088, and instruments_error_title starts at 2090.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_instrument_alias_vodafon(): StringResource = StringResource(
    id = "string:instrument_alias_vodafon", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 1965,
        124)), 
    key = "instrument_alias_vodafon", 
    )

/**
 * It begins with instruments, plural, unlike the instrument_alias_ keys before it, so the two
 * spellings are separate names.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.instruments_error_title: StringResource
    get() = CommonMainString0.instruments_error_title

/**
 * This range fills the slot between instrument_alias_vodafon and insufficient_funds. The vodafon
 * entry ends at 1965 + 124 = 2089, this one runs from 2090 to 2090 + 79 = 2169, and
 * insufficient_funds starts at 2170.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_instruments_error_title(): StringResource = StringResource(
    id = "string:instruments_error_title", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2090,
        79)), 
    key = "instruments_error_title", 
    )

/**
 * The descriptor has one default item, so every locale gets the same byte range.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.insufficient_funds: StringResource
    get() = CommonMainString0.insufficient_funds

/**
 * Covers 2170 through 2243, and my_cards starts at 2245.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_insufficient_funds(): StringResource = StringResource(
    id = "string:insufficient_funds", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2170,
        74)), 
    key = "insufficient_funds", 
    )

/**
 * The getter takes no arguments, so every read asks CommonMainString0 for the same member.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.my_cards: StringResource
    get() = CommonMainString0.my_cards

/**
 * Covers 2245 through 2288, and no starts at 2290.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_my_cards(): StringResource = StringResource(
    id = "string:my_cards", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2245,
        44)), 
    key = "my_cards", 
    )

/**
 * The one-word key no is a valid Kotlin identifier, so Res.string.no needs no escaping.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.no: StringResource
    get() = CommonMainString0.no

/**
 * At 18 bytes, this is the shortest range here. It runs from 2290 to 2307, and order_details
 * follows at 2309.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_no(): StringResource = StringResource(
    id = "string:no", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2290,
        18)), 
    key = "no", 
    )

/**
 * order_details and order_number are adjacent in both the listing and the .cvr file, at 2309 and
 * 2375.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.order_details: StringResource
    get() = CommonMainString0.order_details

/**
 * Covers 2309 through 2373, and order_number starts at 2375.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_order_details(): StringResource = StringResource(
    id = "string:order_details", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2309,
        65)), 
    key = "order_details", 
    )

/**
 * Each read returns whatever CommonMainString0.order_number holds, and the getter adds no
 * formatting.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.order_number: StringResource
    get() = CommonMainString0.order_number

/**
 * Covers 2375 through 2438, and payment_confirmation starts at 2440.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_order_number(): StringResource = StringResource(
    id = "string:order_number", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2375,
        64)), 
    key = "order_number", 
    )

/**
 * payment_confirmation, confirmation and confirm are three keys with separate ranges at 2440, 933
 * and 990.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.payment_confirmation: StringResource
    get() = CommonMainString0.payment_confirmation

/**
 * Covers 2440 through 2523, and payment_state_accepted starts at 2525.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_payment_confirmation(): StringResource = StringResource(
    id = "string:payment_confirmation", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2440,
        84)), 
    key = "payment_confirmation", 
    )

/**
 * First of three payment_state_ accessors. Each maps to its own range, so a new state needs its
 * own key and offset.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.payment_state_accepted: StringResource
    get() = CommonMainString0.payment_state_accepted

/**
 * The three payment_state ranges sit back to back in the .cvr file: accepted runs from 2525 to
 * 2574, declined from 2576 to 2629, and in_process from 2631 to 2686.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_payment_state_accepted(): StringResource = StringResource(
    id = "string:payment_state_accepted", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2525,
        50)), 
    key = "payment_state_accepted", 
    )

/**
 * Returns only the descriptor for this state. Mapping a payment state to one of the three keys is
 * left to callers.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.payment_state_declined: StringResource
    get() = CommonMainString0.payment_state_declined

/**
 * The key argument repeats the id after string:, which is the rule every entry here keeps.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_payment_state_declined(): StringResource = StringResource(
    id = "string:payment_state_declined", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2576,
        54)), 
    key = "payment_state_declined", 
    )

/**
 * The id string:payment_state_in_process must match this name character for character.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.payment_state_in_process: StringResource
    get() = CommonMainString0.payment_state_in_process

/**
 * phone_number follows at 2688, after the skipped byte 2687 that comes right after this range's
 * last byte, 2686.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_payment_state_in_process(): StringResource = StringResource(
    id = "string:payment_state_in_process", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2631,
        56)), 
    key = "payment_state_in_process", 
    )

/**
 * Bytes 2688 to 2743 hold this entry, and the getter itself never touches them.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.phone_number: StringResource
    get() = CommonMainString0.phone_number

/**
 * Covers 2688 through 2743. receipt_download_failed starts at 2745, ahead of receipt.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_phone_number(): StringResource = StringResource(
    id = "string:phone_number", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2688,
        56)), 
    key = "phone_number", 
    )

/**
 * receipt and the two receipt_download_ keys are independent, and the getter for one never reaches
 * the others' ranges.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.receipt: StringResource
    get() = CommonMainString0.receipt

/**
 * In the .cvr file, receipt follows both download messages. receipt_download_failed runs from 2745
 * to 2816, succeed runs from 2817 to 2921, and receipt starts at 2922. receipt ends at 2922 + 39 =
 * 2961, and save follows at 2962.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_receipt(): StringResource = StringResource(
    id = "string:receipt", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2922,
        39)), 
    key = "receipt", 
    )

/**
 * Paired with receipt_download_succeed in name only, and each gets its own descriptor from
 * CommonMainString0.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.receipt_download_failed: StringResource
    get() = CommonMainString0.receipt_download_failed

/**
 * Changing size 71 moves both later entries, the one at 2817 and receipt at 2922, because receipt
 * comes after them in the file although it is listed first.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_receipt_download_failed(): StringResource = StringResource(
    id = "string:receipt_download_failed", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2745,
        71)), 
    key = "receipt_download_failed", 
    )

/**
 * Its range, 2817 to 2920, lies between receipt_download_failed and receipt in the .cvr file.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.receipt_download_succeed: StringResource
    get() = CommonMainString0.receipt_download_succeed

/**
 * Covers 2817 through 2920, and receipt starts at 2922.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_receipt_download_succeed(): StringResource = StringResource(
    id = "string:receipt_download_succeed", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2817,
        104)), 
    key = "receipt_download_succeed", 
    )

/**
 * Forwards to CommonMainString0.save without caching anything itself, so each read goes through
 * the getter.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.save: StringResource
    get() = CommonMainString0.save

/**
 * The range runs from 2962 to 2997, and show_details follows at 2999.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_save(): StringResource = StringResource(
    id = "string:save", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2962,
        36)), 
    key = "save", 
    )

/**
 * show_details and order_details are distinct keys at 2999 and 2309, despite the shared word.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.show_details: StringResource
    get() = CommonMainString0.show_details

/**
 * Covers 2999 through 3058, and sms_sent starts at 3060.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_show_details(): StringResource = StringResource(
    id = "string:show_details", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 2999,
        60)), 
    key = "show_details", 
    )

/**
 * Visible only within the module, like every Res.string accessor in this file.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.sms_sent: StringResource
    get() = CommonMainString0.sms_sent

/**
 * Covers 3060 through 3143. Byte 3144 is the gap before total_amount_formatted.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_sms_sent(): StringResource = StringResource(
    id = "string:sms_sent", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 3060,
        84)), 
    key = "sms_sent", 
    )

/**
 * The getter returns the descriptor, not formatted text.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.total_amount_formatted: StringResource
    get() = CommonMainString0.total_amount_formatted

/**
 * The range runs from 3145 to 3210, directly after sms_sent, which ends at 3060 + 84 = 3144.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_total_amount_formatted(): StringResource = StringResource(
    id = "string:total_amount_formatted", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 3145,
        66)), 
    key = "total_amount_formatted", 
    )

/**
 * unhandled_error and instruments_error_title are separate strings at 3212 and 2090, and nothing
 * here chooses between them.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.unhandled_error: StringResource
    get() = CommonMainString0.unhandled_error

/**
 * The range runs from 3212 to 3298, and upi_mobile follows at 3300.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_unhandled_error(): StringResource = StringResource(
    id = "string:unhandled_error", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 3212,
        87)), 
    key = "unhandled_error", 
    )

/**
 * This key sits late in the .cvr file, at 3300.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.upi_mobile: StringResource
    get() = CommonMainString0.upi_mobile

/**
 * Covers 3300 through 3353, and the next entry starts at 3355.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_upi_mobile(): StringResource = StringResource(
    id = "string:upi_mobile", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 3300,
        54)), 
    key = "upi_mobile", 
    )

/**
 * It is a read-only internal accessor, and its range is the second to last in the .cvr file.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.user_card_save_target_card: StringResource
    get() = CommonMainString0.user_card_save_target_card

/**
 * This range fills the slot between upi_mobile and yes_delete. upi_mobile ends at 3300 + 54 =
 * 3354, this one runs from 3355 to 3355 + 74 = 3429, and yes_delete starts at 3430.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_user_card_save_target_card(): StringResource = StringResource(
    id = "string:user_card_save_target_card", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 3355,
        74)), 
    key = "user_card_save_target_card", 
    )

/**
 * Last in both the listing and the .cvr order. A key placed after it in the file would start at
 * 3481, keeping the one-byte gap after 3430 + 50 = 3480.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.string.yes_delete: StringResource
    get() = CommonMainString0.yes_delete

/**
 * This is the last range in the chain. It ends at 3430 + 50 = 3480, so no shown offset reaches
 * past that byte of the .cvr file.
 */
@OptIn(ExperimentalResourceApi::class)
internal fun init_yes_delete(): StringResource = StringResource(
    id = "string:yes_delete", 
    items = setOf(ResourceItem(setOf(),
        "composeResources/dradator.composeapp.generated.resources/values/strings.commonMain.cvr", 3430,
        50)), 
    key = "yes_delete", 
    )
