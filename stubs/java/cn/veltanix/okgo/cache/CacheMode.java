// Stand-in for OkGo (cn.veltanix.okgo, a renamed OkGo that Maven Central does not serve): cache modes.
package cn.veltanix.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
