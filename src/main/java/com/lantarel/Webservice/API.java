/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation from the
 * annotations. Each method sends one request to the path in its annotation, and adds each @Query
 * argument to the URL or sends each @Part argument as a form field. Every method returns void and
 * takes a Callback last, so the call returns at once and the decoded body, or an error, arrives
 * later through that callback. Most endpoints take a key and a user id.
 */
package com.lantarel.Webservice;

import com.lantarel.objects.IPDetail;
import com.lantarel.objects.Live;
import com.lantarel.objects.PremiumCountry;
import com.lantarel.objects.RadioOrApp;
import com.lantarel.objects.Signature;
import com.lantarel.objects.TomorowTvProgram;
import com.lantarel.objects.Twitts.TwittsResponce;
import com.lantarel.objects.Video;

import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

public interface API {
    @GET("/analytics/index.php/plus/live_channels")
    void liveChannels(@Query("json") String json,@Query("info") String Info, @Query("key") String key, @Query("user_id") String userId, Callback<List<Live>> cb);

    @GET("/analytics/index.php/plus/catchup/json")
    void catchupToday(@Query("key") String key,@Query("user_id") String userId,@Query("channel_id") String channelId, Callback<List<Video>> cb);

    @GET("/analytics/index.php/plus/catchup/json/yesterday")
    void catchupYesterday(@Query("key") String key,@Query("user_id") String userId,@Query("channel_id") String channelId, Callback<List<Video>> cb);

    @GET("/analytics/index.php/plus/GetSchedule")
    void getSchedule(@Query("key") String key,@Query("user_id") String userId,@Query("channel_id") String channelId, Callback<Response> cb);

    @GET("/analytics/index.php/plus/live_next")
    void catchupTomorow(@Query("key") String key, @Query("user_id") String userId,@Query("channel_id") String channelId, Callback<List<TomorowTvProgram>> cb);

    /**
     * The body is typed only as Object, so the caller must inspect and cast whatever the converter
     * produces.
     */
    @GET("/analytics/index.php/plus/getStreamURL")
    void getStreamURL(@Query("key") String key, @Query("user_id") String userId,@Query("channel_id") String channelId, Callback<Object> cb);

    /**
     * Channel id comes before key and user id here, unlike the neighbouring methods; the query
     * names, not the argument order, decide the URL.
     */
    @GET("/analytics/index.php/plus/getchanneldetails")
    void getchanneldetails(@Query("channel_id") String channelId,@Query("key") String key, @Query("user_id") String userId, Callback<Signature> cb);

    @GET("/analytics/index.php/plus/getPremiumCountries")
    void getPremiumCountries(@Query("key") String key, Callback<PremiumCountry> cb);

    @GET("/analytics/index.php/nand/ListApp")
    void listApp(@Query("key") String key, @Query("user_id") String userId, Callback<List<RadioOrApp>> cb);

    /**
     * listRadio and listRadioUrl share one path and differ only by the scope and action values and
     * by GET versus POST.
     */
    @GET("/analytics/index.php/nand")
    void listRadio(@Query("scope") String scope,@Query("action") String action,@Query("key") String key,@Query("user_id") String userId, Callback<List<RadioOrApp>> cb);

    /**
     * Although this is a POST, every argument still goes into the URL as a query parameter rather
     * than into a body.
     */
    @POST("/analytics/index.php/nand")
    void listRadioUrl(@Query("scope") String scope,@Query("action") String action,@Query("key") String key,@Query("user_id") String userId,@Query("channel_id") String channelId, Callback<List<String>> cb);

    /**
     * Each argument becomes a named form part, and the part names such as userid and channelid
     * differ from the query names used elsewhere.
     */
    @Multipart
    @POST("/analytics/index.php/crosssitestats/UpdateOnline")
    void UpdateOnline(@Part("key") String key,@Part("userid") String userId,@Part("browserOS") String browserOS,
                      @Part("videoid") String videoId,@Part("channelid") String channelId,
                      @Part("sessionid") String sessionid,@Part("domain") String domain,
                      @Part("device") String device, Callback<Object> cb);
    @GET("/analytics/dcnapp/twitterfeed.php")
    void getAllTwitts(Callback<List<TwittsResponce>> cb);

    @GET("/analytics/dcnapp/channeltwitter.php")
    void getChannelTwitts(@Query("channel") String channel, Callback<List<TwittsResponce>> cb);

    @Multipart
    @POST("/analytics/index.php/api/send_ios_email")
    void RequestPost(@Part("serv") String serv,@Part("name") String name, @Part("mobile") String mobile,
                     @Part("email") String email, @Part("msg") String msg, Callback<JSONObject> cb);

    @GET("/tracking/auto")
    void getIp(Callback<IPDetail> cb);
}
