package cn.veltanix.mobile.key.api.verify;

/**
 * 手机盾服务端地址
 */
public class ServerConfig {
    private String rootPath;

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getBaseUrl() {
        // This is the root path as set, and null before setRootPath.
        return rootPath;
    }
}
