#!/usr/bin/env python3
"""Stand-in for the app's API server, for local runs and tests.

It is not the real server.  It answers on 127.0.0.1 only, keeps all state in
memory (loaded from data.json at start, nothing is written back) and uses the
Python standard library only.

    python3 stubs/server/server.py [--port N] [--data FILE]

--port 0 picks a free port.  On start one line is printed to stdout:
"listening on http://127.0.0.1:PORT/".  Each request is logged to stderr in
one line.

Replies use the app's envelope (IResponse):
    {"data": ..., "resultCode": 0, "ts": <seconds>, "message": "", "errorCode": ""}
resultCode 0 is success.  message and errorCode are always strings (the app
rejects null there).  Codes used here:
    1  not logged in ('u' names no known session; the app logs out)
    2  failure, the app shows our message as it is (wrong or missing sign)
    3  bad request (unknown path, wrong method, unreadable body)
    4  server error
    5  no access (a pedigree, member or user that is not the user's); the member list page toasts
       our message and closes
    6  api/p/u/user_member/add refused because the user has its own member already (the app then
       closes the add-member dialog; other codes leave it open)

Signing (as PedigreeApi2.buildSignedParams does it):
    params += request_time, api_ver, app_key, app_secret, and u + token when
    logged in; the keys are sorted as Java's TreeMap sorts Strings; each key and
    value goes through java.net.URLEncoder.encode(x, "UTF-8"); the string is
    "k1=v1&k2=v2&...&" with the last '&' dropped; sign = MD5 of it, UPPERCASE
    hex.  app_secret and token are then removed and sign is added.
The server therefore adds app_secret back (looked up by app_key in
data.json "apps") and, when 'u' is present, the token of the session that 'u'
names, then recomputes the sign over every other received parameter.

Where the signed parameters are read depends on the route: the query string
("query", GETs and the publish call) or the body ("body": JSON object as the
fastjson converter sends @Body maps, url-encoded form, or multipart text parts;
multipart file parts go to ctx.files).

Adding an endpoint: write one function  def name(ctx) -> data  (raise
ApiError for a failure reply) and add it to ROUTES.

Object storage (the publish job's media upload): api/p/a/stsCredentials hands
out temporary keys (accessKeyId, accessKeySecret, securityToken, valid
STS_TTL seconds) for bucket OSS_BUCKET at endpoint "http://<Host>", this same
server.  Paths whose first segment is OSS_BUCKET speak the part of the Aliyun
OSS REST protocol that the OSS Android SDK (2.9.21, signature V1, path style
because the endpoint host is an IP address) uses:
    PUT  /<bucket>/<key>  PutObject: signed; the body is kept in memory
    HEAD /<bucket>/<key>  HeadObject (OSS.doesObjectExist): 404 NoSuchKey when absent
    GET  /<bucket>/<key>  the stored bytes (the bucket is public-read)
A request with an Authorization header ("OSS <AccessKeyId>:<Signature>";
required for PUT) must carry the issued key's x-oss-security-token and a Date
within 15 minutes, and Signature = base64(HMAC-SHA1(secret, VERB + "\n" +
Content-MD5 + "\n" + Content-Type + "\n" + Date + "\n" + each x-oss-* header
as "name:value\n", names lower-case and sorted + "/<bucket>/<key>" [+ signed
sub-resources])).  Errors are OSS XML (<Error><Code>...) with status 4xx, no
body for HEAD.  api/p/t/do_publish then refers to the uploaded keys.

The feed's data in data.json: each user's "pedigree_ids" (a user sees the posts
of every user sharing one of them, and its own); "posts" (tid, uid, type 0,
dateline in seconds, content, medias [{mediaType 1 photo / 2 video, mediaUrl,
mediaCover}] with paths under static/, digs: the uids that liked it);
"comments" (id, tid, uid, cid: the top-level comment a reply is under or 0,
reply_id: the comment or reply it answers or 0, content, dateline).

Pedigrees (family trees) in data.json: "pedigrees" (id, title, creater_uid, create_time
"yyyy-MM-dd HH:mm:ss"); a user belongs to those in its "pedigree_ids".  "members" (id, pedigree_id,
name, gender 0 male / 1 female -- unlike users' 1 male / 2 female --, avatar, intro, phone, uid: the
user the member is, deceased; relations: father_id, mother_id, spouse_ids, listed on both sides;
order: its place among siblings, default its id -- children and siblings are listed by (order, id),
spouses in spouse_ids order).  The generation (tree_level, 1 the oldest) is worked out from the
relations.  A member linked to a user has that user's phone.  "pedigree_events" (id, pedigree_id, uid:
who acted, type "gray" or "danger" (highlighted), content, dateline): the pedigree's activity feed.
api/p/m/tree answers an HTML page, not the envelope (HTML_PAGES).  Member avatars uploaded with
api/p/m/upload_avatar (and users' with api/p/u/upload_avatar) are kept in memory (State.uploads) and
served unsigned by GET /uploads/avatar/<mid>-<n>.<ext> (u<uid>-<n>.<ext>).

Questions the app asks (askList of the launch/login data, AskEntity {id, type, frequency, desc, q, a,
can_cancel, refuse_btn}; the app handles only the first, after the update check and the privacy notice):
type 1 MAKE_SURE_NAME (q: the name of a member whose phone is the user's, an invitation not yet taken,
its last character masked, "陈小*"), 2 NO_MEMBER (the user has no own member: m_mid 0), 3 NO_AVATAR,
4 Go_Member_Detail (after user_member/add: desc is the title, q the text; the app opens its m_mid).
They are kept per user in the order of their types.  A user's "asks" in data.json lists type codes (the
server builds each ask from the user's state, id "<uid>-<type>"); without "asks" (and for a new
registration) they are worked out: 1 when invited else 2 when m_mid is 0, and 3 when no avatar.  Answers:
api/p/u/user_member/answer/name, api/p/u/user_member/add, api/p/a/answer, api/p/u/upload_avatar (drops 3),
api/p/m/detail of the user's own member (drops 4).

App update (launch data apk_vcode, force_vcode, is_force, apk_link, update_title, update_desc; the app's
versionCode is 1): data.json "launch" holds them for everyone (apk_vcode 1: no prompt); a user's "launch"
object overrides them in the launch and login data of that user's sessions (1010: an update, 1011: a
forced one, by force_vcode).  apk_link is served under static/app/.

User centre: a user's counts (numTwitter: its posts, numMedia: their medias, numRelative: its 亲友 as
api/p/u/friends lists them) are worked out, not stored.  A user sees the centre (api/p/t/list/user) of
itself and of every user sharing one of its pedigrees.
"""

import argparse
import base64
import email.utils
import hashlib
import hmac
import io
import json
import mimetypes
import os
import re
import struct
import sys
import threading
import time
import traceback
import zipfile
import zlib
from email.message import Message
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, quote, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))

RC_OK = 0
RC_NOT_LOGGED_IN = 1
RC_FAILED = 2
RC_BAD_REQUEST = 3
RC_SERVER_ERROR = 4
RC_NO_ACCESS = 5
RC_ALREADY_MEMBER = 6


class ApiError(Exception):
    """A failure reply: resultCode, message and errorCode of the envelope."""

    def __init__(self, code, message, error_code, status=200):
        super().__init__(message)
        self.code = code
        self.message = message
        self.error_code = error_code
        self.status = status


def envelope(data, code=RC_OK, message="", error_code=""):
    return {
        "data": data,
        "resultCode": code,
        "ts": int(time.time()),
        "message": str(message),
        "errorCode": str(error_code),
    }


# ---------------------------------------------------------------- signing

_URL_SAFE = frozenset(b"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.-*_")


def java_url_encode(s):
    """java.net.URLEncoder.encode(s, "UTF-8"): a-z A-Z 0-9 . - * _ stay,
    space becomes '+', every other UTF-8 byte becomes %XX (upper-case hex)."""
    out = []
    for b in s.encode("utf-8", "replace"):
        if b in _URL_SAFE:
            out.append(chr(b))
        elif b == 0x20:
            out.append("+")
        else:
            out.append("%%%02X" % b)
    return "".join(out)


def java_string_order(s):
    """Sort key matching Java String.compareTo (UTF-16 code units)."""
    return s.encode("utf-16-be", "surrogatepass")


def compute_sign(params):
    """params: every signed key (app_secret and token included, sign excluded)."""
    query = ""
    for key in sorted(params, key=java_string_order):
        query += java_url_encode(key) + "=" + java_url_encode(params[key]) + "&"
    return hashlib.md5(query[:-1].encode("utf-8")).hexdigest().upper()


def check_sign(state, params):
    """Checks the sign of a request; returns the session user or None."""
    sent = params.get("sign", "")
    secret = state.apps.get(params.get("app_key", ""))
    if not sent or secret is None:
        raise ApiError(RC_FAILED, "签名错误", "ERROR_SIGN")
    signed = {k: v for k, v in params.items() if k != "sign"}
    signed["app_secret"] = secret
    user = None
    if "u" in params:
        user = state.user_by_usign(params["u"])
        if user is None:
            # The token cannot be known, so the sign cannot be checked either.
            raise ApiError(RC_NOT_LOGGED_IN, "请先登录", "ERROR_NOT_LOGIN")
        signed["token"] = state.sessions[params["u"]][1]
    if not hmac.compare_digest(compute_sign(signed), sent):
        raise ApiError(RC_FAILED, "签名错误", "ERROR_SIGN")
    return user


# ---------------------------------------------------------------- state

