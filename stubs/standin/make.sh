#!/usr/bin/env bash
# Stand-in server setup for the test JVM (run by pom.xml before the tests): target/standin/hosts (the names in
# stubs/standin/hosts at this run's address, plus localhost and this machine's name) and the stand-in
# certificate: standin.p12 (key the server uses, SANs for every name) and trust.p12 (what the test JVM trusts).
# The address is the property standin.address if set, else a random 127.x.y.z, so concurrent runs don't collide.
set -e
out=target/standin; mkdir -p $out
addr=${1:-}
case "$addr" in ''|'${standin.address}') addr=127.$((RANDOM % 254 + 1)).$((RANDOM % 254 + 1)).$((RANDOM % 254 + 1));; esac
{ echo "127.0.0.1 localhost $(hostname)"; grep -v '^#' stubs/standin/hosts | sed "s/^127\.0\.0\.1/$addr/"; } > $out/hosts
names=$(grep -v '^#' stubs/standin/hosts | cut -d' ' -f2- | tr ' ' '\n' | grep . | sort -u)
san=$(echo "$names" | sed 's/^/dns:/' | paste -sd, -)
if [ ! -f $out/trust.p12 ] || [ "$(cat $out/names 2>/dev/null)" != "$names" ]; then
  rm -f $out/standin.p12 $out/trust.p12 $out/standin.crt
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san" \
    -storetype PKCS12 -keystore $out/standin.p12 -storepass standin -keypass standin >/dev/null 2>&1
  keytool -exportcert -alias standin -keystore $out/standin.p12 -storepass standin -file $out/standin.crt >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file $out/standin.crt -storetype PKCS12 -keystore $out/trust.p12 \
    -storepass standin >/dev/null 2>&1
  echo "$names" > $out/names
fi
