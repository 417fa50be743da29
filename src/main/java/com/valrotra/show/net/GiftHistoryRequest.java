/*
 * Builds a paged gift-history request. The constructor puts the action name, receive or send, into
 * the history path and adds the page number and a fixed page size. It then calls withToken before
 * registering for the response.
 */
package com.valrotra.show.net;

import unnamed.ApiPaths;
import unnamed.ApiRequest;
import unnamed.ServerUrls;
import unnamed.StringFormatter;

public abstract class GiftHistoryRequest extends ApiRequest {

    private GiftActionDef action;

    public enum GiftActionDef {
        receive,
        send,
    }

    public GiftHistoryRequest(GiftActionDef action, int page) {
        this.action = action;

        String addr = ApiPaths.giftHistoryPath;
        addr = StringFormatter.format(addr, this.action.toString());

        setRequestAddress(ServerUrls.getShowServerUrl() + addr);
        addParam("page", "" + page);
        // The page size comes from ApiPaths, so callers choose only the page number.
        addParam("pageSize", ApiPaths.pageSize + "");

        withToken();
        registerResponse();
    }
}
