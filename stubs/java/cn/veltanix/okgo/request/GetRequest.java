// Stand-in for OkGo (cn.veltanix.okgo, not served): a GET request.
package cn.veltanix.okgo.request;

import cn.veltanix.okhttp3.HttpUrl;
import cn.veltanix.okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder builder(HttpUrl url) {
        return new Request.Builder().url(url).get();
    }
}
