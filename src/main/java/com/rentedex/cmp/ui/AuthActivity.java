package com.rentedex.cmp.ui;

/**
 * The page a web page opens with the header "auth" (an authentication page of the server): a web
 * view screen of its own, so the page it comes from stays as it was.
 */
public class AuthActivity extends WebViewActivity {
}
