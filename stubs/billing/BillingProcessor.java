// Stand-in for an in-app billing client (the store's purchase service is not rebuilt here).
// It knows of no purchase: isPurchased answers false for every product, and only a test's own
// call to markPurchasedForTest can make it answer true.
package billing;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    private final Set<String> purchased = new HashSet<>();

    public BillingProcessor(Context context) {
    }

    public boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    /** For tests only: records the product as bought. */
    public void markPurchasedForTest(String productId) {
        purchased.add(productId);
    }
}
