#!/bin/bash
# Builds every module of the reactor and runs the tests.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B verify