class State:
    """Everything the server knows, loaded from data.json and kept in memory."""

    def __init__(self, data):
        self.lock = threading.Lock()
        self.apps = dict(data.get("apps", {}))
        self.launch = dict(data.get("launch", {}))
        self.users = {int(u["uid"]): dict(u) for u in data.get("users", [])}
        # Session table: the 'u' value the app sends (the login's usign) -> (uid, token).
        self.sessions = {u["usign"]: (uid, u["token"]) for uid, u in self.users.items() if u.get("usign") and u.get("token")}
        self.codes = {}  # phone -> the last verification code sent to it
        # Feed: posts by tid (digs: the uids that liked it), comments and replies by id, reports.
        self.posts = {int(p["tid"]): dict(p, digs=set(p.get("digs", []))) for p in data.get("posts", [])}
        self.comments = {int(c["id"]): dict(c) for c in data.get("comments", [])}
        self.reports = []
        # Pedigrees by id, their members by id (relations: father_id, mother_id, spouse_ids), activity by id.
        self.pedigrees = {int(p["id"]): dict(p) for p in data.get("pedigrees", [])}
        self.members = {int(m["id"]): dict(m, spouse_ids=list(m.get("spouse_ids", []))) for m in data.get("members", [])}
        self.pedigree_events = {int(e["id"]): dict(e) for e in data.get("pedigree_events", [])}
        # Questions: each user's asks built from the type codes listed (or worked out); answers given.
        for user in self.users.values():
            kinds = user["asks"] if "asks" in user else _initial_asks(self, user)
            user["asks"] = []
            for kind in kinds:
                _put_ask(self, user, int(kind))
        self.answers = []
        self.uploads = {}  # uploaded files: path ("uploads/avatar/<mid>-<n>.<ext>") -> (content type, bytes)
        self.last_tid = max(self.posts, default=0)  # a published post gets the next tid, never a deleted one's
        # Object storage: issued temporary keys (accessKeyId -> secret, token, uid, expires) and the
        # stored objects ((bucket, key) -> data, content_type, etag, crc64, mtime).
        self.sts = {}
        self.objects = {}

    def user_by_phone(self, phone):
        return next((u for u in self.users.values() if u.get("phone") == phone), None)

    def start_session(self, user):
        """A new session (usign and token) for the user, beside those it has on other devices."""
        usign, token = "u%d-%s" % (user["uid"], os.urandom(4).hex()), os.urandom(16).hex()
        self.sessions[usign] = (user["uid"], token)
        return usign, token

    def user_by_usign(self, usign):
        session = self.sessions.get(usign)
        return self.users.get(session[0]) if session else None

    def family(self, uid):
        """The uids whose posts uid sees: itself and every user sharing one of its pedigrees."""
        mine = set(self.users.get(uid, {}).get("pedigree_ids", []))
        return {u for u, user in self.users.items() if u == uid or mine & set(user.get("pedigree_ids", []))}

    def feed_tids(self, uid):
        """The tids of the posts uid sees, newest (highest tid) first."""
        family = self.family(uid)
        return sorted((t for t, p in self.posts.items() if p["uid"] in family), reverse=True)


def profile(ctx, user):
    """The user as the app's UserInfoDBEntity (launch/login 'myInfo', the centre's user_info): numTwitter its
    posts, numMedia their medias, numRelative its 亲友 (_friends)."""
    posts = [p for p in ctx.state.posts.values() if p["uid"] == user["uid"]]
    return {
        "uid": user["uid"],
        "name": user.get("name", ""),
        "gender": user.get("gender", 0),
        "avatar": ctx.url(user.get("avatar", "")),
        "numTwitter": len(posts),
        "numMedia": sum(len(p.get("medias", [])) for p in posts),
        "numRelative": len(_friends(ctx.state, user["uid"])),
    }


class Ctx:
    """What a route function gets."""

    def __init__(self, state, params, user, body, files, base_url):
        self.state = state
        self.params = params      # signed parameters (sign, app_key... included)
        self.user = user          # session user dict, or None when anonymous
        self.body = body          # parsed JSON body when the sign was in the query
        self.files = files        # multipart file parts: name -> {filename, content_type, data}
        self.base_url = base_url  # "http://<Host header>/"

    def url(self, path):
        if path.startswith(("http://", "https://")) or not path:
            return path
        return self.base_url + path.lstrip("/")


# ---------------------------------------------------------------- routes

def launch(ctx):
    """GET api/p/launch -> LaunchResponseData (also the body of the login data).

    The session ('u') picks myInfo, m_mid and askList (_ask_list), and the version fields: data.json
    "launch" with the session user's own "launch" object laid over it.
    """
    user = ctx.user
    cfg = dict(ctx.state.launch)
    if user:
        cfg.update(user.get("launch") or {})
    return {
        "m_mid": user.get("m_mid", 0) if user else 0,
        "apk_link": ctx.url(cfg.get("apk_link", "")),
        "apk_vcode": cfg.get("apk_vcode", 0),
        "update_title": cfg.get("update_title", ""),
        "update_desc": cfg.get("update_desc", ""),
        "is_force": cfg.get("is_force", 0),
        "force_vcode": cfg.get("force_vcode", 0),
        "myInfo": profile(ctx, user) if user else None,
        "privacy_version": cfg.get("privacy_version", ""),
        "privacy_summary": cfg.get("privacy_summary", ""),
        "emptyAvatar": ctx.url(cfg.get("empty_avatar", "")),
        "askList": _ask_list(user) if user else [],
    }


def login_code(ctx):
    """POST api/p/u/login_code: sends a six-digit code to the phone (here: to the server's log)."""
    phone = ctx.params.get("phone", "")
    code = "%06d" % (int.from_bytes(os.urandom(4), "big") % 1000000)
    ctx.state.codes[phone] = code
    sys.stderr.write("SMS to %s: verification code %s\n" % (phone, code))
    return ""


def _check_code(ctx):
    phone = ctx.params.get("phone", "")
    if not phone or ctx.state.codes.get(phone) != ctx.params.get("verify_code"):
        raise ApiError(RC_FAILED, "验证码错误", "ERROR_VERIFY_CODE")
    del ctx.state.codes[phone]
    return phone


def _session_reply(ctx, user):
    """LoginResponseData: the launch data of the new session, with its usign and token."""
    usign, token = ctx.state.start_session(user)
    ctx.user = user
    reply = launch(ctx)
    reply.update(usign=usign, token=token)
    return reply


def dologin(ctx):
    """POST api/p/u/dologin: phone and verify_code of a registered user."""
    user = ctx.state.user_by_phone(ctx.params.get("phone", ""))
    if user is None:
        raise ApiError(RC_FAILED, "该手机号尚未注册", "ERROR_NOT_REGISTERED")
    _check_code(ctx)
    return _session_reply(ctx, user)


def doregister(ctx):
    """POST api/p/u/doregister: a new user from phone, verify_code, true_name and gender; its asks are worked
    out (_initial_asks: MAKE_SURE_NAME when a member has its phone, else NO_MEMBER; NO_AVATAR)."""
    phone = ctx.params.get("phone", "")
    if ctx.state.user_by_phone(phone) is not None:
        raise ApiError(RC_FAILED, "该手机号已注册", "ERROR_REGISTERED")
    _check_code(ctx)
    uid = max(ctx.state.users, default=1000) + 1
    user = {"uid": uid, "name": ctx.params.get("true_name", ""), "phone": phone,
            "gender": int(ctx.params.get("gender") or 0), "avatar": "", "m_mid": 0, "asks": [], "pedigree_ids": []}
    ctx.state.users[uid] = user
    for kind in _initial_asks(ctx.state, user):
        _put_ask(ctx.state, user, kind)
    return _session_reply(ctx, user)


# ---------------------------------------------------------------- feed

FEED_PAGE = 10       # ids per page of api/p/t/list/v2
COMMENT_PREVIEW = 2  # latest comments shown under a post in the list
COMMENT_PAGE = 10    # comments per page of api/p/t/comment/list
REPLY_PREVIEW = 2    # latest replies shown under a comment on the comments page
REPLY_PAGE = 10      # replies per page of api/p/t/comment/reply_list


def _login_user(ctx):
    if ctx.user is None:
        raise ApiError(RC_NOT_LOGGED_IN, "请先登录", "ERROR_NOT_LOGIN")
    return ctx.user


def _int_param(ctx, name, default=None):
    value = ctx.params.get(name, "")
    if value == "" and default is not None:
        return default
    try:
        return int(value)
    except ValueError:
        raise ApiError(RC_BAD_REQUEST, "参数错误: " + name, "ERROR_PARAM")


def _visible_post(ctx, tid):
    post = ctx.state.posts.get(tid)
    if post is None or post["uid"] not in ctx.state.family(ctx.user["uid"]):
        raise ApiError(RC_FAILED, "该动态不存在或已删除", "ERROR_INS_NOT_FOUND")
    return post


def _author(ctx, uid):
    user = ctx.state.users.get(uid, {})
    return {"uid": uid, "userNickname": user.get("name", ""), "userAvatar": ctx.url(user.get("avatar", ""))}


def _comment_json(ctx, c):
    """A comment (type 0) or a reply (type 1) as InsCommentItemEntity / InsCommentReplyEntity."""
    item = dict(_author(ctx, c["uid"]), id=c["id"], tid=c["tid"], type=1 if c.get("cid") else 0,
                content=c["content"], dateline=c["dateline"], isDigged=False, reply_id=c.get("reply_id", 0))
    item["replys"] = 0 if c.get("cid") else sum(1 for o in ctx.state.comments.values() if o.get("cid") == c["id"])
    return item


def _post_json(ctx, post):
    """A post as InsServerEntity (type 0: text, photos or video; medias' mediaType 1 photo, 2 video)."""
    comments = sorted((c for c in ctx.state.comments.values() if c["tid"] == post["tid"]), key=lambda c: c["id"])
    medias = [{"mediaType": m.get("mediaType", 1), "mediaUrl": ctx.url(m.get("mediaUrl", "")),
               "mediaCover": ctx.url(m.get("mediaCover", ""))} for m in post.get("medias", [])]
    return dict(_author(ctx, post["uid"]), tid=post["tid"], type=post.get("type", 0),
                content=post.get("content", ""), dateline=post["dateline"], medias=medias,
                digCount=len(post["digs"]), isDigged=ctx.user["uid"] in post["digs"],
                replyCount=len(comments), forwardCount=0, playTimes=0,
                comments=[_comment_json(ctx, c) for c in comments[-COMMENT_PREVIEW:]])


def feed_ids(ctx):
    """GET api/p/t/list/v2 (offset_id) -> InsIdsListResult {list: [{tid}]}, newest first.

    The app takes the last (oldest) tid of a page as the next offset_id (InsDataVM.cacheAndDispatch):
    the next page is the FEED_PAGE posts older than offset_id.  offset_id 0: the newest page.  An empty
    list: no more.
    """
    user = _login_user(ctx)
    offset = _int_param(ctx, "offset_id", 0)
    tids = ctx.state.feed_tids(user["uid"])
    if offset > 0:
        tids = [t for t in tids if t < offset]
    return {"list": [{"tid": t} for t in tids[:FEED_PAGE]]}


def feed_posts(ctx):
    """GET api/p/t/list/ids (ids[0], ids[1], ...) -> InsListResult {list: [InsServerEntity]}.

    In the order asked; ids the user cannot see (or deleted) are left out.
    """
    _login_user(ctx)
    asked = []
    for key, value in ctx.params.items():
        m = re.fullmatch(r"ids\[(\d+)\]", key)
        if m:
            asked.append((int(m.group(1)), value))
    posts = []
    for _, value in sorted(asked):
        try:
            posts.append(_visible_post(ctx, int(value)))
        except (ValueError, ApiError):
            continue
    return {"list": [_post_json(ctx, p) for p in posts]}


def dig(ctx):
    """POST api/p/t/dig (tid): the session user likes the post."""
    user = _login_user(ctx)
    _visible_post(ctx, _int_param(ctx, "tid"))["digs"].add(user["uid"])
    return ""


def dig_delete(ctx):
    """POST api/p/t/dig/delete (tid): the session user's like is taken back."""
    user = _login_user(ctx)
    _visible_post(ctx, _int_param(ctx, "tid"))["digs"].discard(user["uid"])
    return ""


