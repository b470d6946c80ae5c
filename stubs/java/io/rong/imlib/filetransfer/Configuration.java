// Stand-in for RongCloud IMLib's file-transfer Configuration: timeouts of a transfer.
package io.rong.imlib.filetransfer;

public class Configuration {
    public int connectTimeout = 30000;
    public int readTimeout = 60000;
}
