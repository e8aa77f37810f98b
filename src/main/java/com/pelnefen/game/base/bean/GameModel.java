/*
 * Mutable bean holding one game's listing data: numeric id, name, icon and package links, version,
 * share text, orientation, tags and a set of int flags. Apart from getAppId, which formats the id,
 * and setGameModel, which copies another model field by field, every method just reads or writes
 * one field.
 */
package com.pelnefen.game.base.bean;

import android.support.annotation.Keep;

@Keep
public class GameModel {

    /**
     * 0 counts as no id: getAppId then returns an empty string.
     */
    private int id;
    private String name;
    private String play_num;
    private String icon;
    private String publicity;
    private String packageurl;
    private String type_id;
    private String version;
    private String apkpackagename;
    private String splash_pic;
    private String apkurl;
    /**
     * Integer flags are stored as given; nothing here limits their range.
     */
    private int is_cps;
    private int is_big_game;
    /**
     * From here through deviceOrientation the fields are public, as is tags, so code may read and
     * write them without the accessors; is_keynote, is_more and is_kp_ad stay private.
     */
    public int classify;
    public String share_url;
    public String share_msg;
    public String share_title;
    public int share_type;
    public int is_open_ad;
    public int is_collect;
    public int is_like;
    public String deviceOrientation;
    private int is_keynote;
    private int is_more;
    /**
     * Held by reference: setTags stores the caller's array and getTags returns that same array, so
     * element edits made through either one show up in this model.
     */
    public String[] tags;

    /**
     * Private again, reached only through getIs_kp_ad and setIs_kp_ad.
     */
    private int is_kp_ad;

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_keynote() {
        return is_keynote;
    }

    public void setIs_keynote(int is_keynote) {
        this.is_keynote = is_keynote;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public int getIs_kp_ad() {
        return is_kp_ad;
    }

    public void setIs_kp_ad(int is_kp_ad) {
        this.is_kp_ad = is_kp_ad;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIs_cps() {
        return is_cps;
    }

    public void setIs_cps(int is_cps) {
        this.is_cps = is_cps;
    }

    public String getSplash_pic() {
        return splash_pic;
    }

    public void setSplash_pic(String splash_pic) {
        this.splash_pic = splash_pic;
    }

    public int getIs_big_game() {
        return is_big_game;
    }

    public void setIs_big_game(int is_big_game) {
        this.is_big_game = is_big_game;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getApkpackagename() {
        return apkpackagename;
    }

    public void setApkpackagename(String apkpackagename) {
        this.apkpackagename = apkpackagename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the id as decimal text, so 42 gives "42", except that 0 gives "" and an unset id
     * reads as empty rather than "0"; negative ids still format, so -3 gives "-3".
     */
    public String getAppId() {
        if(id == 0) return "";
        return String.valueOf(id);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setPublicity(String publicity) {
        this.publicity = publicity;
    }

    public String getPublicity() {
        return publicity;
    }

    public void setPackageurl(String packageurl) {
        this.packageurl = packageurl;
    }

    public String getPackageurl() {
        return packageurl;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_msg() {
        return share_msg;
    }

    public void setShare_msg(String share_msg) {
        this.share_msg = share_msg;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getIs_open_ad() {
        return is_open_ad;
    }

    public void setIs_open_ad(int is_open_ad) {
        this.is_open_ad = is_open_ad;
    }

    public String getDeviceOrientation() {
        return deviceOrientation;
    }

    public void setDeviceOrientation(String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    /**
     * Overwrites all 26 fields of this model with those of model through the setters. Ints are
     * copied by value, while strings and the tags array end up shared between both models. A null
     * model throws NullPointerException at the first getter, before any field changes; passing
     * this model itself leaves it unchanged.
     */
    public void setGameModel(GameModel model){
        setId(model.getId());
        setName(model.getName());
        setClassify(model.getClassify());
        setPackageurl(model.getPackageurl());
        setApkpackagename(model.getApkpackagename());
        setApkurl(model.getApkurl());
        setIs_big_game(model.getIs_big_game());
        setIs_cps(model.getIs_cps());
        setSplash_pic(model.getSplash_pic());
        setClassify(model.getClassify());
        setDeviceOrientation(model.getDeviceOrientation());
        setIs_keynote(model.getIs_keynote());
        setIs_kp_ad(model.getIs_kp_ad());
        setIs_more(model.getIs_more());
        setIs_open_ad(model.getIs_open_ad());
        setPlay_num(model.getPlay_num());
        setType_id(model.getType_id());
        // Shares the source's tags array instead of copying it, so later element changes affect
        // both models.
        setTags(model.getTags());
        setVersion(model.getVersion());
        setShare_msg(model.getShare_msg());
        setShare_url(model.getShare_url());
        setPublicity(model.getPublicity());
        setIs_collect(model.getIs_collect());
        setShare_title(model.getShare_title());
        setShare_type(model.getShare_type());
        setIcon(model.getIcon());
        setIs_like(model.getIs_like());
    }
}
