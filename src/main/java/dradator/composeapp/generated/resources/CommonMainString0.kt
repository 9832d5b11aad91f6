/*
 * Holds one lazily created StringResource per string key and exposes each as a read-only property
 * of a single internal object. Every public property delegates to a private Lazy whose initializer
 * calls the matching init_ function. A resource is therefore built on its first read, and the same
 * instance is returned after that. The properties share no state, so reading one never builds
 * another, and they can be read in any order.
 */
package dradator.composeapp.generated.resources

import kotlin.Lazy

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource

/**
 * Because InternalResourceApi is an opt-in annotation, code that refers to this object must opt in
 * to it. Together with the internal modifier, this keeps use of these properties inside the module
 * and behind that opt-in.
 */
@InternalResourceApi
internal object CommonMainString0 {
  /**
   * lazy with no mode argument uses the synchronized mode. When several threads read action_home
   * at once, init_action_home runs once and all of them see one instance. If the initializer
   * throws, nothing is cached and the next read calls it again.
   */
  private val action_home_delegate: Lazy<StringResource> = lazy { init_action_home() }
  /**
   * Reading this property forwards to action_home_delegate, so the delegate must be declared above
   * it. If the order were swapped, the delegate would still be null while the object initializes,
   * and reading the property would fail. The delegate is private, so callers can neither force nor
   * inspect initialization.
   */
  val action_home: StringResource by action_home_delegate

  private val add_card_delegate: Lazy<StringResource> = lazy { init_add_card() }
  val add_card: StringResource by add_card_delegate

  /**
   * Longer keys follow the same pattern. Only the line wrapping differs, and the lazy block still
   * holds a single init_ call.
   */
  private val another_bank_card_new_delegate: Lazy<StringResource> = lazy {
      init_another_bank_card_new()
  }
  val another_bank_card_new: StringResource by another_bank_card_new_delegate

  private val another_payment_type_delegate: Lazy<StringResource> = lazy {
      init_another_payment_type()
  }
  val another_payment_type: StringResource by another_payment_type_delegate

  private val card_added_delegate: Lazy<StringResource> = lazy { init_card_added() }
  val card_added: StringResource by card_added_delegate

  private val card_adding_delegate: Lazy<StringResource> = lazy { init_card_adding() }
  val card_adding: StringResource by card_adding_delegate

  private val card_deleted_delegate: Lazy<StringResource> = lazy { init_card_deleted() }
  val card_deleted: StringResource by card_deleted_delegate

  private val check_card_pan_delegate: Lazy<StringResource> = lazy { init_check_card_pan() }
  val check_card_pan: StringResource by check_card_pan_delegate

  private val check_cvv_delegate: Lazy<StringResource> = lazy { init_check_cvv() }
  val check_cvv: StringResource by check_cvv_delegate

  private val check_expire_delegate: Lazy<StringResource> = lazy { init_check_expire() }
  val check_expire: StringResource by check_expire_delegate

  private val collapse_delegate: Lazy<StringResource> = lazy { init_collapse() }
  val collapse: StringResource by collapse_delegate

  /**
   * In every entry, the key in the delegate, the property and the init_ call must match exactly.
   * Callers read the property name, while the initializer calls the init_ name. If a function is
   * renamed without updating its call here, the code stops compiling rather than returning the
   * wrong resource.
   */
  private val commission_formated_delegate: Lazy<StringResource> = lazy {
      init_commission_formated()
  }
  val commission_formated: StringResource by commission_formated_delegate

  private val confirm_delegate: Lazy<StringResource> = lazy { init_confirm() }
  val confirm: StringResource by confirm_delegate

  private val confirmation_delegate: Lazy<StringResource> = lazy { init_confirmation() }
  val confirmation: StringResource by confirmation_delegate

  /**
   * The first read of credit_card_number_input_hint triggers init_credit_card_number_input_hint.
   * For example, two reads during recomposition produce one init call and two references to the
   * same object.
   */
  private val credit_card_number_input_hint_delegate: Lazy<StringResource> = lazy {
      init_credit_card_number_input_hint()
  }
  val credit_card_number_input_hint: StringResource by credit_card_number_input_hint_delegate

  private val cvv_code_delegate: Lazy<StringResource> = lazy { init_cvv_code() }
  val cvv_code: StringResource by cvv_code_delegate

  private val cvv_dialog_message_simple_delegate: Lazy<StringResource> = lazy {
      init_cvv_dialog_message_simple()
  }
  val cvv_dialog_message_simple: StringResource by cvv_dialog_message_simple_delegate

  private val cvv_dialog_title_delegate: Lazy<StringResource> = lazy { init_cvv_dialog_title() }
  val cvv_dialog_title: StringResource by cvv_dialog_title_delegate

  private val cvv_enter_code_delegate: Lazy<StringResource> = lazy { init_cvv_enter_code() }
  val cvv_enter_code: StringResource by cvv_enter_code_delegate

  private val delete_delegate: Lazy<StringResource> = lazy { init_delete() }
  val delete: StringResource by delete_delegate

  private val delete_card_delegate: Lazy<StringResource> = lazy { init_delete_card() }
  val delete_card: StringResource by delete_card_delegate

  private val expire_hint_delegate: Lazy<StringResource> = lazy { init_expire_hint() }
  val expire_hint: StringResource by expire_hint_delegate

