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
"""

import argparse
import hashlib
import hmac
import json
import os
import struct
import sys
import threading
import time
import traceback
import zlib
from email.message import Message
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))

RC_OK = 0
RC_NOT_LOGGED_IN = 1
RC_FAILED = 2
RC_BAD_REQUEST = 3
RC_SERVER_ERROR = 4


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


def profile(user):
    """The user as the app's UserInfoDBEntity (launch/login 'myInfo')."""
    return {
        "uid": user["uid"],
        "name": user.get("name", ""),
        "gender": user.get("gender", 0),
        "avatar": user.get("avatar", ""),
        "numTwitter": user.get("numTwitter", 0),
        "numMedia": user.get("numMedia", 0),
        "numRelative": user.get("numRelative", 0),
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
    """GET api/p/launch -> LaunchResponseData."""
    cfg = ctx.state.launch
    user = ctx.user
    return {
        "m_mid": user.get("m_mid", 0) if user else 0,
        "apk_link": cfg.get("apk_link", ""),
        "apk_vcode": cfg.get("apk_vcode", 0),
        "update_title": cfg.get("update_title", ""),
        "update_desc": cfg.get("update_desc", ""),
        "is_force": cfg.get("is_force", 0),
        "force_vcode": cfg.get("force_vcode", 0),
        "myInfo": profile(user) if user else None,
        "privacy_version": cfg.get("privacy_version", ""),
        "privacy_summary": cfg.get("privacy_summary", ""),
        "emptyAvatar": ctx.url(cfg.get("empty_avatar", "")),
        "askList": list(user.get("asks", [])) if user else [],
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
    """POST api/p/u/doregister: a new user from phone, verify_code, true_name and gender."""
    phone = ctx.params.get("phone", "")
    if ctx.state.user_by_phone(phone) is not None:
        raise ApiError(RC_FAILED, "该手机号已注册", "ERROR_REGISTERED")
    _check_code(ctx)
    uid = max(ctx.state.users, default=1000) + 1
    user = {"uid": uid, "name": ctx.params.get("true_name", ""), "phone": phone,
            "gender": int(ctx.params.get("gender") or 0), "avatar": "", "asks": []}
    ctx.state.users[uid] = user
    return _session_reply(ctx, user)


# path (no leading or trailing '/') -> (HTTP method, function, where the signed params are)
ROUTES = {
    "api/p/launch": ("GET", launch, "query"),
    "api/p/u/login_code": ("POST", login_code, "body"),
    "api/p/u/dologin": ("POST", dologin, "body"),
    "api/p/u/doregister": ("POST", doregister, "body"),
}


def _png(width, height, rgb):
    def chunk(kind, payload):
        return struct.pack(">I", len(payload)) + kind + payload + struct.pack(">I", zlib.crc32(kind + payload))
    rows = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows))
            + chunk(b"IEND", b""))


# Unsigned static files: path -> (content type, bytes)
STATIC = {
    "static/empty_avatar.png": ("image/png", _png(64, 64, (0xDD, 0xDD, 0xDD))),
}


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
            if path in STATIC and method == "GET":
                ctype, payload = STATIC[path]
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
            self._send(status, json.dumps(reply, ensure_ascii=False).encode("utf-8"),
                       "application/json; charset=utf-8")
        finally:
            ms = (time.monotonic() - started) * 1000
            sys.stderr.write("%s %s %s /%s -> %d rc=%s u=%s %.1fms\n" % (
                time.strftime("%H:%M:%S"), self.client_address[0], method, path, status, rc, u, ms))
            sys.stderr.flush()

    def _send(self, status, payload, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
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
