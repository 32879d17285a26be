// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.api;

/** What a Weibo message carries besides its text. */
public abstract class BaseMediaObject {
}