def delete_post(ctx):
    """POST api/p/t/del (tid): deletes one of the session user's own posts, with its comments."""
    user = _login_user(ctx)
    post = _visible_post(ctx, _int_param(ctx, "tid"))
    if post["uid"] != user["uid"]:
        raise ApiError(RC_FAILED, "只能删除自己发布的动态", "ERROR_NOT_OWNER")
    del ctx.state.posts[post["tid"]]
    for cid in [c["id"] for c in ctx.state.comments.values() if c["tid"] == post["tid"]]:
        del ctx.state.comments[cid]
    return ""


def comment(ctx):
    """POST api/p/t/comment (tid, cid, content, tb) -> InsPublishResult {item, tb}.

    cid 0: a comment on post tid.  cid = a comment's or a reply's id: a reply (type 1) under that
    comment's top-level comment (the comment page sends tid 0 then; the post is the comment's).
    tb comes back as it was sent.
    """
    user = _login_user(ctx)
    tid, cid = _int_param(ctx, "tid", 0), _int_param(ctx, "cid", 0)
    content = ctx.params.get("content", "").strip()
    if not content:
        raise ApiError(RC_FAILED, "评论内容不能为空", "ERROR_EMPTY_CONTENT")
    parent = 0
    if cid:
        target = ctx.state.comments.get(cid)
        if target is None or tid not in (0, target["tid"]):
            raise ApiError(RC_FAILED, "该评论不存在或已删除", "ERROR_COMMENT_NOT_FOUND")
        tid, parent = target["tid"], target.get("cid") or target["id"]
    _visible_post(ctx, tid)
    new = {"id": max(ctx.state.comments, default=0) + 1, "tid": tid, "uid": user["uid"], "cid": parent,
           "reply_id": cid, "content": content, "dateline": int(time.time())}
    ctx.state.comments[new["id"]] = new
    return {"item": _comment_json(ctx, new), "tb": ctx.params.get("tb", "")}


def _replies(ctx, cid):
    """The replies under top-level comment cid, oldest first."""
    return sorted((c for c in ctx.state.comments.values() if c.get("cid") == cid), key=lambda c: c["id"])


def comment_list(ctx):
    """GET api/p/t/comment/list (tid, offset_id) -> InsCommentResult {list}: the post's comments.

    Oldest first, COMMENT_PAGE a page; the app takes the last id of a page as the next offset_id
    (0: the first page).  Each comment has its latest REPLY_PREVIEW replies (replyList) and its
    reply count (replys).
    """
    _login_user(ctx)
    post = _visible_post(ctx, _int_param(ctx, "tid"))
    offset = _int_param(ctx, "offset_id", 0)
    top = sorted((c for c in ctx.state.comments.values()
                  if c["tid"] == post["tid"] and not c.get("cid") and c["id"] > offset), key=lambda c: c["id"])
    return {"list": [dict(_comment_json(ctx, c), replyList=[_comment_json(ctx, r) for r in _replies(ctx, c["id"])[-REPLY_PREVIEW:]])
                     for c in top[:COMMENT_PAGE]]}


def reply_list(ctx):
    """GET api/p/t/comment/reply_list (cid, oldest_reply_id, tb) -> InsCommentReplyResult {list, tb}.

    The REPLY_PAGE replies of comment cid just older than oldest_reply_id (0: the latest), oldest
    first; tb comes back as it was sent.
    """
    _login_user(ctx)
    parent = ctx.state.comments.get(_int_param(ctx, "cid"))
    if parent is None:
        raise ApiError(RC_FAILED, "该评论不存在或已删除", "ERROR_COMMENT_NOT_FOUND")
    _visible_post(ctx, parent["tid"])
    oldest = _int_param(ctx, "oldest_reply_id", 0)
    older = [r for r in _replies(ctx, parent["id"]) if not oldest or r["id"] < oldest]
    return {"list": [_comment_json(ctx, r) for r in older[-REPLY_PAGE:]], "tb": ctx.params.get("tb", "")}


def comment_delete(ctx):
    """POST api/p/t/comment/delete (tid, cid): one of the user's comments (with its replies) or replies.

    cid 0: the user's post tid, which the comments page shows as its first row.
    """
    user = _login_user(ctx)
    cid = _int_param(ctx, "cid", 0)
    if not cid:
        return delete_post(ctx)
    target = ctx.state.comments.get(cid)
    if target is None:
        raise ApiError(RC_FAILED, "该评论不存在或已删除", "ERROR_COMMENT_NOT_FOUND")
    if target["uid"] != user["uid"]:
        raise ApiError(RC_FAILED, "只能删除自己的评论", "ERROR_NOT_OWNER")
    for r in _replies(ctx, cid) + [target]:
        del ctx.state.comments[r["id"]]
    return ""


def report_add(ctx):
    """POST api/p/t/report/add (data_id, data_type, report_reason): kept in memory (and logged)."""
    user = _login_user(ctx)
    report = {"uid": user["uid"], "data_id": _int_param(ctx, "data_id"), "data_type": _int_param(ctx, "data_type"),
              "report_reason": ctx.params.get("report_reason", ""), "dateline": int(time.time())}
    if not report["report_reason"]:
        raise ApiError(RC_FAILED, "请选择投诉原因", "ERROR_REPORT_REASON")
    ctx.state.reports.append(report)
    sys.stderr.write("report: %s\n" % json.dumps(report, ensure_ascii=False))
    return ""


# ---------------------------------------------------------------- pedigrees

MEMBER_PAGE = 10         # members per page of api/p/m/list
MEMBER_PREVIEW = 5       # member rows on a pedigree card of api/p/list
PEDIGREE_FEED_PAGE = 10  # events per page of api/p/feed
TREE_PAGE = "api/p/m/tree"
HTML_PAGES = {TREE_PAGE}  # routes whose answer is an HTML page, errors included, not the JSON envelope
LEVEL_NAMES = "一 二 三 四 五 六 七 八 九 十".split()


def _my_pedigree(ctx, pid):
    """Pedigree pid, when the session user belongs to it."""
    user = _login_user(ctx)
    pedigree = ctx.state.pedigrees.get(pid)
    if pedigree is None:
        raise ApiError(RC_NO_ACCESS, "该家谱不存在", "ERROR_PEDIGREE_NOT_FOUND")
    if pid not in user.get("pedigree_ids", []):
        raise ApiError(RC_NO_ACCESS, "您不是该家谱的成员，无法查看", "ERROR_NOT_PEDIGREE_MEMBER")
    return pedigree


def _my_member(ctx, mid):
    """Member mid, when it is in one of the session user's pedigrees."""
    user = _login_user(ctx)
    member = ctx.state.members.get(mid)
    if member is None or member["pedigree_id"] not in user.get("pedigree_ids", []):
        raise ApiError(RC_NO_ACCESS, "该成员不存在或您无权查看", "ERROR_MEMBER_NOT_FOUND")
    return member


def _pedigree_members(state, pid):
    """The members of pedigree pid by id -> member, in id order."""
    return {m["id"]: m for m in sorted(state.members.values(), key=lambda m: m["id"]) if m["pedigree_id"] == pid}


def _levels(members):
    """tree_level of each member (members: id -> member of one pedigree): 1 for the oldest, one below
    its father's (else mother's) for a child, its spouse's for one married in."""
    memo = {}

    def parents(m):
        return [p for p in (m.get("father_id"), m.get("mother_id")) if p in members]

    def level(mid, seen):
        if mid not in memo:
            if mid in seen:
                return 1
            m, seen = members[mid], seen | {mid}
            up = parents(m)
            memo[mid] = level(up[0], seen) + 1 if up else next(
                (level(s, seen) for s in m["spouse_ids"] if s in members and parents(members[s])), 1)
        return memo[mid]
    return {mid: level(mid, set()) for mid in members}


def _order_key(m):
    """Where a member comes among its siblings: its "order" (default its id), then its id."""
    return m.get("order", m["id"]), m["id"]


def _relatives(state, m):
    """Member m's father and mother (None when not in the pedigree), spouses (spouse_ids order), children
    and siblings (m among them; empty when m has none) by _order_key, within its pedigree."""
    ms = _pedigree_members(state, m["pedigree_id"])
    father, mother = ms.get(m.get("father_id")), ms.get(m.get("mother_id"))
    parents = {p["id"] for p in (father, mother) if p}
    siblings = sorted((o for o in ms.values() if parents & {o.get("father_id"), o.get("mother_id")}), key=_order_key)
    return {"father": father, "mother": mother, "spouse": [ms[s] for s in m["spouse_ids"] if s in ms],
            "children": sorted((o for o in ms.values() if m["id"] in (o.get("father_id"), o.get("mother_id"))), key=_order_key),
            "sibling": siblings if len(siblings) > 1 else []}


def _phone(state, m):
    return m.get("phone") or state.users.get(m.get("uid"), {}).get("phone", "")


def _viewable(m):
    """Whether the app opens the member's detail (seeDetail): a user's member, or one deceased.
    Otherwise it offers to invite one without a phone and says one with a phone is invited already."""
    return bool(m.get("uid") or m.get("deceased"))


def _member_item(ctx, m, levels):
    """A member as MainPageMemberItemEntity (gender as a string)."""
    return {"id": m["id"], "name": m["name"], "gender": str(m.get("gender", 0)), "tree_level": levels[m["id"]],
            "have_phone": 1 if _phone(ctx.state, m) else 0, "seeDetail": _viewable(m),
            "avatar": ctx.url(m.get("avatar", ""))}


def _member_detail(ctx, m):
    """MemberDetailResult {editable, registedUser, info: MemberEntity} of member m.

    info: id, name, gender, avatar, intro, pedigree_id, tree_level, have_phone; father and mother
    (MemeberRelateEntity or null); spouse, sibling (m included), children: lists of
    MemeberRelateEntity, null when empty (the app then leaves out the section).  A relative is {id,
    name, gender, avatar, have_phone, seeDetail, father_mid}; the app sets tag, roleInt and canUp.
    editable: _editable; registedUser: m is a user's member.
    """
    levels = _levels(_pedigree_members(ctx.state, m["pedigree_id"]))

    def relate(o):
        return {"id": o["id"], "name": o["name"], "gender": o.get("gender", 0), "avatar": ctx.url(o.get("avatar", "")),
                "have_phone": 1 if _phone(ctx.state, o) else 0, "seeDetail": _viewable(o),
                "father_mid": o.get("father_id") or 0}
    info = {"id": m["id"], "name": m["name"], "gender": m.get("gender", 0), "avatar": ctx.url(m.get("avatar", "")),
            "intro": m.get("intro", ""), "pedigree_id": m["pedigree_id"], "tree_level": levels[m["id"]],
            "have_phone": 1 if _phone(ctx.state, m) else 0}
    for key, value in _relatives(ctx.state, m).items():
        if isinstance(value, list):
            info[key] = [relate(o) for o in value] or None
        else:
            info[key] = relate(value) if value else None
    return {"editable": _editable(ctx, m), "registedUser": bool(m.get("uid")), "info": info}


