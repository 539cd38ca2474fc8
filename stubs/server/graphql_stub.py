#!/usr/bin/env python3
"""A local stand-in for the backend (GraphQL, uploads, GELF, and a /control/ API for tests), used for runs and tests with ejabberd."""
import base64, datetime, hashlib, hmac, json, mimetypes, os, re, socket, ssl, sys, threading, time, uuid
import urllib.error, urllib.parse, urllib.request
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from xml.sax.saxutils import escape, quoteattr

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get('GRAPHQL_STUB_PORT', 8085))
DOMAIN, MUC = 'chat-service.example', 'muc.chat-service.example'
OPERATOR = 'operator@' + DOMAIN
API = 'http://127.0.0.1:5280/api/'
NODES = 'urn:xmpp:mucsub:nodes:messages,urn:xmpp:mucsub:nodes:subscribers'
JID, VUID = 'https://quavitro.com/jid', 'https://quavitro.com/vuid'
with open(os.path.join(HERE, 'run', 'jwt.jwk')) as f:
    KEY = base64.urlsafe_b64decode(json.load(f)['k'] + '==')
LOCK = threading.RLock()
S, BLOBS, TOKENS = {}, {}, {}  # state shown by /control/state; upload bytes; token -> (vuid, exp)
ONLINE = [False]  # the operator's XMPP session


class Err(Exception):
    pass


def T(name, **kw):
    return dict(__typename=name, **kw)


def now():
    return datetime.datetime.now(datetime.timezone.utc).strftime('%Y-%m-%dT%H:%M:%S.%f')[:-3] + 'Z'


def b64(b):
    return base64.urlsafe_b64encode(b).rstrip(b'=').decode()


def sign(claims):
    head = b64(b'{"alg":"HS256","typ":"JWT"}') + '.' + b64(json.dumps(claims).encode())
    return head + '.' + b64(hmac.new(KEY, head.encode(), hashlib.sha256).digest())


def api(cmd, **args):
    req = urllib.request.Request(API + cmd, json.dumps(args).encode(), {'Content-Type': 'application/json'})
    try:
        with urllib.request.urlopen(req, timeout=10) as r:
            return json.loads(r.read() or b'null')
    except urllib.error.HTTPError as e:
        raise Err('ejabberd %s: %s %s' % (cmd, e.code, e.read().decode(errors='replace')))


def reset():
    with LOCK:
        for c in S.get('conversations', {}).values():
            try:
                api('destroy_room', name=c['room'].split('@')[0], service=MUC)
            except Exception:
                pass
        S.clear(), BLOBS.clear(), TOKENS.clear()
        S.update(projects={}, visitors={}, users={}, conversations={}, transactions=[], events=[],
                 uploads={}, gelf=[], requests=[], fails={})


def message(author, text, attachments, mid=None, at=None):
    return T('ParticipantConversationMessage', messageId=mid or str(uuid.uuid4()), text=text,
             createdAt=at or now(), author=T(author), sentAs=None, attachments=attachments)


def visitor(vuid, pid=1):
    v = S['visitors'].get(vuid)
    if not v:
        local = vuid if re.fullmatch(r'[a-z0-9-]{1,64}', vuid) else 'v' + hashlib.sha1(vuid.encode()).hexdigest()[:24]
        v = S['visitors'][vuid] = dict(vuid=vuid, jid=local + '@' + DOMAIN, projectId=pid, profileId=len(S['visitors']) + 1,
                                       token=None, consent=False, pushTokens={}, customData={}, conversation=None)
    return v


def known(vuid):
    if vuid not in S['visitors']:
        raise Err('unknown vuid')
    return S['visitors'][vuid]


def ongoing(vuid):
    c = known(vuid)['conversation']
    if not c:
        raise Err('no ongoing conversation')
    return S['conversations'][c]


