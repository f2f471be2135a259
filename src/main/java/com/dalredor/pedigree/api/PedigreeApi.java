/*
 * Declares the pedigree backend's HTTP endpoints as a Retrofit service, each returning an RxJava
 * Observable that emits the server's IResponse wrapper around a typed result. Read endpoints use
 * GET and send the signed parameter map as query values, while most writes use POST and send the
 * same map as the request body. The two avatar uploads send multipart parts instead. The
 * repositories in this package build the map with PedigreeApi2's buildSignedParams before each
 * request.
 */
package com.dalredor.pedigree.api;

import com.dalredor.module.tools.network.retrofit.data.IResponse;
import com.dalredor.pedigree.entity.AnswerTheQuestionResult;
import com.dalredor.pedigree.entity.FriendListResult;
import com.dalredor.pedigree.entity.InsCommentReplyResult;
import com.dalredor.pedigree.entity.InsCommentResult;
import com.dalredor.pedigree.entity.InsIdsListResult;
import com.dalredor.pedigree.entity.InsListResult;
import com.dalredor.pedigree.entity.InsPublishResult;
import com.dalredor.pedigree.entity.LaunchResponseData;
import com.dalredor.pedigree.entity.LoginResponseData;
import com.dalredor.pedigree.entity.MemberDetailResult;
import com.dalredor.pedigree.entity.MemberListResult;
import com.dalredor.pedigree.entity.NewInsResult;
import com.dalredor.pedigree.entity.PedigreeFeedResult;
import com.dalredor.pedigree.entity.PedigreeListResult;
import com.dalredor.pedigree.entity.UploadMyAvatarResult;
import com.dalredor.pedigree.entity.UserInsListResult;
import com.dalredor.pedigree.entity.UserMemberAddResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.LinkedHashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Retrofit-style service interface: each method maps one endpoint, and the signed parameter map is
 * sent as the body (@Body) or as query values (@QueryMap), depending on the annotation.
 */
public interface PedigreeApi {

    /**
     * login and register take the same signed body and both return LoginResponseData; only the
     * path differs.
     */
    @POST("api/p/u/dologin")
    Observable<IResponse<LoginResponseData>> login(@Body LinkedHashMap<String, Object> params);

    @POST("api/p/u/doregister")
    Observable<IResponse<LoginResponseData>> register(@Body LinkedHashMap<String, Object> params);

    //2.新增成员 && 编辑成员
    @POST("api/p/m/add")
    Observable<IResponse<MemberDetailResult>> addMember(@Body LinkedHashMap<String, Object> params);

    /**
     * Returns the same MemberDetailResult as addMember, editMemberPhone and updateMemberOrder, so
     * one result type serves every member write.
     */
    @POST("api/p/m/edit")
    Observable<IResponse<MemberDetailResult>> editMember(@Body LinkedHashMap<String, Object> params);

    //3. 上传头像
    @POST("api/p/m/upload_avatar")
    @Multipart Observable<IResponse<String>> uploadMemberAvatar(@PartMap LinkedHashMap<String, RequestBody> params, @Part MultipartBody.Part part);

    /**
     * Publish mixes both styles: the signed params go in the query and the raw RequestBody body carries the
     * content, so the signature covers only the query map.
     */
    @POST("api/p/t/do_publish")
    Observable<IResponse<NewInsResult>> publishIns(@QueryMap LinkedHashMap<String, Object> params,
                                          @Body RequestBody body);

    /**
     * Like the other String-typed endpoints, the payload is a bare string inside IResponse.
     */
    @POST("api/p/u/user_member/answer/name")
    Observable<IResponse<String>> setUserMemberAnswerName(@Body LinkedHashMap<String, Object> params);

    @POST("api/p/a/answer")
    Observable<IResponse<AnswerTheQuestionResult>> answerQuestion(@Body LinkedHashMap<String, Object> params);

