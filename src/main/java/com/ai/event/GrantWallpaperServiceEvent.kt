package com.ai.event

/** Posted on EventBus once the user has granted the wallpaper service. */
class GrantWallpaperServiceEvent