def _editable(ctx, m):
    """Whether the session user may change member m itself (name, avatar; m/add and m/up_order are open to
    any member of the pedigree): m, in one of its pedigrees, is no user's member or its own."""
    return m.get("uid") in (None, ctx.user["uid"])


def _add_event(ctx, pid, content, kind="gray"):
    """Records an event of pedigree pid by the session user (now)."""
    eid = max(ctx.state.pedigree_events, default=0) + 1
    ctx.state.pedigree_events[eid] = {"id": eid, "pedigree_id": pid, "uid": ctx.user["uid"], "type": kind,
                                      "content": content, "dateline": int(time.time())}


def pedigree_list(ctx):
    """GET api/p/list -> PedigreeListResult {can_create: 1, list: [PedigreeItemEntity]}: the user's
    pedigrees (user.pedigree_ids), not paged.

    Each {id, title, member_num (a string), create_time ("yyyy-MM-dd HH:mm:ss"), creater_uid,
    create_user {true_name, avatar}, members}.  members: up to MEMBER_PREVIEW MainPageMemberItemEntity
    of the user's own member's father, mother, spouses, then children (PedigreeItemMemberAdapter colours
    rows by position: father, mother, spouse, child), those present; the pedigree's first members when
    the user has no member there.
    """
    user = _login_user(ctx)
    out = []
    for pid in user.get("pedigree_ids", []):
        pedigree = ctx.state.pedigrees.get(pid)
        if pedigree is None:
            continue
        ms = _pedigree_members(ctx.state, pid)
        levels = _levels(ms)
        me = next((m for m in ms.values() if m.get("uid") == user["uid"]), None)
        if me is None:
            preview = list(ms.values())
        else:
            rel = _relatives(ctx.state, me)
            preview = [p for p in (rel["father"], rel["mother"]) if p] + rel["spouse"] + rel["children"]
        creator = ctx.state.users.get(pedigree.get("creater_uid"), {})
        out.append({"id": pid, "title": pedigree["title"], "member_num": str(len(ms)),
                    "create_time": pedigree.get("create_time", ""), "creater_uid": pedigree.get("creater_uid", 0),
                    "create_user": {"true_name": creator.get("name", ""), "avatar": ctx.url(creator.get("avatar", ""))},
                    "members": [_member_item(ctx, m, levels) for m in preview[:MEMBER_PREVIEW]]})
    return {"can_create": 1, "list": out}


def member_list(ctx):
    """GET api/p/m/list (pedigree_id, p) -> MemberListResult {list: [MainPageMemberItemEntity]}.

    The pedigree's members by generation (tree_level), then id, MEMBER_PAGE a page; p is the 1-based page (MemberListVM:
    refresh sends 1, each load-more the next).  An empty list: no more.  A pedigree that does not
    exist or that the user is not in: RC_NO_ACCESS.
    """
    ms = _pedigree_members(ctx.state, _my_pedigree(ctx, _int_param(ctx, "pedigree_id"))["id"])
    levels, start = _levels(ms), (max(_int_param(ctx, "p", 1), 1) - 1) * MEMBER_PAGE
    ordered = sorted(ms.values(), key=lambda m: (levels[m["id"]], m["id"]))
    return {"list": [_member_item(ctx, m, levels) for m in ordered[start:start + MEMBER_PAGE]]}


def member_edit_phone(ctx):
    """POST api/p/m/edit/phone (mid, phone; the detail page adds base_mid and with_detail, not used)
    -> MemberDetailResult of member mid.

    Sets (or changes) the phone of a member of one of the user's pedigrees and invites it by SMS (here:
    a line on stderr).  phone: 11 digits starting with 1, no other member's of the pedigree; a member
    that is a user's keeps the user's phone.  Records a pedigree event.
    """
    user = _login_user(ctx)
    member = _my_member(ctx, _int_param(ctx, "mid"))
    phone = ctx.params.get("phone", "").strip()
    if not re.fullmatch(r"1\d{10}", phone):
        raise ApiError(RC_FAILED, "手机号格式错误", "ERROR_PHONE")
    if member.get("uid"):
        raise ApiError(RC_FAILED, "该成员已注册，不能修改手机号", "ERROR_MEMBER_REGISTERED")
    if any(_phone(ctx.state, o) == phone for o in _pedigree_members(ctx.state, member["pedigree_id"]).values()
           if o is not member):
        raise ApiError(RC_FAILED, "该手机号已被家谱中的其他成员使用", "ERROR_PHONE_USED")
    had = member.get("phone")
    member["phone"] = phone
    pedigree = ctx.state.pedigrees.get(member["pedigree_id"], {})
    _add_event(ctx, member["pedigree_id"], "%s 修改了 %s 的手机号" % (user["name"], member["name"]) if had
               else "%s 邀请 %s 加入家谱" % (user["name"], member["name"]), "danger")
    sys.stderr.write("SMS invite to %s: %s 邀请 %s 加入%s\n" % (phone, user["name"], member["name"], pedigree.get("title", "")))
    return _member_detail(ctx, member)


ROLE_FATHER, ROLE_MOTHER, ROLE_SPOUSE, ROLE_SIBLING, ROLE_CHILD = range(5)  # the app's roleInt
ROLE_NAMES = ("父亲", "母亲", "配偶", "兄弟姐妹", "子女")
NAME_MAX = 20                       # characters of a member's name
AVATAR_MAX = 5 * 1024 * 1024        # bytes of an uploaded avatar
IMAGE_MAGIC = ((b"\x89PNG\r\n\x1a\n", "png"), (b"\xff\xd8\xff", "jpg"), (b"GIF8", "gif"), (b"RIFF", "webp"))


def _base_member(ctx, fallback):
    """The detail page's member (base_mid; absent or 0: fallback), whose MemberDetailResult the page's
    changes answer: the page rebuilds itself from it."""
    mid = _int_param(ctx, "base_mid", 0)
    return _my_member(ctx, mid) if mid else fallback


def _member_name(ctx):
    name = ctx.params.get("name", "").strip()
    if not name:
        raise ApiError(RC_FAILED, "名称不能为空", "ERROR_EMPTY_NAME")
    if len(name) > NAME_MAX:
        raise ApiError(RC_FAILED, "名称不能超过%d个字" % NAME_MAX, "ERROR_NAME_TOO_LONG")
    return name


def _check_editable(ctx, m):
    if not _editable(ctx, m):
        raise ApiError(RC_FAILED, "%s 已加入家谱，只能本人进行编辑" % m["name"], "ERROR_NOT_EDITABLE")


def member_detail(ctx):
    """GET api/p/m/detail (mid) -> MemberDetailResult (_member_detail) of member mid.

    A member that does not exist or is outside the user's pedigrees: RC_NO_ACCESS (the page toasts and closes).
    The user's own member (m_mid) answers its Go_Member_Detail ask.
    """
    member = _my_member(ctx, _int_param(ctx, "mid"))
    if member["id"] == ctx.user.get("m_mid"):
        _drop_asks(ctx.user, ASK_GO_MEMBER_DETAIL)
    return _member_detail(ctx, member)


def member_add(ctx):
    """POST api/p/m/add (base_mid, mid, role, name, gender) -> MemberDetailResult of base_mid (else mid).

    Adds a new member, named name, to mid's pedigree as mid's relative by role (ROLE_*; the app's roleInt):
    0 father / 1 mother (gender 0 / 1 whatever was sent; refused when mid has one; it becomes the father /
    mother of mid and of mid's full siblings, and the other parent's spouse), 2 spouse (linked both ways),
    3 sibling (mid's father and mother; refused when mid has neither), 4 child (mid is its father or
    mother by mid's gender, mid's spouse the other parent when mid has exactly one).  gender (0 male, 1
    female) is required for 2-4.  It comes last among its siblings.  Records a pedigree event.
    """
    user = _login_user(ctx)
    member = _my_member(ctx, _int_param(ctx, "mid"))
    base, role, name = _base_member(ctx, member), _int_param(ctx, "role"), _member_name(ctx)
    if role not in range(5):
        raise ApiError(RC_BAD_REQUEST, "参数错误: role", "ERROR_PARAM")
    gender = role if role in (ROLE_FATHER, ROLE_MOTHER) else _int_param(ctx, "gender", -1)
    if gender not in (0, 1):
        raise ApiError(RC_FAILED, "您还没有选择性别", "ERROR_GENDER")
    state, rel = ctx.state, _relatives(ctx.state, member)
    new = {"id": max(state.members) + 1, "pedigree_id": member["pedigree_id"], "name": name, "gender": gender,
           "spouse_ids": []}
    if role in (ROLE_FATHER, ROLE_MOTHER):
        slot, other = ("father", "mother") if role == ROLE_FATHER else ("mother", "father")
        if rel[slot]:
            raise ApiError(RC_FAILED, "%s已有%s" % (member["name"], ROLE_NAMES[role]), "ERROR_RELATION_EXISTS")
        if rel[other]:
            new["spouse_ids"].append(rel[other]["id"])
            rel[other]["spouse_ids"].append(new["id"])
        parents = (member.get("father_id"), member.get("mother_id"))
        for o in [o for o in rel["sibling"] or [member] if (o.get("father_id"), o.get("mother_id")) == parents]:
            o[slot + "_id"] = new["id"]
    elif role == ROLE_SPOUSE:
        new["spouse_ids"].append(member["id"])
        member["spouse_ids"].append(new["id"])
    elif role == ROLE_SIBLING:
        if not rel["father"] and not rel["mother"]:
            raise ApiError(RC_FAILED, "请先添加%s的父亲或母亲" % member["name"], "ERROR_NO_PARENT")
        new.update((k + "_id", rel[k]["id"]) for k in ("father", "mother") if rel[k])
    else:
        mine, other = ("father_id", "mother_id") if member.get("gender", 0) == 0 else ("mother_id", "father_id")
        new[mine] = member["id"]
        if len(rel["spouse"]) == 1:
            new[other] = rel["spouse"][0]["id"]
    state.members[new["id"]] = new
    _add_event(ctx, member["pedigree_id"], "%s 添加了成员 %s" % (user["name"], name))
    return _member_detail(ctx, base)


def member_edit(ctx):
    """POST api/p/m/edit (base_mid, mid, name) -> MemberDetailResult of base_mid (else mid).

    Renames member mid (refused when not _editable).  Records a pedigree event.
    """
    user = _login_user(ctx)
    member = _my_member(ctx, _int_param(ctx, "mid"))
    base, name = _base_member(ctx, member), _member_name(ctx)
    _check_editable(ctx, member)
    if name != member["name"]:
        _add_event(ctx, member["pedigree_id"], "%s 将成员 %s 改名为 %s" % (user["name"], member["name"], name))
        member["name"] = name
    return _member_detail(ctx, base)