def open_conversation(v, messages):
    cid = str(uuid.uuid4())
    room = cid + '@' + MUC
    api('create_room_with_opts', name=cid, service=MUC, host=DOMAIN, options=[])
    for user, nick in ((OPERATOR, 'operator'), (v['jid'], v['vuid'])):
        api('subscribe_room', user=user, nick=nick, room=room, nodes=NODES)
    S['conversations'][cid] = dict(id=cid, room=room, vuid=v['vuid'], open=True, messages=messages)
    v['conversation'] = cid
    return S['conversations'][cid]


def send_groupchat(room, payload, mid=None):
    mid = mid or str(uuid.uuid4())
    api('send_stanza', stanza='<message type="groupchat" id=%s>%s</message>' % (quoteattr(mid), payload), to=room, **{'from': OPERATOR})
    return mid


# GraphQL operations: fn(visitor or None, variables) -> value of the document's first field

def authenticate(_, var, by_user=False):
    try:
        pid = int(var.get('projectId'))
    except (TypeError, ValueError):
        raise Err('invalid projectId')
    if pid < 1 or S['projects'].get(pid, {}).get('known') is False:
        raise Err('unknown project')
    if by_user:
        if not var.get('userId'):
            raise Err('empty userId')
        vuid = S['users'].setdefault('%d/%s' % (pid, var['userId']), str(uuid.uuid4()))
    else:
        vuid = var.get('vuid') or str(uuid.uuid4())
    v = visitor(vuid, pid)
    v['projectId'] = pid
    t = int(time.time())
    v['token'] = sign({JID: v['jid'], VUID: vuid, 'iat': t, 'exp': t + 3600, 'visitorProfileId': v['profileId'], 'websiteId': pid % 2 ** 31})
    TOKENS[v['token']] = (vuid, t + 3600)
    name = 'FromCustomerUserId' if by_user else 'Anonymously'
    return T('VisitorAuthenticate%sPayload' % name, visitorSessionToken=T('VisitorSessionToken', accessToken=v['token']))


def trigger(v, var):
    rule = S['projects'].get(v['projectId'], {}).get('ruleId')
    hit = rule is not None and str(var.get('targetingRuleId')).lower() == rule.lower()
    return T('TargetingRuleTriggerPayload', targetingRule=T('TargetingRule', id=rule) if hit else None)


def create(v, var):
    return T('ConversationCreatePayload', conversation=T('Conversation', id=open_conversation(v, [])['id']))


def ongoing_op(v, var):
    c = v['conversation']
    return T('ConversationsVisitorMessages', ongoingConversation=T('Conversation', id=c) if c else None)


def history(v, var, proactive=False):
    # All of the visitor's messages, oldest first; page 1 holds the newest, "after" pages back in time.
    msgs = [m for c in S['conversations'].values() if c['vuid'] == v['vuid'] for m in c['messages']]
    end = len(msgs)
    if var.get('after'):
        try:
            end = min(end, int(str(var['after']).rsplit('-', 1)[1]))
        except (IndexError, ValueError):
            pass
    start = max(0, end - int(var.get('pageCount') or 40))
    edges = [T('ConversationMessageEdge', cursor='cursor-%d' % i, node=msgs[i]) for i in range(start, end)]
    page = T('PageInfo', hasNextPage=start > 0, endCursor='cursor-%d' % start if edges else None)
    out = T('ConversationsVisitorMessages', messages=T('ConversationMessageConnection', edges=edges, pageInfo=page))
    if proactive:  # the project's proactive bot scenario, if its rule has one
        bot = [message('Bot', t, []) for t in S['projects'].get(v['projectId'], {}).get('proactive', [])]
        out['proactiveBotMessages'] = T('ConversationMessageConnection', pageInfo=T('PageInfo', hasNextPage=False, endCursor=None),
                                        edges=[T('ConversationMessageEdge', cursor='p%d' % i, node=m) for i, m in enumerate(bot)]) if bot else None
    return out


def consent(v, var, setting=False):
    if setting:
        v['consent'] = bool(var.get('consent'))
    return T('SDKVisitorConsent', consent=v['consent'])


