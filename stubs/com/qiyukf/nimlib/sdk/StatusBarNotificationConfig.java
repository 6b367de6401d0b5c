// Stand-in for Qiyu customer service's StatusBarNotificationConfig (com.qiyukf.nimlib.sdk): the
// notification settings given with YSFOptions; no notification is shown here.
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
