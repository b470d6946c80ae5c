// Stand-in for OkGo (cn.veltanix.okgo, not served): a POST request with a given body.
package cn.veltanix.okgo.request;

import cn.veltanix.okhttp3.HttpUrl;
import cn.veltanix.okhttp3.Request;
import cn.veltanix.okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest requestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    @Override
    protected Request.Builder builder(HttpUrl url) {
        return new Request.Builder().url(url).post(body);
    }
}
