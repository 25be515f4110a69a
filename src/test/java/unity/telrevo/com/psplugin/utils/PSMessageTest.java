/*
 * Checks that PSMessage.Send and PSMessage.SendCallback deliver their JSON to the plugin
 * controller through the UnityPlayer stub, which records each call. Each recorded entry holds the
 * object name, the method name and the payload text.
 */
package unity.telrevo.com.psplugin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrevo.common.UnityHostTest;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

public class PSMessageTest extends UnityHostTest {

    @Test
    public void sendAndSendCallbackReachThePluginController() throws Exception {
        assertTrue(new PSMessage("OnPushMessage", new JSONObject().put("a", 1)).Send());
        assertTrue(PSMessage.SendCallback((short) 7, new JSONObject().put("success", true)));

        // Send passes the payload's JSON text unchanged as the third element.
        assertArrayEquals(new String[] { "TelreVoPlugin.PSPluginController", "OnPushMessage", "{\"a\":1}" },
                UnityPlayer.sentMessages.get(0));
        // SendCallback goes out as "InvokeCallback", with the id 7 carried in the payload as
        // callback_id next to the given keys.
        JSONObject callback = new JSONObject(sentToPlugin("InvokeCallback").get(0));
        assertEquals(7, callback.getInt("callback_id"));
        assertTrue(callback.getBoolean("success"));
    }

    @Test
    public void aNullPayloadGoesAsEmptyText() {
        new PSMessage("OnDeleteMessages", null).Send();
        // A null payload is sent as "" rather than the text "null".
        assertEquals("", sentToPlugin("OnDeleteMessages").get(0));
    }
}
