#!/bin/bash
# Runs target/sdktools.jar as users do, after `mvn -q package`.
cd "$(dirname "$0")/../.." || exit 2
set -o pipefail
passed=0 failed=0
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
ks=$tmp/test.keystore
sdk() { java -jar target/sdktools.jar "$@"; }

# t NAME STATUS OUTPUT COMMAND...
t() {
	out=$("${@:4}" 2>&1)
	if [[ $? == $2 && $out == $3 ]]; then
		passed=$((passed + 1))
	else
		failed=$((failed + 1))
		echo "FAILED: $1: $out"
	fi
}

t "no argument" 64 "Error:Usage: *" sdk
t "- on empty stdin" 64 "Error:Usage: *" sdk - </dev/null
t "unknown command" 64 "Error:Invalid command nosuch" sdk nosuch
t "class without main" 64 "Error:Command class does not contain main function java.lang.Object" sdk java.lang.Object

t "createkeystore" 0 "" sdk keytool-createkeystore "$ks" storepass
t "genkey by class name" 0 "" sdk UnityKeyToolGenKey "$ks" storepass first keypass1 CN=First 1
t "genkey from stdin" 0 "" sdk - < <(printf '%s\n' keytool-genkey "$ks" storepass second keypass2 "CN=Jane Doe, O=Example" 25)
t "list" 0 $'first\nsecond' eval 'sdk keytool-list "$ks" storepass | sort'
t "owner is DNAME" 0 "*Owner: CN=Jane Doe, O=Example*" keytool -list -v -keystore "$ks" -storepass storepass -alias second
t "jarsigner" 0 "*jar signed.*" jarsigner -keystore "$ks" -storepass storepass -keypass keypass1 -signedjar "$tmp/signed.jar" target/sdktools.jar first
t "wrong password" "[1-9]*" "*password was incorrect*" sdk keytool-list "$ks" wrong

echo "$passed passed, $failed failed"
[ "$failed" = 0 ]
