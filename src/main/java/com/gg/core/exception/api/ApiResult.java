/*
 * Response wrapper holding only a header; error() builds one from a code and a message.
 */
package com.gg.core.exception.api;

import lombok.Data;

@Data
public class ApiResult {
    private final Header header;

    public static ApiResult error(String code, String msg) {
        return new ApiResult(new Header(code, msg));
    }
}
