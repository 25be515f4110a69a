/*
 * Tests the Google sign-in singleton against accounts put into Robolectric's AccountManager. Every
 * connect ends in a JSON reply to the plug-in's InvokeCallback with the callback id and a success
 * flag; a successful reply also carries the account name, account id, access token and ID token. A
 * silent connect without an account fails without starting a resolution. A non-silent connect
 * starts one under RESOLVE_REQUEST_CODE, and the activity result decides the reply.
 */
package unity.telrevo.com.psplugin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.telrevo.common.UnityHostTest;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GooglePlusLoginTest extends UnityHostTest {

    /**
     * The request code the resolution intent sender is expected to be started with.
     */
    private static final int RESOLVE_REQUEST_CODE = 0x2fD5;

    private void addGoogleAccount() {
        AccountManager accountManager = AccountManager.get(activity);
        Account account = new Account("player@example.com", "com.google");
        shadowOf(accountManager).addAccount(account);
        accountManager.setUserData(account, "accountId", "1001");
        // Tokens are stored under exact type strings. The test expects the login to ask for the
        // Plus and Games scopes for the access token and the server client id for the ID token.
        accountManager.setAuthToken(account, "oauth2:" + Plus.SCOPE_PLUS_LOGIN + " " + Games.SCOPE_GAMES, "token-1");
        accountManager.setAuthToken(account, "audience:server:client_id:" + GooglePlusLogin.ServerClientId, "id-token-1");
    }

    /** The reply to Unity's InvokeCallback; success replies come from a thread of their own. */
    private JSONObject awaitCallback() throws Exception {
        // Polls up to 200 times, 25 ms apart (5 s), because success replies come from another
        // thread. If no reply arrives, get(0) throws.
        for (int i = 0; i < 200 && sentToPlugin("InvokeCallback").isEmpty(); i++) {
            Thread.sleep(25);
        }
        return new JSONObject(sentToPlugin("InvokeCallback").get(0));
    }

    @Test
    public void connectWithTheDevicesAccountAnswersItsTokens() throws Exception {
        addGoogleAccount();
        GooglePlusLogin.GetInstance().Connect(true, (short) 5);

        JSONObject reply = awaitCallback();
        assertEquals(5, reply.getInt("callback_id"));
        assertTrue(reply.getBoolean("success"));
        assertEquals("player@example.com", reply.getString("accountName"));
        assertEquals("1001", reply.getString("accountId"));
        assertEquals("token-1", reply.getString("token"));
        assertEquals("id-token-1", reply.getString("idToken"));
        assertTrue(GooglePlusLogin.GetInstance().IsConnected());

        GooglePlusLogin.GetInstance().Disconnect();
        assertFalse(GooglePlusLogin.GetInstance().IsConnected());
    }

    @Test
    public void aSilentConnectWithNoAccountAnswersAnError() throws Exception {
        GooglePlusLogin.GetInstance().Connect(true, (short) 6);

        JSONObject reply = awaitCallback();
        assertEquals(6, reply.getInt("callback_id"));
        assertFalse(reply.getBoolean("success"));
        // A silent connect must not start any resolution.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void theResolutionConnectsOnOkOnly() throws Exception {
        GooglePlusLogin.GetInstance().Connect(false, (short) 7);
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(RESOLVE_REQUEST_CODE, request.requestCode);
        // No reply is sent until the resolution's result arrives.
        assertTrue(sentToPlugin("InvokeCallback").isEmpty());

        // A cancelled resolution answers failure for callback 7.
        shadowOf(activity).callOnActivityResult(RESOLVE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        JSONObject reply = awaitCallback();
        assertEquals(7, reply.getInt("callback_id"));
        assertFalse(reply.getBoolean("success"));

        // The old reply is cleared so that awaitCallback reads the second connect's reply.
        UnityPlayer.sentMessages.clear();
        GooglePlusLogin.GetInstance().Connect(false, (short) 8);
        // The account is added after Connect but before the OK result, so the connect that follows
        // OK finds it and succeeds.
        addGoogleAccount();
        shadowOf(activity).callOnActivityResult(RESOLVE_REQUEST_CODE, Activity.RESULT_OK, null);
        reply = awaitCallback();
        assertEquals(8, reply.getInt("callback_id"));
        assertTrue(reply.getBoolean("success"));
    }

    @Test
    public void aResolutionThatCannotStartAnswersAnError() throws Exception {
        // Starting the intent sender throws, and the connect answers failure instead of waiting
        // for a result.
        shadowOf(activity).setThrowIntentSenderException(true);
        GooglePlusLogin.GetInstance().Connect(false, (short) 9);

        JSONObject reply = awaitCallback();
        assertEquals(9, reply.getInt("callback_id"));
        assertFalse(reply.getBoolean("success"));
    }
}
