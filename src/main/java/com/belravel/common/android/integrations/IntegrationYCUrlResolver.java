package com.belravel.common.android.integrations;

import com.belravel.common.android.util.AbstractYcUrlResolver;

/**
 * A resolver an integration (ticketing, ordering ...) registers for its features; the app's own
 * resolvers defer to it for those features.
 */
public abstract class IntegrationYCUrlResolver extends AbstractYcUrlResolver {
}
