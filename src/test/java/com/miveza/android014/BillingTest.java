/*
 * Tests the billing bridge in MainActivity against the PlayStore object from GameHost: store start
 * and shutdown, price lists, purchases that end without an item, consumption and owned items. Each
 * test that needs a store installs it with two products, launches the game and waits until the
 * startup inventory query has filled m_Inventory. Results are read from the text of log(), mostly
 * from its last line.
 */
package com.miveza.android014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class BillingTest extends GameTestBase {

	private PlayStore store;

	private void launchWithStore() throws Exception {
		store = GameHost.installPlayStore();
		store.sell("gem", "Gem", 0.99);
		store.sell("coin", "Coin", 1.99);
		launch(null);
		MainActivity.purchasesInit();
		waitFor(BillingTest::inventoryRestored);
	}

	/** The store start's inventory query (restoreBilling) has answered, so it can't cut into a test's flow. */
	private static boolean inventoryRestored() {
		try {
			// get(null) reads it as a static field, and setAccessible allows the read whatever its
			// visibility.
			Field inventory = MainActivity.class.getDeclaredField("m_Inventory");
			inventory.setAccessible(true);
			return inventory.get(null) != null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static int bound() {
		// Counts service connections still bound in the Robolectric application, so 0 after
		// purchasesFinalize shows the billing service was unbound.
		return shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
	}

	private void finishBuyFlowWhenStarted() throws Exception {
		// The store can only finish a buy flow once the activity has asked for its intent sender.
		waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
		store.finishBuyFlow(activity);
	}

	private static int count(String text) {
		// split with limit -1 keeps trailing empty pieces, so a match at the very end counts: "a
		// x\n" split on "x\n" gives two pieces, one match. text is taken as a regular expression.
		return log().split(text, -1).length - 1;
	}

	@Test
	public void storeStartBindsOnlyWhereAStoreIsInstalled() throws Exception {
		launch(null);
		MainActivity.purchasesInit();
		idle();
		assertEquals(0, bound());
		// Without a store, state 2 is not reached and a buy request ends at once with
		// purchaseFinished 2 null.
		assertFalse(MainActivity.getAppStoreState() == 2);
		MainActivity.requestBilling("gem");
		assertTrue(log().endsWith("purchaseFinished 2 null\n"));
		MainActivity.purchasesFinalize();
		assertEquals(0, MainActivity.getAppStoreState());

		// The same calls after installing a store must bind a connection and reach state 2, and
		// finalizing must release it.
		GameHost.installPlayStore();
		MainActivity.purchasesInit();
		idle();
		assertEquals(2, MainActivity.getAppStoreState());
		assertTrue(bound() > 0);
		MainActivity.purchasesFinalize();
		assertEquals(0, MainActivity.getAppStoreState());
		assertEquals(0, bound());
	}

	@Test
	public void priceListGivesWhatTheStoreSells() throws Exception {
		launchWithStore();
		MainActivity.getPurchasesData(new Object[] {"gem", "coin"});
		// Fields come as parallel lists in the order the SKUs were asked for, with prices also
		// given as six-decimal numbers.
		assertTrue(log().endsWith("purchaseListFinished 2 [Gem,Coin] [$0.99,$1.99] [inapp,inapp] [Gem,Coin] [gem,coin]"
				+ " [USD,USD] [0.990000,1.990000]\n"));
		MainActivity.getPurchasesData(new Object[] {"unknown"});
		// Asking for a SKU the store does not sell leaves state 5.
		assertEquals(5, MainActivity.getAppStoreState());
	}

	@Test
	public void buyEndsCancelledOrUnverifiedWithoutAPurchase() throws Exception {
		launchWithStore();
		MainActivity.requestBilling("gem");
		finishBuyFlowWhenStarted();
		assertTrue(log().endsWith("purchaseFinished 2 null\n"));

		// After payBuys the flow returns data, yet it ends with no purchase reported and no
		// receipt, while coin still shows among the store's owned items.
		store.payBuys();
		MainActivity.requestBilling("coin", "payload");
		finishBuyFlowWhenStarted();
		assertTrue(log().endsWith("purchaseFinished 2 null\n"));
		assertTrue(MainActivity.checkUnCosumableData("coin"));
		assertFalse(MainActivity.hasPurchase("coin"));
		assertEquals("", MainActivity.getReceipt());
	}

	@Test
	public void consumeFailsForWhatWasNotBought() throws Exception {
		launchWithStore();
		// consumeBilling on an item only owned at the store leaves it owned.
		store.own("gem", "");
		MainActivity.consumeBilling("gem");
		idle();
		assertTrue(MainActivity.checkUnCosumableData("gem"));

		MainActivity.requestUnManagedConsume("coin");
		MainActivity.requestUnManagedConsumption("coin");
		finishBuyFlowWhenStarted();
		waitFor(() -> log().contains("purchaseFinished"));
		// Exactly one failed purchase for coin so far; the later gem request must add a second.
		assertEquals(1, count("purchaseFinished 2 null\n"));
		MainActivity.requestUnManagedConsumption("gem");
		waitFor(() -> count("purchaseFinished") == 2);
		assertEquals(2, count("purchaseFinished 2 null\n"));
		assertTrue(MainActivity.checkUnCosumableData("gem"));
	}

	@Test
	public void ownedItemsAnswerForWhatTheStoreHolds() throws Exception {
		launchWithStore();
		// Before the store owns anything there is no unconsumed item and an empty item string;
		// afterwards only gem shows, while hasPurchase, receipt and signature stay empty as no
		// purchase went through the game.
		assertFalse(MainActivity.checkUnCosumableData());
		assertEquals("", MainActivity.getItemString());
		store.own("gem", "");
		assertTrue(MainActivity.checkUnCosumableData());
		assertTrue(MainActivity.checkUnCosumableData("gem"));
		assertFalse(MainActivity.checkUnCosumableData("coin"));
		assertEquals("gem", MainActivity.getItemString());
		assertFalse(MainActivity.hasPurchase("gem"));
		assertEquals("", MainActivity.getReceipt());
		assertEquals("", MainActivity.getSignature());
	}

	@Test
	public void activityResultGoesToTheBillingHelperByRequestCode() throws Exception {
		launchWithStore();
		MainActivity.requestBilling("gem");
		waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
		// A result with request code 9009 goes to the saved-games path, not billing; only 10001
		// reaches the billing helper and ends the pending purchase.
		shadowOf(activity).callOnActivityResult(9009, Activity.RESULT_CANCELED, null);
		assertTrue(log().endsWith("CloseSavedGames 0\n"));
		shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertTrue(log().endsWith("purchaseFinished 2 null\n"));
	}
}
