/*
 * Checked business exception whose details also serve as the exception message. Depending on the
 * constructor, it also carries an HTTP status or a return code, and the field that is not set
 * stays null.
 */
package com.gg.core.exception;

import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * <p>
 *      业务异常：带HTTP状态、返回码或仅带错误信息
 * </p>
 */
@Getter
public class ExceptionCenter extends Exception
{
    private HttpStatus status;

    private String returnCode;

    private final String details;

    public ExceptionCenter( HttpStatus status, String details )
    {
        // Chains to the details-only constructor first, so the message and details are set before
        // the status is assigned.
        this( details );
        this.status = status;
    }

    public ExceptionCenter( String returnCode, String details )
    {
        this( details );
        this.returnCode = returnCode;
    }

    public ExceptionCenter( String details )
    {
        super( details );
        this.details = details;
    }
}
