/*
 * Part of the office server stand-in: the password page (udate-psw.html) that the login screen's "forgot password"
 * link opens before anyone is logged in. It tells the user who resets a forgotten password on this server.
 */
package officeserver;

import java.nio.charset.StandardCharsets;

public class PasswordPageService {

    static void register(OfficeServer server) {
        server.open("GET", "/udate-psw.html", c -> new OfficeServer.Reply(200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>忘记密码</title></head><body>"
                        + "<h3>忘记密码</h3><p>请联系系统管理员重置您的登录密码。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
    }
}
