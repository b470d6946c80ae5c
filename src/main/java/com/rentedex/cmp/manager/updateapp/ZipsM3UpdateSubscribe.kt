/*
 * Sends the update-check POST synchronously when the observable is subscribed. The app list is
 * posted as JSON to checkUrl with the given timeout. The response body text is emitted once and
 * followed by completion; any exception is emitted as an error instead. During auto-login with a
 * session token, a Set-Cookie header updates the stored session's jsessionId and caches the
 * response headers.
 */
package com.rentedex.cmp.manager.updateapp

import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.utils.StringUtils
import com.rentedex.cmp.lib_http.cookie.CookieManager
import com.rentedex.cmp.lib_http.utile.HeaderUtile
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.db.`object`.not_realm.CheckAppUpdateInfo

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ZipsM3UpdateSubscribe(
    private val checkUrl: String,
    private val apps: List<CheckAppUpdateInfo>,
    private val timeout: Long,
    private val isAutoLogin: Boolean
) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        try {
            var hander = HeaderUtile.getDefHander()
            val response = OkHttpRequestUtil.postSyncResponse(
                true,
                checkUrl,
                apps.toJson(),
                
                timeout,
                "application/json",
                hander,
                false
            )
            // The session is refreshed only for auto-login with an existing, non-empty token;
            // otherwise the response cookies are ignored.
            if (isAutoLogin && CookieManager.getSession() != null && !StringUtils.isEmpty(CookieManager.getSession().token)) {
                //获取响应的cookie
                val cookie = response.header("Set-Cookie")
                if (cookie != null) {
                    // Takes the text between the first '=' and the first ';', so
                    // "JSESSIONID=abc123; Path=/" gives "abc123". A cookie that lacks ';' throws
                    // here, and the exception is emitted as an error.
                    val jsessionId = cookie.substring(cookie.indexOf("=") + 1, cookie.indexOf(";"))
                    //修改jsessionid
                    val session = CookieManager.getSession()
                    session?.let {
                        // The session is saved only when the id actually changed.
                        if (session.jsessionId != jsessionId) {
                            session.jsessionId = jsessionId
                            CookieManager.setSession(session)
                        }
                    }
                    //统一头：缓存响应头
                    HeaderUtile.setCacheMapHander(response.headers().toMultimap())
                }
            }
            var responseStr = response.body()?.string()
            // A missing body becomes an empty string, because RxJava 2 does not allow null to be
            // passed to onNext.
            if (null == responseStr) {
                responseStr = ""
            }
            emitter.onNext(responseStr)
            emitter.onComplete()
        } catch (e: Exception) {
            // Any failure in the request or in cookie parsing reaches the observer's onError.
            emitter.onError(e)
        }

    }
}
