package app.download;

import app.request.Request;

import common.service.core.impl.api.Provider;

public interface ProviderResolver {
    Provider resolve(Request request);
}
