// Stand-in for Qiyu customer service's UICustomization (com.qiyukf.unicorn.api): the chat screen's
// look, kept in YSFOptions.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    public int titleBarStyle;
    public boolean hideAudio;
}
