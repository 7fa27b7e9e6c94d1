/*
 * Stand-in for a share framework platform (the framework is not served; no post leaves the
 * device): share answers onComplete when the post has a title and, where imagePath is given, that
 * file can be read; else onError.
 */
package cn.sharesdk.framework;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;
    private final String mName;

    public Platform(String name) {
        mName = name;
    }

    public void share(HashMap<String, String> params, PlatformActionListener listener) {
        String title = params.get("title");
        String imagePath = params.get("imagePath");
        if (title == null || title.isEmpty()) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("title is missing"));
        } else if (imagePath != null && !new File(imagePath).canRead()) {
            listener.onError(this, ACTION_SHARE, new FileNotFoundException(imagePath));
        } else {
            Log.i("ShareSDK", mName + " posted " + params);
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params));
        }
    }
}