def member_up_order(ctx):
    """POST api/p/m/up_order (base_mid, mid, role, spouse_mid) -> MemberDetailResult of base_mid (else mid).

    Moves one row of base_mid's detail up by one (the page's "pmd_up_member" button, shown from the second
    row of a section on): role 2, spouse spouse_mid among mid's spouses (mid = base_mid; spouse_ids is
    reordered); role 3 / 4, member mid among base_mid's siblings / children (mid and the one before it
    swap their "order").  Refused for the first row, or a member not in that list.
    """
    member = _my_member(ctx, _int_param(ctx, "mid"))
    base, role = _base_member(ctx, member), _int_param(ctx, "role")
    if role == ROLE_SPOUSE:
        target = _int_param(ctx, "spouse_mid", 0)
        ids = [s for s in member["spouse_ids"] if s in ctx.state.members]
    elif role in (ROLE_SIBLING, ROLE_CHILD):
        target = member["id"]
        ids = [o["id"] for o in _relatives(ctx.state, base)["sibling" if role == ROLE_SIBLING else "children"]]
    else:
        raise ApiError(RC_BAD_REQUEST, "参数错误: role", "ERROR_PARAM")
    if target not in ids:
        raise ApiError(RC_FAILED, "该成员不在%s中" % ROLE_NAMES[role], "ERROR_NOT_RELATIVE")
    i = ids.index(target)
    if i == 0:
        raise ApiError(RC_FAILED, "已经排在第一位了", "ERROR_ALREADY_FIRST")
    if role == ROLE_SPOUSE:
        j = member["spouse_ids"].index(ids[i - 1])
        member["spouse_ids"].remove(target)
        member["spouse_ids"].insert(j, target)
    else:
        a, b = ctx.state.members[ids[i - 1]], ctx.state.members[target]
        a["order"], b["order"] = _order_key(b)[0], _order_key(a)[0]
    return _member_detail(ctx, base)


def member_upload_avatar(ctx):
    """POST api/p/m/upload_avatar, multipart: the signed params as text parts (member_id) and the image as
    the file part "upload" -> the new avatar's absolute URL (a string; the app shows its local file).

    The image is checked and kept by _store_avatar under "uploads/avatar/<member_id>-<n>.<ext>" and becomes
    the member's avatar.  Refused when the member is not _editable.
    """
    _login_user(ctx)
    member = _my_member(ctx, _int_param(ctx, "member_id"))
    _check_editable(ctx, member)
    member["avatar"] = _store_avatar(ctx, str(member["id"]))
    return ctx.url(member["avatar"])


def _store_avatar(ctx, stem):
    """Keeps the image of file part "upload" (PNG, JPEG, GIF or WebP by its first bytes; at most AVATAR_MAX
    bytes) under "uploads/avatar/<stem>-<n>.<ext>" (n counts the uploads) -> that path."""
    data = (ctx.files.get("upload") or {}).get("data") or b""
    if not data:
        raise ApiError(RC_FAILED, "请选择头像图片", "ERROR_NO_FILE")
    if len(data) > AVATAR_MAX:
        raise ApiError(RC_FAILED, "头像图片不能超过%dMB" % (AVATAR_MAX >> 20), "ERROR_FILE_TOO_LARGE")
    ext = next((e for magic, e in IMAGE_MAGIC if data.startswith(magic) and (e != "webp" or data[8:12] == b"WEBP")), None)
    if ext is None:
        raise ApiError(RC_FAILED, "请上传图片文件（jpg、png、gif、webp）", "ERROR_NOT_IMAGE")
    path = "uploads/avatar/%s-%d.%s" % (stem, len(ctx.state.uploads) + 1, ext)
    ctx.state.uploads[path] = (mimetypes.types_map.get("." + ext, "image/" + ext), data)
    return path


def pedigree_feed(ctx):
    """GET api/p/feed (p; pedigree_id optional, the app sends none) -> PedigreeFeedResult {list: [FeedItemEntity]}.

    The events of pedigree_id, or of all the user's pedigrees, newest first, PEDIGREE_FEED_PAGE a page;
    p is the 1-based page (PedigreeFeedVM).  An empty list: no more.  Each {name, avatar: who acted,
    content, created_at (seconds; the app shows "<relative time>前"), type ("danger" highlighted, else
    "gray")}; the app sets itemStatus and timeStr itself.
    """
    user = _login_user(ctx)
    pid = _int_param(ctx, "pedigree_id", 0)
    pids = {_my_pedigree(ctx, pid)["id"]} if pid else set(user.get("pedigree_ids", []))
    events = sorted((e for e in ctx.state.pedigree_events.values() if e["pedigree_id"] in pids),
                    key=lambda e: (e["dateline"], e["id"]), reverse=True)
    start = (max(_int_param(ctx, "p", 1), 1) - 1) * PEDIGREE_FEED_PAGE
    return {"list": [{"name": ctx.state.users.get(e["uid"], {}).get("name", ""),
                      "avatar": ctx.url(ctx.state.users.get(e["uid"], {}).get("avatar", "")),
                      "content": e["content"], "created_at": e["dateline"], "type": e.get("type", "gray")}
                     for e in events[start:start + PEDIGREE_FEED_PAGE]]}


def _esc(s):
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace('"', "&quot;")


def _html_page(title, body, script=""):
    """A small self-contained HTML page (no external resources)."""
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
            '<title>%s</title><style>body{font-family:sans-serif;margin:12px}ul{list-style:none;padding-left:16px;'
            'border-left:1px solid #ccc}a{color:#4a6fd0;text-decoration:none}.lv{color:#999;font-size:12px;'
            'margin-right:6px}</style>%s</head><body>%s</body></html>' % (_esc(title), script, body))


def html_error_page(message):
    """An HTML page (HTML_PAGES) that cannot be shown: on load it calls the app's bridge showErrorAndBack(message)."""
    js = "'%s'" % re.sub(r"[\\'<\n]", lambda m: "\\u%04x" % ord(m.group()), message)
    return _html_page("家谱树", "<p>%s</p>" % _esc(message),
                      "<script>window.onload=function(){window.pedigree.showErrorAndBack(%s);};</script>" % js)


def member_tree(ctx):
    """GET api/p/m/tree (pedigree_id, signed query) -> the pedigree's family tree as an HTML page (text/html,
    not the envelope; the app loads the URL into a WebView with its bridge under the name "pedigree").

    Nested <ul>, one level a generation: each <li> a member with its spouses ("N代" label), then the
    <ul> of their children.  Each name is a link whose onclick calls
    window.pedigree.showMemberDetail('<member id>').  Any failure (unknown session, no such pedigree,
    not the user's, bad sign) answers html_error_page(message) instead.
    """
    pedigree = _my_pedigree(ctx, _int_param(ctx, "pedigree_id"))
    ms = _pedigree_members(ctx.state, pedigree["id"])
    levels, shown = _levels(ms), set()

    def link(m):
        return "<a href=\"#\" onclick=\"window.pedigree.showMemberDetail('%d');return false;\">%s</a>" % (m["id"], _esc(m["name"]))

    def node(m):
        couple = [m] + [s for s in _relatives(ctx.state, m)["spouse"] if s["id"] not in shown]
        shown.update(o["id"] for o in couple)
        ids = {o["id"] for o in couple}
        kids = sorted((k for k in ms.values() if k["id"] not in shown and ids & {k.get("father_id"), k.get("mother_id")}),
                      key=_order_key)
        lv = levels[m["id"]]
        html = '<li><span class="lv">%s代</span>%s' % (LEVEL_NAMES[lv - 1] if lv <= 10 else lv, " ＋ ".join(map(link, couple)))
        return html + ("<ul>%s</ul>" % "".join(node(k) for k in kids if k["id"] not in shown) if kids else "") + "</li>"
    items = []
    for m in sorted(ms.values(), key=lambda m: (levels[m["id"]], m["id"])):
        if m["id"] not in shown:
            items.append(node(m))
    return _html_page(pedigree["title"], "<h3>%s</h3><ul>%s</ul>" % (_esc(pedigree["title"]), "".join(items)))


# ---------------------------------------------------------------- user centre

USER_FEED_PAGE = 10  # posts per page of api/p/t/list/user at most (the app asks limit=30)
# Index letter (pinyin initial) of a name's first character; the stdlib has no pinyin, so: common surnames.
_INITIALS = {c: letter for letter, cs in (
    ("A", "安艾"), ("B", "白包鲍毕"), ("C", "陈曹蔡程崔常车"), ("D", "邓丁杜董戴段"), ("F", "冯范方付傅"),
    ("G", "高郭顾龚葛"), ("H", "黄何胡韩侯贺郝洪"), ("J", "蒋姜贾金江"), ("K", "孔康"),
    ("L", "李刘林梁罗吕卢陆廖雷黎龙"), ("M", "马毛孟莫"), ("N", "倪牛聂"), ("O", "欧"), ("P", "彭潘"),
    ("Q", "钱秦邱齐"), ("R", "任阮"), ("S", "孙宋苏沈石史邵"), ("T", "唐田谭陶汤"), ("W", "王吴魏汪武万韦温"),
    ("X", "许徐谢萧夏熊薛向"), ("Y", "杨叶于余袁姚严尹"), ("Z", "张赵周郑朱曾钟邹")) for c in cs}


def _index_letter(name):
    """The A–Z side bar letter of a name: a Latin first letter itself, else _INITIALS; "#" when unknown."""
    c = name[:1].upper()
    return c if "A" <= c <= "Z" else _INITIALS.get(c, "#")


def _friends(state, uid):
    """User uid's 亲友: the members of its pedigrees except its own, a user's members once (the first by
    id), sorted by _index_letter of the name ("#" last), then name, then id."""
    pids, rows = set(state.users.get(uid, {}).get("pedigree_ids", [])), {}
    for m in sorted(state.members.values(), key=lambda m: m["id"]):
        if m["pedigree_id"] in pids and m.get("uid") != uid:
            rows.setdefault(m.get("uid") or "m%d" % m["id"], m)
    return sorted(rows.values(), key=lambda m: (_index_letter(m["name"]) == "#", _index_letter(m["name"]), m["name"], m["id"]))


def user_ins_list(ctx):
    """GET api/p/t/list/user (uid, offset_id, limit) -> UserInsListResult {list: [{tid}], user_info}.

    User uid's posts (uid 0 or absent: the session user's), newest first, min(limit, USER_FEED_PAGE) a page,
    with the cursor of api/p/t/list/v2: offset_id = the last (oldest) tid of the previous page, 0 the newest
    page; an empty list: no more.  The app then fetches them with api/p/t/list/ids: the centre's grid shows
    each media of each post (a video by its cover), FeedListFromUCFg the posts.  user_info: profile() of uid,
    on every page.  A user sharing none of the session user's pedigrees: RC_NO_ACCESS.
    """
    me = _login_user(ctx)
    uid = _int_param(ctx, "uid", 0) or me["uid"]
    user = ctx.state.users.get(uid)
    if user is None:
        raise ApiError(RC_NO_ACCESS, "该用户不存在", "ERROR_USER_NOT_FOUND")
    if uid not in ctx.state.family(me["uid"]):
        raise ApiError(RC_NO_ACCESS, "您与该用户不在同一家谱中，无法查看", "ERROR_USER_NOT_RELATIVE")
    offset, limit = _int_param(ctx, "offset_id", 0), _int_param(ctx, "limit", USER_FEED_PAGE)
    tids = sorted((t for t, p in ctx.state.posts.items() if p["uid"] == uid and (offset <= 0 or t < offset)), reverse=True)
    return {"list": [{"tid": t} for t in tids[:min(limit, USER_FEED_PAGE) if limit > 0 else USER_FEED_PAGE]],
            "user_info": profile(ctx, user)}


