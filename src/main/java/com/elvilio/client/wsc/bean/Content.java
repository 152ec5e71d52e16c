/*
 * Serializable data holder describing one media content item together with the user and node
 * identifiers sent along with it. It has no logic beyond plain getters, setters and toString, so
 * every field is independent and callers may set them in any order. String fields start as empty
 * strings and int fields as zero, so a freshly built instance never yields null until a setter is
 * passed null.
 */
package com.elvilio.client.wsc.bean;

import java.io.Serializable;

/**
 * Because it implements Serializable and no field is transient, every value below, including
 * userToken, goes into the serialized form.
 */
public class Content implements Serializable{
    /**
     * formType, intergrity and broadcastType are ints, so values never set read as 0 rather than
     * as an empty string.
     */
    private int formType;
    private String name="";
    private String country="";
    private int intergrity;
    private int broadcastType;
    private String broadcastAge="";
    private String issuer="";
    private String language="";
    private String url="";
    /**
     * Reads userToken, which is declared further down; methods may use fields declared later, and
     * its empty-string initializer has already run at construction.
     */
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    /**
     * With the second letter capitalized, java.beans.Introspector names this property MId rather
     * than mId, which matters to tools that map properties by name.
     */
    public String getMId() {
        return mId;
    }

    public void setMId(String mId) {
        this.mId = mId;
    }

    public String getCmId() {
        return cmId;
    }

    public void setCmId(String cmId) {
        this.cmId = cmId;
    }

    public String getChildContId() {
        return childContId;
    }

    public void setChildContId(String childContId) {
        this.childContId = childContId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Kept apart from url; setting one never changes the other.
     */
    private String tvPlayUrl="";//tv播放地址
    public String getTvPlayUrl() {
        return tvPlayUrl;
    }

    public void setTvPlayUrl(String tvPlayUrl) {
        this.tvPlayUrl = tvPlayUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId="";
    private String userToken="";
    private String userNum="";
    private String mId="";
    private String cmId="";
    private String childContId="";
    private String nodeId="";

    public String getCustomExtParam() {
        return customExtParam;
    }

    public void setCustomExtParam(String customExtParam) {
        this.customExtParam = customExtParam;
    }

    /**
     * Stored verbatim with no parsing or validation.
     */
    private String customExtParam="";//自定义数据

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters assign the value as given, so passing null replaces the empty-string default and
     * later getters return null.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getIntergrity() {
        return intergrity;
    }

    public void setIntergrity(int intergrity) {
        this.intergrity = intergrity;
    }

    public int getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }

    public String getBroadcastAge() {
        return broadcastAge;
    }

    public void setBroadcastAge(String broadcastAge) {
        this.broadcastAge = broadcastAge;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Zero until set; the class does no arithmetic on it and fixes no unit.
     */
    private int currentTime;
    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    private String contentId = "";//内容id

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPContentId() {
        return pContentId;
    }

    public void setPContentId(String pContentId) {
        this.pContentId = pContentId;
    }

    private String pContentId = "";//内容父id
    /**
     * Like currentTime, a plain int defaulting to zero; nothing in this class reads or advances
     * it.
     */
    private int next;

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    @Override
    public String toString() {
        // Lists all twenty-two fields, wrapping string values in single quotes and printing ints
        // bare; a null string prints as null, so name='null' looks the same whether the field is
        // null or holds that text.
        return "Content{" +
                "formType=" + formType +
                ", name='" + name + '\'' +
                ", country='" + country + '\'' +
                ", intergrity=" + intergrity +
                ", broadcastType=" + broadcastType +
                ", broadcastAge='" + broadcastAge + '\'' +
                ", issuer='" + issuer + '\'' +
                ", language='" + language + '\'' +
                ", url='" + url + '\'' +
                ", tvPlayUrl='" + tvPlayUrl + '\'' +
                ", currentTime=" + currentTime +
                ", contentId='" + contentId + '\'' +
                ", pContentId='" + pContentId + '\'' +
                ", next=" + next +
                ", userId='" + userId + '\'' +
                ", userToken='" + userToken + '\'' +
                ", userNum='" + userNum + '\'' +
                ", mId='" + mId + '\'' +
                ", cmId='" + cmId + '\'' +
                ", childContId='" + childContId + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", customExtParam='" + customExtParam + '\'' +
                '}';
    }
}
