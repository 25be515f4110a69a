/*
 * Signs the player in to Google Plus and Google Play Games through one shared GoogleApiClient and
 * answers Unity by short callback id. Connect builds a listener for the id, registers it and calls
 * connect on the UI thread. Every outcome goes through SendSuccess or SendError, and both first
 * call Done to unregister and forget that listener. If a failure has a resolution and the request
 * is not silent, the resolution activity is started, and onActivityResult then either retries
 * connect or reports the error. On success, the account name, account id, OAuth token and ID token
 * are fetched on a worker thread before the success payload is sent.
 */
package unity.telrevo.com.psplugin.login;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.telrevo.common.PSUnityActivity;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unity.telrevo.com.psplugin.utils.PSMessage;

public class GooglePlusLogin implements PSUnityActivity.LifecycleCallbacks
{
    /**
     * Read each time an ID token is requested, so a new value applies to every later successful
     * connect.
     */
    public static String ServerClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    /**
     * One OAuth scope string: the "oauth2:" prefix, then both scopes separated by a space. It is
     * also echoed to Unity in the success payload.
     */
    private static final String SCOPE = "oauth2:" + Plus.SCOPE_PLUS_LOGIN + " " + Games.SCOPE_GAMES;
    /**
     * Request code used to recognise the resolution result in onActivityResult; other request
     * codes are ignored there.
     */
    private static final int RESOLVE_INTENT_REQ_CODE = 0x2fD5;
    private static GooglePlusLogin instance;
    private final GoogleApiClient client;
    /**
     * Maps each pending callback id to its listener so Done can find and unregister it;
     * onActivityResult also walks the keys to fail every pending request.
     */
    private final Map<Short, Callback> callbacks = new ConcurrentHashMap<Short, Callback>();
    /**
     * -1 means no resolution is in progress. Only one id can wait at a time, so a second
     * resolution overwrites the first.
     */
    private short waitingActivityResultCallbackId = -1;
    /**
     * Merges both listener interfaces so one object can be registered for success and failure and
     * stored in callbacks.
     */
    private interface Callback extends GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
    {}

    /**
     * Created lazily on first call; the constructor reads UnityPlayer.currentActivity, so that
     * must be set by then.
     */
    public static GooglePlusLogin GetInstance()
    {
        if (instance == null)
            instance = new GooglePlusLogin();
        return instance;
    }

    private GooglePlusLogin()
    {
        // Built against the current activity with both APIs and scopes; nothing connects until
        // Connect.
        client = new GoogleApiClient.Builder(UnityPlayer.currentActivity)
                .addApi(Plus.API).addApi(Games.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Games.SCOPE_GAMES)
                .build();
        // Subscribes so resolution results reach onActivityResult.
        PSUnityActivity.subscribeToLifecycle(this);
    }

    public boolean IsConnected()
    {
        return client.isConnected();
    }

    public void Connect(final boolean silent, final short callbackId)
            throws JSONException
    {
        // When already connected, no listener is registered and success is sent at once; account
        // data is still fetched asynchronously by SendSuccess.
        if (client.isConnected())
        {
            Log.e("GooglePlusLogin", "already connected, success!");
            SendSuccess(callbackId);
            return;
        }

        // Each call gets its own listener bound to callbackId. Every listener registered on the
        // shared client hears each connection event, so one connect outcome answers all pending
        // requests.
        final Callback callback = new Callback()
        {
            @Override
            public void onConnected(Bundle bundle)
            {
                Log.e("GooglePlusLogin", "onConnected(), success!");
                SendSuccess(callbackId);
            }

            @Override
            public void onConnectionSuspended(int i)
            {
                Log.e("GooglePlusLogin", "onConnectionSuspended(" + i + "), error!");
                SendError(callbackId, "connection suspended");
            }

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult)
            {
                // A silent request never shows UI: any failure becomes an error, even when a
                // resolution exists.
                if (silent || !connectionResult.hasResolution())
                {
                    // no resolution available, or the caller asked for a silent connect
                    Log.e("GooglePlusLogin", "onConnectionFailed without resolution (or silent requested), error!");
                    SendError(callbackId, connectionResult.toString());
                }
                else
                {
                    // start the resolution; the outcome arrives in onActivityResult
                    Log.e("GooglePlusLogin", "onConnectionFailed with resolution, resolving! " + connectionResult.getResolution());
                    try
                    {
                        // Set before the resolution starts so onActivityResult knows which id to
                        // answer.
                        waitingActivityResultCallbackId = callbackId;
                        connectionResult.startResolutionForResult(UnityPlayer.currentActivity, RESOLVE_INTENT_REQ_CODE);
                    }
                    catch (IntentSender.SendIntentException e)
                    {
                        // If the resolution intent cannot be sent, no result will come back, so the
                        // request ends here with an error.
                        e.printStackTrace();
                        waitingActivityResultCallbackId = -1;
                        SendError(callbackId, "resolution could not be started: " + e.getMessage());
                    }
                }
            }
        };