def user_upload_avatar(ctx):
    """POST api/p/u/upload_avatar, multipart: the signed params as text parts (only the common ones) and the
    image as the file part "upload" -> UploadMyAvatarResult {userInfo: profile() with the new avatar's
    absolute URL, askList: the user's asks, its NO_AVATAR one (type 3) now answered and dropped}.

    The image is checked and kept as a member's is (_store_avatar, "uploads/avatar/u<uid>-<n>.<ext>") and
    becomes the user's avatar and that of its own members (uid = the user) in every pedigree.
    """
    user = _login_user(ctx)
    user["avatar"] = path = _store_avatar(ctx, "u%d" % user["uid"])
    for m in ctx.state.members.values():
        if m.get("uid") == user["uid"]:
            m["avatar"] = path
    _drop_asks(user, ASK_NO_AVATAR)
    return {"userInfo": profile(ctx, user), "askList": _ask_list(user)}


def friends(ctx):
    """GET api/p/u/friends (p, tb) -> FriendListResult {list: [UserItemShowEntity], tb}: the session user's 亲友.

    _friends, all on page 1 (the app sends p=1 only, without load-more; a later p: an empty list), each {uid:
    the member's user or 0, name, gender (as users': 1 male, 2 female), avatar, mainMid: the member id the row
    opens}.  The app builds the A–Z side bar from the names in list order, hence the order.  tb comes back.
    """
    user = _login_user(ctx)
    rows = _friends(ctx.state, user["uid"]) if _int_param(ctx, "p", 1) <= 1 else []
    return {"list": [{"uid": m.get("uid") or 0, "name": m["name"], "gender": m.get("gender", 0) + 1, "mainMid": m["id"],
                      "avatar": ctx.url(m.get("avatar") or ctx.state.users.get(m.get("uid"), {}).get("avatar", ""))}
                     for m in rows], "tb": ctx.params.get("tb", "")}


# ---------------------------------------------------------------- questions (asks)

# AskEntity.type codes (AskType)
ASK_MAKE_SURE_NAME, ASK_NO_MEMBER, ASK_NO_AVATAR, ASK_GO_MEMBER_DETAIL = 1, 2, 3, 4


def _invited_member(state, user):
    """The first member (by id) that is no user's and has the user's phone: an invitation to take."""
    phone = user.get("phone")
    return next((m for _, m in sorted(state.members.items()) if phone and not m.get("uid") and m.get("phone") == phone), None)


def _own_member(state, user):
    """The user's own member (m_mid), when it exists and is the user's."""
    m = state.members.get(user.get("m_mid") or 0)
    return m if m and m.get("uid") == user["uid"] else None


def _initial_asks(state, user):
    """The asks a user's state calls for: MAKE_SURE_NAME when invited (else NO_MEMBER) while it has no own
    member, NO_AVATAR while it has no avatar."""
    kinds = []
    if _own_member(state, user) is None:
        kinds.append(ASK_MAKE_SURE_NAME if _invited_member(state, user) else ASK_NO_MEMBER)
    if not user.get("avatar"):
        kinds.append(ASK_NO_AVATAR)
    return kinds


def _put_ask(state, user, kind):
    """Queues (or renews) the user's ask of type kind, built from its state; asks are kept in type order.
    Keys starting with '_' stay on the server (_mid: the member asked about)."""
    ask = {"id": "%d-%d" % (user["uid"], kind), "type": kind, "frequency": "", "desc": "", "q": "", "a": "",
           "can_cancel": False, "refuse_btn": ""}
    if kind == ASK_MAKE_SURE_NAME:
        m = _invited_member(state, user)
        if m is None:
            return
        ask.update(desc="家人已为您添加了成员资料，请补全您的姓名以确认身份", q=m["name"][:-1] + "*",
                   refuse_btn="这不是我", _mid=m["id"])
    elif kind == ASK_NO_MEMBER:
        ask.update(desc="请填写您的姓名和性别，创建您的家谱")
    elif kind == ASK_NO_AVATAR:
        ask.update(desc="上传一张头像，让家人更容易认出您", can_cancel=True)
    elif kind == ASK_GO_MEMBER_DETAIL:
        ask.update(desc="您已加入家谱", q="去看看您在家谱中的资料，补充您的亲人吧", can_cancel=True,
                   _mid=user.get("m_mid", 0))
    else:
        return
    user["asks"] = sorted([a for a in user.get("asks", []) if a["type"] != kind] + [ask], key=lambda a: a["type"])


def _drop_asks(user, *kinds):
    user["asks"] = [a for a in user.get("asks", []) if a["type"] not in kinds]


def _ask_list(user):
    """The user's asks as the app's AskEntity list."""
    return [{k: v for k, v in a.items() if not k.startswith("_")} for a in user.get("asks", [])]


def _find_ask(user, ask_id):
    return next((a for a in user.get("asks", []) if a["id"] == ask_id), None)


def _record_answer(ctx, ask, refused, **extra):
    """Keeps an answer in memory (State.answers) and logs it."""
    entry = dict(uid=ctx.user["uid"], id=ask["id"], type=ask["type"], is_refuse=int(refused),
                 dateline=int(time.time()), **extra)
    ctx.state.answers.append(entry)
    sys.stderr.write("answer: %s\n" % json.dumps(entry, ensure_ascii=False))


def answer_name(ctx):
    """POST api/p/u/user_member/answer/name (id, check_name, is_refuse "1"/"0") -> "" (the app reads nothing).

    Answers MAKE_SURE_NAME ask id (else RC_FAILED ERROR_ASK_NOT_FOUND).  is_refuse 1 ("这不是我"): the ask
    is dropped and NO_MEMBER queued (the app opens the add-member dialog).  check_name, the full name,
    not the member's: RC_FAILED ERROR_NAME_NO_MATCH (the app says "名称未匹配" and opens the add-member
    dialog), the ask stays.  Right: the user becomes that member (uid, m_mid, its pedigree joins
    pedigree_ids; an event), MAKE_SURE_NAME and NO_MEMBER are dropped.
    """
    user = _login_user(ctx)
    ask = _find_ask(user, ctx.params.get("id", ""))
    if ask is None or ask["type"] != ASK_MAKE_SURE_NAME:
        raise ApiError(RC_FAILED, "该问题已回答或不存在", "ERROR_ASK_NOT_FOUND")
    member = ctx.state.members.get(ask.get("_mid"))
    if ctx.params.get("is_refuse") == "1" or member is None or member.get("uid"):
        _drop_asks(user, ASK_MAKE_SURE_NAME)
        if _own_member(ctx.state, user) is None:
            _put_ask(ctx.state, user, ASK_NO_MEMBER)
        if member is None or member.get("uid"):
            raise ApiError(RC_FAILED, "该成员资料已失效，请添加您自己的成员资料", "ERROR_MEMBER_NOT_FOUND")
        _record_answer(ctx, ask, True)
        return ""
    check = ctx.params.get("check_name", "").strip()
    if check != member["name"]:
        _record_answer(ctx, ask, False, check_name=check, matched=False)
        raise ApiError(RC_FAILED, "名称不匹配，请确认后重试", "ERROR_NAME_NO_MATCH")
    member["uid"], user["m_mid"] = user["uid"], member["id"]
    if member["pedigree_id"] not in user.setdefault("pedigree_ids", []):
        user["pedigree_ids"].append(member["pedigree_id"])
    _drop_asks(user, ASK_MAKE_SURE_NAME, ASK_NO_MEMBER)
    _record_answer(ctx, ask, False, check_name=check, matched=True)
    _add_event(ctx, member["pedigree_id"], "%s 加入了家谱" % member["name"])
    return ""


def user_member_add(ctx):
    """POST api/p/u/user_member/add (true_name, gender "0" male / "1" female) -> UserMemberAddResult {m_mid,
    askList}.

    The user's own member: a new pedigree "<first character>氏家谱" created by the user, with one member
    (true_name, gender, uid = the user), which becomes m_mid (the app opens it from Go_Member_Detail); the
    user's name and gender (users' 1 / 2) follow.  MAKE_SURE_NAME and NO_MEMBER are dropped,
    Go_Member_Detail queued.  A user with an own member already: RC_ALREADY_MEMBER.
    """
    user = _login_user(ctx)
    state = ctx.state
    if _own_member(state, user) is not None:
        raise ApiError(RC_ALREADY_MEMBER, "您已添加过自己的成员资料", "ERROR_MEMBER_EXISTS")
    name = ctx.params.get("true_name", "").strip()
    if not name:
        raise ApiError(RC_FAILED, "您的名称不能为空", "ERROR_EMPTY_NAME")
    if len(name) > NAME_MAX:
        raise ApiError(RC_FAILED, "名称不能超过%d个字" % NAME_MAX, "ERROR_NAME_TOO_LONG")
    gender = _int_param(ctx, "gender", -1)
    if gender not in (0, 1):
        raise ApiError(RC_FAILED, "请先选择性别", "ERROR_GENDER")
    pid, mid = max(state.pedigrees, default=0) + 1, max(state.members, default=0) + 1
    title = name[0] + "氏家谱"
    state.pedigrees[pid] = {"id": pid, "title": title, "creater_uid": user["uid"],
                            "create_time": time.strftime("%Y-%m-%d %H:%M:%S")}
    state.members[mid] = {"id": mid, "pedigree_id": pid, "name": name, "gender": gender, "uid": user["uid"],
                          "spouse_ids": [], "avatar": user.get("avatar", "")}
    user.update(m_mid=mid, name=name, gender=gender + 1)
    user.setdefault("pedigree_ids", []).append(pid)
    _drop_asks(user, ASK_MAKE_SURE_NAME, ASK_NO_MEMBER)
    _put_ask(state, user, ASK_GO_MEMBER_DETAIL)
    _add_event(ctx, pid, "%s 创建了家谱 %s" % (name, title))
    return {"m_mid": mid, "askList": _ask_list(user)}


def answer_question(ctx):
    """POST api/p/a/answer (id, is_refuse "1"/"0") -> AnswerTheQuestionResult {askList}.

    Records the answer (a refusal when is_refuse is 1; the app sends it when the avatar question is
    cancelled) to the user's ask id and drops that ask.  An id the user has no ask of (answered already:
    the app may send the MAKE_SURE_NAME id it answered before) changes nothing; the list comes back.
    """
    user = _login_user(ctx)
    ask = _find_ask(user, ctx.params.get("id", ""))
    if ask is not None:
        _record_answer(ctx, ask, ctx.params.get("is_refuse") == "1")
        user["asks"].remove(ask)
    return {"askList": _ask_list(user)}


