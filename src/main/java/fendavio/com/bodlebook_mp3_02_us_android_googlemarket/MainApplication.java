/*
 * Runs once at application start. It fills AppState with this build's fixed book settings,
 * prepares the screen and locale helpers, then sets up in-app billing, the patcher and push
 * messaging in that order. The store type picks an installer name, which goes both to AppState and
 * to the patcher. onTerminate releases the billing manager that onCreate set up.
 */
package fendavio.com.bodlebook_mp3_02_us_android_googlemarket;

import android.app.Application;

import com.fendavio.bodlebookmp3r1.AppState;
import com.fendavio.bodlebookmp3r1.libs.ScreenHelper;

import kr.co.sysavan.sspatcher.Patcher;
import kr.co.sysavan.sspatcher.PatchLog;
import kr.co.sysavan.sspush.PushManager;
import kr.co.sysavan.sspush.PushSettings;

public class MainApplication extends Application {
    String packageName;

    @Override
    public void onCreate() {
        super.onCreate();

        PatchLog.info("inAppTest", "Application onCreate!");

        // Same value as the application id; it is passed to the patcher together with the store
        // name.
        packageName = "fendavio.com.bodlebook_mp3_02_us_android_googlemarket";

        AppState.packageAssetName = "us02.wav";
        AppState.currentIndex = 3;
        AppState.bookMode = true;
        AppState.lockedAll = false;
        AppState.freeMode = true;
        AppState.language = "en";

        ScreenHelper.init(this);
        ScreenHelper.applyLocale(getApplicationContext());

        //inapp setting start
        kr.co.sysavan.ssiap.IapManager.Store storeType;

        kr.co.sysavan.ssiap.IapManager.Config.apiKey = "";
        kr.co.sysavan.ssiap.IapManager.Config.apiSecret = "";

        kr.co.sysavan.ssiap.IapManager.Config.useServerCheck = true;

        kr.co.sysavan.ssiap.IapManager.Config.licenseKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

        storeType = kr.co.sysavan.ssiap.IapManager.Store.GoogleStoreV3;

        //apk Installer Name for Each Store product
        String tstoreName = "fendavio.com_bodlebookmp302.us_android_" + "tstore";
        String ozstoreName = "fendavio.com_bodlebookmp302.us_android_" + "ozstore";
        String googleName = "fendavio.com_bodlebookmp302.us_android_" + "googlemarket";
        String ssappsName = "fendavio.com_bodlebookmp302.us_android_" + "ssapps";

        String storeName = null;

        // storeType is fixed to GoogleStoreV3 above, so storeName becomes googleName; a store type
        // with no case here would leave storeName null for both AppState.installer and
        // setStoreInfo.
        switch (storeType) {
            case SKTStore:
                storeName = tstoreName;
                break;
            case SamsungStore:
                storeName = ssappsName;
                break;
            case GoogleStoreV3:
                storeName = googleName;
                break;
        }

        AppState.installer = storeName;

        AppState.patchId = "sysavan/bodlebookmp3";

        //patcher//

        Patcher patcher = Patcher.getInstance();
        //MainApplication 에서 초기화가 필요 함.
        patcher.init(this);
        patcher.setStoreInfo(storeName, packageName);
        // 패쳐 설정 값 끝

        AppState.pushTarget = "";

        // bookMode was set to true above, so billing is initialized in this build; onTerminate
        // releases it without checking the flag.
        if (AppState.bookMode)
            kr.co.sysavan.ssiap.IapManager.init(this, storeType);

        //inapp setting end

        //Push setting start
        PushSettings fcmConfig = PushSettings.create(this, AppState.prefsName);
        // enabled is set before the settings are handed to PushManager.init.
        fcmConfig.enabled = true;
        PushManager.init(fcmConfig);
        //Push setting end
    }

    @Override
    public void onTerminate() {
        PatchLog.info("inAppTest", "Application onTerminate!");

        // Billing is released before super.onTerminate; Android calls onTerminate only in emulated
        // process environments, not on production devices.
        kr.co.sysavan.ssiap.IapManager.release();

        super.onTerminate();
    }
}
