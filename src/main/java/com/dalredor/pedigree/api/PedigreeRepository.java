/*
 * Turns each API operation into an RxJava Observable. Each method calls the matching PedigreeApi
 * method on ApiHolder's shared service and passes the result through ApiResultKt.handleResponse,
 * whose return type wraps the payload in Optional. Most methods take a LinkedHashMap<String,
 * Object>, the same type that PedigreeApi2.buildSignedParams returns. The two avatar uploads take
 * RequestBody maps plus a file part, and publishIns takes a separate body. The nested
 * RequestBodyFactory, reached through the static companion field, builds those parts and bodies;
 * no fields here hold request state.
 */
package com.dalredor.pedigree.api;

import com.dalredor.module.network.client.ApiResultKt;
import com.dalredor.module.tools.network.retrofit.data.Optional;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Api管理层
 */
public final class PedigreeRepository {

    /** Company */
    public static final RequestBodyFactory companion = new RequestBodyFactory();

    /**
     * 上传图片
     *
     * @param paramMap
     * @param upload
     * @return
     */
    public final Observable<Optional<String>> uploadMemberAvatar(LinkedHashMap<String, RequestBody> paramMap, MultipartBody.Part upload) {
        // The paramMap values are RequestBody rather than Object because this is a multipart call.
        // createTextBody can build those values and createImagePart the upload part.
        return ApiResultKt.handleResponse(ApiHolder.getService().uploadMemberAvatar(paramMap, upload));
    }

    /**
     * Upload avatar.
     *
     * @param paramMap
     * @param upload
     * @return
     */
    public final Observable<Optional<UploadMyAvatarResult>> uploadAvatar(LinkedHashMap<String, RequestBody> paramMap, MultipartBody.Part upload) {
        // Takes the same inputs as uploadMemberAvatar but calls uploadUserAvatar, and the payload
        // is typed as UploadMyAvatarResult rather than a plain String.
        return ApiResultKt.handleResponse(ApiHolder.getService().uploadUserAvatar(paramMap, upload));
    }

