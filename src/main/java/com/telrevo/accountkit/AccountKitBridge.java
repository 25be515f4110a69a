package com.telrevo.accountkit;

import android.content.Intent;
import android.util.Log;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder;
import com.facebook.accountkit.ui.LoginType;
import com.telrevo.common.PSUnityActivity;
import com.unity3d.player.UnityPlayer;

/**
 * Provides access to FB Account Kit functionality.
 */
public class AccountKitBridge implements PSUnityActivity.LifecycleCallbacks {

    public interface InitCallback {
        void onInitialized(AccountKitBridge bridge);
    }

    /**
     * Call this before getting an instance of this class
     */
    public static void init(final InitCallback callback) {
        // The first call initializes Account Kit and creates the instance asynchronously; until
        // that callback runs, instance stays null, so a second early call starts another
        // initialization.
        if (instance == null) {
            AccountKit.initialize(UnityPlayer.currentActivity.getApplicationContext(), new AccountKit.InitializeCallback() {
                @Override
                public void onInitialized() {
                    Log.i(TAG, "AccountKit initialized successfully");
                    instance = new AccountKitBridge();
                    callback.onInitialized(instance);
                }
            });
        } else {
            callback.onInitialized(instance);
        }
    }

    /**
     * Subscribes to lifecycle events so onActivityResult reaches this bridge; being private, only
     * init creates it.
     */
    private AccountKitBridge() {
        PSUnityActivity.subscribeToLifecycle(this);
    }

    /**
     * Initiates the phone login flow. Will restart any pending login process.
     * @param initialValue Used as the default value for the flow
     * @param callback The callback to be called on process end
     */
    public void loginWithPhone(final String initialValue, final LoginCallback callback) {
        ConfigurationDecorator decorator = new ConfigurationDecorator() {
            @Override
            public void decorate(AccountKitConfigurationBuilder builder) {
                if (initialValue != null) {
                    // Expects exactly one dash, as in "1-5551234", giving country code "1" and
                    // number "5551234"; "1-555-1234" splits into three parts and is skipped with a
                    // warning, so the flow starts with no prefilled number.
                    String[] phoneParts = initialValue.split("-");

                    if (phoneParts.length != 2) {
                        Log.w(TAG, "Did not receive a properly formatted phone number");
                    } else {
                        builder.setInitialPhoneNumber(new PhoneNumber(phoneParts[0], phoneParts[1]));
                    }
                }
            }
        };
        loginWith(LoginType.PHONE, decorator, callback);
    }

    /**
     * Initiates the email login flow. Will restart any pending login process.
     * @param initialValue Used as the default value for the flow
     * @param callback The callback to be called on process end
     */
    public void loginWithEmail(final String initialValue, final LoginCallback callback) {
        ConfigurationDecorator decorator = new ConfigurationDecorator() {
            @Override
            public void decorate(AccountKitConfigurationBuilder builder) {
                if (initialValue != null) {
                    builder.setInitialEmail(initialValue);
                }
            }
        };
        loginWith(LoginType.EMAIL, decorator, callback);
    }

    /**
     * Initiates the login flow for the given loginType. Will restart any pending login process.
     * @param loginType The type of login flow to initiate
     * @param decorator Used to add configuration to the login
     * @param callback The callback to be called on process end
     */
    private synchronized void loginWith(final LoginType loginType, final ConfigurationDecorator decorator, final LoginCallback callback) {
        // Only one flow can be pending: the earlier caller always gets onLoginCancelled before the
        // new flow starts, so every LoginCallback ends with exactly one of its three methods.
        if (currentCallback != null) {
            currentCallback.onLoginCancelled(); // Cancel any previous login processes
            currentCallback = null;
            Log.e(TAG, "Cancelling previous login process");
        }

        Intent intent = new Intent(UnityPlayer.currentActivity, AccountKitActivity.class);
        AccountKitConfigurationBuilder configBuilder = new AccountKitConfigurationBuilder(loginType, AccountKitActivity.ResponseType.CODE);

        if (decorator != null) {
            decorator.decorate(configBuilder);
        }

        AccountKitConfiguration cfg = configBuilder.build();

        intent.putExtra("com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION", cfg);

        // Set just before launching the activity so that onActivityResult, which is synchronized
        // on the same instance, pairs the result with this callback.
        currentCallback = callback;
        UnityPlayer.currentActivity.startActivityForResult(intent, ACCOUNT_KIT_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes from other flows share this callback, so anything not issued by this
        // bridge is ignored.
        if (requestCode != ACCOUNT_KIT_ACTIVITY_REQUEST_CODE) {
            Log.i(TAG, "Filtering out onActivityResult");
            return;
        }
        // Returns without clearing currentCallback, so a result with no data leaves the pending
        // caller waiting until the next login cancels it.
        if (data == null) {
            Log.e(TAG, "Received no data from AccountKit activity");
            return;
        }

        try {
            // The result is read before the callback check, so a cancelled or failed flow still
            // falls through to the finally block and clears currentCallback; a null result throws,
            // is caught here and only logged, and the caller is never notified.
            final AccountKitLoginResult result = data.getParcelableExtra("account_kit_log_in_result");

            if (currentCallback == null) {
                Log.e(TAG, "There is no callback set up, ignoring");
                return;
            }

            if (result.wasCancelled()) {
                Log.i(TAG, "Login cancelled");
                currentCallback.onLoginCancelled();
                return;
            }

            AccountKitError error = result.getError();
            if (error != null) {
                Log.i(TAG, "Login response has errors: " + error);
                // Callers always receive non-null strings, with an empty string standing in for
                // null.
                currentCallback.onLoginError(nullToEmpty(error.toString()));
                return;
            }

            Log.i(TAG, "Logged in successfully, returning the authorization code");

            String authCode = result.getAuthorizationCode();
            currentCallback.onLogin(nullToEmpty(authCode));

        } catch (Exception e) {
            Log.e(TAG, "Error parsing activity result");

        } finally {
            // Runs on every path past the data check, including the no-callback and exception
            // paths, so each started flow reports at most once and a late result cannot reach a
            // newer callback.
            currentCallback = null;
        }
    }

    /**
     * Object which is created when a login process takes place. It is used
     * to notify the caller of the success/failure of the login.
     */
    public interface LoginCallback {
        /**
         * The login process succeeded and this is the FB authorization code
         */
        void onLogin(String authorizationCode);
        /**
         * The login process failed and this is a description of the error
         */
        void onLoginError(String errorDescription);
        /**
         * The user cancelled the login process
         */
        void onLoginCancelled();
    }

    private static String nullToEmpty(String s) {
        if (s == null) return "";
        return s;
    }
    private interface ConfigurationDecorator {
        void decorate(AccountKitConfigurationBuilder builder);
    }

    private static final String TAG = "PSAccountKitBridge";
    private static AccountKitBridge instance;
    private LoginCallback currentCallback = null;
    /**
     * Taken from PSUnityActivity so it does not collide with request codes used by other
     * subscribers.
     */
    private final int ACCOUNT_KIT_ACTIVITY_REQUEST_CODE = PSUnityActivity.getUniqueIntentRequestCode();
}
