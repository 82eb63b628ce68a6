#!/usr/bin/env bash
# Starts the app under Robolectric as a phone's launcher does, then opens each feature named on the
# command line from the menu (names or numbers as on the menu: memory, ram, "camera info", 5 ...).
# Screens are saved under target/screens; titles and texts are printed.
cd "$(dirname "$0")" || exit 1
exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.features="$*"
