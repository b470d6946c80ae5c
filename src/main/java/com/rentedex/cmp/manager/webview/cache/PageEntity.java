/*
 * Plain data holders describing a page to open: target and origin URLs, a parameter string, a web
 * view id and push options. Nothing here checks or links the values; every field stays null or at
 * its default until a setter runs.
 */
package com.rentedex.cmp.manager.webview.cache;

public class PageEntity {
    private String url;
    private String originUrl;
    private String param;
    private String webviewId;
    private PushOptions options;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getWebviewId() {
        return webviewId;
    }

    public void setWebviewId(String webviewId) {
        this.webviewId = webviewId;
    }

    public PushOptions getOptions() {
        return options;
    }

    public void setOptions(PushOptions options) {
        this.options = options;
    }

    /**
     * An inner, non-static class, so each instance holds a PageEntity and is created as entity.new
     * PushOptions(). Creating one does not make it that entity's options until setOptions is
     * called with it.
     */
    public class PushOptions {
        /**
         * A new instance starts animated, in the stack and without opening a web view. These first
         * four fields have package access, so classes in this package can read or change them
         * without the setters.
         */
        boolean animated = true;
        String direction;
        boolean openWebview = false;
        boolean inStack = true;
        /**
         * The native banner defaults to off and header to null.
         */
        private boolean useNativebanner = false;
        private String header;

        public boolean isAnimated() {
            return animated;
        }

        public void setAnimated(boolean animated) {
            this.animated = animated;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public boolean isOpenWebview() {
            return openWebview;
        }

        public void setOpenWebview(boolean openWebview) {
            this.openWebview = openWebview;
        }

        public boolean isInStack() {
            return inStack;
        }

        public void setInStack(boolean inStack) {
            this.inStack = inStack;
        }

        public boolean isUseNativebanner() {
            return useNativebanner;
        }

        public void setUseNativebanner(boolean useNativebanner) {
            this.useNativebanner = useNativebanner;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }
}
