// Stands in for the broadcaster's sign-in, which is outside this project: it saves the stand-in
// server's user (data.json "user") as the signed-in user, in the preference "user" that the video
// part reads (Utils.getUserPref, getUserPref2).
package standin;

import android.content.Context;

import com.lantarel.global.Utils;

import java.io.IOException;

public final class SignIn {
    private SignIn() {
    }

    /** Signs the stand-in server's user in on this device. */
    public static void signIn(Context context) throws IOException {
        Utils.setPref("user", StandInServer.loadData().get("user").toString(), context);
    }
}