def upload_urls(v, var):
    url = 'http://127.0.0.1:%d/upload/%s/file' % (PORT, uuid.uuid4())
    return T('SDKUploadUrls', writeUrl=url, readUrl=url)


def push(enabled):
    def op(v, var):
        v['pushTokens'][var.get('pushToken')] = dict(enabled=enabled, platform=var.get('platform'))
        return T('MobilePushToken', appId='com.quavitro.local')
    return op


def transaction(v, var):
    inp = var.get('input') or {}
    S['transactions'].append(dict(vuid=v['vuid'], **inp))
    return T('SDKRegisterTransactionConcluded', externalTransactionId=str(inp.get('externalId', '')))


def track(v, var):
    inp = var.get('input') or {}
    S['events'].append(dict(vuid=v['vuid'], input=inp))
    eid = next((x.get('eventId') for x in inp.values() if isinstance(x, dict) and x.get('eventId')), None)
    return T('SDKTrackedEvent', eventId=eid or str(uuid.uuid4()))


def custom_data(v, var):
    out = []
    for d in var.get('datas') or []:
        k = next((k for k in ('intValue', 'stringValue', 'floatValue', 'booleanValue') if d.get(k) is not None), None)
        val = d.get(k) if k else d.get('value')
        k = k or {bool: 'booleanValue', int: 'intValue', float: 'floatValue'}.get(type(val), 'stringValue')
        v['customData'][d.get('key')] = val
        out.append(T('VisitorCustomData' + k[:-5].capitalize(), key=d.get('key'), **{k: val}))
    return out


def conversation(v, var):
    c = S['conversations'].get(var.get('id'))
    edges = [T('ConversationMessageEdge', cursor='cursor-%d' % i, node=m) for i, m in enumerate(c['messages'])] if c else []
    return T('Conversation', messages=T('ConversationMessageConnection', edges=edges)) if c else None


OPS = {
    'authenticateVisitorAnonymously': authenticate,
    'authenticateVisitorFromCustomerUserId': lambda v, var: authenticate(v, var, True),
    'triggerTargetingRule': trigger,
    'createConversation': create,
    'ongoingConversation': ongoing_op,
    'visitorMessages': history,
    'visitorMessagesFromTargetingRule': lambda v, var: history(v, var, True),
    'getGDPRConsent': consent,
    'sendGDRPConsent': lambda v, var: consent(v, var, True),
    'getUploadUrls': upload_urls,
    'enablePushToken': push(True),
    'registerPushToken': push(True),
    'disablePushToken': push(False),
    'registerConcludedTransaction': transaction,
    'trackEvent': track,
    'setVisitorCustomData': custom_data,
    'getConversation': conversation,
}


def graphql(body, auth):
    op, var, query = body.get('operationName'), body.get('variables') or {}, body.get('query') or ''
    S['requests'].append(dict(operationName=op, variables=var))
    if S['fails'].get(op):
        S['fails'][op] -= 1
        return {'data': None, 'errors': [{'message': 'injected failure'}]}
    if op not in OPS:
        return {'data': None, 'errors': [{'message': 'unknown operation %s' % op}]}
    v = None
    if not op.startswith('authenticate'):
        vuid, exp = TOKENS.get((auth or '')[7:].strip(), (None, 0))
        if not auth or not auth.startswith('Bearer ') or exp < time.time():
            return {'data': None, 'errors': [{'message': 'expired', 'extensions': {'code': 1000}}]}
        v = S['visitors'][vuid]
    m = re.search(r'\{\s*(\w+)', query)
    try:
        return {'data': {m.group(1) if m else op: OPS[op](v, var)}}
    except Err as e:
        return {'data': None, 'errors': [{'message': str(e)}]}


# Control API for tests and runs: fn(json body) -> json answer

def c_rule(b):
    S['projects'][int(b['projectId'])] = dict(ruleId=b.get('ruleId'), known=b.get('known', True), proactive=b.get('proactive', []))
    return {}


