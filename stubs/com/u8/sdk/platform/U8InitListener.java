/* Stand-in for the U8 SDK (not rebuilt here): the results U8Platform reports to the game. */
package com.u8.sdk.platform;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.verify.UToken;

import java.util.List;

public interface U8InitListener {
    void onSwitchAccount(UToken token);
    void onInitResult(int resultCode, String msg);
    void onLoginResult(int retCode, UToken token);
    void onLogout();
    void onShareResult(int resultCode, String msg);
    void onPayResult(int resultCode, String msg);
    void onProductQueryResult(List<ProductQueryResult> skuDetails);
    void onBindAccountResult(int code, String msg);
}
