package com.lantarel.objects;

import com.lantarel.global.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URI;
import java.net.URISyntaxException;

public class Video {

    @Expose
    private String id;
    @Expose
    private String url;
    @Expose
    private String img;
    @Expose
    private String title;
    @SerializedName("title_en")
    @Expose
    private String titleEn;
    @SerializedName("title_ar")
    @Expose
    private String titleAr;
    @SerializedName("recorder_date")
    @Expose
    private String recorderDate;
    @SerializedName("first_start")
    @Expose
    private String firstStart;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("stop_time")
    @Expose
    private String stopTime;
    @Expose
    private String duration;
    @Expose
    private String islocked;
    @Expose
    private String tags;
    @Expose
    private String smil;
    @SerializedName("youtube_link")
    @Expose
    private String youtubeLink;
    @SerializedName("youtube_views")
    @Expose
    private String youtubeViews;
    @SerializedName("wowza_views")
    @Expose
    private String wowzaViews;
    @SerializedName("today_views")
    @Expose
    private String todayViews;
    @SerializedName("description_en")
    @Expose
    private String descriptionEn;
    @SerializedName("description_ar")
    @Expose
    private String descriptionAr;
    @Expose
    private String publish;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("channel_id")
    @Expose
    private String channelId;
    @Expose
    private String featured;
    @Expose
    private String premium;
    @Expose
    private String vod;
    @Expose
    private String catchup;
    @Expose
    private String edited;
    @Expose
    private String order;
    @Expose
    private String schedule;
    @Expose
    private String eschedule;
    @SerializedName("protected")
    @Expose
    private String _protected;
    @Expose
    private String deleted;
    @SerializedName("create_time")
    @Expose
    private String createTime;
    @SerializedName("update_time")
    @Expose
    private String updateTime;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_en")
    @Expose
    private String catEn;
    @SerializedName("cat_ar")
    @Expose
    private String catAr;
    @Expose
    private String thumbnail;
    @SerializedName("geo_status")
    @Expose
    private String geoStatus;
    /**
     * Declared as Object so Gson accepts whatever JSON type arrives here, whether string, array or
     * object. The result may be a String, a List, a Map or a number, so callers must check the
     * type before casting.
     */
    @SerializedName("geo_countries")
    @Expose
    private Object geoCountries;
    @SerializedName("geo_zone")
    @Expose
    private String geoZone;

    @SerializedName("catchup_img")
    @Expose
    private String catchup_img;
    /**
     * The field name already matches the JSON key; the annotation only pins that mapping if the
     * field is ever renamed.
     */
    @SerializedName("smartTV")
    @Expose
    private String smartTV;

    @SerializedName("ratings_count")
    @Expose
    private String ratings_count;

    @SerializedName("rate_value")
    @Expose
    private String rate_value;
    @SerializedName("geo_deny")
    @Expose
    private String geo_deny;

    private String videoURL;

    private String description;
    /**
     * Public and also wrapped by isLoading and setLoading, so both direct writes and setter calls
     * change the same flag. It starts false for every new instance.
     */
    public boolean loading=false;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 
     * @return
     *     The img
     */
    public String getImg() {
        return img;
    }

    /**
     * 
     * @param img
     *     The img
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @return
     *     The titleEn
     */
    public String getTitleEn() {
        return titleEn;
    }

    /**
     * 
     * @param titleEn
     *     The title_en
     */
    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    /**
     * 
     * @return
     *     The titleAr
     */
    public String getTitleAr() {
        return titleAr;
    }