        // Registration, map insertion and connect run on the UI thread, where Done also removes
        // entries, so these steps stay ordered.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                client.registerConnectionCallbacks(callback);
                client.registerConnectionFailedListener(callback);
                callbacks.put(callbackId, callback);
                client.connect();
            }
        });
    }

    public void Disconnect()
    {
        // Does nothing when not connected. The account is cleared and Games signed out before
        // disconnect, while the client is still connected.
        if (client.isConnected())
        {
            Plus.AccountApi.clearDefaultAccount(client);
            Games.signOut(client);
            client.disconnect();
        }
    }


    ///////////////////////////////////////////////////////////
    //    LIFECYCLE CALLBACKS
    ///////////////////////////////////////////////////////////
    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        Log.e("GooglePlusLogin", "onActivityResult " + responseCode);
        if (requestCode != RESOLVE_INTENT_REQ_CODE)
            return;

        // A matching result with no waiting id is only logged.
        if (waitingActivityResultCallbackId >= 0)
        {
            short callbackId = waitingActivityResultCallbackId;
            // Cleared before acting so a repeated result cannot answer the same id twice.
            waitingActivityResultCallbackId = -1;

            // On RESULT_OK connect is retried, and the listeners still registered, including the
            // waiting one, receive the new outcome.
            if (responseCode == Activity.RESULT_OK)
                client.connect();
            else
            {
                // Every request still registered waits on this resolution, so each gets the error.
                String error = "activity result is not RESULT_OK: " + responseCode;
                SendError(callbackId, error);
                for (short pendingId : callbacks.keySet())
                    SendError(pendingId, error);
            }

            Log.e("GooglePlusLogin", "extras = " + ((intent == null || intent.getExtras() == null) ? "NULL" : intent.getExtras().toString()));
        }
        else
        {
            Log.e("GooglePlusLogin", "OnActivityResult: callbackId = " + -1);
        }
    }

    private void SendSuccess(final short callbackId)
    {
        Log.e("GooglePlusLogin", "SendSuccess");
        // Done runs before the fetch, so the listener is removed even if the fetch then fails and
        // SendError reports on the same id.
        Done(callbackId);

        // GoogleAuthUtil token calls block and must not run on the main thread, so the fetch uses
        // its own thread.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Account account = GetAccount();
                    PSMessage.SendCallback(callbackId, new JSONObject()
                            .put("success", true)
                            .put("scope", SCOPE)
                            .put("accountName", account.name)
                            .put("accountId", GetAccountId(account))
                            .put("token", GetToken(account))
                            .put("idToken", GetIdToken(account)));
                }
                catch (Throwable t)
                {
                    // Any throwable from the fetches or JSON building becomes an error response
                    // for the same id.
                    SendError(callbackId, "error getting success callback parameters: " + t.getMessage());
                    t.printStackTrace();
                }
            }
        }.start();
    }

    private void SendError(short callbackId, String error)
    {
        Log.e("GooglePlusLogin", "SendError");
        Done(callbackId);
        try
        {
            // Error payload shape: {"success":false,"error":"..."}.
            PSMessage.SendCallback(callbackId, new JSONObject().put("success", false).put("error", error));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void Done(final short callbackId)
    {
        // Posted to the UI thread like registration. An id that is not in the map is a no-op, so
        // calling Done twice is harmless.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Callback callback = callbacks.get(callbackId);
                if (callback != null)
                {
                    callbacks.remove(callbackId);
                    client.unregisterConnectionCallbacks(callback);
                    client.unregisterConnectionFailedListener(callback);
                }
            }
        });
    }

    private Account GetAccount()
    {
        // A null account name is replaced by the literal "NULL" so an Account can still be built.
        String accountName = Plus.AccountApi.getAccountName(client);
        if (accountName == null)
            accountName = "NULL";
        return new Account(accountName, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
    }
    private static String GetAccountId(Account account) throws IOException, GoogleAuthException
    {
        return GoogleAuthUtil.getAccountId(UnityPlayer.currentActivity, account.name);
    }
    private static String GetToken(Account account) throws GoogleAuthException, IOException
    {
        return GoogleAuthUtil.getToken(UnityPlayer.currentActivity, account, SCOPE);
    }
    private static String GetIdToken(Account account) throws GoogleAuthException, IOException
    {
        // The "audience:server:client_id:" prefix requests an ID token issued for ServerClientId
        // rather than an access token.
        return GoogleAuthUtil.getToken(UnityPlayer.currentActivity, account, "audience:server:client_id:" + ServerClientId);
    }
}
