package com.talrilia.training.common;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.bean.PayURL;

/**
 * Callback for requests whose result parses into a PayURL.
 */
public interface PayURLCallback extends ResultCallback<PayURL> {
}