    /**
     * 
     * @param titleAr
     *     The title_ar
     */
    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }

    /**
     * 
     * @return
     *     The recorderDate
     */
    public String getRecorderDate() {
        return recorderDate;
    }

    /**
     * 
     * @param recorderDate
     *     The recorder_date
     */
    public void setRecorderDate(String recorderDate) {
        this.recorderDate = recorderDate;
    }

    /**
     * 
     * @return
     *     The firstStart
     */
    public String getFirstStart() {
        return firstStart;
    }

    /**
     * 
     * @param firstStart
     *     The first_start
     */
    public void setFirstStart(String firstStart) {
        this.firstStart = firstStart;
    }

    /**
     * 
     * @return
     *     The startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 
     * @param startTime
     *     The start_time
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 
     * @return
     *     The stopTime
     */
    public String getStopTime() {
        return stopTime;
    }

    /**
     * 
     * @param stopTime
     *     The stop_time
     */
    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * 
     * @return
     *     The duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * 
     * @param duration
     *     The duration
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * 
     * @return
     *     The islocked
     */
    public String getIslocked() {
        return islocked;
    }

    /**
     * 
     * @param islocked
     *     The islocked
     */
    public void setIslocked(String islocked) {
        this.islocked = islocked;
    }

    /**
     * 
     * @return
     *     The tags
     */
    public String getTags() {
        return tags;
    }

    /**
     * 
     * @param tags
     *     The tags
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * 
     * @return
     *     The smil
     */
    public String getSmil() {
        return smil;
    }

    /**
     * 
     * @param smil
     *     The smil
     */
    public void setSmil(String smil) {
        this.smil = smil;
    }

    /**
     * 
     * @return
     *     The youtubeLink
     */
    public String getYoutubeLink() {
        return youtubeLink;
    }

    /**
     * 
     * @param youtubeLink
     *     The youtube_link
     */
    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    /**
     * 
     * @return
     *     The youtubeViews
     */
    public String getYoutubeViews() {
        return youtubeViews;
    }

    /**
     * 
     * @param youtubeViews
     *     The youtube_views
     */
    public void setYoutubeViews(String youtubeViews) {
        this.youtubeViews = youtubeViews;
    }

    /**
     * 
     * @return
     *     The wowzaViews
     */
    public String getWowzaViews() {
        return wowzaViews;
    }

    /**
     * 
     * @param wowzaViews
     *     The wowza_views
     */
    public void setWowzaViews(String wowzaViews) {
        this.wowzaViews = wowzaViews;
    }

    /**
     * 
     * @return
     *     The todayViews
     */
    public String getTodayViews() {
        return todayViews;
    }

    /**
     * 
     * @param todayViews
     *     The today_views
     */
    public void setTodayViews(String todayViews) {
        this.todayViews = todayViews;
    }

    /**
     * 
     * @return
     *     The descriptionEn
     */
    public String getDescriptionEn() {
        return descriptionEn;
    }

    /**
     * 
     * @param descriptionEn
     *     The description_en
     */
    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    /**
     * 
     * @return
     *     The descriptionAr
     */
    public String getDescriptionAr() {
        return descriptionAr;
    }

    /**
     * 
     * @param descriptionAr
     *     The description_ar
     */
    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    /**
     * 
     * @return
     *     The publish
     */
    public String getPublish() {
        return publish;
    }

    /**
     * 
     * @param publish
     *     The publish
     */
    public void setPublish(String publish) {
        this.publish = publish;
    }

    /**
     * 
     * @return
     *     The categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * 
     * @param categoryId
     *     The category_id
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 
     * @return
     *     The channelId
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 
     * @param channelId
     *     The channel_id
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 
     * @return
     *     The featured
     */
    public String getFeatured() {
        return featured;
    }

    /**
     * 
     * @param featured
     *     The featured
     */
    public void setFeatured(String featured) {
        this.featured = featured;
    }

    /**
     * 
     * @return
     *     The premium
     */
    public String getPremium() {
        return premium;
    }

    /**
     * 
     * @param premium
     *     The premium
     */
    public void setPremium(String premium) {
        this.premium = premium;
    }

    /**
     * 
     * @return
     *     The vod
     */
    public String getVod() {
        return vod;
    }

    /**
     * 
     * @param vod
     *     The vod
     */
    public void setVod(String vod) {
        this.vod = vod;
    }

    /**
     * 
     * @return
     *     The catchup
     */
    public String getCatchup() {
        return catchup;
    }

    /**
     * 
     * @param catchup
     *     The catchup
     */
    public void setCatchup(String catchup) {
        this.catchup = catchup;
    }

    /**
     * 
     * @return
     *     The edited
     */
    public String getEdited() {
        return edited;
    }

    /**
     * 
     * @param edited
     *     The edited
     */
    public void setEdited(String edited) {
        this.edited = edited;
    }

    /**
     * 
     * @return
     *     The order
     */
    public String getOrder() {
        return order;
    }

    /**
     * 
     * @param order
     *     The order
     */
    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * 
     * @return
     *     The schedule
     */
    public String getSchedule() {
        return schedule;
    }

    /**
     * 
     * @param schedule
     *     The schedule
     */
    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    /**
     * 
     * @return
     *     The eschedule
     */
    public String getEschedule() {
        return eschedule;
    }

    /**
     * 
     * @param eschedule
     *     The eschedule
     */
    public void setEschedule(String eschedule) {
        this.eschedule = eschedule;
    }

    /**
     * 
     * @return
     *     The _protected
     */
    public String getProtected() {
        return _protected;
    }

    /**
     * 
     * @param _protected
     *     The protected
     */
    public void setProtected(String _protected) {
        this._protected = _protected;
    }

    /**
     * 
     * @return
     *     The deleted
     */
    public String getDeleted() {
        return deleted;
    }

    /**
     * 
     * @param deleted
     *     The deleted
     */
    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * 
     * @return
     *     The createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 
     * @param createTime
     *     The create_time
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 
     * @return
     *     The updateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * 
     * @param updateTime
     *     The update_time
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 
     * @return
     *     The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 
     * @param userId
     *     The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 
     * @return
     *     The geoStatus
     */
    public String getGeoStatus() {
        return geoStatus;
    }

    /**
     * 
     * @param geoStatus
     *     The geo_status
     */
    public void setGeoStatus(String geoStatus) {
        this.geoStatus = geoStatus;
    }

    /**
     * 
     * @return
     *     The geoCountries
     */
    public Object getGeoCountries() {
        return geoCountries;
    }

    /**
     * 
     * @param geoCountries
     *     The geo_countries
     */
    public void setGeoCountries(Object geoCountries) {
        this.geoCountries = geoCountries;
    }

    /**
     * 
     * @return
     *     The geoZone
     */
    public String getGeoZone() {
        return geoZone;
    }

    /**
     * 
     * @param geoZone
     *     The geo_zone
     */
    public void setGeoZone(String geoZone) {
        this.geoZone = geoZone;
    }

    /**
     * 
     * @return
     *     The catId
     */
    public String getCatId() {
        return catId;
    }

    /**
     * 
     * @param catId
     *     The cat_id
     */
    public void setCatId(String catId) {
        this.catId = catId;
    }

    /**
     * 
     * @return
     *     The catEn
     */
    public String getCatEn() {
        return catEn;
    }

    /**
     * 
     * @param catEn
     *     The cat_en
     */
    public void setCatEn(String catEn) {
        this.catEn = catEn;
    }

    /**
     * 
     * @return
     *     The catAr
     */
    public String getCatAr() {
        return catAr;
    }

    /**
     * 
     * @param catAr
     *     The cat_ar
     */
    public void setCatAr(String catAr) {
        this.catAr = catAr;
    }

    /**
     * 
     * @return
     *     The thumbnail
     */
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * 
     * @param thumbnail
     *     The thumbnail
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


    public String getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(String ratings_count) {
        this.ratings_count = ratings_count;
    }

    public String getRate_value() {
        return rate_value;
    }

    public void setRate_value(String rate_value) {
        this.rate_value = rate_value;
    }

    /**
     * Picks one background image in a fixed order: catchup_img, then thumbnail, then img. An empty
     * string is treated like null, so the next candidate is tried. Only catchup_img is used as a
     * full URI on its own. The other two are treated as relative paths and appended to a fixed
     * base address. Returns null when none of the three is set, and when the chosen string is not
     * valid URI syntax, because the exception is swallowed. Callers must therefore handle a null
     * result.
     */
    public URI getBackgroundImageURI() {
        URI backgroundURI = null;
        try {

            // Checks for null before equals, so a missing value never throws. The second check
            // skips a blank value.
            if(catchup_img!=null&&!catchup_img.equals("")) {
                backgroundURI = new URI(catchup_img);

            } else if(thumbnail!=null&&!thumbnail.equals("")){
                // The stored value is appended as it is, so a thumbnail that starts with a slash
                // gives a double slash after the base.
                backgroundURI = new URI(Constants.BASE_URL + "/analytics/" + thumbnail);

            }
            else if(img!=null&&!img.equals("")){
                backgroundURI = new URI(Constants.BASE_URL + "/analytics/" + img);

            }
            else {
                // Reached only when catchup_img, thumbnail and img are all null or empty: there is
                // no image, so the result is null.
                backgroundURI = null;

            }

        } catch (URISyntaxException e) {
        }

        return backgroundURI;

    }

    public String getCatchup_img() {
        return catchup_img;
    }

    public void setCatchup_img(String catchup_img) {
        this.catchup_img = catchup_img;
    }

    public String getSmartTV() {
        return smartTV;
    }

    public void setSmartTV(String smartTV) {
        this.smartTV = smartTV;
    }

    public boolean box;
    public String getGeo_deny() {
        return geo_deny;
    }

    public void setGeo_deny(String geo_deny) {
        this.geo_deny = geo_deny;
    }


    /**
     * Kept apart from url, which holds the JSON value. This field is set only through setVideoURL.
     */
    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoUrl) {
        this.videoURL = videoUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    private String upload="not";

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }
}
