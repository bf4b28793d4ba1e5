/*
 * Checks what one launch sets up. It expects the SDK init message to Unity, a set
 * GameApplication.sharedApplication, and a running application of class U8Application. It also
 * expects onProxyCreate to be the first line GameApplication logs.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTestBase {
    @Test
    public void launchInitialisesSdkAndApplicationProxy() {
        assertTrue(unityMessages().contains("PlatformHelper.OnSdkInitSuccess()"));
        assertNotNull(GameApplication.sharedApplication);
        assertEquals("com.u8.sdk.U8Application", RuntimeEnvironment.getApplication().getClass().getName());
        assertEquals("onProxyCreate", ShadowLog.getLogsForTag(GameApplication.TAG).get(0).msg);
    }
}
