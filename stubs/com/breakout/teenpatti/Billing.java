// Stand-in for the phone store's billing service (not rebuilt here): a purchase answers unpaid unless a test marked it paid.
package com.breakout.teenpatti;

import java.util.HashSet;
import java.util.Set;

import app.core.PurchaseCallback;

/**
 * The store's billing as MainActivity reaches it. No payment is ever taken here, so every purchase
 * fails as unpaid; only a test's own call to markPaid lets one purchase of a product go through.
 */
public class Billing {
	private static final Set<String> paid = new HashSet<String>();

	/** Marks the next purchase of the product as paid. Only tests call this. */
	public static synchronized void markPaid(String productId) {
		paid.add(productId);
	}

	/** Answers onPurchased once for a product marked paid (the payment is used up), else onPurchaseFailed. */
	public static void purchase(String productId, PurchaseCallback callback) {
		boolean wasPaid;
		synchronized (Billing.class) {
			wasPaid = paid.remove(productId);
		}
		if (wasPaid) {
			callback.onPurchased(productId);
		} else {
			callback.onPurchaseFailed(productId, "payment not completed");
		}
	}
}
