package com.tellatec.classificationbusiness;

public final class BuildConfig {
}
