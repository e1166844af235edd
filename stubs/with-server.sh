#!/bin/bash
# Starts the stand-in backend (stubs/server/server.py, standing in for the app's farm-webapi server and the
# weather page) on 127.0.0.1:80 and :443, runs a command from the repository root (default: mvn -B test),
# stops the server by its pid and exits with the command's exit code.
# Usage: bash stubs/with-server.sh [command...]
# Each start makes a new https key pair for every name in stubs/hosts under stubs/.run/ (never committed):
# server.pem for the server and truststore.p12 (password changeit) for the test JVM. Log: stubs/.run/server.log.
set -u
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
RUN="$ROOT/stubs/.run"
mkdir -p "$RUN"
[ $# -gt 0 ] || set -- mvn -B test

for port in 80 443; do
    if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
        echo "with-server.sh: port $port on 127.0.0.1 is already in use; stop that server first" >&2
        exit 1
    fi
done

SAN=$(awk '!/^[[:space:]]*#/ { for (i = 2; i <= NF; i++) print "dns:" $i }' "$ROOT/stubs/hosts" | sort -u | paste -sd, -)
rm -f "$RUN/server.p12" "$RUN/server.pem" "$RUN/server.crt" "$RUN/truststore.p12"
keytool -genkeypair -storetype PKCS12 -keystore "$RUN/server.p12" -storepass changeit -alias server \
        -keyalg RSA -keysize 2048 -validity 30 -dname "CN=stand-in backend" -ext "SAN=$SAN" >/dev/null 2>&1 &&
openssl pkcs12 -in "$RUN/server.p12" -passin pass:changeit -nodes -out "$RUN/server.pem" 2>/dev/null &&
keytool -exportcert -rfc -storetype PKCS12 -keystore "$RUN/server.p12" -storepass changeit -alias server \
        -file "$RUN/server.crt" >/dev/null 2>&1 &&
keytool -importcert -noprompt -storetype PKCS12 -keystore "$RUN/truststore.p12" -storepass changeit \
        -alias stand-in-backend -file "$RUN/server.crt" >/dev/null 2>&1 ||
    { echo "with-server.sh: could not make the key pair in $RUN" >&2; exit 1; }

python3 "$ROOT/stubs/server/server.py" --pem "$RUN/server.pem" --run "$RUN" >"$RUN/server.log" 2>&1 &
PID=$!
stop() { kill "$PID" 2>/dev/null && wait "$PID" 2>/dev/null; }
trap 'stop; exit 130' INT TERM

READY=
for i in $(seq 1 100); do
    if ! kill -0 "$PID" 2>/dev/null; then
        echo "with-server.sh: the server did not start; see $RUN/server.log" >&2
        cat "$RUN/server.log" >&2
        exit 1
    fi
    if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
        READY=1
        break
    fi
    sleep 0.1
done
if [ -z "$READY" ]; then
    echo "with-server.sh: the server did not answer on ports 80 and 443; see $RUN/server.log" >&2
    stop
    exit 1
fi

cd "$ROOT"
"$@"
RC=$?
stop
exit $RC
