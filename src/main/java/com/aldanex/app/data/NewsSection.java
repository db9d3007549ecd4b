package com.aldanex.app.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A list of articles the API serves: a site section, or the articles of a topic, tag, category or
 * taxonomy terms.
 */
public class NewsSection implements Parcelable {

    public enum Type {
        SECTION, TOPIC, TAG, CATEGORY, TERMS
    }

    public Type type;
    public String sectionName;
    public String sectionTitle;
    public boolean hasFeaturedCarousel;

    public NewsSection(Type type, String sectionName, String sectionTitle, boolean hasFeaturedCarousel) {
        this.type = type;
        this.sectionName = sectionName;
        this.sectionTitle = sectionTitle;
        this.hasFeaturedCarousel = hasFeaturedCarousel;
    }

    protected NewsSection(Parcel in) {
        // Reads must follow the write order in writeToParcel: type, name, title, then the flag
        // byte. Type is read with its own class loader.
        type = (Type) in.readValue(Type.class.getClassLoader());
        sectionName = in.readString();
        sectionTitle = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false.
        hasFeaturedCarousel = in.readByte() != 0;
    }

    /**
     * The name articles are tagged with in the cache. Site sections come tagged by the API with
     * their own name; the other types are tagged by the app, prefixed with the type so that e.g. a
     * tag and a topic of the same name stay apart.
     */
    public String getDbFriendlyName() {
        if (type == Type.SECTION) {
            return sectionName;
        }
        // For example, TAG with name "android" gives "tag_android", while SECTION "android" stays
        // "android".
        return type.name().toLowerCase() + "_" + sectionName;
    }

    /**
     * The title to show for the section, its name when it has no title.
     */
    public String getFriendlySectionTitle() {
        return TextUtils.isEmpty(sectionTitle) ? sectionName : sectionTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, or fields are read into the wrong
        // members.
        dest.writeValue(type);
        dest.writeString(sectionName);
        dest.writeString(sectionTitle);
        dest.writeByte((byte) (hasFeaturedCarousel ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NewsSection> CREATOR = new Parcelable.Creator<NewsSection>() {
        @Override
        public NewsSection createFromParcel(Parcel in) {
            return new NewsSection(in);
        }

        @Override
        public NewsSection[] newArray(int size) {
            return new NewsSection[size];
        }
    };
}
