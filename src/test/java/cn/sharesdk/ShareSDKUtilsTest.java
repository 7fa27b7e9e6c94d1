/*
 * Checks the sharing path from SyverelGame.share through the platform-pick dialog to the callbacks
 * the scripts receive, read back from the "lua" log. Each share is answered either by clicking the
 * dialog's first platform or by cancelling the dialog.
 */
package cn.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syverel.loners.AppActivity;
import com.syverel.loners.Game;
import com.syverel.loners.SyverelGame;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareSDKUtilsTest {

    @Test
    public void eachShareTypeIsPostedOnThePickedPlatform() throws Exception {
        AppActivity activity = Game.start();
        File image = new File(activity.getFilesDir(), "shot.png");
        image.createNewFile();
        share(new JSONObject().put("shareType", 4).put("title", "Loners").put("text", "Join me")
                .put("url", "http://example.com/loners").put("imagePath", image.getPath()));
        share(new JSONObject().put("shareType", 1).put("title", "Loners").put("text", "Join me"));
        // The image path names a file that was never created, so this share is expected to fail
        // once a platform is picked.
        share(new JSONObject().put("shareType", 2).put("title", "Loners").put("imagePath", image.getPath() + ".gone"));
        assertEquals(Arrays.asList("onShareSuccess()", "onShareSuccess()", "onShareFailure()"), Game.log("lua"));
    }

    @Test
    public void aMissingKeyOrACancelledPickFails() throws Exception {
        Game.start();
        // No platform is picked for this share, yet the final check still counts a failure for it.
        // The share with no "url" key must therefore fail on its own.
        SyverelGame.share(new JSONObject().put("shareType", 4).put("title", "Loners").put("text", "Join me")
                .put("imagePath", "/none").toString());
        SyverelGame.share(new JSONObject().put("shareType", 1).put("title", "Loners").put("text", "Join me").toString());
        // Cancelling reaches the listener's onCancel, which the scripts are expected to see as a
        // failure. Idling the main looper runs the queued cancel handling first.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onShareFailure()", "onShareFailure()"), Game.log("lua"));
    }

    private static void share(JSONObject json) {
        SyverelGame.share(json.toString());
        // Picks the first platform in the latest dialog, which then posts at once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }
}
