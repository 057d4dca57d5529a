// Stand-in for the store's billing service (the store is not available here). It always answers
// unpaid: nothing is owned and no purchase can be started.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class BillingService extends IInAppBillingService.Stub {
	static final int BILLING_UNAVAILABLE = 3;

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle owned = new Bundle();
		owned.putInt("RESPONSE_CODE", 0);
		owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		owned.putStringArrayList("INAPP_DATA_SIGNATURE", new ArrayList<String>());
		return owned;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
		return answer;
	}
}
