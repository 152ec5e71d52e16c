/*
 * STAND-IN for the TV maker's framework type ChannelItem (one set-top-box channel). The stb
 * placeholders only name the type; it has no members here.
 */
package com.selnolix.android.server.stb;

public class ChannelItem {
}
