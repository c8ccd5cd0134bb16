package com.ss.union.sdk.base.service;

/**
 * Base of the SDK's services.
 */
public class BaseService {
}
