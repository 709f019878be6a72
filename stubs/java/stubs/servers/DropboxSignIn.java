// Stand-in for the Dropbox sign-in that Auth.startOAuth2PKCE opens: hands back a credential.
package stubs.servers;

import android.content.ComponentName;
import android.content.Intent;

import com.dropbox.core.android.AuthActivity;

/**
 * Auth.startOAuth2PKCE starts AuthActivity, which would open the Dropbox app or a browser and,
 * once the user agrees, leave the result in AuthActivity.result; the fragment's onResume then reads
 * it through Auth.getDbxCredential(). Under Robolectric the started activity is only recorded, so
 * the host answers it here (for example when ShadowApplication.getNextStartedActivity() is an
 * AuthActivity intent) and then resumes the activity.
 */
public final class DropboxSignIn {
    private DropboxSignIn() {
    }

    /** True when intent starts the SDK's sign-in activity. */
    public static boolean isSignIn(Intent intent) {
        ComponentName c = intent == null ? null : intent.getComponent();
        return c != null && c.getClassName().equals(AuthActivity.class.getName());
    }

    /**
     * Signs in at DropboxServer (which must be running) and leaves the credential where
     * Auth.getDbxCredential() and Auth.getUid() read it.
     */
    public static DropboxServer.Credential complete(String appKey) {
        DropboxServer.Credential c = DropboxServer.signIn(appKey);
        Intent result = new Intent();
        // As the SDK's own sign-in does: the token goes in ACCESS_SECRET, ACCESS_TOKEN names its kind.
        result.putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "oauth2code:");
        result.putExtra(AuthActivity.EXTRA_ACCESS_SECRET, c.accessToken);
        result.putExtra(AuthActivity.EXTRA_UID, c.uid);
        result.putExtra(AuthActivity.EXTRA_REFRESH_TOKEN, c.refreshToken);
        result.putExtra(AuthActivity.EXTRA_EXPIRES_AT, c.expiresAt);
        result.putExtra(AuthActivity.EXTRA_CONSUMER_KEY, appKey);
        result.putExtra(AuthActivity.EXTRA_SCOPE, "account_info.read files.metadata.read files.content.write files.content.read");
        AuthActivity.result = result;
        return c;
    }

    /** The user cancelled: nothing is handed back. */
    public static void cancel() {
        AuthActivity.result = null;
    }
}