def c_operator(b):
    c = ongoing(b['vuid'])
    payload = (b.get('xml') or '') + ('<body>%s</body>' % escape(b['body']) if b.get('body') is not None else '')
    mid = send_groupchat(c['room'], payload, b.get('id'))
    h = b.get('history')
    c['messages'].append(message('Expert', b.get('body'), h if isinstance(h, list) else [h] if h else [], mid))
    return dict(id=mid, room=c['room'])


def c_close(b):
    c, v = ongoing(b['vuid']), known(b['vuid'])
    send_groupchat(c['room'], '<event xmlns="http://quavitro.com/protocol/events#conversation_closed"/>')
    api('unsubscribe_room', user=v['jid'], room=c['room'])
    c['open'], v['conversation'] = False, None
    return dict(room=c['room'])


def c_no_operator(b):
    api('send_message', type='chat', to=known(b['vuid'])['jid'], subject='', body='!routing_operator_not_found', **{'from': OPERATOR})
    return {}


def c_fail(b):
    S['fails'][b['operation']] = int(b.get('count', 1))
    return {}


def c_expire(b):
    for t in [t for t, (vuid, _) in TOKENS.items() if vuid == b['vuid']]:
        del TOKENS[t]
    return {}


def c_conversation(b):
    v = visitor(b['vuid'], int(b.get('projectId', 1)))
    if b.get('userId'):  # the customer user id that authenticates as this visitor
        S['users']['%d/%s' % (v['projectId'], b['userId'])] = b['vuid']
    msgs = [message(m.get('author', 'Visitor'), m.get('text'), m.get('attachments', []), m.get('messageId'), m.get('createdAt'))
            for m in b.get('messages', [])]
    c = open_conversation(v, msgs)
    return dict(id=c['id'], room=c['room'], jid=v['jid'])


CONTROL = {'rule': c_rule, 'operator': c_operator, 'close': c_close, 'no-operator': c_no_operator, 'fail': c_fail,
           'expire': c_expire, 'conversation': c_conversation, 'reset': lambda b: reset() or {}}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def reply(self, code, body=None, ctype='application/json'):
        if not isinstance(body, bytes):
            body = json.dumps(body, default=str).encode()
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read(self):
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def do_POST(self):
        path, data = urllib.parse.urlsplit(self.path).path, self.read()
        with LOCK:
            if path == '/graphql':
                return self.reply(200, graphql(json.loads(data or b'{}'), self.headers.get('Authorization')))
            if path == '/gelf':
                try:
                    S['gelf'].append(json.loads(data))
                except ValueError:
                    S['gelf'].append(data.decode(errors='replace'))
                return self.reply(202, {})
            name = path[len('/control/'):]
            if not path.startswith('/control/') or name not in CONTROL:
                return self.reply(404, {'error': 'not found'})
            try:
                return self.reply(200, CONTROL[name](json.loads(data or b'{}')))
            except (Err, KeyError, ValueError, TypeError) as e:
                return self.reply(400, {'error': '%s: %s' % (type(e).__name__, e)})

    def do_PUT(self):
        path, data = urllib.parse.urlsplit(self.path).path, self.read()
        if not path.startswith('/upload/'):
            return self.reply(404, {'error': 'not found'})
        ctype = self.headers.get('Content-Type') or 'application/octet-stream'
        with LOCK:
            BLOBS[path[8:]] = (ctype, data)
            S['uploads'][path[8:]] = dict(size=len(data), sha256=hashlib.sha256(data).hexdigest(), contentType=ctype)
        self.reply(200, {})

    def do_GET(self):
        path = urllib.parse.urlsplit(self.path).path
        if path == '/control/state':
            with LOCK:
                return self.reply(200, json.dumps(dict(S, operatorOnline=ONLINE[0]), default=str).encode())
        if path.startswith('/upload/') and path[8:] in BLOBS:
            ctype, data = BLOBS[path[8:]]
            return self.reply(200, data, ctype)
        page = os.path.join(HERE, 'pages', os.path.basename(path[6:])) if path.startswith('/page/') else ''
        if os.path.isfile(page):
            with open(page, 'rb') as f:
                return self.reply(200, f.read(), mimetypes.guess_type(page)[0] or 'text/html')
        self.reply(404, {'error': 'not found'})


