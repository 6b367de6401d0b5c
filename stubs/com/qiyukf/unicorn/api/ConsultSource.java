// Stand-in for Qiyu customer service's ConsultSource (com.qiyukf.unicorn.api): where a customer
// service session was opened from. Nothing reads it back, so it keeps nothing.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public ConsultSource(String uri, String title, String custom) {
    }
}
