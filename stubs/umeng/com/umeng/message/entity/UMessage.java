// Stand-in for Umeng push's message object (the push service can't be had here).
package com.umeng.message.entity;

import java.util.Map;

/**
 * Only three of the real UMessage's public fields are here: title, text and custom are absent.
 */
public class UMessage {
    public String url;
    public String activity;
    public Map<String, String> extra;
}
