// Stand-in for the app store's purchasing SDK (not available here). There is no store and no
// signed-in user: every purchase request is answered as not bought.
package com.amazon.inapp.purchasing;

public class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static int requests;

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	public static String initiateGetUserIdRequest() {
		if (observer != null)
			observer.onGetUserIdResponse(null);
		return String.valueOf(++requests);
	}

	public static String initiatePurchaseRequest(String sku) {
		if (observer != null)
			observer.onPurchaseResponse(sku, false);
		return String.valueOf(++requests);
	}
}
