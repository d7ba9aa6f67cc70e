package com.tg.net;

/**
 * 各环境的服务器地址
 */
public interface ServerInfo {
    String releaseUrl();

    String testUrl();

    String preUrl();
}
