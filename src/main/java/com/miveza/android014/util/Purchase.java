/*
 * Parses the store's purchase JSON once, keeping the raw text and signature alongside the fields
 * the game reads. Malformed JSON throws JSONException from the constructor, while a missing field
 * becomes an empty string through optString, which consumeAsync relies on to spot a missing token.
 */
package com.miveza.android014.util;

import org.json.JSONException;
import org.json.JSONObject;

// 課金サービスが返す購入情報(JSON)と、その署名
public class Purchase {

	private final String originalJson;
	private final String signature;
	private final String sku;
	private final String developerPayload;
	private final String token;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		this.sku = o.optString("productId");
		this.developerPayload = o.optString("developerPayload");
		this.token = o.optString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
