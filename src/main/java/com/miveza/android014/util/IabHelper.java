/*
 * Wraps the Play Store in-app billing service through its AIDL binder. startSetup binds the
 * service and must finish before the other calls, which all use the bound service field. Inventory
 * queries and consumption run on new threads and post their listener callbacks back to the main
 * looper through handler; a purchase starts an intent-sender flow whose result must be passed back
 * in through handleActivityResult. Every purchase is checked against the RSA public key before it
 * is reported as bought.
 */
package com.miveza.android014.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

// Google Play アプリ内課金サービス(API version 3)の補助。
// 購入情報の署名は必ず公開鍵で検証し、検証できない購入は購入済みとしない
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Negative codes are made by this helper; the store's own response codes are passed through
	 * unchanged.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_MISSING_TOKEN = -1007;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context context;
	private final String signatureBase64;
	/**
	 * Worker threads post their results here so listeners run on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debugLog = false;
	private IInAppBillingService service;
	private ServiceConnection serviceConn;
	/**
	 * Request code and listener of the one purchase in flight; a second launch replaces both.
	 */
	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx;
		signatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	private void logDebug(String msg) {
		if (debugLog) {
			Log.d("IabHelper", msg);
		}
	}

	/**
	 * Setup ends in one of two ways: at once with BILLING_UNAVAILABLE when no billing service
	 * resolves or binding fails, or later in onServiceConnected with the isBillingSupported
	 * answer.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		serviceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// A dropped connection leaves service null until onServiceConnected runs again,
				// which also calls the setup listener again.
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				logDebug("Billing supported: " + response);
				listener.onIabSetupFinished(new IabResult(response, "Setup finished."));
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// An implicit service intent cannot be bound on Android 5.0 and later, so the intent names
		// the Play Store package.
		intent.setPackage("com.android.vending");
		if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
				|| !context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE)) {
			// Cleared so dispose does not unbind a connection that was never bound.
			serviceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * A second call finds serviceConn null and skips unbinding; afterwards the helper needs
	 * startSetup again before further use.
	 */
	public void dispose() {
		if (serviceConn != null) {
			context.unbindService(serviceConn);
		}
		serviceConn = null;
		service = null;
		purchaseListener = null;
	}

	// 所持アイテムを読み、署名を検証できた購入だけをインベントリに入れる
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					// With a null continuation token the call starts from the first page of owned
					// items.
					Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
					int response = owned.getInt("RESPONSE_CODE");
					if (response == BILLING_RESPONSE_RESULT_OK) {
						ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						// The two lists are read in parallel: entry i of the signature list signs
						// entry i of the data list.
						for (int i = 0; i < dataList.size(); i++) {
							// A purchase that fails verification is only logged and left out, so
							// the inventory never reports it as owned.
							if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
								inv.addPurchase(new Purchase(dataList.get(i), signatureList.get(i)));
							} else {
								logDebug("Purchase signature verification failed: " + dataList.get(i));
							}
						}
					}
					// A non-OK response still yields an empty inventory, with the store's code in
					// the result.
					result = new IabResult(response, "Inventory refresh finished.");
				} catch (Exception e) {
					// Any exception here, not only RemoteException, is reported as
					// IABHELPER_REMOTE_EXCEPTION.
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
				}
				final IabResult finalResult = result;
				handler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inv);
					}
				});
			}
		}).start();
	}

	/**
	 * Asks the store for a buy intent synchronously on the caller's thread; failures before the
	 * store screen opens call the listener at once with a null purchase, and success is reported
	 * later through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored before the store screen is launched so handleActivityResult can match the
			// result when it arrives.
			this.requestCode = requestCode;
			purchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// Cleared so a later activity result with this request code is not delivered as well.
			purchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	// 購入画面の結果を購入リスナーへ渡す。自分の要求コードでなければ false
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for another request code, or one arriving with no purchase pending, is left for
		// the caller to handle.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before calling the listener, so a repeated result with the same code returns
		// false instead of reporting again.
		purchaseListener = null;
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		// Missing extras count as a bad response, while a missing RESPONSE_CODE extra counts as
		// OK. Example: RESULT_OK with null data gives IABHELPER_BAD_RESPONSE, which the next check
		// reports.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			// A non-OK result code wins over the response extra: RESULT_FIRST_USER with any extra
			// reports IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
			listener.onIabPurchaseFinished(new IabResult(resultCode != Activity.RESULT_OK
					? IABHELPER_UNKNOWN_PURCHASE_RESPONSE : response, "Problem purchasing item."), null);
			return true;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Null or altered data fails here, since verifyPurchase turns any exception into false.
		if (!verifyPurchase(purchaseData, signature)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
			return true;
		}
		// The Purchase constructor throws JSONException on malformed data, which is reported as
		// IABHELPER_BAD_RESPONSE.
		try {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData, signature));
		} catch (Exception e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
		}
		return true;
	}

	/**
	 * Consumes one purchase on a new thread so the store can sell that SKU again, then reports on
	 * the main thread with the same Purchase.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// Purchase keeps an empty string for a missing purchaseToken, so this check
					// answers without calling the store.
					if (purchase.getToken().length() == 0) {
						result = new IabResult(IABHELPER_MISSING_TOKEN, "Purchase has no token.");
					} else {
						int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
						result = new IabResult(response, "Consume finished: " + purchase.getSku());
					}
				} catch (Exception e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error consuming " + purchase.getSku() + ": " + e);
				}
				final IabResult finalResult = result;
				handler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}).start();
	}

	// 購入情報の署名を公開鍵で検証する(SHA1withRSA)
	private boolean verifyPurchase(String signedData, String signature) {
		// The key is decoded and parsed anew on every call; a bad key, a null argument or bad
		// Base64 all end in false rather than an exception.
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			logDebug("Signature verification failed: " + e);
			return false;
		}
	}
}
