// Stand-in for the GroMore (TTMediation) SDK: the GDT network's slot options.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {
    boolean autoPlayMuted = true;

    public static class Builder {
        private final GMAdSlotGDTOption option = new GMAdSlotGDTOption();

        public Builder setGDTAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public GMAdSlotGDTOption build() {
            return option;
        }
    }
}
