// Stand-in for the Pushwoosh push SDK's tag set: named values sent with the device registration.
package com.pushwoosh.tags;

import java.util.HashMap;
import java.util.Map;

public class TagsBundle {
    private final Map<String, Object> mTags;

    private TagsBundle(Map<String, Object> tags) {
        mTags = tags;
    }

    public String getString(String key) {
        return (String) mTags.get(key);
    }

    @Override
    public String toString() {
        return mTags.toString();
    }

    public static class Builder {
        private final Map<String, Object> mTags = new HashMap<>();

        public Builder putString(String key, String value) {
            mTags.put(key, value);
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(new HashMap<>(mTags));
        }
    }
}
