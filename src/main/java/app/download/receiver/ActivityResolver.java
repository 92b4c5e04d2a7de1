package app.download.receiver;

import app.core.ResourceSet;
import app.resolver.model.ResolveResult;

public interface ActivityResolver {
    ResolveResult resolve(ResourceSet resources);
}
