// Stand-in for Qiyu customer service's YSFOptions (com.qiyukf.unicorn.api): the options given to
// Unicorn.init.
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UICustomization uiCustomization;
}