  private val go_to_cards_delegate: Lazy<StringResource> = lazy { init_go_to_cards() }
  val go_to_cards: StringResource by go_to_cards_delegate

  private val got_it_delegate: Lazy<StringResource> = lazy { init_got_it() }
  val got_it: StringResource by got_it_delegate

  /**
   * Each instrument alias has its own delegate, so reading one alias never creates the other
   * three.
   */
  private val instrument_alias_fishka_delegate: Lazy<StringResource> = lazy {
      init_instrument_alias_fishka()
  }
  val instrument_alias_fishka: StringResource by instrument_alias_fishka_delegate

  private val instrument_alias_kyivstar_delegate: Lazy<StringResource> = lazy {
      init_instrument_alias_kyivstar()
  }
  val instrument_alias_kyivstar: StringResource by instrument_alias_kyivstar_delegate

  private val instrument_alias_lifecell_delegate: Lazy<StringResource> = lazy {
      init_instrument_alias_lifecell()
  }
  val instrument_alias_lifecell: StringResource by instrument_alias_lifecell_delegate

  private val instrument_alias_vodafon_delegate: Lazy<StringResource> = lazy {
      init_instrument_alias_vodafon()
  }
  val instrument_alias_vodafon: StringResource by instrument_alias_vodafon_delegate

  private val instruments_error_title_delegate: Lazy<StringResource> = lazy {
      init_instruments_error_title()
  }
  val instruments_error_title: StringResource by instruments_error_title_delegate

  private val insufficient_funds_delegate: Lazy<StringResource> = lazy {
      init_insufficient_funds()
  }
  val insufficient_funds: StringResource by insufficient_funds_delegate

  private val my_cards_delegate: Lazy<StringResource> = lazy { init_my_cards() }
  val my_cards: StringResource by my_cards_delegate

  /**
   * The short key no follows the same rule. It is not a Kotlin keyword, so it needs no backticks
   * as a property name.
   */
  private val no_delegate: Lazy<StringResource> = lazy { init_no() }
  val no: StringResource by no_delegate

  private val order_details_delegate: Lazy<StringResource> = lazy { init_order_details() }
  val order_details: StringResource by order_details_delegate

  private val order_number_delegate: Lazy<StringResource> = lazy { init_order_number() }
  val order_number: StringResource by order_number_delegate

  private val payment_confirmation_delegate: Lazy<StringResource> = lazy {
      init_payment_confirmation()
  }
  val payment_confirmation: StringResource by payment_confirmation_delegate

  private val payment_state_accepted_delegate: Lazy<StringResource> = lazy {
      init_payment_state_accepted()
  }
  val payment_state_accepted: StringResource by payment_state_accepted_delegate

  private val payment_state_declined_delegate: Lazy<StringResource> = lazy {
      init_payment_state_declined()
  }
  val payment_state_declined: StringResource by payment_state_declined_delegate

  private val payment_state_in_process_delegate: Lazy<StringResource> = lazy {
      init_payment_state_in_process()
  }
  val payment_state_in_process: StringResource by payment_state_in_process_delegate

  private val phone_number_delegate: Lazy<StringResource> = lazy { init_phone_number() }
  val phone_number: StringResource by phone_number_delegate

  private val receipt_delegate: Lazy<StringResource> = lazy { init_receipt() }
  val receipt: StringResource by receipt_delegate

  private val receipt_download_failed_delegate: Lazy<StringResource> = lazy {
      init_receipt_download_failed()
  }
  val receipt_download_failed: StringResource by receipt_download_failed_delegate

  private val receipt_download_succeed_delegate: Lazy<StringResource> = lazy {
      init_receipt_download_succeed()
  }
  val receipt_download_succeed: StringResource by receipt_download_succeed_delegate

  private val save_delegate: Lazy<StringResource> = lazy { init_save() }
  val save: StringResource by save_delegate

  private val show_details_delegate: Lazy<StringResource> = lazy { init_show_details() }
  val show_details: StringResource by show_details_delegate

  private val sms_sent_delegate: Lazy<StringResource> = lazy { init_sms_sent() }
  val sms_sent: StringResource by sms_sent_delegate

  /**
   * total_amount_formatted and commission_formated are separate keys with different spellings, and
   * callers must use each spelling exactly as it stands.
   */
  private val total_amount_formatted_delegate: Lazy<StringResource> = lazy {
      init_total_amount_formatted()
  }
  val total_amount_formatted: StringResource by total_amount_formatted_delegate

  private val unhandled_error_delegate: Lazy<StringResource> = lazy { init_unhandled_error() }
  val unhandled_error: StringResource by unhandled_error_delegate

  private val upi_mobile_delegate: Lazy<StringResource> = lazy { init_upi_mobile() }
  val upi_mobile: StringResource by upi_mobile_delegate

  private val user_card_save_target_card_delegate: Lazy<StringResource> = lazy {
      init_user_card_save_target_card()
  }
  val user_card_save_target_card: StringResource by user_card_save_target_card_delegate

  /**
   * This entry closes the object. Adding a key means adding a private delegate followed by its
   * public property, in that order, and a matching init_ function for the initializer to call.
   */
  private val yes_delete_delegate: Lazy<StringResource> = lazy { init_yes_delete() }
  val yes_delete: StringResource by yes_delete_delegate
}
