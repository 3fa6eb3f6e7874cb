/*
 * Mutable holder of twenty-four strings, grouped into twelve title/file pairs: six groups (desh,
 * delhi, Enter, bus, game, video), each with a t-prefixed pair and an n-prefixed pair. It can be
 * filled all at once through the full constructor, or one field at a time through the no-argument
 * constructor and the setters. The getters return whatever was last stored. No method checks its
 * input, so any field can be null.
 */
package com.zenvania.knews.FlipperAdapter;

public class SliderUtils {
    /**
     * The fields are package-private, so code in the FlipperAdapter package can read or write them
     * directly without going through the accessors.
     */
    String tdesh_newsTitle;
    String tdesh_newsFile;
    String ndesh_newsTitle;
    String ndesh_newsFile;
    String tdelhi_newsTitle;
    String  tdelhi_newsFile;
    String ndelhi_newsTitle;
    String  ndelhi_newsFile;
    /**
     * The Enter group keeps its capital E in the field names. Its accessors are therefore spelled
     * gettEnter_... and setnEnter_..., unlike the other groups.
     */
    String tEnter_newsTitle;
    String tEnter_newsFile;
    String nEnter_newsTitle;
    String nEnter_newsFile;
    String tbus_newsTitle;
    String tbus_newsFile;
    String nbus_newsTitle;
    String nbus_newsFile;
    String tgame_newsTitle;
    String tgame_newsFile;
    String ngame_newsTitle;
    String ngame_newsFile;
    String tvideo_newsTitle;
    String tvideo_newsFile;
    String nvideo_newsTitle;
    String nvideo_newsFile;

    /**
     * Arguments go in group order desh, delhi, Enter, bus, game, video, and within each group: t
     * title, t file, n title, n file. For example, the third argument is ndesh_newsTitle. Every
     * parameter is a String, so swapping two of them still compiles and only puts the wrong text
     * in the wrong field.
     */
    public SliderUtils(String tdesh_newsTitle, String tdesh_newsFile, String ndesh_newsTitle, String ndesh_newsFile, String tdelhi_newsTitle, String tdelhi_newsFile, String ndelhi_newsTitle, String ndelhi_newsFile, String tEnter_newsTitle, String tEnter_newsFile, String nEnter_newsTitle, String nEnter_newsFile, String tbus_newsTitle, String tbus_newsFile, String nbus_newsTitle, String nbus_newsFile, String tgame_newsTitle, String tgame_newsFile, String ngame_newsTitle, String ngame_newsFile, String tvideo_newsTitle, String tvideo_newsFile, String nvideo_newsTitle, String nvideo_newsFile) {
        // The this. prefix is needed because each parameter has the same name as its field and
        // would otherwise assign to itself.
        this.tdesh_newsTitle = tdesh_newsTitle;
        this.tdesh_newsFile = tdesh_newsFile;
        this.ndesh_newsTitle = ndesh_newsTitle;
        this.ndesh_newsFile = ndesh_newsFile;
        this.tdelhi_newsTitle = tdelhi_newsTitle;
        this.tdelhi_newsFile = tdelhi_newsFile;
        this.ndelhi_newsTitle = ndelhi_newsTitle;
        this.ndelhi_newsFile = ndelhi_newsFile;
        this.tEnter_newsTitle = tEnter_newsTitle;
        this.tEnter_newsFile = tEnter_newsFile;
        this.nEnter_newsTitle = nEnter_newsTitle;
        this.nEnter_newsFile = nEnter_newsFile;
        this.tbus_newsTitle = tbus_newsTitle;
        this.tbus_newsFile = tbus_newsFile;
        this.nbus_newsTitle = nbus_newsTitle;
        this.nbus_newsFile = nbus_newsFile;
        this.tgame_newsTitle = tgame_newsTitle;
        this.tgame_newsFile = tgame_newsFile;
        this.ngame_newsTitle = ngame_newsTitle;
        this.ngame_newsFile = ngame_newsFile;
        this.tvideo_newsTitle = tvideo_newsTitle;
        this.tvideo_newsFile = tvideo_newsFile;
        this.nvideo_newsTitle = nvideo_newsTitle;
        this.nvideo_newsFile = nvideo_newsFile;
    }

    /**
     * Leaves all twenty-four fields null until the matching setters run.
     */
    public SliderUtils() {

    }

    /**
     * Returns null if neither the full constructor nor the setter supplied a value.
     */
    public String getTdesh_newsTitle() {
        return tdesh_newsTitle;
    }

    /**
     * Overwrites with no check; passing null clears the field.
     */
    public void setTdesh_newsTitle(String tdesh_newsTitle) {
        this.tdesh_newsTitle = tdesh_newsTitle;
    }

    public String getTdesh_newsFile() {
        return tdesh_newsFile;
    }

    public void setTdesh_newsFile(String tdesh_newsFile) {
        this.tdesh_newsFile = tdesh_newsFile;
    }

    public String getNdesh_newsTitle() {
        return ndesh_newsTitle;
    }

