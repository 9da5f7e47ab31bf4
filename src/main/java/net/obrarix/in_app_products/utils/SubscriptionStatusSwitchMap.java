/*
 * Builds a lookup from each SubscriptionStatusEnum constant's ordinal to a fixed case number from
 * 1 to 6, so code can switch on stable ints instead of on ordinals.
 */
package net.obrarix.in_app_products.utils;

import net.obrarix.db.SubscriptionStatusEnum;

public final class SubscriptionStatusSwitchMap {
  /**
   * Sized to hold every constant; any constant not assigned below keeps 0.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[SubscriptionStatusEnum.values().length];

  static {
    $EnumSwitchMapping$0[SubscriptionStatusEnum.ACTIVE.ordinal()] = 1;
    $EnumSwitchMapping$0[SubscriptionStatusEnum.CANCELLED.ordinal()] = 2;
    $EnumSwitchMapping$0[SubscriptionStatusEnum.GRACE.ordinal()] = 3;
    $EnumSwitchMapping$0[SubscriptionStatusEnum.ON_HOLD.ordinal()] = 4;
    $EnumSwitchMapping$0[SubscriptionStatusEnum.EXPIRED.ordinal()] = 5;
    $EnumSwitchMapping$0[SubscriptionStatusEnum.PAUSED.ordinal()] = 6;
  }
}
