// Stand-in for the GroMore/Pangle ad SDK (an ad service, not served or rebuilt here): a dislike reason.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
