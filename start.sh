#!/usr/bin/env bash
# Starts the game the way a user runs it: builds the MIDlet suite, starts the ad stand-in
# (stubs/AdServer.java) and opens target/zombievspets.jar in MicroEmulator's window on a 400x240
# screen, with sound on the null device of stubs/asound.conf. The stand-in ends with the emulator.
set -e
cd "$(dirname "$0")"
port=${AD_PORT:-8088}
mvn -q -B package -DskipTests
java stubs/AdServer.java "$port" &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do
    kill -0 "$server"
    sleep 0.2
done
ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:stubs/asound.conf \
    java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -jar target/microemulator.jar \
    --resizableDevice 400 240 target/zombievspets.jar
