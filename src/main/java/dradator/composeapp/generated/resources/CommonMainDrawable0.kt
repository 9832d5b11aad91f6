/*
 * Groups the drawable resources of the common source set as properties of one object, each
 * resolved through its matching init_ function only on first read and then reused. Callers just
 * read a property, so no call order is needed, and reading one property never runs another
 * property's initializer.
 */
package dradator.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * As an internal object it has a single instance within the module, so every reader shares the
 * same cached values, and the public modifiers on its members do not widen access beyond the
 * module.
 */
internal object CommonMainDrawable0 {
  /**
   * Kotlin's lazy defaults to synchronized mode, so if threads race on first access,
   * init_compose_multiplatform runs at most once and every thread sees the same DrawableResource.
   */
  public val compose_multiplatform: DrawableResource by 
      lazy { init_compose_multiplatform() }

  /**
   * If an initializer throws, the exception reaches the reader and no value is stored, so the next
   * read calls init_empty_drawable again.
   */
  public val empty_drawable: DrawableResource by 
      lazy { init_empty_drawable() }

  public val ic_another_instrument_card: DrawableResource by 
      lazy { init_ic_another_instrument_card() }

  public val ic_another_instrument_fishka: DrawableResource by 
      lazy { init_ic_another_instrument_fishka() }

  public val ic_another_instrument_life: DrawableResource by 
      lazy { init_ic_another_instrument_life() }

  public val ic_another_instrument_vodafone: DrawableResource by 
      lazy { init_ic_another_instrument_vodafone() }

  public val ic_arrow_back: DrawableResource by 
      lazy { init_ic_arrow_back() }

  public val ic_card_add: DrawableResource by 
      lazy { init_ic_card_add() }

  public val ic_close_primary: DrawableResource by 
      lazy { init_ic_close_primary() }

  public val ic_cvv_info: DrawableResource by 
      lazy { init_ic_cvv_info() }

  public val ic_delete: DrawableResource by 
      lazy { init_ic_delete() }

  public val ic_done_enabled: DrawableResource by 
      lazy { init_ic_done_enabled() }

  public val ic_file_download_enabled: DrawableResource by 
      lazy { init_ic_file_download_enabled() }

  public val ic_help: DrawableResource by 
      lazy { init_ic_help() }

  public val ic_instrument_linear_kyivstar: DrawableResource by 
      lazy { init_ic_instrument_linear_kyivstar() }

  public val ic_payment_decline: DrawableResource by 
      lazy { init_ic_payment_decline() }

  public val ic_payment_progress: DrawableResource by 
      lazy { init_ic_payment_progress() }

  public val ic_payment_progress_big: DrawableResource by 
      lazy { init_ic_payment_progress_big() }

  public val ic_payment_success: DrawableResource by 
      lazy { init_ic_payment_success() }

  public val ic_payment_success_big: DrawableResource by 
      lazy { init_ic_payment_success_big() }

  public val ic_payment_system_mastercard: DrawableResource by 
      lazy { init_ic_payment_system_mastercard() }

  public val ic_payment_system_visa: DrawableResource by 
      lazy { init_ic_payment_system_visa() }

  public val ic_payment_systems: DrawableResource by 
      lazy { init_ic_payment_systems() }

  public val ic_scan_card: DrawableResource by 
      lazy { init_ic_scan_card() }

  public val img_card_pattern_1: DrawableResource by 
      lazy { init_img_card_pattern_1() }

  public val img_card_pattern_add: DrawableResource by 
      lazy { init_img_card_pattern_add() }

  public val img_card_pattern_small: DrawableResource by 
      lazy { init_img_card_pattern_small() }

  public val img_gpay: DrawableResource by 
      lazy { init_img_gpay() }

  public val img_verified_by: DrawableResource by 
      lazy { init_img_verified_by() }
}
