/*
 * Holds a polling interval and a voice host; the interval reads 0 and the host null until their
 * setters are called.
 */
package com.talrilia.training.bean;

public class UpgradeConfig {

    private int pollingInterval;
    private String voiceHost;

    public int getPollingInterval() {
        return pollingInterval;
    }

    public void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
    }

    public String getVoiceHost() {
        return voiceHost;
    }

    public void setVoiceHost(String voiceHost) {
        this.voiceHost = voiceHost;
    }
}
