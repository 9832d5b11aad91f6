#!/usr/bin/env bash
# The start: builds if needed, then plays the host app's part (stubs/test/.../host/Start.kt): starts the gateway
# stand-in, points the SDK at it, calls DradaTor.init, launches EnterDataActivity under Robolectric and prints
# the texts its screen shows.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
mvn -B -q -f sdk/pom.xml exec:exec@start
