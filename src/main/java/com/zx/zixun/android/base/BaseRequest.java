/*
 * An empty request class with no fields or methods.
 */
package com.zx.zixun.android.base;

public class BaseRequest {
}
