#!/usr/bin/env bash
# Starts the app under Robolectric against the backend stand-in (stubs/host/src/host/Start.java).
# Each argument is a step: a remote key (DPAD_DOWN, DPAD_CENTER, BACK, MENU, ...), a wait (3s), a deep link
# (dyxc://...) or a route (/mine/about), or a phone-side act on the stub server (e.g. confirm-qr, sms).
# CHANNEL=tv_online sets the sales channel (the MENU key acts on the TV channel only).
cd "$(dirname "$0")" && exec mvn -B -q test -Dtest=host.Start -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$*" ${CHANNEL:+-Dbestvyk.channel=$CHANNEL}
