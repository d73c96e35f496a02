/*
 * An empty public class with no fields or methods.
 */
package com.quaroren.huarunxf.model;

public class empty {
}