    /**
     * Returns UserMemberAddResult, while addMember below returns MemberDetailResult; the two call
     * different service methods.
     */
    public final Observable<Optional<UserMemberAddResult>> addUserMember(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().addUserMember(paramMap));
    }

    public final Observable<Optional<MemberDetailResult>> addMember(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().addMember(paramMap));
    }

    /**
     * An Optional<String> payload, used here, in the delete, dig, report and answer-name calls and
     * in uploadMemberAvatar, carries no typed entity.
     */
    public final Observable<Optional<String>> getLoginCode(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().getLoginCode(paramMap));
    }

    /**
     * Answer question.
     *
     * @param paramMap
     * @return
     */
    public final Observable<Optional<AnswerTheQuestionResult>> answerQuestion(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().answerQuestion(paramMap));
    }

    /**
     * 发布评论
     *
     * @param paramMap
     * @return
     */
    public final Observable<Optional<InsPublishResult>> publishComment(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().publishComment(paramMap));
    }

    public final Observable<Optional<String>> deleteComment(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().deleteComment(paramMap));
    }

    /**
     * Delete ins.
     *
     * @param paramMap
     * @return
     */
    public final Observable<Optional<String>> deleteIns(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().deleteIns(paramMap));
    }

    /**
     * Add dig.
     *
     * @param paramMap
     * @return
     */
    public final Observable<Optional<String>> addDig(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().addDig(paramMap));
    }

    /**
     * login and register share the LoginResponseData payload type but call separate service
     * methods.
     */
    public final Observable<Optional<LoginResponseData>> login(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().login(paramMap));
    }

    public final Observable<Optional<LoginResponseData>> register(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().register(paramMap));
    }

    public final Observable<Optional<MemberDetailResult>> updateMemberProfile(LinkedHashMap<String, Object> paramMap) {
        // Calls the service's editMember, just as editMember below does, so the two repository
        // methods send the same request for the same map.
        return ApiResultKt.handleResponse(ApiHolder.getService().editMember(paramMap));
    }

    public final Observable<Optional<MemberDetailResult>> getMemberProfile(LinkedHashMap<String, Object> paramMap) {
        // getMemberProfile and getPetInfo both call getMemberDetail with the caller's map, so only
        // the parameters passed can tell them apart.
        return ApiResultKt.handleResponse(ApiHolder.getService().getMemberDetail(paramMap));
    }

    /**
     * 评论列表
     *
     * @param paramMap
     * @return
     */
    public final Observable<Optional<InsCommentResult>> getInsComments(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().getInsComments(paramMap));
    }

    /**
     * Get ins comment replies.
     *
     * @param paramMap
     * @return
     */
    public final Observable<Optional<InsCommentReplyResult>> getInsCommentReplies(LinkedHashMap<String, Object> paramMap) {
        // The repository name differs from the service method it calls, getCommentReplies; follow
        // that name when tracing the request.
        return ApiResultKt.handleResponse(ApiHolder.getService().getCommentReplies(paramMap));
    }

    public final Observable<Optional<FriendListResult>> getFriendList(LinkedHashMap<String, Object> paramMap) {
        // The service method is getFriends, and the payload type is FriendListResult.
        return ApiResultKt.handleResponse(ApiHolder.getService().getFriends(paramMap));
    }

    public final Observable<Optional<MemberDetailResult>> getPetInfo(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().getMemberDetail(paramMap));
    }

    /**
     * 谱系列表
     *
     * @param paramMap
     * @return
     */
    public final Observable<Optional<PedigreeListResult>> getPedigreeList(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().getPedigreeList(paramMap));
    }

    public final Observable<Optional<PedigreeFeedResult>> getPedigreeFeed(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().getPedigreeFeed(paramMap));
    }

    public final Observable<Optional<MemberListResult>> getMemberList(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().getMemberList(paramMap));
    }

    public final Observable<Optional<InsListResult>> getInsList(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().getInsList(paramMap));
    }

    public final Observable<Optional<InsIdsListResult>> getInsIdsList(LinkedHashMap<String, Object> paramMap) {
        // Calls getInsIds and is typed InsIdsListResult, unlike getInsList, which is typed
        // InsListResult.
        return ApiResultKt.handleResponse(ApiHolder.getService().getInsIds(paramMap));
    }

    public final Observable<Optional<UserInsListResult>> getUserInsList(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().getUserInsList(paramMap));
    }

    /**
     * 获取启动接口数据
     *
     * @param paramMap
     * @return
     */
    public final Observable<Optional<LaunchResponseData>> getLaunchData(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().getLaunchData(paramMap));
    }

    public final Observable<Optional<String>> deleteDig(LinkedHashMap<String, Object> paramMap) {
        // Pairs with addDig by name, but the service method it calls is deleteInsDig.
        return ApiResultKt.handleResponse(ApiHolder.getService().deleteInsDig(paramMap));
    }

    /**
     * Publish ins.
     *
     * @param paramMap
     * @return
     */
    public final Observable<Optional<NewInsResult>> publishIns(LinkedHashMap<String, Object> paramMap, RequestBody body) {
        // The only call that takes both a parameter map and a separate RequestBody; body goes to
        // the service as it was given.
        return ApiResultKt.handleResponse(ApiHolder.getService().publishIns(paramMap, body));
    }

    /**
     * Add report.
     *
     * @param paramMap
     * @return
     */
    public final Observable<Optional<String>> addReport(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().addReport(paramMap));
    }

    public final Observable<Optional<MemberDetailResult>> editMember(LinkedHashMap<String, Object> paramMap) {
        return ApiResultKt.handleResponse(ApiHolder.getService().editMember(paramMap));
    }

    public final Observable<Optional<MemberDetailResult>> editMemberPhone(LinkedHashMap<String, Object> paramMap) {
        // editMemberPhone and updateMemberOrder return MemberDetailResult like editMember, but
        // each calls its own service method.
        return ApiResultKt.handleResponse(ApiHolder.getService().editMemberPhone(paramMap));
    }

    public final Observable<Optional<MemberDetailResult>> updateMemberOrder(LinkedHashMap<String, Object> paramMap) {
        // The service method name matches this one; only the payload type is shared with the edit
        // calls.
        return ApiResultKt.handleResponse(ApiHolder.getService().updateMemberOrder(paramMap));
    }

    public final Observable<Optional<String>> setUserMemberAnswerName(LinkedHashMap<String, Object> paramMap) {
        // setUserMemberAnswerName returns only an Optional<String> result.
        return ApiResultKt.handleResponse(ApiHolder.getService().setUserMemberAnswerName(paramMap));
    }

    /**
     * 请求体创建工厂.
     */
    public static final class RequestBodyFactory {

        /**
         * Private, so the companion field in PedigreeRepository holds the only instance made in
         * this file.
         */
        private RequestBodyFactory() {
        }

        /**
         * 请求图片Body构建.
         *
         * @param requestKey 请求字段 Key
         * @param file       文件 File对象
         * @return
         */
        public final MultipartBody.Part createImagePart(String requestKey, File file) {
            MultipartBody.Part part = MultipartBody.Part
                    .createFormData(requestKey, "upload", RequestBody.create(MediaType.parse("image/*"), file));
            return part;
        }

        /**
         * Create text body.
         *
         * @param source
         * @return
         */
        public final RequestBody createTextBody(String source) {
            // Wraps a string as a text/plain body, the kind of value that the avatar-upload
            // parameter maps hold.
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), source);
            return body;
        }
    }
}
