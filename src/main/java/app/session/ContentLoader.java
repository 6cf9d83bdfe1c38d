/*
 * Singleton that keeps enabled service ids, product properties and content text by id, and passes
 * purchase queries and consumption to BillingFlow. create keeps a product only when its id is
 * among the services, so setServices must run first. setServices replaces the id list but leaves
 * stored products alone.
 */
package app.session;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.billing.BillingFlow;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentLoader {
    private static final ContentLoader INSTANCE = new ContentLoader();

    // the service ids that are on
    final List<Integer> services = new ArrayList<>();
    final Map<Integer, Map<String, String>> products = new HashMap<>();
    final SparseArray<String> stuff = new SparseArray<>();

    public static ContentLoader getInstance() {
        return INSTANCE;
    }

    private ContentLoader() {
    }

    public void refreshBillingState() {
        BillingFlow.queryPurchases();
    }

    public void orderHistory(String event) {
        BillingFlow.queryPurchases();
    }

    // Consumes the purchase that the paid order's JSON names
    public void updateOrderState(String paidJson) {
        try {
            // Malformed JSON, or JSON without a "purchaseToken", throws JSONException; it is
            // printed and nothing is consumed.
            BillingFlow.consume(new JSONObject(paidJson).getString("purchaseToken"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setServices(List<Integer> ids) {
        services.clear();
        services.addAll(ids);
    }

    public void create(int product, Map<String, String> props) {
        if (services.contains(product)) {
            products.put(product, props);
        }
    }

    public void createStuff(int id, String content) {
        stuff.put(id, content);
    }
}
