// Stand-in for WeChat's app on the host device, which cannot be had here. The real WeChat SDK in
// the app talks to it: this installs a package of WeChat's name that the SDK finds (the app's calls
// skip the signature check), reads back what the SDK sent to it, and answers the app the way WeChat
// does, through the SDK's own message channel.
package testhost;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** Puts WeChat on the device, as a version that supports every request of this SDK. */
    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The request the SDK last sent to WeChat (its extras), or null when none reached it. */
    public static Bundle receivedRequest() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
                return intent.getExtras();
            }
        }
        return null;
    }

    /** WeChat's answer to the app: the Intent that starts the app's WXEntryActivity with resp. */
    public static Intent answer(String appId, BaseResp resp) {
        final Application app = RuntimeEnvironment.getApplication();
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        };
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + appId;
        args.token = "com.tencent.mm.openapi.token";
        MMessageActV2.send(weChat, args);
        // WeChat marks what it sends with this token, which the SDK checks on arrival.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", args.token);
    }
}