    //5.2 获取上传凭证
    @GET("api/p/a/stsCredentials")
    Observable<IResponse<String>> getStsCredentials(@QueryMap LinkedHashMap<String, Object> params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path in
     * the base URL. Most other paths here lack the slash and are resolved relative to the base
     * URL.
     */
    @POST("/api/p/u/login_code")
    Observable<IResponse<String>> getLoginCode(@Body LinkedHashMap<String, Object> params);

    //7. 更新登录用户头像
    @POST("api/p/u/upload_avatar")
    @Multipart Observable<IResponse<UploadMyAvatarResult>> uploadUserAvatar(@PartMap LinkedHashMap<String, RequestBody> params, @Part MultipartBody.Part part);

    /**
     * Also starts with a slash, so it resolves from the host root like getLoginCode.
     */
    @GET("/api/p/launch")
    Observable<IResponse<LaunchResponseData>> getLaunchData(@QueryMap LinkedHashMap<String, Object> params);

    @GET("api/p/feed")
    Observable<IResponse<PedigreeFeedResult>> getPedigreeFeed(@QueryMap LinkedHashMap<String, Object> params);

    @GET("api/p/list")
    Observable<IResponse<PedigreeListResult>> getPedigreeList(@QueryMap LinkedHashMap<String, Object> params);

    @GET("api/p/m/list")
    Observable<IResponse<MemberListResult>> getMemberList(@QueryMap LinkedHashMap<String, Object> params);

    @GET("api/p/u/friends")
    Observable<IResponse<FriendListResult>> getFriends(@QueryMap LinkedHashMap<String, Object> params);

    /**
     * Despite its name, this method calls the list/ids endpoint and returns InsListResult, which
     * holds the full entries for the ids in the query.
     */
    @GET("api/p/t/list/ids")
    Observable<IResponse<InsListResult>> getInsList(@QueryMap LinkedHashMap<String, Object> params);

    @GET("api/p/t/list/user")
    Observable<IResponse<UserInsListResult>> getUserInsList(@QueryMap LinkedHashMap<String, Object> params);

    /**
     * Calls list/v2 and returns InsIdsListResult, a page of ids; note how its name pairs with
     * getInsList.
     */
    @GET("api/p/t/list/v2")
    Observable<IResponse<InsIdsListResult>> getInsIds(@QueryMap LinkedHashMap<String, Object> params);

    /**
     * Deletion is a POST with the signed body, not an HTTP DELETE, and the same holds for every
     * removal endpoint below.
     */
    @POST("api/p/t/del")
    Observable<IResponse<String>> deleteIns(@Body LinkedHashMap<String, Object> params);

    @GET("api/p/m/detail")
    Observable<IResponse<MemberDetailResult>> getMemberDetail(@QueryMap LinkedHashMap<String, Object> params);

    @GET("api/p/t/comment/list")
    Observable<IResponse<InsCommentResult>> getInsComments(@QueryMap LinkedHashMap<String, Object> params);

    @POST("api/p/t/comment")
    Observable<IResponse<InsPublishResult>> publishComment(@Body LinkedHashMap<String, Object> params);

    /**
     * Adding a dig and removing one (deleteInsDig) are separate POST paths, not one toggle.
     */
    @POST("api/p/t/dig")
    Observable<IResponse<String>> addDig(@Body LinkedHashMap<String, Object> params);

    /**
     * Fetches replies under one comment, while getInsComments lists the top-level comments of an
     * ins.
     */
    @GET("api/p/t/comment/reply_list")
    Observable<IResponse<InsCommentReplyResult>> getCommentReplies(@QueryMap LinkedHashMap<String, Object> params);

    @POST("api/p/t/dig/delete")
    Observable<IResponse<String>> deleteInsDig(@Body LinkedHashMap<String, Object> params);

    @POST("api/p/t/comment/delete")
    Observable<IResponse<String>> deleteComment(@Body LinkedHashMap<String, Object> params);

    @POST("api/p/m/edit/phone")
    Observable<IResponse<MemberDetailResult>> editMemberPhone(@Body LinkedHashMap<String, Object> params);

    @POST("api/p/u/user_member/add")
    Observable<IResponse<UserMemberAddResult>> addUserMember(@Body LinkedHashMap<String, Object> params);

    @POST("api/p/t/report/add")
    Observable<IResponse<String>> addReport(@Body LinkedHashMap<String, Object> params);

    /**
     * Like the other member writes, the reordering call returns the updated MemberDetailResult.
     */
    @POST("api/p/m/up_order")
    Observable<IResponse<MemberDetailResult>> updateMemberOrder(@Body LinkedHashMap<String, Object> params);

}
