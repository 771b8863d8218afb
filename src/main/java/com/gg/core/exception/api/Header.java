/*
 * Immutable API response header holding a code and message; the version is read from
 * CommandLine.version when the header is constructed.
 */
package com.gg.core.exception.api;

import com.gg.core.cmd.CommandLine;

import lombok.Data;

@Data
public class Header {
    private final String rspCode;
    private final String rspMsg;
    private final String version;

    public Header(String rspCode, String rspMsg) {
        this.rspCode = rspCode;
        this.rspMsg = rspMsg;
        this.version = CommandLine.version;
    }

}
