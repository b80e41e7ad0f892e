package com.talrevel.stock.oauth;

/**
 * Holder for the Weibo user-info API that the login and register screens keep as a field
 * (mUsersAPI). No screen calls into it, so it carries no members.
 */
public class SinaUsersAPI {
}