# The operator's XMPP session: records what visitors post in their rooms (MUC/Sub messages node).

class Stream:
    def __init__(self, sock):
        self.sock = sock
        self.restart()

    def restart(self):
        self.parser, self.depth, self.queue = ET.XMLPullParser(('start', 'end')), 0, []
        self.send("<?xml version='1.0'?><stream:stream to='%s' version='1.0' xmlns='jabber:client' "
                  "xmlns:stream='http://etherx.jabber.org/streams'>" % DOMAIN)

    def send(self, text):
        self.sock.sendall(text.encode())

    def next(self):
        while not self.queue:
            data = self.sock.recv(65536)
            if not data:
                raise EOFError('stream closed')
            self.parser.feed(data)
            for ev, el in self.parser.read_events():
                self.depth += 1 if ev == 'start' else -1
                if ev == 'start' and self.depth == 1:
                    self.root = el
                elif ev == 'end' and self.depth == 1:
                    self.queue.append(el)
                    self.root.remove(el)
        return self.queue.pop(0)


EV, CL, FILE = '{http://jabber.org/protocol/pubsub#event}', '{jabber:client}', '{http://quavitro.com/protocol/file}'


def record(el):
    m = el.find("%sevent/%sitems[@node='urn:xmpp:mucsub:nodes:messages']/%sitem/%smessage" % (EV, EV, EV, CL))
    if el.tag != CL + 'message' or m is None:
        return
    room, _, nick = (m.get('from') or '').partition('/')
    with LOCK:
        c = next((c for c in S['conversations'].values() if c['room'] == room), None)
        if not c or nick != c['vuid'] or any(x['messageId'] == m.get('id') for x in c['messages']):
            return
        f, body = m.find('{http://quavitro.com/protocol/events#file_sent}event/%sfile' % FILE), m.findtext(CL + 'body')
        if f is not None:
            mime = f.findtext(FILE + 'mime-type') or ''
            kind = 'ImageAttachment' if mime.startswith('image') else 'FileAttachment'
            att = T(kind, fileName=f.findtext(FILE + 'filename') or '', mimeType=mime, url=f.findtext(FILE + 'url') or '')
            c['messages'].append(message('Visitor', None, [att], m.get('id')))
        elif body is not None:
            c['messages'].append(message('Visitor', body, [], m.get('id')))


def operator_loop():
    s = None
    while True:
        try:
            s = Stream(socket.create_connection(('127.0.0.1', 5222)))
            s.next()
            s.send("<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>")
            s.next()
            ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_CLIENT)
            ctx.check_hostname, ctx.verify_mode = False, ssl.CERT_NONE
            s.sock = ctx.wrap_socket(s.sock, server_hostname=DOMAIN)
            s.restart()
            s.next()
            token = sign({JID: OPERATOR, 'iat': int(time.time()), 'exp': int(time.time()) + 3600})
            s.send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>%s</auth>"
                   % base64.b64encode(b'\0operator\0' + token.encode()).decode())
            if not s.next().tag.endswith('success'):
                raise Err('operator login refused')
            s.restart()
            s.next()
            s.send("<iq type='set' id='bind'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>stub</resource></bind></iq>")
            s.next()
            s.send('<presence/>')
            ONLINE[0] = True
            while True:
                record(s.next())
        except Exception as e:
            ONLINE[0] = False
            try:
                s.sock.close()
            except Exception:
                pass
            print('operator XMPP session: %r; retrying' % e, file=sys.stderr, flush=True)
            time.sleep(1)


if __name__ == '__main__':
    reset()
    threading.Thread(target=operator_loop, daemon=True).start()
    ThreadingHTTPServer(('127.0.0.1', PORT), Handler).serve_forever()
