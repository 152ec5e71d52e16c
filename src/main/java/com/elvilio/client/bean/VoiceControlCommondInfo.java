package com.elvilio.client.bean;

import java.io.Serializable;

/**
 * Frame "voiceControl": {"cg","command","voiceText"}.
 */
public class VoiceControlCommondInfo implements Serializable {
    private String cg;
    private String command;
    private String voiceText;

    public String getCg() {
        return cg;
    }

    public void setCg(String cg) {
        this.cg = cg;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }
}
