/*
 * Declares ProductList for BaseResponse: a list of Product records with a title and a status;
 * ProductDetailResponse reuses Product for single items.
 */
package app.update;

import java.util.List;

import json.JsonField;
import model.BaseResponse;

public class ProductListResponse extends BaseResponse<ProductListResponse.ProductList> {
    public static class ProductList {
        @JsonField("")
        public List<Product> products;
        @JsonField("")
        public String title;
        @JsonField("")
        public int status;
    }

    public static class Product {
        @JsonField("")
        public String type;
        /**
         * Stored as a float like price, so values are binary approximations rather than exact
         * decimals.
         */
        @JsonField("")
        public float discount;
        @JsonField("")
        public int id;
        @JsonField("")
        public String sku;
        @JsonField("")
        public float price;
        @JsonField("")
        public String priceCode;
        @JsonField("")
        public String currency;
        @JsonField("")
        public String label;
        @JsonField("")
        public int quantity;
        /**
         * Kept separate from currency; both are plain strings and nothing here links one to the
         * other.
         */
        @JsonField("")
        public String currencyCode;
    }

}
