// Stand-in for the WeChat QR code detector library, not served by a registry: only init is called.
package com.zbar.lib.QrCodeUtils;

import android.content.Context;

public class WeChatQRCodeDetector {
    public static boolean initialized;

    public static void init(Context context) { initialized = true; }
}
