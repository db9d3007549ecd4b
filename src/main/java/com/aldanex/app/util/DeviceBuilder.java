package com.aldanex.app.util;

import com.aldanex.app.R;
import com.aldanex.app.data.Device;

/**
 * Builds the hub's device entries: guide article, forum ids, shop section and video feed for each
 * device type. Video feeds are indexes into AppConfig.getVideoFeeds().
 */
public class DeviceBuilder {
    private Device.Type mType;

    public DeviceBuilder(Device.Type type) {
        mType = type;
    }

    public Device build() {
        // Any type other than the two named cases gets the default entry.
        switch (mType) {
            case BB_MOTION:
                return new Device(281502, 1620, R.string.util_motion_forum, 1621, R.string.util_motion_questions,
                        "shop-motion", R.string.util_motion_shop, 2, R.string.util_motion_videos, mType);
            case BB_KEY2:
                // Only this entry passes an extra trailing id.
                return new Device(281503, 1630, R.string.util_key2_forum, 1631, R.string.util_key2_questions,
                        "shop-key2", R.string.util_key2_shop, 0, R.string.util_key2_videos, mType, 281504);
            default:
                return new Device(281501, 1610, R.string.util_keyone_forum, 1611, R.string.util_keyone_questions,
                        "shop-keyone", R.string.util_keyone_shop, 1, R.string.util_keyone_videos, mType);
        }
    }
}
