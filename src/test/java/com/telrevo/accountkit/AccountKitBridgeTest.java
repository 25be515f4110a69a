/*
 * Checks that the sign-in bridge starts the sign-in activity with the phone number or e-mail it
 * was given. It also checks that each result handed back to the running activity becomes a call on
 * the callback of the matching request. Every test gets a fresh bridge from init, since the base
 * class clears the bridge's static instance first. Callback calls are recorded as strings in one
 * shared list, and the list is compared whole, so count and order are checked together.
 */
package com.telrevo.accountkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.telrevo.common.UnityHostTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class AccountKitBridgeTest extends UnityHostTest {

    private final List<String> events = new ArrayList<String>();
    private AccountKitBridge bridge;

    /**
     * Each event is tagged with the callback's name, so the list shows which request was answered,
     * e.g. "a login code-1" or "b error ...".
     */
    private AccountKitBridge.LoginCallback recorder(final String name) {
        return new AccountKitBridge.LoginCallback() {
            public void onLogin(String authorizationCode) {
                events.add(name + " login " + authorizationCode);
            }

            public void onLoginError(String errorDescription) {
                events.add(name + " error " + errorDescription);
            }

            public void onLoginCancelled() {
                events.add(name + " cancelled");
            }
        };
    }

    /** Hands the sign-in activity's result back to the running activity, as Android does. */
    private void finishLogin(ShadowActivity.IntentForResult started, AccountKitLoginResult result) {
        // receiveResult finds the request code that started.intent was launched with, so the
        // activity sees the same code the bridge chose. The result object travels as an extra of
        // the reply intent.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("account_kit_log_in_result", result));
    }

    @Before
    public void initBridge() {
        // The tests use bridge right after this method, so they rely on the init callback running
        // before init returns.
        AccountKitBridge.init(new AccountKitBridge.InitCallback() {
            public void onInitialized(AccountKitBridge initialized) {
                bridge = initialized;
            }
        });
    }

    @Test
    public void aPhoneLoginAnswersTheAuthorizationCode() {
        // "1-5551234" is expected to split at the hyphen into country code "1" and number
        // "5551234", as the assertions below check.
        bridge.loginWithPhone("1-5551234", recorder("a"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), started.intent.getComponent().getClassName());
        AccountKitConfiguration cfg = started.intent.getParcelableExtra("com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION");
        assertEquals(LoginType.PHONE, cfg.getLoginType());
        assertEquals("1", cfg.getInitialPhoneNumber().getCountryCode());
        assertEquals("5551234", cfg.getInitialPhoneNumber().getPhoneNumber());

        // A code with no error and no cancel flag answers onLogin with that code.
        finishLogin(started, new AccountKitLoginResult("code-1", null, false));
        assertEquals("[a login code-1]", events.toString());
    }

    @Test
    public void cancelErrorsAndOtherRequestCodes() {
        bridge.loginWithEmail("player@example.com", recorder("a"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("player@example.com", ((AccountKitConfiguration) started.intent
                .getParcelableExtra("com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION")).getInitialEmail());
        // A result under a request code 1000 above the bridge's own must be ignored, so no event
        // is recorded.
        shadowOf(activity).callOnActivityResult(started.requestCode + 1000, Activity.RESULT_OK,
                new Intent().putExtra("account_kit_log_in_result", new AccountKitLoginResult("other", null, false)));
        assertTrue(events.isEmpty());
        // A result with the cancel flag set answers onLoginCancelled for a.
        finishLogin(started, new AccountKitLoginResult(null, null, true));

        bridge.loginWithPhone("1-5551234", recorder("b"));
        started = shadowOf(activity).getNextStartedActivityForResult();
        // An error result answers onLoginError with the error's string form, "AccountKitError: bad
        // code".
        finishLogin(started, new AccountKitLoginResult(null, new AccountKitError("bad code"), false));

        // Two logins are started before either is answered; a null phone number is accepted. The
        // expected list shows c answered as cancelled and the one finished result going to d.
        bridge.loginWithPhone(null, recorder("c"));
        bridge.loginWithPhone(null, recorder("d"));
        started = shadowOf(activity).getNextStartedActivityForResult();
        finishLogin(started, new AccountKitLoginResult("code-2", null, false));

        assertEquals("[a cancelled, b error AccountKitError: bad code, c cancelled, d login code-2]", events.toString());
    }
}
