/*
 * Generic holder whose only member is the public field data.
 */
package model;

public class BaseResponse<T> {
    public T data;
}
