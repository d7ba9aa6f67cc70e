// Stand-in for the Tongdun captcha SDK's configuration, not the vendor's code.
package cn.tongdun.captchalib;

public class CaptchaConfig {
    String appName;
    String partnerCode;
    boolean tapToClose;
    boolean openLog;
    int timeOut;
    int language;
    boolean hideCompInfo;
    boolean hideWebCloseButton;
    boolean skipChallenge;

    public static class Builder {
        private final CaptchaConfig config = new CaptchaConfig();

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder partnerCode(String partnerCode) {
            config.partnerCode = partnerCode;
            return this;
        }

        public Builder tapToClose(boolean tapToClose) {
            config.tapToClose = tapToClose;
            return this;
        }

        public Builder openLog(boolean openLog) {
            config.openLog = openLog;
            return this;
        }

        public Builder timeOut(int timeOut) {
            config.timeOut = timeOut;
            return this;
        }

        public Builder setLanguage(int language) {
            config.language = language;
            return this;
        }

        public Builder hideCompInfo(boolean hideCompInfo) {
            config.hideCompInfo = hideCompInfo;
            return this;
        }

        public Builder hideWebCloseButton(boolean hideWebCloseButton) {
            config.hideWebCloseButton = hideWebCloseButton;
            return this;
        }

        public Builder skipChallenge(boolean skipChallenge) {
            config.skipChallenge = skipChallenge;
            return this;
        }

        public CaptchaConfig build() {
            return config;
        }
    }
}
