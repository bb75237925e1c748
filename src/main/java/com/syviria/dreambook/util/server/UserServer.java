/*
 * Holds the account server base URL and the mobile registration path.
 */
package com.syviria.dreambook.util.server;

public class UserServer {
    private static final String USER_URL = com.syviria.dreambook.constant.URLS.SERVER;
    private static final String USER_REGISTER = "/account/register/mobile";
}
