/* Stand-in for the U8 SDK (not rebuilt here): a store product, never filled without a store. */
package com.u8.sdk;

public class ProductQueryResult {
}
