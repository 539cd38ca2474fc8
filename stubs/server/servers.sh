#!/bin/bash
# Starts/stops the local servers for runs and tests: ejabberd with ejabberd.yml (XMPP 127.0.0.1:5222, HTTP API 127.0.0.1:5280) and graphql_stub.py (127.0.0.1:8085).
set -eu
D=$(cd "$(dirname "$0")" && pwd)
R=$D/run
PORT=${GRAPHQL_STUB_PORT:-8085}
ctl() { HOME=$R ejabberdctl -c "$R/ejabberdctl.cfg" -f "$D/ejabberd.yml" -s "$R/spool" -l "$R/log" -n quavitro@localhost "$@"; }
running() { epmd -names 2>/dev/null | grep -q '^name quavitro '; }  # asks epmd, which 'ctl status' would start
alive() { [ -f "$R/graphql_stub.pid" ] && grep -q graphql_stub "/proc/$(cat "$R/graphql_stub.pid")/cmdline" 2>/dev/null; }
up() { python3 -c "import json,urllib.request as u;assert json.load(u.urlopen('http://127.0.0.1:$PORT/control/state',timeout=2))['operatorOnline']" 2>/dev/null; }

certs() {
  cd "$R"
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=Quavitro local test CA" -keyout ca.key -out ca.pem \
    -addext basicConstraints=critical,CA:TRUE -addext keyUsage=critical,keyCertSign,cRLSign 2>/dev/null
  openssl req -newkey rsa:2048 -nodes -subj /CN=chat-service.example -keyout server.key -out server.csr 2>/dev/null
  printf '%s\n' 'subjectAltName=DNS:chat-service.example,DNS:muc.chat-service.example' basicConstraints=CA:FALSE \
    keyUsage=digitalSignature,keyEncipherment extendedKeyUsage=serverAuth subjectKeyIdentifier=hash authorityKeyIdentifier=keyid > server.ext
  openssl x509 -req -in server.csr -CA ca.pem -CAkey ca.key -CAcreateserial -days 3650 -extfile server.ext -out server.crt 2>/dev/null
  cat server.crt ca.pem server.key > server.pem
  rm -f truststore.jks
  keytool -importcert -noprompt -alias quavitro-local-ca -file ca.pem -keystore truststore.jks -storetype JKS -storepass changeit >/dev/null 2>&1
  cd - >/dev/null
}

start() {
  mkdir -p "$R/log"
  [ -f "$R/truststore.jks" ] || certs
  [ -f "$R/jwt.jwk" ] || printf '{"kty":"oct","k":"%s"}\n' "$(openssl rand -base64 32 | tr '+/' '-_' | tr -d '=\n')" > "$R/jwt.jwk"
  # ejabberdctl would switch to the user 'ejabberd' when run as root; keep the current user.
  printf 'EXEC_CMD=as_current_user\nERL_EPMD_ADDRESS=127.0.0.1\n' > "$R/ejabberdctl.cfg"
  if ! running; then
    rm -rf "$R/spool"
    ctl start
    ctl started || { tail -n 30 "$R/log/ejabberd.log" >&2; exit 1; }
  fi
  if ! alive; then
    nohup python3 "$D/graphql_stub.py" "$PORT" >"$R/graphql_stub.log" 2>&1 &
    echo $! >"$R/graphql_stub.pid"
  fi
  for _ in $(seq 100); do up && break; sleep 0.2; done
  up || { tail -n 30 "$R/graphql_stub.log" >&2; exit 1; }
  echo "servers up: XMPP 127.0.0.1:5222, GraphQL http://127.0.0.1:$PORT/graphql, trust store $R/truststore.jks (changeit)"
}

stop() {
  if alive; then kill "$(cat "$R/graphql_stub.pid")"; fi
  rm -f "$R/graphql_stub.pid"
  if running; then
    ctl stop >/dev/null
    ctl stopped
  fi
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
