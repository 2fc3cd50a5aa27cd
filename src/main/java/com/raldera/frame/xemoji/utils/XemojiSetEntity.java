package com.raldera.frame.xemoji.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of emojis shown as one toolbar tab. Two sets are equal when their ids are equal, so a
 * rebuilt set still matches the tab of the one it replaces.
 */
public class XemojiSetEntity {

    private String id;
    private String setname;
    private String uri;
    /**
     * The field is public and the getter returns this same list, so adding through either changes
     * the set itself.
     */
    public List<XemojiEntity> xemojis = new ArrayList<XemojiEntity>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<XemojiEntity> getXemojis() {
        return xemojis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof XemojiSetEntity)) {
            return false;
        }
        XemojiSetEntity other = (XemojiSetEntity) o;
        // Two sets without an id count as equal; hashCode maps a null id to 0 to match.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
