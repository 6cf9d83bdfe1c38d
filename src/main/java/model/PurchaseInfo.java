/*
 * Plain holder with two public String fields, uid and vn.
 */
package model;

public class PurchaseInfo {
    public String uid;
    public String vn;
}
