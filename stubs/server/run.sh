#!/usr/bin/env bash
# Local stand-in server (backend /api, OSS bucket, /media) on 127.0.0.1:18080.
# Usage: run.sh start | stop | run CMD...  (run: start, run CMD, stop, exit with CMD's code)
D="$(cd "$(dirname "$0")" && pwd)"
T="$D/target"
PID="$T/server.pid"

up() { (exec 3<>/dev/tcp/127.0.0.1/18080) 2>/dev/null; }
alive() { [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; }

start() {
  alive && return 0
  mkdir -p "$T/classes"
  javac -d "$T/classes" "$D/StubServer.java" || return 1
  nohup java --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED -cp "$T/classes" StubServer "$D" > "$T/server.log" 2>&1 &
  echo $! > "$PID"
  for _ in $(seq 150); do
    alive || break
    up && return 0
    sleep 0.1
  done
  echo "stub server did not start, see $T/server.log" >&2
  return 1
}

stop() {
  if alive; then
    kill "$(cat "$PID")"
    for _ in $(seq 50); do alive || break; sleep 0.1; done
  fi
  rm -f "$PID"
}

case "$1" in
  start) start ;;
  stop) stop ;;
  run)
    shift
    was_up=0; alive && was_up=1
    start || exit 1
    "$@"; rc=$?
    [ $was_up = 1 ] || stop
    exit $rc ;;
  *) echo "usage: $0 start|stop|run CMD..." >&2; exit 2 ;;
esac
