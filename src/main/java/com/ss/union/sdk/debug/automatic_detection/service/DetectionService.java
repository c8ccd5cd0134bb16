/*
 * Declares the two calls a detection backend offers: fetching the detection records through an
 * HTTP request callback typed to DetectionResponse, and reporting one item's outcome with an error
 * tag.
 */
package com.ss.union.sdk.debug.automatic_detection.service;

import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionItem;
import com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionResult;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionResponse;

public interface DetectionService {
    void requestDetection(LGSimpleHttpRequestCallback<DetectionResponse> callback);

    void reportResult(DetectionItem detectionItem, String errorTag, DetectionResult result);
}
