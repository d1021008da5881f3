package com.lanvezo.blog;

public final class R {
}
