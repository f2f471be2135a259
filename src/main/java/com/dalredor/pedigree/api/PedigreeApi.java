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

import e.a.k_2;

import i.b0;
import i.w;

import java.util.LinkedHashMap;

import l.r.j_2;
import l.r.m_2;
import l.r.o;
import l.r.p;
import l.r.s;

/**
 * Retrofit-style service interface: each method maps one endpoint, and the signed parameter map is
 * sent as the body (l.r.a) or as query values (s), depending on the annotation.
 */
public interface PedigreeApi {

    /**
     * Login and register share the LoginResponseData result, so callers can treat a fresh
     * registration like a login.
     */
    @m_2("api/p/u/dologin")
    k_2<IResponse<LoginResponseData>> login(@l.r.a LinkedHashMap<String, Object> params);

    @m_2("api/p/u/doregister")
    k_2<IResponse<LoginResponseData>> register(@l.r.a LinkedHashMap<String, Object> params);

    //2.新增成员 && 编辑成员
    @m_2("api/p/m/add")
    k_2<IResponse<MemberDetailResult>> addMember(@l.r.a LinkedHashMap<String, Object> params);

    /**
     * Edit returns the same MemberDetailResult as add, so one handler can refresh member state
     * after either call.
     */
    @m_2("api/p/m/edit")
    k_2<IResponse<MemberDetailResult>> editMember(@l.r.a LinkedHashMap<String, Object> params);

    //3. 上传头像
    @m_2("api/p/m/upload_avatar")
    @j_2 k_2<IResponse<String>> uploadMemberAvatar(@p LinkedHashMap<String, b0> params, @o w.b_2 part);

    /**
     * Publish mixes both styles: the signed params go in the query and the raw b0 body carries the
     * content, so the signature covers only the query map.
     */
    @m_2("api/p/t/do_publish")
    k_2<IResponse<NewInsResult>> publishIns(@s LinkedHashMap<String, Object> params,
                                          @l.r.a b0 body);

    @m_2("api/p/u/user_member/answer/name")
    k_2<IResponse<String>> setUserMemberAnswerName(@l.r.a LinkedHashMap<String, Object> params);

    @m_2("api/p/a/answer")
    k_2<IResponse<AnswerTheQuestionResult>> answerQuestion(@l.r.a LinkedHashMap<String, Object> params);

    //5.2 获取上传凭证
    @l.r.e_2("api/p/a/stsCredentials")
    k_2<IResponse<String>> getStsCredentials(@s LinkedHashMap<String, Object> params);

    /**
     * The leading slash resolves this path from the host root instead of under the base URL path;
     * the same holds for getLaunchData.
     */
    @m_2("/api/p/u/login_code")
    k_2<IResponse<String>> getLoginCode(@l.r.a LinkedHashMap<String, Object> params);

    //7. 更新登录用户头像
    @m_2("api/p/u/upload_avatar")
    @j_2 k_2<IResponse<UploadMyAvatarResult>> uploadUserAvatar(@p LinkedHashMap<String, b0> params, @o w.b_2 part);

    /**
     * Fetched with query params; the leading slash matters here too.
     */
    @l.r.e_2("/api/p/launch")
    k_2<IResponse<LaunchResponseData>> getLaunchData(@s LinkedHashMap<String, Object> params);

    @l.r.e_2("api/p/feed")
    k_2<IResponse<PedigreeFeedResult>> getPedigreeFeed(@s LinkedHashMap<String, Object> params);

    @l.r.e_2("api/p/list")
    k_2<IResponse<PedigreeListResult>> getPedigreeList(@s LinkedHashMap<String, Object> params);

    @l.r.e_2("api/p/m/list")
    k_2<IResponse<MemberListResult>> getMemberList(@s LinkedHashMap<String, Object> params);

    @l.r.e_2("api/p/u/friends")
    k_2<IResponse<FriendListResult>> getFriends(@s LinkedHashMap<String, Object> params);

    /**
     * Despite its path ending in "ids", this returns full InsListResult details for given ids;
     * getInsIds below returns the id list.
     */
    @l.r.e_2("api/p/t/list/ids")
    k_2<IResponse<InsListResult>> getInsList(@s LinkedHashMap<String, Object> params);

    @l.r.e_2("api/p/t/list/user")
    k_2<IResponse<UserInsListResult>> getUserInsList(@s LinkedHashMap<String, Object> params);

    /**
     * Returns only simple id entries; callers fetch their details afterwards through getInsList.
     */
    @l.r.e_2("api/p/t/list/v2")
    k_2<IResponse<InsIdsListResult>> getInsIds(@s LinkedHashMap<String, Object> params);

    /**
     * Deletion and the other write calls that return IResponse<String> carry their outcome in the
     * response wrapper, not in a typed payload.
     */
    @m_2("api/p/t/del")
    k_2<IResponse<String>> deleteIns(@l.r.a LinkedHashMap<String, Object> params);

    @l.r.e_2("api/p/m/detail")
    k_2<IResponse<MemberDetailResult>> getMemberDetail(@s LinkedHashMap<String, Object> params);

    @l.r.e_2("api/p/t/comment/list")
    k_2<IResponse<InsCommentResult>> getInsComments(@s LinkedHashMap<String, Object> params);

    @m_2("api/p/t/comment")
    k_2<IResponse<InsPublishResult>> publishComment(@l.r.a LinkedHashMap<String, Object> params);

    @m_2("api/p/t/dig")
    k_2<IResponse<String>> addDig(@l.r.a LinkedHashMap<String, Object> params);

    @l.r.e_2("api/p/t/comment/reply_list")
    k_2<IResponse<InsCommentReplyResult>> getCommentReplies(@s LinkedHashMap<String, Object> params);

    @m_2("api/p/t/dig/delete")
    k_2<IResponse<String>> deleteInsDig(@l.r.a LinkedHashMap<String, Object> params);

    @m_2("api/p/t/comment/delete")
    k_2<IResponse<String>> deleteComment(@l.r.a LinkedHashMap<String, Object> params);

    @m_2("api/p/m/edit/phone")
    k_2<IResponse<MemberDetailResult>> editMemberPhone(@l.r.a LinkedHashMap<String, Object> params);

    @m_2("api/p/u/user_member/add")
    k_2<IResponse<UserMemberAddResult>> addUserMember(@l.r.a LinkedHashMap<String, Object> params);

    @m_2("api/p/t/report/add")
    k_2<IResponse<String>> addReport(@l.r.a LinkedHashMap<String, Object> params);

    /**
     * Returns the updated member detail so the client can take the server's new order.
     */
    @m_2("api/p/m/up_order")
    k_2<IResponse<MemberDetailResult>> updateMemberOrder(@l.r.a LinkedHashMap<String, Object> params);

}
