#!/usr/bin/env bash
# Build step for Maven (see pom.xml): a self-signed key store for the backend stand-in (stubs/), the trust
# store that holds its certificate, and a hosts file that points the backend's host names at it.
set -euo pipefail
dir=$1 ip=$2
hosts="api.fitment.example sync.example api.fleet-server.example 3.tracking.example api.example files.upload-host.example web.example privacy.fitment.example assets.example"
mkdir -p "$dir"
{ echo "$ip $hosts"; echo "127.0.0.1 localhost"; } > "$dir/hosts"
[ -f "$dir/trust.p12" ] && exit 0
san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1,ip:$ip
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=$san" \
    -keystore "$dir/stub.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore "$dir/stub.p12" -storepass changeit -file "$dir/stub.cer"
keytool -importcert -noprompt -alias stub -file "$dir/stub.cer" -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit
