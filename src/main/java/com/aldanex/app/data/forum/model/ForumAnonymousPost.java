package com.aldanex.app.data.forum.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the guest question endpoint: code 0 on success, with the id of the stored question.
 */
public class ForumAnonymousPost {
    @SerializedName("code")
    public int code;
    /**
     * Only meaningful when code is 0.
     */
    @SerializedName("id")
    public long id;
}
