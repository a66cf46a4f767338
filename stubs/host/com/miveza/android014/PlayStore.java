package com.miveza.android014;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Play's in-app billing service, which is not rebuilt. It answers unpaid:
 * it sells and owns nothing until a test's own call gives it items, and a buy flow ends as the
 * user's cancel unless a test's own call says otherwise. Its purchases carry no Google
 * signature, so no key of the game's verifies them.
 */
public class PlayStore extends IInAppBillingService.Stub {
	public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String SIGNATURE = Base64.encodeToString("not signed by Google".getBytes(), Base64.NO_WRAP);

	private final Map<String, String> catalog = new LinkedHashMap<String, String>();
	private final Map<String, String> owned = new LinkedHashMap<String, String>();
	private boolean buysPaid = false;
	private String buySku;
	private String buyPayload;

	/** A test's own call: the store sells sku at price US dollars. */
	public void sell(String sku, String title, double price) throws JSONException {
		catalog.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title)
				.put("description", title).put("price", "$" + price).put("price_currency_code", "USD")
				.put("price_amount_micros", Math.round(price * 1000000)).toString());
	}

	/** A test's own call: the user owns sku. */
	public void own(String sku, String payload) throws JSONException {
		owned.put(sku, new JSONObject().put("packageName", RuntimeEnvironment.getApplication().getPackageName())
				.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", payload).put("purchaseToken", "token:" + sku).toString());
	}

	/** A test's own call: buy flows end paid instead of cancelled. */
	public void payBuys() {
		buysPaid = true;
	}

	/** Ends the buy flow that the activity started, as the store's buy screen would. */
	public void finishBuyFlow(Activity activity) throws JSONException {
		Intent data = new Intent();
		int resultCode = Activity.RESULT_CANCELED;
		if (buysPaid) {
			own(buySku, buyPayload);
			data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", owned.get(buySku))
					.putExtra("INAPP_DATA_SIGNATURE", SIGNATURE);
			resultCode = Activity.RESULT_OK;
		}
		ShadowActivity shadow = shadowOf(activity);
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, resultCode, data);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (catalog.containsKey(sku)) {
				details.add(catalog.get(sku));
			}
		}
		Bundle bundle = response(0);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!catalog.containsKey(sku)) {
			return response(4);
		}
		if (owned.containsKey(sku)) {
			return response(7);
		}
		buySku = sku;
		buyPayload = developerPayload;
		Bundle bundle = response(0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
				new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		// type and continuationToken are not read here: every call lists all owned items and no
		// continuation token, so a subs query also gets the in-app items, unlike Play, which
		// returns only purchases of the asked type.
		Bundle bundle = response(0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned.keySet()));
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
		ArrayList<String> signatures = new ArrayList<String>();
		for (int i = 0; i < owned.size(); i++) {
			signatures.add(SIGNATURE);
		}
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String> item : owned.entrySet()) {
			if (item.getValue().contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
				owned.remove(item.getKey());
				return 0;
			}
		}
		return 8;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
