package com.solrilor.learngreekfree;

import com.amazon.inapp.purchasing.BasePurchasingObserver;

/**
 * The store observer that Menu registers: it hands the store's answers back to Menu.
 */
public class ButtonClickerObserver extends BasePurchasingObserver {
	Menu menu;

	public ButtonClickerObserver(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void onGetUserIdResponse(String userId) {
		menu.setCurrentUser(userId);
	}

	@Override
	public void onPurchaseResponse(String sku, boolean successful) {
		if (successful) {
			menu.getSharedPreferences("PREF", 0).edit().putBoolean("unlocked", true).commit();
			menu.update();
		}
	}
}
