/*
 * STAND-IN for the TV maker's framework type STBSettingInfo (the set-top-box settings). The stb
 * placeholders only name the type (STBSettingInfoCreator is its creator); it has no members here.
 */
package com.selnolix.android.server.stb;

public class STBSettingInfo {
}
