package com.aldanex.app.data;

/**
 * User Profile model class
 */
public class UserProfile {

    public String username;
    public String avatarUrl;
    public String regDate;
    public String postCount;

}