# ---------------------------------------------------------------- publish

OSS_BUCKET = "pedigree-media"  # the bucket the app uploads media to (first path segment of its objects)
STS_TTL = 3600                 # seconds a key from api/p/a/stsCredentials stays valid (the app caches it 1800)


def sts_credentials(ctx):
    """GET api/p/a/stsCredentials -> AliyunStsCredentials as a JSON *string* (the app declares data a
    String and parses it with fastjson): {accessKeyId, accessKeySecret, securityToken, bucketName, endpoint}.

    Each call issues a new key for OSS_BUCKET, valid STS_TTL seconds.  endpoint is this server's base URL
    without the trailing '/' ("http://127.0.0.1:PORT"): the OSS SDK needs the "http://" (without a scheme
    it takes https, which it refuses for an IP host) and, the host being an IP, it uses path style.
    """
    user = _login_user(ctx)
    key_id = "STS." + os.urandom(12).hex()
    secret = base64.b64encode(os.urandom(24)).decode("ascii")
    token = "CAIS" + base64.b64encode(os.urandom(96)).decode("ascii")
    ctx.state.sts[key_id] = {"secret": secret, "token": token, "uid": user["uid"], "expires": time.time() + STS_TTL}
    return json.dumps({"accessKeyId": key_id, "accessKeySecret": secret, "securityToken": token,
                       "bucketName": OSS_BUCKET, "endpoint": ctx.base_url.rstrip("/")}, separators=(",", ":"))


def do_publish(ctx):
    """POST api/p/t/do_publish: signed params in the query, the post as a JSON body (InsPublishEntity:
    content, medias [{type 1 photo / 2 video, mediaName: the object key uploaded to OSS_BUCKET, ...}];
    id, flag, itemType and the medias' device paths and sizes are not used) -> NewInsResult {item}.

    The new post (type 0) gets the highest tid, so it comes first in api/p/t/list/v2 for the user and its
    family; its medias' mediaUrl is "<bucket>/<key>", served by the object store below.
    """
    user = _login_user(ctx)
    body = ctx.body if isinstance(ctx.body, dict) else {}
    content, medias = _as_string(body.get("content") or ""), body.get("medias") or []
    if not isinstance(medias, list) or not all(isinstance(m, dict) for m in medias):
        raise ApiError(RC_BAD_REQUEST, "参数错误: medias", "ERROR_PARAM")
    if not content.strip() and not medias:
        raise ApiError(RC_FAILED, "发布内容不能为空", "ERROR_EMPTY_CONTENT")
    stored = []
    for m in medias:
        name = _as_string(m.get("mediaName") or "")
        if (OSS_BUCKET, name) not in ctx.state.objects:
            raise ApiError(RC_FAILED, "媒体文件未上传", "ERROR_MEDIA_NOT_UPLOADED")
        stored.append({"mediaType": 2 if str(m.get("type")) == "2" else 1, "mediaUrl": OSS_BUCKET + "/" + quote(name)})
    ctx.state.last_tid = tid = max(ctx.state.last_tid, max(ctx.state.posts, default=0)) + 1
    post = {"tid": tid, "uid": user["uid"], "type": 0, "dateline": int(time.time()), "content": content,
            "medias": stored, "digs": set()}
    ctx.state.posts[tid] = post
    return {"item": _post_json(ctx, post)}


# path (no leading or trailing '/') -> (HTTP method, function, where the signed params are)
ROUTES = {
    "api/p/launch": ("GET", launch, "query"),
    "api/p/u/login_code": ("POST", login_code, "body"),
    "api/p/u/dologin": ("POST", dologin, "body"),
    "api/p/u/doregister": ("POST", doregister, "body"),
    "api/p/t/list/v2": ("GET", feed_ids, "query"),
    "api/p/t/list/ids": ("GET", feed_posts, "query"),
    "api/p/t/list/user": ("GET", user_ins_list, "query"),
    "api/p/t/dig": ("POST", dig, "body"),
    "api/p/t/dig/delete": ("POST", dig_delete, "body"),
    "api/p/t/del": ("POST", delete_post, "body"),
    "api/p/t/comment": ("POST", comment, "body"),
    "api/p/t/report/add": ("POST", report_add, "body"),
    "api/p/t/comment/list": ("GET", comment_list, "query"),
    "api/p/t/comment/reply_list": ("GET", reply_list, "query"),
    "api/p/t/comment/delete": ("POST", comment_delete, "body"),
    "api/p/a/stsCredentials": ("GET", sts_credentials, "query"),
    "api/p/t/do_publish": ("POST", do_publish, "query"),  # its JSON body: ctx.body
    "api/p/list": ("GET", pedigree_list, "query"),
    "api/p/m/list": ("GET", member_list, "query"),
    "api/p/m/edit/phone": ("POST", member_edit_phone, "body"),
    "api/p/m/detail": ("GET", member_detail, "query"),
    "api/p/m/add": ("POST", member_add, "body"),
    "api/p/m/edit": ("POST", member_edit, "body"),
    "api/p/m/up_order": ("POST", member_up_order, "body"),
    "api/p/m/upload_avatar": ("POST", member_upload_avatar, "body"),  # multipart: text parts signed
    "api/p/feed": ("GET", pedigree_feed, "query"),
    "api/p/u/upload_avatar": ("POST", user_upload_avatar, "body"),  # multipart: text parts signed
    "api/p/u/friends": ("GET", friends, "query"),
    "api/p/u/user_member/answer/name": ("POST", answer_name, "body"),
    "api/p/u/user_member/add": ("POST", user_member_add, "body"),
    "api/p/a/answer": ("POST", answer_question, "body"),
    TREE_PAGE: ("GET", member_tree, "query"),  # an HTML page (HTML_PAGES)
}


def _png(width, height, rgb):
    def chunk(kind, payload):
        return struct.pack(">I", len(payload)) + kind + payload + struct.pack(">I", zlib.crc32(kind + payload))
    rows = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows))
            + chunk(b"IEND", b""))


# The feed's video: an MP4 file-type box only (a stand-in file; nothing to play).
_MP4 = struct.pack(">I", 24) + b"ftypisom" + struct.pack(">I", 512) + b"isommp41"

def _apk(version):
    """A stand-in APK (a zip with one text entry; not installable) for apk_link."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w") as z:
        z.writestr(zipfile.ZipInfo("README.txt", (2025, 1, 1, 0, 0, 0)), "pedigree stand-in apk, versionCode %d\n" % version)
    return buf.getvalue()


APK_TYPE = "application/vnd.android.package-archive"

# Unsigned static files: path -> (content type, bytes)
STATIC = {
    "static/empty_avatar.png": ("image/png", _png(64, 64, (0xDD, 0xDD, 0xDD))),
    "static/feed/photo_1.png": ("image/png", _png(320, 240, (0xE0, 0x9F, 0x6B))),
    "static/feed/photo_2.png": ("image/png", _png(320, 240, (0x7B, 0xB6, 0x8A))),
    "static/feed/photo_3.png": ("image/png", _png(240, 320, (0x6B, 0x8F, 0xD0))),
    "static/feed/video_1_cover.png": ("image/png", _png(320, 180, (0x55, 0x55, 0x66))),
    "static/feed/video_1.mp4": ("video/mp4", _MP4),
    "static/app/pedigree-1.apk": (APK_TYPE, _apk(1)),
    "static/app/pedigree-2.apk": (APK_TYPE, _apk(2)),
    # The settings page's web pages (WebActivity): about us (base URL + about_us) and the privacy policy.
    "about_us": ("text/html; charset=utf-8", "<html><head><meta charset='utf-8'><title>关于我们</title></head><body>"
                 "<h3>关于我们</h3><p>家谱：整理家族成员与关系，分享家人的照片和视频。</p>"
                 "<p><a href='info/privacy'>隐私政策</a></p></body></html>".encode("utf-8")),
    "info/privacy": ("text/html; charset=utf-8", "<html><head><meta charset='utf-8'><title>隐私政策</title></head><body>"
                     "<h3>隐私政策</h3><p>本应用只保存您填写的家谱、成员和动态，用于向您的家人展示。</p></body></html>".encode("utf-8")),
}


# ---------------------------------------------------------------- object storage (OSS stand-in)

# Query parameters that are part of the signed resource (the SDK's SignParameters.SIGNED_PARAMTERS).
OSS_SUBRESOURCES = frozenset((
    "bucketInfo acl uploads location cors logging website referer lifecycle delete append uploadId "
    "partNumber security-token position response-cache-control response-content-disposition "
    "response-content-encoding response-content-language response-content-type response-expires "
    "x-oss-process sequential symlink restore tagging objectMeta").split())
OSS_MAX_SKEW = 15 * 60  # seconds between the request's Date and ours before RequestTimeTooSkewed


class OssError(Exception):
    """An OSS error reply: HTTP status and the <Error> document's Code and Message."""

    def __init__(self, status, code, message, **extra):
        super().__init__(message)
        self.status, self.code, self.message, self.extra = status, code, message, extra


_CRC64_TABLE = []
for _n in range(256):
    for _ in range(8):
        _n = (_n >> 1) ^ 0xC96C5795D7870F42 if _n & 1 else _n >> 1
    _CRC64_TABLE.append(_n)


def crc64_ecma(data):
    """CRC-64/ECMA-182 as OSS sends it in x-oss-hash-crc64ecma (the SDK's CRC64: reflected, ~0 in and out)."""
    crc = 0xFFFFFFFFFFFFFFFF
    for b in data:
        crc = _CRC64_TABLE[(crc ^ b) & 0xFF] ^ (crc >> 8)
    return crc ^ 0xFFFFFFFFFFFFFFFF


def oss_string_to_sign(method, headers, bucket, key, query):
    """The V1 string to sign, as the SDK's SignUtils.buildCanonicalString builds it: the verb, then
    content-md5, content-type, date and the x-oss-* headers (lower-case names, sorted; the x-oss-* ones as
    "name:value"), one a line, then the resource "/bucket/key" with the signed sub-resources."""
    signed = {"content-md5": "", "content-type": ""}
    for name, value in headers.items():
        low = name.lower()
        if low in ("content-type", "content-md5", "date") or low.startswith("x-oss-"):
            signed[low] = value.strip()
    lines = [method] + [k + ":" + v if k.startswith("x-oss-") else v for k, v in sorted(signed.items())]
    sub = [k + "=" + query[k] if query[k].strip() else k for k in sorted(query) if k in OSS_SUBRESOURCES]
    return "\n".join(lines) + "\n/%s/%s" % (bucket, key) + ("?" + "&".join(sub) if sub else "")


