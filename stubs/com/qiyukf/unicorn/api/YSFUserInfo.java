// Stand-in for Qiyu customer service's YSFUserInfo (com.qiyukf.unicorn.api): the user the service
// is told about.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
