/*
 * A response handler that adds a typed callback receiving the status code and the response
 * content.
 */
package com.valrotra.lib.modules;

import unnamed.ResponseHandler;

public abstract class IResponse<T> extends ResponseHandler {
    public abstract void onResponse(int statusCode, T resposneContext);
}
