/*
 * Describes one bookmarked subject by id, title, URL and theme id. Equality and hashing depend on
 * the subject id alone, so sets and lists treat two bookmarks of the same subject as one item even
 * when their titles or themes differ. It does not implement Serializable.
 */
package br.org.fenletix.guiauol.manager.bean;

import br.org.fenletix.guiauol.util.UtilString;

public class BookmarkItemBean {

    /**
     * The fields start at UtilString.STR_EMPTY rather than null, but the setters accept null,
     * which is why hashCode and equals guard against a null id.
     */
    private String subjectId = UtilString.STR_EMPTY;
    private String subjectTitle = UtilString.STR_EMPTY;
    private String subjectUrl = UtilString.STR_EMPTY;
    private String themeId = UtilString.STR_EMPTY;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getSubjectUrl() {
        return subjectUrl;
    }

    public void setSubjectUrl(String subjectUrl) {
        this.subjectUrl = subjectUrl;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    @Override
    public String toString() {
        // The URL is left out of this text, so two bookmarks that differ only in URL print the
        // same.
        return "Bookmark[" + this.subjectId + " - " + this.subjectTitle + " - " + this.themeId + "]";
    }

    @Override
    public int hashCode() {
        // Only the id feeds the hash, which keeps it in line with equals. Bookmarks with the same
        // id hash alike whatever their titles, and a null id hashes to 31.
        return ((this.subjectId == null) ? 0 : this.subjectId.hashCode()) + 31;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if ((obj != null) && (obj instanceof BookmarkItemBean)) {
            BookmarkItemBean other = (BookmarkItemBean) obj;
            // Identity is subjectId alone; title, URL and theme are ignored. A null id never
            // matches another instance.
            if (this == other || (this.subjectId != null && other.subjectId != null && this.subjectId.equals(other.subjectId))) {
                equals = true;
            }
        }
        return equals;
    }

}
