/*
 * Maps each SKU to its one verified purchase; IabHelper fills it and callers only read it.
 */
package com.miveza.android014.util;

import java.util.HashMap;
import java.util.Map;

// 所持アイテム(SKUごとの購入情報)
public class Inventory {

	private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchaseMap.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchaseMap.get(sku);
	}

	/**
	 * Package-private so only util code can add; a second purchase of the same SKU replaces the
	 * first.
	 */
	void addPurchase(Purchase p) {
		purchaseMap.put(p.getSku(), p);
	}
}