    public void setNdesh_newsTitle(String ndesh_newsTitle) {
        this.ndesh_newsTitle = ndesh_newsTitle;
    }

    public String getNdesh_newsFile() {
        return ndesh_newsFile;
    }

    public void setNdesh_newsFile(String ndesh_newsFile) {
        this.ndesh_newsFile = ndesh_newsFile;
    }

    public String getTdelhi_newsTitle() {
        return tdelhi_newsTitle;
    }

    public void setTdelhi_newsTitle(String tdelhi_newsTitle) {
        this.tdelhi_newsTitle = tdelhi_newsTitle;
    }

    public String getTdelhi_newsFile() {
        return tdelhi_newsFile;
    }

    public void setTdelhi_newsFile(String tdelhi_newsFile) {
        this.tdelhi_newsFile = tdelhi_newsFile;
    }

    public String getNdelhi_newsTitle() {
        return ndelhi_newsTitle;
    }

    public void setNdelhi_newsTitle(String ndelhi_newsTitle) {
        this.ndelhi_newsTitle = ndelhi_newsTitle;
    }

    public String getNdelhi_newsFile() {
        return ndelhi_newsFile;
    }

    public void setNdelhi_newsFile(String ndelhi_newsFile) {
        this.ndelhi_newsFile = ndelhi_newsFile;
    }

    /**
     * The getter name follows the field's lowercase t directly after "get", so callers must use
     * this exact spelling.
     */
    public String gettEnter_newsTitle() {
        return tEnter_newsTitle;
    }

    public void settEnter_newsTitle(String tEnter_newsTitle) {
        this.tEnter_newsTitle = tEnter_newsTitle;
    }

    public String gettEnter_newsFile() {
        return tEnter_newsFile;
    }

    public void settEnter_newsFile(String tEnter_newsFile) {
        this.tEnter_newsFile = tEnter_newsFile;
    }

    public String getnEnter_newsTitle() {
        return nEnter_newsTitle;
    }

    public void setnEnter_newsTitle(String nEnter_newsTitle) {
        this.nEnter_newsTitle = nEnter_newsTitle;
    }

    public String getnEnter_newsFile() {
        return nEnter_newsFile;
    }

    public void setnEnter_newsFile(String nEnter_newsFile) {
        this.nEnter_newsFile = nEnter_newsFile;
    }

    /**
     * The bus group has the same t/n, title/file layout as the groups before it.
     */
    public String getTbus_newsTitle() {
        return tbus_newsTitle;
    }

    public void setTbus_newsTitle(String tbus_newsTitle) {
        this.tbus_newsTitle = tbus_newsTitle;
    }

    public String getTbus_newsFile() {
        return tbus_newsFile;
    }

    public void setTbus_newsFile(String tbus_newsFile) {
        this.tbus_newsFile = tbus_newsFile;
    }

    public String getNbus_newsTitle() {
        return nbus_newsTitle;
    }

    public void setNbus_newsTitle(String nbus_newsTitle) {
        this.nbus_newsTitle = nbus_newsTitle;
    }

    public String getNbus_newsFile() {
        return nbus_newsFile;
    }

    public void setNbus_newsFile(String nbus_newsFile) {
        this.nbus_newsFile = nbus_newsFile;
    }

    public String getTgame_newsTitle() {
        return tgame_newsTitle;
    }

    public void setTgame_newsTitle(String tgame_newsTitle) {
        this.tgame_newsTitle = tgame_newsTitle;
    }

    public String getTgame_newsFile() {
        return tgame_newsFile;
    }

    public void setTgame_newsFile(String tgame_newsFile) {
        this.tgame_newsFile = tgame_newsFile;
    }

    public String getNgame_newsTitle() {
        return ngame_newsTitle;
    }

    public void setNgame_newsTitle(String ngame_newsTitle) {
        this.ngame_newsTitle = ngame_newsTitle;
    }

    public String getNgame_newsFile() {
        return ngame_newsFile;
    }

    public void setNgame_newsFile(String ngame_newsFile) {
        this.ngame_newsFile = ngame_newsFile;
    }

    /**
     * The video group is the last in constructor order; its four values are the final four
     * arguments.
     */
    public String getTvideo_newsTitle() {
        return tvideo_newsTitle;
    }

    public void setTvideo_newsTitle(String tvideo_newsTitle) {
        this.tvideo_newsTitle = tvideo_newsTitle;
    }

    public String getTvideo_newsFile() {
        return tvideo_newsFile;
    }

    public void setTvideo_newsFile(String tvideo_newsFile) {
        this.tvideo_newsFile = tvideo_newsFile;
    }

    public String getNvideo_newsTitle() {
        return nvideo_newsTitle;
    }

    public void setNvideo_newsTitle(String nvideo_newsTitle) {
        this.nvideo_newsTitle = nvideo_newsTitle;
    }

    /**
     * Like every getter here, returns the stored String unchanged.
     */
    public String getNvideo_newsFile() {
        return nvideo_newsFile;
    }

    public void setNvideo_newsFile(String nvideo_newsFile) {
        this.nvideo_newsFile = nvideo_newsFile;
    }
}
