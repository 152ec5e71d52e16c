/*
 * Parsed "voiceControl" frame; unlike most frames here, voiceText sits at the top level beside cg
 * and command, not inside a data object.
 */
package com.elvilio.client.bean;

import java.io.Serializable;

/**
 * Frame "voiceControl": {"cg","command","voiceText"}.
 */
public class VoiceControlCommondInfo extends WssFrame implements Serializable {
    private String voiceText;

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }
}
