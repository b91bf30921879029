/*
 * Both methods name the product id, so one callback can serve several purchases.
 */
package app.core;

/**
 * Outcome of an in-app purchase.
 */
public interface PurchaseCallback {
	void onPurchased(String id);

	void onPurchaseFailed(String id, String error);
}
