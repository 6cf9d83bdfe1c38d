/*
 * Binds a single product, reusing every Product field through subclassing.
 */
package app.update;

import model.BaseResponse;

public class ProductDetailResponse extends BaseResponse<ProductDetailResponse.ProductDetail> {

    public static class ProductDetail extends ProductListResponse.Product {
    }

}
