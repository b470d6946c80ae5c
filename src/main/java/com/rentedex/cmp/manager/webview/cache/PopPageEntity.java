/*
 * Plain data holders describing a page to go back to: a back index, a parameter string, a web view
 * id and pop options. Nothing here validates or connects the values; fields stay at their defaults
 * until a setter runs.
 */
package com.rentedex.cmp.manager.webview.cache;

public class PopPageEntity {
    /**
     * Starts at 0 when never set, and no range check happens here, so negative or large values
     * pass through unchanged.
     */
    private int backIndex;
    private String param;
    private String webviewId;
    private PopOptions options;

    public int getBackIndex() {
        return backIndex;
    }

    public void setBackIndex(int backIndex) {
        this.backIndex = backIndex;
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

    public PopOptions getOptions() {
        return options;
    }

    public void setOptions(PopOptions options) {
        this.options = options;
    }

    /**
     * An inner, non-static class, so an instance needs an enclosing PopPageEntity and is created
     * as entity.new PopOptions().
     */
    public class PopOptions {
        /**
         * A new instance is animated and does not close the page, while direction, urlParams,
         * fireType and fireData stay null until set.
         */
        private boolean animated = true;
        private String direction;
        private String urlParams;
        private String fireType;
        private String fireData;
        private boolean closePage = false;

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

        public String getUrlParams() {
            return urlParams;
        }

        public void setUrlParams(String urlParams) {
            this.urlParams = urlParams;
        }

        public String getFireType() {
            return fireType;
        }

        public void setFireType(String fireType) {
            this.fireType = fireType;
        }

        public boolean isClosePage() {
            return closePage;
        }

        public void setClosePage(boolean closePage) {
            this.closePage = closePage;
        }

        public String getFireData() {
            return fireData;
        }

        public void setFireData(String fireData) {
            this.fireData = fireData;
        }
    }
}
