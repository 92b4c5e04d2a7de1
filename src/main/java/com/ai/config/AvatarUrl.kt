package com.ai.config

/** The address of an avatar: stored as given when absolute, else under the account server's picture path. */
fun avatarUrl(avatar: String): String =
    if (avatar.startsWith("http://") || avatar.startsWith("https://")) avatar else "https://account.example/avatar/" + avatar.trimStart('/')
