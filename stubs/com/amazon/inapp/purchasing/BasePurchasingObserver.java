// Stand-in for the app store's purchasing SDK (not available here): the observer that
// PurchasingManager hands its answers to.
package com.amazon.inapp.purchasing;

public abstract class BasePurchasingObserver {
	public void onGetUserIdResponse(String userId) {
	}

	public void onPurchaseResponse(String sku, boolean successful) {
	}
}
