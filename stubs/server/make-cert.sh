#!/usr/bin/env bash
# Makes the station server stand-in's self-signed certificate for radio.example, and a trust store
# with it for the JVM that runs the app (-Djavax.net.ssl.trustStore), under target/stub-server.
set -euo pipefail
dir=target/stub-server
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
keytool -genkeypair -alias radio -keyalg RSA -keysize 2048 -validity 3650 -dname CN=radio.example \
  -ext SAN=dns:radio.example -storetype PKCS12 -keystore "$dir/server.p12" -storepass stand-in -noprompt
keytool -exportcert -alias radio -keystore "$dir/server.p12" -storepass stand-in -file "$dir/radio.crt"
keytool -importcert -alias radio -file "$dir/radio.crt" -storetype PKCS12 -keystore "$dir/truststore.p12" \
  -storepass stand-in -noprompt
