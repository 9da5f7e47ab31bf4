/*
 * Lookup table from each SubscriptionStatusEnum constant's ordinal to a case number: CANCELLED 1,
 * GRACE 2, ON_HOLD 3, EXPIRED 4, and 0 for any other constant because the array starts zeroed. A
 * switch can index it with status.ordinal() and branch on the result.
 */
package net.obrarix.ui.main;

import net.obrarix.db.SubscriptionStatusEnum;

public final
class SubscriptionStatusSwitchMap {
	public static final int[] $SwitchMap$net$obrarix$db$SubscriptionStatusEnum;
	
	static {
		$SwitchMap$net$obrarix$db$SubscriptionStatusEnum = new int[SubscriptionStatusEnum.values().length];
		$SwitchMap$net$obrarix$db$SubscriptionStatusEnum[SubscriptionStatusEnum.CANCELLED.ordinal()] = 1;
		$SwitchMap$net$obrarix$db$SubscriptionStatusEnum[SubscriptionStatusEnum.GRACE.ordinal()] = 2;
		$SwitchMap$net$obrarix$db$SubscriptionStatusEnum[SubscriptionStatusEnum.ON_HOLD.ordinal()] = 3;
		$SwitchMap$net$obrarix$db$SubscriptionStatusEnum[SubscriptionStatusEnum.EXPIRED.ordinal()] = 4;
	}
	
	public SubscriptionStatusSwitchMap() {
	}
}
