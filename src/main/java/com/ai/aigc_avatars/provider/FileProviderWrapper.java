/*
 * Content provider that puts an androidx FileProvider, created at construction, behind
 * LazyDelegateProvider.
 */
package com.ai.aigc_avatars.provider;

import androidx.core.content.FileProvider;

import app.provider.LazyDelegateProvider;

public final class FileProviderWrapper extends LazyDelegateProvider {

    public FileProviderWrapper() {
        super(
                new FileProvider()
        );
    }
}
