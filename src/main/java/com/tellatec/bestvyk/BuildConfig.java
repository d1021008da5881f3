package com.tellatec.bestvyk;

public final class BuildConfig {
}
