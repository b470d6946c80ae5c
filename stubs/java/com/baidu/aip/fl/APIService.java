/*
 * Stand-in for APIService of Baidu's face liveness module (com.baidu.aip.fl): the client of Baidu's face
 * cloud, which cannot be reached here. It keeps the face group it is given; with no face cloud no face is
 * ever registered, so looking a user up or deleting one answers "user not found" (223103).
 */
package com.baidu.aip.fl;

import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.ObtainUserResult;
import com.baidu.aip.fl.utils.OnResultListener;

public class APIService {
    public static final int USER_NOT_FOUND = 223103;
    private static final APIService INSTANCE = new APIService();
    private String groupId;

    public static APIService getInstance() {
        return INSTANCE;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void faceDelete(OnResultListener<Object> listener, String uid) {
        listener.onError(notFound(uid));
    }

    public void ObtainUserInfo(OnResultListener<ObtainUserResult> listener, String uid) {
        listener.onError(notFound(uid));
    }

    private FaceError notFound(String uid) {
        return new FaceError(USER_NOT_FOUND, "user " + uid + " not found in group " + groupId);
    }
}