def oss_check_auth(state, method, headers, bucket, key, query):
    """Checks the Authorization of an OSS request (required for PUT) against the issued keys."""
    auth = headers.get("Authorization")
    if auth is None:
        if method == "PUT":
            raise OssError(403, "AccessDenied", "You have no right to access this object because of bucket acl.")
        return
    m = re.fullmatch(r"OSS ([^:\s]+):(\S+)", auth.strip())
    if m is None:
        raise OssError(400, "InvalidArgument", "Authorization header is invalid.")
    key_id, signature = m.groups()
    cred = state.sts.get(key_id)
    if cred is None:
        raise OssError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.",
                       OSSAccessKeyId=key_id)
    if not hmac.compare_digest(headers.get("x-oss-security-token", ""), cred["token"]):
        raise OssError(403, "InvalidAccessKeyId", "The security token you provided is invalid.", OSSAccessKeyId=key_id)
    if time.time() > cred["expires"]:
        raise OssError(403, "SecurityTokenExpired", "The security token you provided has expired.")
    try:
        skew = abs(email.utils.parsedate_to_datetime(headers.get("Date", "")).timestamp() - time.time())
    except (TypeError, ValueError):
        raise OssError(403, "AccessDenied", "Date header is missing or invalid.")
    if skew > OSS_MAX_SKEW:
        raise OssError(403, "RequestTimeTooSkewed", "The difference between the request time and the current time is too large.")
    to_sign = oss_string_to_sign(method, headers, bucket, key, query)
    expected = base64.b64encode(hmac.new(cred["secret"].encode("utf-8"), to_sign.encode("utf-8"), hashlib.sha1).digest()).decode("ascii")
    if not hmac.compare_digest(expected, signature):
        raise OssError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.",
                       StringToSign=to_sign, OSSAccessKeyId=key_id)


def oss_request(state, method, bucket, key, query, headers, body):
    """One request to the object store -> (status, headers, body).

    PUT stores the body (PutObject), HEAD answers the object's metadata (HeadObject), GET its bytes.
    """
    if method not in ("PUT", "HEAD", "GET"):
        raise OssError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.")
    if not key:
        raise OssError(400, "InvalidObjectName", "The specified object is not valid.")
    with state.lock:
        oss_check_auth(state, method, headers, bucket, key, query)
        obj = state.objects.get((bucket, key))
    if method == "PUT":
        md5 = hashlib.md5(body).digest()
        sent_md5 = headers.get("Content-MD5")
        if sent_md5 is not None and sent_md5.strip() != base64.b64encode(md5).decode("ascii"):
            raise OssError(400, "InvalidDigest", "The Content-MD5 you specified was invalid.")
        ctype = headers.get("Content-Type") or mimetypes.guess_type(key)[0] or "application/octet-stream"
        obj = {"data": body, "content_type": ctype, "etag": md5.hex().upper(), "crc64": crc64_ecma(body),
               "mtime": time.time()}
        with state.lock:
            state.objects[(bucket, key)] = obj
        return 200, {"ETag": '"%s"' % obj["etag"], "Content-MD5": base64.b64encode(md5).decode("ascii"),
                     "x-oss-hash-crc64ecma": str(obj["crc64"])}, b""
    if obj is None:
        raise OssError(404, "NoSuchKey", "The specified key does not exist.", Key=key)
    ctype = mimetypes.guess_type(key)[0] or obj["content_type"]
    return 200, {"Content-Type": ctype, "ETag": '"%s"' % obj["etag"], "x-oss-hash-crc64ecma": str(obj["crc64"]),
                 "Last-Modified": email.utils.formatdate(obj["mtime"], usegmt=True), "x-oss-object-type": "Normal",
                 "x-oss-storage-class": "Standard"}, obj["data"]


def oss_error_xml(e, request_id):
    """The <Error> document of an OSS error reply."""
    def esc(v):
        return str(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    fields = [("Code", e.code), ("Message", e.message), ("RequestId", request_id), ("HostId", "127.0.0.1")]
    fields += sorted(e.extra.items())
    return ('<?xml version="1.0" encoding="UTF-8"?>\n<Error>\n%s</Error>\n'
            % "".join("  <%s>%s</%s>\n" % (k, esc(v), k) for k, v in fields)).encode("utf-8")


# ---------------------------------------------------------------- request parsing

def _header_param(value, header, name):
    m = Message()
    m[header] = value
    p = m.get_param(name, header=header)
    if isinstance(p, tuple):
        from email.utils import collapse_rfc2231_value
        p = collapse_rfc2231_value(p)
    return p


def parse_multipart(raw, content_type):
    boundary = _header_param(content_type, "content-type", "boundary")
    if not boundary:
        raise ApiError(RC_BAD_REQUEST, "请求格式错误", "ERROR_BODY")
    fields, files = {}, {}
    parts = (b"\r\n" + raw).split(b"\r\n--" + boundary.encode("latin-1"))
    for part in parts[1:]:
        if part.startswith(b"--"):
            break
        head, _, data = part.partition(b"\r\n\r\n")
        headers = {}
        for line in head.decode("utf-8", "replace").split("\r\n"):
            if ":" in line:
                k, v = line.split(":", 1)
                headers[k.strip().lower()] = v.strip()
        disp = headers.get("content-disposition", "")
        name = _header_param(disp, "content-disposition", "name")
        filename = _header_param(disp, "content-disposition", "filename")
        if name is None:
            continue
        if filename is None:
            fields[name] = data.decode("utf-8", "replace")
        else:
            files[name] = {"filename": filename, "content_type": headers.get("content-type", ""), "data": data}
    return fields, files


def _as_string(v):
    return v if isinstance(v, str) else json.dumps(v, ensure_ascii=False, separators=(",", ":"))


def parse_body(raw, content_type):
    """-> (fields as str->str, files, parsed JSON or None)"""
    ctype = content_type.split(";")[0].strip().lower()
    if not raw:
        return {}, {}, None
    if ctype == "multipart/form-data":
        fields, files = parse_multipart(raw, content_type)
        return fields, files, None
    if ctype == "application/x-www-form-urlencoded":
        return dict(parse_qsl(raw.decode("utf-8", "replace"), keep_blank_values=True)), {}, None
    try:
        obj = json.loads(raw.decode("utf-8"))
    except ValueError:
        raise ApiError(RC_BAD_REQUEST, "请求格式错误", "ERROR_BODY")
    fields = {k: _as_string(v) for k, v in obj.items()} if isinstance(obj, dict) else {}
    return fields, {}, obj


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    server_version = "PedigreeStub/1"
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        self._serve("GET")

    def do_POST(self):
        self._serve("POST")

    def do_PUT(self):
        self._serve("PUT")

    def do_HEAD(self):
        self._serve("HEAD")

    def log_message(self, fmt, *args):  # the one-line log below replaces it
        pass

    def _read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            out = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length > 0 else b""

    def _serve(self, method):
        started = time.monotonic()
        split = urlsplit(self.path)
        path = "/".join(p for p in split.path.split("/") if p)
        status, rc, u = 200, "-", "-"
        try:
            raw = self._read_body()
            if path.split("/")[0] == OSS_BUCKET:
                status, rc, u = self._serve_oss(method, split, raw)
                return
            static = STATIC.get(path) or self.server.state.uploads.get(path)
            if static and method in ("GET", "HEAD"):
                ctype, payload = static
                self._send(200, payload, ctype)
                return
            query = dict(parse_qsl(split.query, keep_blank_values=True))
            u = query.get("u", "-")
            try:
                fields, files, body = parse_body(raw, self.headers.get("Content-Type", ""))
                route = ROUTES.get(path)
                params = query if route is None or route[2] == "query" else fields
                u = params.get("u", "-")
                state = self.server.state
                if "u" in params and state.user_by_usign(params["u"]) is None:
                    # An ended or unknown session, whatever the path: the app logs out.
                    raise ApiError(RC_NOT_LOGGED_IN, "请先登录", "ERROR_NOT_LOGIN")
                if route is None:
                    raise ApiError(RC_BAD_REQUEST, "接口不存在: /" + path, "ERROR_NOT_FOUND", 404)
                want, func, source = route
                if method != want:
                    raise ApiError(RC_BAD_REQUEST, "请求方法错误", "ERROR_METHOD", 405)
                host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1]
                with state.lock:
                    user = check_sign(state, params)
                    ctx = Ctx(state, params, user, body if source == "query" else None, files,
                              "http://%s/" % host)
                    reply = envelope(func(ctx))
            except ApiError as e:
                status = e.status
                reply = envelope(None, e.code, e.message, e.error_code)
            except Exception:
                traceback.print_exc()
                status = 500
                reply = envelope(None, RC_SERVER_ERROR, "服务器内部错误", "ERROR_SERVER")
            rc = reply["resultCode"]
            if path in HTML_PAGES:
                page = reply["data"] if rc == RC_OK else html_error_page(reply["message"])
                self._send(status, page.encode("utf-8"), "text/html; charset=utf-8")
                return
            self._send(status, json.dumps(reply, ensure_ascii=False).encode("utf-8"),
                       "application/json; charset=utf-8")
        finally:
            ms = (time.monotonic() - started) * 1000
            sys.stderr.write("%s %s %s /%s -> %d rc=%s u=%s %.1fms\n" % (
                time.strftime("%H:%M:%S"), self.client_address[0], method, path, status, rc, u, ms))
            sys.stderr.flush()

    def _serve_oss(self, method, split, raw):
        """An object-store request (path /<OSS_BUCKET>/<key>) -> (status, error code or '-', accessKeyId or '-')."""
        bucket, _, key = split.path.lstrip("/").partition("/")
        query = dict(parse_qsl(split.query, keep_blank_values=True))
        request_id = os.urandom(12).hex().upper()
        u = (self.headers.get("Authorization") or "").partition(" ")[2].partition(":")[0] or "-"
        try:
            status, headers, payload = oss_request(self.server.state, method, bucket, unquote(key), query,
                                                   self.headers, raw)
            code = "-"
            if method == "PUT":
                sys.stderr.write("oss: stored /%s/%s (%d bytes, %s)\n" % (bucket, unquote(key), len(raw),
                                                                        self.headers.get("Content-Type", "")))
        except Exception as e:
            if not isinstance(e, OssError):
                traceback.print_exc()
                e = OssError(500, "InternalError", "We encountered an internal error. Please try again.")
            status, code, payload = e.status, e.code, oss_error_xml(e, request_id)
            headers = {"Content-Type": "application/xml"}
        self.send_response(status)
        headers.setdefault("Content-Type", "application/octet-stream")
        headers.update({"Content-Length": str(len(payload)), "x-oss-request-id": request_id})
        for name, value in headers.items():
            self.send_header(name, value)
        self.end_headers()
        if method != "HEAD":
            self.wfile.write(payload)
        return status, code, u

    def _send(self, status, payload, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(payload)


def main(argv=None):
    ap = argparse.ArgumentParser(description="Stand-in API server for the pedigree app.")
    ap.add_argument("--port", type=int, default=8080, help="port on 127.0.0.1 (0 = any free port)")
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"), help="data file to load")
    args = ap.parse_args(argv)
    with open(args.data, encoding="utf-8") as f:
        state = State(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    server.state = state
    print("listening on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
