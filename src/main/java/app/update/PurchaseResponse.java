/*
 * Holds a page of PurchaseItem records and the rule for folding another page into it. Page fields
 * start at sentinels (total Integer.MIN_VALUE, scale 0, threshold -1) that mergeFrom reads as
 * unset.
 */
package app.update;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.ServerClock;
import strings.StringDecoder;
import json.JsonField;
import model.BaseResponse;

public class PurchaseResponse extends BaseResponse<PurchaseResponse.PageHolder> {
    public class PageHolder {
        @JsonField("")
        public Page data;
    }

    public static class Page {

        @JsonField("")
        public List<PurchaseItem> items;
        @JsonField("")
        public int total = Integer.MIN_VALUE;
        @JsonField("")
        public float scale = 0;
        @JsonField("")
        public boolean hasMore;
        @JsonField("")
        public float threshold = -1;
        @JsonField("")
        public String nextPage;

        // Takes over the values set in other; the flag is read from extras when they are given.
        public void mergeFrom(Page other, JSONObject extras) {
            // Replaces the list reference; a null list in other keeps the current one.
            if (other.items != null) {
                items = other.items;
            }
            // For example, this.total 5 with other.total MIN_VALUE stays 5.
            if (other.total != Integer.MIN_VALUE) {
                total = other.total;
            }
            // An incoming scale of exactly 0 can never overwrite a set one.
            if (other.scale != 0.0f) {
                scale = other.scale;
            }
            if (extras != null) {
                try {
                    // getBoolean throws JSONException when the key is absent or not boolean,
                    // leaving hasMore unchanged.
                    boolean newPage = extras.getBoolean(StringDecoder.decode(new byte[]{}, ""));
                    if (newPage != hasMore) {
                        hasMore = newPage;
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else if (!hasMore && hasMore != other.hasMore) {
                // Without extras the flag only moves from false to true.
                hasMore = other.hasMore;
            }
            // Any negative threshold, such as the default -1, counts as unset, while 0 is taken.
            if (other.threshold >= 0) {
                threshold = other.threshold;
            }
        }

    }

    public class PurchaseItem {

        @JsonField("")
        public String description;
        @JsonField("")
        public String name;
        @JsonField("")
        public int count;
        @JsonField("")
        public int ttlSeconds;
        @JsonField("")
        public String id;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            PurchaseItem item = (PurchaseItem) obj;
            return TextUtils.equals(item.id, this.id);
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }

        public boolean isValid() {
            // A ttlSeconds of 0 means the item never expires.
            if (ttlSeconds == 0) return true;
            // The 1000L widens to long before multiplying, so a large ttlSeconds such as 3000000
            // gives 3000000000 instead of overflowing int.
            return ttlSeconds * 1000L > ServerClock.getInstance().getServerTime();
        }

    }

}
