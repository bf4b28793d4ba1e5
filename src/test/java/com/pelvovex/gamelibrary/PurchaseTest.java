/*
 * Checks buyItem, the product lookup and subscription recovery. U8Platform's pay result code is
 * set before each call, and every result echoes the order back to Unity.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.u8.sdk.platform.U8Platform;

import java.util.Arrays;

import org.junit.Test;

public class PurchaseTest extends GameTestBase {
    /**
     * roleLevel is a number here; a string value makes buyItem refuse the purchase.
     */
    private static final String ITEM = "{\"productId\":\"gems\",\"extension\":\"order-1\",\"roleLevel\":3}";

    @Test
    public void eachPayResultReachesUnityWithTheSdkMessage() {
        helper.buyItem(ITEM);
        // Every result carries the order's product id and extension in this form.
        String msg = "(productId:gems extension:order-1)";
        assertTrue(unityMessages().contains("PlatformHelper.OnBuyItemFail" + msg));
        // Codes 10, 33 and 34 map to success, cancel and unknown, while the default 11 from
        // GameTestBase gave the fail message above.
        int[] codes = {10, 33, 34};
        String[] methods = {"OnBuyItemSuccess", "OnBuyItemCancel", "OnBuyItemUnknow"};
        for (int i = 0; i < codes.length; i++) {
            U8Platform.getInstance().setPayResultCode(codes[i]);
            helper.buyItem(ITEM);
            assertTrue(methods[i], unityMessages().contains("PlatformHelper." + methods[i] + msg));
        }
    }

    @Test
    public void noProductIdOrMistypedValuePaysNothing() {
        // A missing productId, a string roleLevel, and text that is not JSON all stop before the
        // SDK, so Unity hears nothing.
        helper.buyItem("{\"extension\":\"order-1\"}");
        helper.buyItem("{\"productId\":\"gems\",\"roleLevel\":\"high\"}");
        helper.buyItem("not json");
        assertEquals(Arrays.asList("PlatformHelper.OnSdkInitSuccess()"), unityMessages());
    }

    @Test
    public void productsInfoComesBack() {
        // Comma-separated ids come back as a JSON array with one object per id, in the same order.
        helper.getProductsInfo("gems,coins");
        assertTrue(unityMessages().contains("PlatformHelper.OnProductsInfoBack([{\"productId\":\"gems\"},{\"productId\":\"coins\"}])"));
    }

    @Test
    public void recoverSubPassesMissingKeysAsEmpty() {
        // A missing serverId or extra reaches the SDK as an empty string.
        helper.recoverSub("{}");
        helper.recoverSub("{\"serverId\":\"7\",\"extra\":\"sub\"}");
        assertTrue(sdkLog().contains("recoverySub serverId: subAppId:\n"));
        assertTrue(sdkLog().contains("recoverySub serverId:7 subAppId:sub\n"));
    }
}
