package standin.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play billing; no store is reached. It answers unpaid: a purchase is made
 * only after a test's own call to setPaid(true). Its products are the ones a test adds.
 */
public class BillingStandIn {
    private static boolean paid = false;
    private static final Map<String, JSONObject> products = new HashMap<String, JSONObject>();

    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static synchronized void addProduct(String sku, String title, String price) {
        try {
            products.put(sku, new JSONObject().put("productId", sku).put("title", title).put("price", price));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The purchase data of a paid purchase, or null when the purchase is not paid.
     */
    public static synchronized String purchase(String productId, String developerPayload) {
        if (!paid) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("developerPayload", developerPayload)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The details of each asked product the store has, by product id.
     */
    public static synchronized Map<String, String> getSkuDetails(List<String> skus) {
        Map<String, String> details = new HashMap<String, String>();
        for (String sku : skus) {
            if (products.containsKey(sku)) {
                details.put(sku, products.get(sku).toString());
            }
        }
        return details;
    }
}
